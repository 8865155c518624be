// Stand-in for the push/engagement SDK's logger: warnings go to the platform log under a tag made from the class name.
package com.braze.support;

import android.util.Log;

public final class BrazeLogger {
    private BrazeLogger() {
    }

    public static String getBrazeLogTag(Class<?> type) {
        return "Braze " + type.getSimpleName();
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
