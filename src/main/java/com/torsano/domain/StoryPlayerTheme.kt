/*
 * Holds player overrides for showing the story icon and timestamp. Each getter falls back to the
 * root theme's default player settings, and then to the theme resolved for the list style.
 */
package com.torsano.domain

import android.content.Context

import androidx.annotation.Keep

import com.torsano.theme.ColorResolver

@Keep
public class StoryPlayerTheme internal constructor(
    public var showStoryIcon: Boolean? = null,
    public var showTimestamp: Boolean? = null,
) {
    /**
     * Must be assigned before either getter runs, or the lateinit access throws.
     */
    internal lateinit var root: UiTheme

    internal fun getShowStoryIcon(context: Context, uiStyle: StorytellerListViewStyle): Boolean =
        showStoryIcon ?: root.default.player.showStoryIcon ?: ColorResolver.resolveUiTheme(context, uiStyle).player.showStoryIcon!!

    internal fun getShowTimeStamp(context: Context, uiStyle: StorytellerListViewStyle): Boolean =
        showTimestamp ?: root.default.player.showTimestamp ?: ColorResolver.resolveUiTheme(context, uiStyle).player.showTimestamp!!
}
