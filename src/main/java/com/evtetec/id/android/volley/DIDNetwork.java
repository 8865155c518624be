package com.evtetec.id.android.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a;
import com.android.volley.h_2;
import com.android.volley.n.b;
import com.android.volley.n.c;
import com.android.volley.n.d_2;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.DIDWebUtils;

import java.util.HashMap;
import java.util.Map;

public class DIDNetwork extends c {
    private static int DEFAULT_POOL_SIZE = 4096;

    private static final String TAG = DIDNetwork.class.getSimpleName();
    private final Context context;

    DIDNetwork(b httpStack, Context context) {
        super(httpStack, new d_2(DEFAULT_POOL_SIZE));
        this.context = context;
    }

    /**
     * When a cacheable request is made with no connectivity, the network is skipped and the
     * request is answered from its cache entry with status 304.
     */
    @Override
    public h_2 performRequest(Request<?> request) throws VolleyError {
        // Don't wait for network for cached content
        if (request.shouldCache() && !DIDWebUtils.isConnected(context)) {
            DIDLogger.i(TAG, "Cached response returned.  No Network Connectivity for Url=" + request.getUrl());

            // With no cache entry, the data stays null and the headers stay empty.
            byte[] data = null;
            Map<String, String> headers = new HashMap<>();

            a.a_2 entry = request.getCacheEntry();
            if (entry != null) {
                data = entry.a;
                headers.putAll(request.getCacheEntry().g);
            }

            return new h_2(304, data, headers, true);
        } else {
            return super.performRequest(request);
        }
    }
}
