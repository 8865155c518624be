package com.evtetec.dtci.guardians.ui.schedule.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A linear layout manager that scrolls only while [scrollingEnabled] says so; the function is
 * asked on each scroll.
 */
open class ScrollToggleLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    private val scrollingEnabled: () -> Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun canScrollHorizontally(): Boolean = scrollingEnabled() && super.canScrollHorizontally()

    override fun canScrollVertically(): Boolean = scrollingEnabled() && super.canScrollVertically()
}
