// Stand-in for the Cast companion library's LogUtils (not served here): error logging.
package com.google.android.libraries.cast.companionlibrary.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void LOGE(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
