package com.torsano.domain

import android.content.Context

import androidx.annotation.Keep

import com.torsano.util.DeviceUtils

/**
 * Describes whether Storyteller should adapt to light mode color scheme, dark mode color scheme, or
 * whether Storyteller should follow the system setting (default)
 *
 * [LIGHT] - Storyteller will always be displayed in the light mode color scheme, regardless of system settings
 * [DARK] - Storyteller will always be displayed in the dark mode color scheme, regardless of system settings
 * [AUTO] - Storyteller will be displayed in the appropriate color scheme following the system settings. Storyteller
 *          will default to the mode that correlates to the device's settings.
 */
@Keep
public enum class StorytellerListViewStyle(public val value: Int) {
    AUTO(0),
    LIGHT(1),
    DARK(2);

    /**
     * AUTO follows the device's current dark mode setting.
     */
    public fun isDarkTheme(context: Context): Boolean =
        when (this) {
            AUTO -> DeviceUtils.isDarkMode(context)
            LIGHT -> false
            DARK -> true
        }

    public companion object {
        /**
         * Throws NoSuchElementException when no constant has the given value.
         */
        public fun findByValue(value: Int): StorytellerListViewStyle = values().first { it.value == value }
    }
}
