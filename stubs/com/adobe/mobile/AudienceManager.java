// Stand-in for the mobile analytics library's audience signals: logs the signal and answers on the main thread with no segments.
package com.adobe.mobile;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class AudienceManager {
    private AudienceManager() {
    }

    public interface AudienceManagerCallback<T> {
        void call(T item);
    }

    public static void signalWithData(Map<String, Object> data, final AudienceManagerCallback<Map<String, Object>> callback) {
        Config.log("audience signal " + data);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.call(new HashMap<String, Object>());
                }
            });
        }
    }
}
