// Stand-in for the mobile analytics library's configuration: keeps the app context and advertising id, logs lifecycle calls.
package com.adobe.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

public final class Config {
    static final String TAG = "MobileAnalytics";
    private static final String PREFS = "mobile_analytics_stub";

    private static Context sContext;
    private static boolean sDebugLogging;
    private static volatile String sAdvertisingId;
    private static int sLaunches;
    /** Ids kept for the process when no context has been set. */
    private static final Map<String, String> IDS = new HashMap<>();

    private Config() {
    }

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setDebugLogging(Boolean debug) {
        sDebugLogging = debug != null && debug;
    }

    /** No user identifier is ever set through this stand-in, so there is none to return. */
    public static String getUserIdentifier() {
        return null;
    }

    public static void collectLifecycleData(Activity activity) {
        sLaunches++;
        log("lifecycle start #" + sLaunches + " in " + activity.getClass().getSimpleName());
    }

    public static void pauseCollectingLifecycleData() {
        log("lifecycle paused");
    }

    /** Runs the task off the main thread and keeps the advertising id it returns. */
    public static void submitAdvertisingIdentifierTask(final Callable<String> task) {
        if (task == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sAdvertisingId = task.call();
                    log("advertising id " + sAdvertisingId);
                } catch (Exception e) {
                    Log.w(TAG, "advertising id task failed", e);
                }
            }
        }, "adid-task").start();
    }

    static void log(String message) {
        if (sDebugLogging) {
            Log.d(TAG, message);
        } else {
            Log.v(TAG, message);
        }
    }

    /** Returns the id kept under key, making and storing a random one the first time. */
    static synchronized String storedId(String key) {
        SharedPreferences prefs = sContext == null ? null : sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs == null ? IDS.get(key) : prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            IDS.put(key, id);
            if (prefs != null) {
                prefs.edit().putString(key, id).apply();
            }
        }
        return id;
    }
}
