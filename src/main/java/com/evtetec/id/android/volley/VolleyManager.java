/*
 * Lazily creates one process-wide instance that owns a started Volley RequestQueue and also
 * computes a User-Agent string kept in a static field. The queue combines a disk cache in the
 * app's cache directory, a DIDNetwork over a HurlStack, four network threads and response delivery
 * on a dedicated background HandlerThread. Listeners therefore run on that thread, not on the main
 * thread. Callers add tagged requests and cancel them by tag.
 */
package com.evtetec.id.android.volley;

import static android.os.Process.THREAD_PRIORITY_BACKGROUND;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.volley.Request;
import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.DIDUtils;

import java.io.File;

/**
 * This volley manager singleton stores the queue reference; sets up a queue;
 * adds a request to the queue; and cancels requests in the queue.
 */
public class VolleyManager {
    /**
     * Number of network dispatcher threads the queue starts.
     */
    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    public static final String USER_AGENT_HEADER = "User-Agent";
    private static final String TAG = VolleyManager.class.getSimpleName();

    /**
     * Read and written only inside the synchronized getInstance.
     */
    private static VolleyManager manager;
    /**
     * Static and set by the constructor, so getUserAgent returns null until the first getInstance
     * call.
     */
    private static String userAgent;

    private RequestQueue requestQueue;

    protected VolleyManager(Context applicationContext) {
        // The application context is used so that the queue and its network keep it instead of a
        // shorter-lived caller context.
        requestQueue = this.initRequestQueue(applicationContext.getApplicationContext());
        userAgent = this.initUserAgent(applicationContext);
    }

    /**
     * Only the context from the first call is used; contexts passed later are ignored.
     */
    public static synchronized VolleyManager getInstance(Context context) {
        if (manager == null) {
            manager = new VolleyManager(context);
        }
        return manager;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    private RequestQueue initRequestQueue(Context context) {
        File file = context.getCacheDir();

        DiskBasedCache diskBasedCache = new DiskBasedCache(file);
        BaseHttpStack httpStack;

        // API 19 and below take this branch to use a custom socket factory.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // If the OS version is 4.4.4 or below then the device need TLS 1.2 socket factory override.
            try {
                httpStack = new HurlStack(null, new TLSSocketFactory());
            } catch (Exception e) {
                DIDLogger.e(TAG, "Unable to initialize HttpStack with TLS 1.2", e);
                // If the socket factory can't be built, the code falls back to the default stack
                // rather than failing construction.
                httpStack = new HurlStack();
            }
        } else {
            httpStack = new HurlStack();
        }

        DIDNetwork network = new DIDNetwork(httpStack, context);

        // The thread's looper backs the delivery executor, so all response and error callbacks
        // arrive on this background thread.
        HandlerThread thread = new HandlerThread(TAG, THREAD_PRIORITY_BACKGROUND);
        thread.start();

        ExecutorDelivery delivery = new ExecutorDelivery(new Handler(thread.getLooper()));
        RequestQueue requestQueue = new RequestQueue(diskBasedCache, network, DEFAULT_NETWORK_THREAD_POOL_SIZE, delivery);
        // Starting the queue launches the cache dispatcher and network dispatchers, so requests
        // added later are processed at once.
        requestQueue.start();

        return requestQueue;
    }

    private String initUserAgent(Context context) {
        String appName = "";
        // This prefix is kept only if the package lookup fails.
        StringBuilder userAgentStringBuf = new StringBuilder("OneID/" + "3.27.1");

        try {
            appName = context.getPackageName();

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appName, 0);
            // For example, package "a.b" with versionCode 7 gives "a.b/7 (Android <release>;
            // <brand> <model>)" followed by the SDK suffix.
            userAgentStringBuf = new StringBuilder(appName + '/' + packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException nameNotFound) {
            // No Implementation Needed
        }

        userAgentStringBuf.append(" (Android ").append(Build.VERSION.RELEASE).append("; ")
                        .append(Build.BRAND).append(' ').append(Build.MODEL).append(')')
                        .append(" OneID/").append("3.27.1");

        return userAgentStringBuf.toString();
    }

    /**
     * <p>Adds a request to the request queue if not null</p>
     *
     * @param request Request to be added
     * @param tag Request tag (Uses basic tag if null or empty)
     * @param <T> Response type of the request
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // A null request is silently ignored.
        if(request != null) {
            DIDLogger.d(TAG, "request: " + request.getUrl());
            // Untagged requests share TAG, so cancelPendingRequests(TAG) cancels all of them
            // together.
            request.setTag(DIDUtils.isNullOrEmpty(tag) ? TAG : tag);
            requestQueue.add(request);
        }
    }

    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            // Volley compares request tags by identity, so the same tag object used when adding
            // must be passed here.
            requestQueue.cancelAll(tag);
        }
    }
}
