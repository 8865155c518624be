// Stand-in for the video-heartbeat core's URL loader: fetches the URL on a worker thread and calls back "success" (data: server_response) or "error".
package com.adobe.primetime.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class URLLoader {
    private static final String TAG = "URLLoader";

    public enum HttpMethod {
        GET
    }

    public static class URLRequest {
        final String url;
        final HttpMethod method;

        public URLRequest(String url, HttpMethod method) {
            this.url = url;
            this.method = method;
        }
    }

    private final ILogger mLogger;
    private final Map<String, ICallback> mCallbacks = new HashMap<>();

    public URLLoader(ILogger logger) {
        mLogger = logger;
    }

    public void on(String eventType, ICallback callback) {
        mCallbacks.put(eventType, callback);
    }

    public void load(final URLRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(request.url).openConnection();
                    connection.setRequestMethod(request.method.name());
                    int code = connection.getResponseCode();
                    if (code / 100 != 2) {
                        fire("error", new Event("error", "HTTP " + code));
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    HashMap<String, String> data = new HashMap<>();
                    data.put("server_response", out.toString("UTF-8"));
                    fire("success", new Event("success", data));
                } catch (Exception e) {
                    if (mLogger != null) {
                        mLogger.error(TAG, "load failed: " + e);
                    }
                    fire("error", new Event("error", String.valueOf(e.getMessage())));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "url-loader").start();
    }

    private void fire(String eventType, Event event) {
        ICallback callback = mCallbacks.get(eventType);
        if (callback != null) {
            callback.call(event);
        }
    }
}
