/*
 * Lays stories out as a vertical grid by supplying StorytellerListView with a GridLayoutManager
 * and a GridItemDecoration built from the base view's insets and cellSpacing. The column count
 * comes from the columnCount XML attribute or from the property. Every assignment to it replaces
 * the layout manager.
 */
package com.torsano.ui.list

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsano.StyleableIds
import com.torsano.storylist.GridItemDecoration

/**
 * Represents a grid component that shows a list of stories.
 */
@SuppressLint("CustomViewStyleable")
@Keep
class StorytellerGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : StorytellerListView(context, attrs, defStyleAttr) {

    /**
     * Represents the amount of columns used to display the content. Defaults to 2.
     */
    var columnCount = DEFAULT_COLUMN_COUNT
        set(value) {
            // Even setting the same value builds a new layout manager, and a value of 0 or below
            // leaves layoutManager null.
            field = value
            layoutManager = provideLayoutManager()
        }

    init {
        // Without attrs this block is skipped, so columnCount keeps DEFAULT_COLUMN_COUNT through
        // its initializer, which does not call the setter.
        attrs?.let {
            context.obtainStyledAttributes(
                attrs, StyleableIds.StorytellerListView, 0, 0
            ).apply {
                columnCount =
                    getInt(
                        StyleableIds.StorytellerListView_columnCount,
                        DEFAULT_COLUMN_COUNT
                    )
                layoutManager = provideLayoutManager()
                // recycle() releases the TypedArray, so it must be the last call made on it.
                recycle()
            }
        }
    }

    override fun initDecorations() {
        addItemDecoration(
            GridItemDecoration(
                context = context,
                insetStart = insetStart,
                insetEnd = insetEnd,
                spacing = cellSpacing
            )
        )
    }

    override fun provideLayoutManager(): LinearLayoutManager? {
        // Non-positive counts yield no manager. Otherwise the grid is vertical and not reversed,
        // with measurement caching off, so item sizes are measured again on each layout pass.
        return if (columnCount > 0) {
            GridLayoutManager(context, columnCount, RecyclerView.VERTICAL, false).also {
                it.isMeasurementCacheEnabled = false
            }
        } else {
            null
        }
    }

    companion object {
        const val DEFAULT_COLUMN_COUNT = 2
    }
}
