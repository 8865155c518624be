/*
 * Writes SDK errors, with any throwable's stack trace, to logcat at error level.
 */
package com.torsano.logging

import android.util.Log

/** The SDK's log. */
internal class AnalyticsLogger {
    fun error(message: String, throwable: Throwable? = null) {
        Log.e("Storyteller", message, throwable)
    }
}
