package com.evtetec.dtci.guardians.ui.schedule.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * The layout manager of an expandable schedule. While an offset is set (a program is expanded), a
 * row scrolled to is put that many pixels from the top; smooth scrolls take at most [maxDuration]
 * milliseconds.
 */
class ScheduleOffsetLayoutManager(
    context: Context,
    orientation: Int,
    private val maxDuration: Int
) : LinearLayoutManager(context, orientation, false) {

    private var offset: Int? = null

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    fun clearOffset() {
        offset = null
    }

    override fun scrollToPosition(position: Int) {
        val pinned = offset
        if (pinned != null) {
            scrollToPositionWithOffset(position, pinned)
        } else {
            super.scrollToPosition(position)
        }
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateTimeForScrolling(dx: Int): Int =
                minOf(super.calculateTimeForScrolling(dx), maxDuration)
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
