package com.torsano.layout

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.torsano.domain.ListViewTheme
import com.torsano.domain.StorytellerListViewStyle
import com.torsano.ui.customviews.StoryItemConstraintLayout

/**
 * Applies the story item's list theme to the text views of its tree: title size and alignment.
 * Without a theme the views keep their layout values.
 */
internal class ThemeApplier(private val item: StoryItemConstraintLayout) {

    fun applyStyle(uiStyle: StorytellerListViewStyle) {
        val theme = item.theme ?: return
        applyTo(item, theme, uiStyle)
    }

    private fun applyTo(group: ViewGroup, theme: ListViewTheme, uiStyle: StorytellerListViewStyle) {
        for (child in group.children) {
            if (child is TextView) {
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getStoryTitleTextSize(item.context, uiStyle).toFloat())
                child.gravity = theme.getStoryTitleAlignment(item.context, uiStyle)
            } else if (child is ViewGroup) {
                applyTo(child, theme, uiStyle)
            }
        }
    }
}
