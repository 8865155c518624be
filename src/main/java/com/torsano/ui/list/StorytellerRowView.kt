/*
 * Shows stories in a single horizontal row by giving StorytellerListView a horizontal
 * LinearLayoutManager and a RowItemDecoration spaced with the base view's insetStart, insetEnd and
 * cellSpacing.
 */
package com.torsano.ui.list

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsano.storylist.RowItemDecoration

@Keep
class StorytellerRowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : StorytellerListView(context, attrs, defStyleAttr) {

    override fun initDecorations() {
        addItemDecoration(
            RowItemDecoration(
                context = context,
                insetStart = insetStart,
                insetEnd = insetEnd,
                spacing = cellSpacing
            )
        )
    }

    override fun provideLayoutManager(): LinearLayoutManager {
        // Unlike the grid variant, this always returns a manager: it is not reversed and has
        // measurement caching turned off, so items are measured on every layout pass.
        return LinearLayoutManager(context, RecyclerView.HORIZONTAL, false).also {
            it.isMeasurementCacheEnabled = false
        }
    }
}
