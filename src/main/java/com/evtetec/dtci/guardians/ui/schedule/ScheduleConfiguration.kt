package com.evtetec.dtci.guardians.ui.schedule

import android.content.res.Resources

/**
 * The time range and scale of a schedule: slots of [duration] minutes, [maxVisibleMinutes] shown
 * at once across [widthPixels] (the screen's width, as the time slots are sized), from
 * [minStartTime] to [maxStartTime] (epoch milliseconds). An [isExpandable] schedule opens a
 * program's details under its row.
 */
class ScheduleConfiguration(
    val duration: Long,
    val maxVisibleMinutes: Float,
    minStartTime: Long,
    maxStartTime: Long,
    val isExpandable: Boolean = false,
    val widthPixels: Int = Resources.getSystem().displayMetrics.widthPixels
) {
    var minStartTime: Long = minStartTime
        private set

    var maxStartTime: Long = maxStartTime
        private set

    /** Moves the start of the range to [startTime]. */
    fun updateStartTime(startTime: Long) {
        minStartTime = startTime
    }

    /** Moves the end of the range to [endTime]. */
    fun updateEndTime(endTime: Long) {
        maxStartTime = endTime
    }
}
