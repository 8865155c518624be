// Stand-in for the APM agent's entry point: accepts the interaction names and custom events the app reports and logs them.
package com.newrelic.agent.android;

import android.util.Log;

import java.util.Map;

public final class NewRelic {
    private static final String TAG = "APM";
    private static String sInteractionName;

    private NewRelic() {
    }

    public static void setInteractionName(String name) {
        sInteractionName = name;
        Log.d(TAG, "interaction: " + name);
    }

    /** Records one custom event; false when the event type is empty. */
    public static boolean recordEvent(String eventType, Map<String, Object> attributes) {
        if (eventType == null || eventType.isEmpty()) {
            Log.w(TAG, "event without a type dropped");
            return false;
        }
        Log.d(TAG, "event " + eventType + " in " + sInteractionName + ": " + attributes);
        return true;
    }
}
