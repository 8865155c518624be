package com.evtetec.id.android;

import android.util.Log;

/**
 * The SDK's log: each call goes to the platform log under the caller's tag.
 */
public final class DIDLogger {

    private DIDLogger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /**
     * Logs an exception with its own message.
     */
    public static void logException(String tag, Exception exception) {
        Log.e(tag, String.valueOf(exception.getMessage()), exception);
    }

    public static void logException(String tag, String message, Exception exception) {
        Log.e(tag, message, exception);
    }
}
