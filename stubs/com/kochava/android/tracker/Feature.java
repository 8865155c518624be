// Stand-in for the install-attribution tracker: keeps its set-up data and logs each event it is sent.
package com.kochava.android.tracker;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Only logs; the real tracker reports the install and each event to its service.
 */
public class Feature {
    private static final String TAG = "Attribution";
    private static boolean sDebug;

    private final HashMap<String, Object> mData;

    public Feature(Context context, HashMap<String, Object> data) {
        mData = data;
        Log.d(TAG, "tracker started for " + context.getPackageName() + " with " + data);
    }

    public static void enableDebug(boolean debug) {
        sDebug = debug;
    }

    public void event(String name, String value) {
        String message = "event " + name + (value == null ? "" : " = " + value) + " (app " + mData.get("kochava_app_id") + ")";
        if (sDebug) {
            Log.d(TAG, message);
        } else {
            Log.v(TAG, message);
        }
    }
}
