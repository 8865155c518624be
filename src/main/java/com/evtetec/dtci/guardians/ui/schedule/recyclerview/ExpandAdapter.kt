package com.evtetec.dtci.guardians.ui.schedule.recyclerview

import android.view.View
import android.view.ViewGroup
import com.evtetec.dtci.guardians.ui.schedule.ScheduleItem
import io.reactivex.Observable
import java.util.Date

/**
 * Makes and fills the view that a tapped program expands into (under its row, or over the
 * schedule as a modal); the schedule list collapses it when [dismissObservable] emits.
 */
interface ExpandAdapter {

    fun onCreateViewHolder(parent: ViewGroup): ScheduleExpandedViews

    fun onBindViewHolder(
        holder: ScheduleExpandedViews,
        item: ScheduleItem,
        rowPosition: Int,
        rowCount: Int,
        itemPosition: Int,
        focusView: View?,
        title: String?,
        subtitle: String?,
        time: String?,
        description: String,
        images: List<String>?
    )

    fun onCollapse()

    fun updateClockTime(currentTime: Date)

    fun dismissObservable(): Observable<Unit>
}
