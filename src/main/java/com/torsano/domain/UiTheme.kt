/*
 * Bundles default, light and dark Theme instances and picks between light and dark for a list
 * style.
 */
package com.torsano.domain

import android.content.Context
import androidx.annotation.Keep

@Keep
class UiTheme(
    var default: Theme = Theme(),
    var light: Theme = Theme(),
    var dark: Theme = Theme(),
) {

    init {
        // Links each theme and its main, instructions, player, poll and list sections back to this
        // UiTheme; this runs only at construction, so themes assigned later through the vars are
        // not linked here.
        sequenceOf(default, light, dark).forEach {
            it.root = this
            it.main.root = this
            it.instructions.root = this
            it.player.root = this
            it.poll.root = this
            it.list.root = this
        }
    }

    /**
     * Returns the dark or light theme depending on the given StorytellerListViewStyle.
     */
    internal fun getThemeForMode(context: Context, uiStyle: StorytellerListViewStyle): Theme {
        return if (uiStyle.isDarkTheme(context)) dark else light
    }

    companion object
}
