/*
 * Pins the header of the section at the top of a RecyclerView by drawing it over the list.
 * onDrawOver takes the first visible child and walks back to its header position with
 * isHeaderItem. It gets the header view from a one-entry cache, building and binding a holder
 * through the adapter when the cache misses. When the row right below the pinned header is itself
 * a header, the pinned one shifts up so the next header pushes it out.
 */
package com.evtetec.dtci.guardians.ui.schedule.recyclerview

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A decorator that supports sticky headers when set as a [RecyclerView.ItemDecoration] on
 * a scrollable list view.
 */
class StickyHeaderDecoration(
    recyclerView: RecyclerView,
    private val isHeaderItem: (Int) -> Boolean
) : RecyclerView.ItemDecoration() {

    init {
        // Only an adapter set before construction gets this observer. onChanged fires for
        // notifyDataSetChanged but not for range notifications, so those leave the cached header
        // in place.
        recyclerView.adapter?.apply {
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    stickyHeader = null
                }
            })
        }

        recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                stickyHeader = null
            }
        })
    }

    /**
     * Caches the adapter position and the holder built for it; null forces the next lookup to
     * build a new holder.
     */
    private var stickyHeader: Pair<Int, RecyclerView.ViewHolder?>? = null

    private fun drawHeaderAt(c: Canvas, header: View, top: Int) {
        c.save()
        c.translate(0f, top.toFloat())
        header.draw(c)
        c.restore()
    }

    /**
     * Measures the detached header at the list's width minus horizontal padding, with unbounded
     * height, then lays it out at the origin.
     */
    private fun layoutHeader(parent: ViewGroup, header: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        header.measure(
            ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, header.layoutParams.width),
            ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, header.layoutParams.height)
        )
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
    }

    private fun findChildAt(parent: RecyclerView, viewY: Int): View? {
        (0 until parent.childCount)
            .forEach {
                val child = parent.getChildAt(it)
                val childBounds = Rect()
                parent.getDecoratedBoundsWithMargins(child, childBounds)
                if (childBounds.bottom > viewY && childBounds.top <= viewY) return child
            }

        return null
    }

    @Suppress("UNCHECKED_CAST")
    private fun getOrCreateHeaderView(position: Int, parent: RecyclerView): View? {
        val adapter = parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return null
        // -1 means there is no header at or above this position, so nothing is drawn.
        val headerPosition = findHeaderPosition(position)
        if (headerPosition == -1) return null

        val viewType = adapter.getItemViewType(headerPosition)
        when {
            // Reuses the cached holder only when both the position and the view type match;
            // otherwise a new holder replaces it.
            stickyHeader?.first == headerPosition && stickyHeader?.second?.itemViewType == viewType ->
                return stickyHeader?.second?.itemView

            else -> {
                val holder = adapter.createViewHolder(parent, viewType)
                adapter.onBindViewHolder(holder, headerPosition)
                layoutHeader(parent, holder.itemView)
                stickyHeader = headerPosition to holder
            }
        }

        return stickyHeader?.second?.itemView
    }

    /**
     * Example: for a 40px header with the next header's top at 25, the canvas shifts by -15. Only
     * the header's lower 25px show, clipped to the band below the top padding.
     */
    private fun drawPushedHeader(c: Canvas, header: View, nextChild: View, parentTop: Int) {
        c.save()

        // Clip the canvas to the header's area.
        c.clipRect(0, parentTop, c.width, parentTop + header.height)

        // Modify the Y value based on where that child starts. Having negative value will push the header up.
        c.translate(0f, (nextChild.top - header.height).toFloat())

        // Draw a single header at the scrolling 0th index.
        header.draw(c)

        c.restore()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) return
        val header = getOrCreateHeaderView(topChildPosition, parent) ?: return

        // Probes the row just under the pinned header; header.bottom equals its measured height
        // because it is laid out at 0.
        val nextChild = findChildAt(parent, header.bottom + parent.paddingTop)
        if (nextChild == null) return

        if (isHeaderItem(parent.getChildAdapterPosition(nextChild))) {
            drawPushedHeader(c, header, nextChild, parent.paddingTop)
        } else {
            drawHeaderAt(c, header, parent.paddingTop)
        }
    }

    /**
     * Scans back from position toward 0 on every draw, so the cost grows with the distance to the
     * nearest header above.
     */
    private fun findHeaderPosition(position: Int): Int {
        for (i in (position downTo 0)) {
            if (isHeaderItem(i)) {
                return i
            }
        }

        return -1
    }
}
