/*
 * Reads the current configuration: night mode from uiMode's night bits, and tablet from a smallest
 * width of at least 600dp.
 */
package com.torsano.util

import android.content.Context
import android.content.res.Configuration

internal object DeviceUtils {

    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
