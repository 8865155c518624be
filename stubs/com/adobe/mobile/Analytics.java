// Stand-in for the mobile analytics library's tracking calls: logs each state and action with its data; the tracking id is made once and kept.
package com.adobe.mobile;

import java.util.Map;

public final class Analytics {
    private Analytics() {
    }

    public static void trackState(String state, Map<String, Object> contextData) {
        Config.log("state " + state + " " + contextData);
    }

    public static void trackAction(String action, Map<String, Object> contextData) {
        Config.log("action " + action + " " + contextData);
    }

    public static String getTrackingIdentifier() {
        return Config.storedId("tracking_id");
    }
}
