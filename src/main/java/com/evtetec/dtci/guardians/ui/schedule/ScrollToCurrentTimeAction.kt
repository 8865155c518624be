/*
 * Scrolls a recycler horizontally by an offset, then makes the ScheduleView recompute currentTime
 * from the timeline's new position.
 */
package com.evtetec.dtci.guardians.ui.schedule

import androidx.recyclerview.widget.RecyclerView

internal class ScrollToCurrentTimeAction(
    private val view: ScheduleView
) : (RecyclerView, Int) -> Unit {
    override fun invoke(recyclerView: RecyclerView, offset: Int) {
        recyclerView.scrollBy(offset, 0)
        view.updateCurrentTimeOnScroll()
    }
}
