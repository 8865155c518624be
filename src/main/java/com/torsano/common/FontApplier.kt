package com.torsano.common

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.torsano.ui.common.StorytellerCustomFont

/**
 * Sets the custom font on every text view of a tree: the bold face where the view's text is bold,
 * the normal face elsewhere. Without fonts the views keep theirs.
 */
internal object FontApplier {

    fun applyFonts(view: View, fonts: StorytellerCustomFont?) {
        if (fonts == null) return
        if (view is TextView) {
            view.typeface = if (view.typeface?.isBold == true) fonts.bold else fonts.normal
        } else if (view is ViewGroup) {
            view.children.forEach { applyFonts(it, fonts) }
        }
    }
}
