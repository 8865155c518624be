/*
 * Volley network layer that answers cacheable requests from their cache entry when the device
 * reports no connectivity, and otherwise hands every request to BasicNetwork.
 */
package com.evtetec.id.android.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.ByteArrayPool;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.DIDWebUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class DIDNetwork extends BasicNetwork {
    /**
     * Size in bytes of the ByteArrayPool that BasicNetwork uses to reuse response buffers.
     */
    private static int DEFAULT_POOL_SIZE = 4096;

    private static final String TAG = DIDNetwork.class.getSimpleName();
    private final Context context;

    DIDNetwork(BaseHttpStack httpStack, Context context) {
        super(httpStack, new ByteArrayPool(DEFAULT_POOL_SIZE));
        this.context = context;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // Don't wait for network for cached content
        if (request.shouldCache() && !DIDWebUtils.isConnected(context)) {
            DIDLogger.i(TAG, "Cached response returned.  No Network Connectivity for Url=" + request.getUrl());

            byte[] data = null;
            // Headers start empty, so a request without a cache entry gets a response with null
            // data and no headers.
            Map<String, String> headers = new HashMap<>();

            Cache.Entry entry = request.getCacheEntry();
            if (entry != null) {
                data = entry.data;
                headers.putAll(request.getCacheEntry().responseHeaders);
            }

            // The answer is built as a not-modified 304 with notModified set, using the cached
            // body and headers, so no HTTP call is made.
            return new NetworkResponse(HttpURLConnection.HTTP_NOT_MODIFIED, data, headers, true);
        } else {
            return super.performRequest(request);
        }
    }
}
