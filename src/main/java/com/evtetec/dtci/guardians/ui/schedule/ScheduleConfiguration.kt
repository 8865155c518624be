package com.evtetec.dtci.guardians.ui.schedule

/**
 * The time range and scale of a schedule: slots of [duration] minutes, [maxVisibleMinutes] shown
 * at once, from [minStartTime] to [maxStartTime] (epoch milliseconds).
 */
class ScheduleConfiguration(
    val duration: Long,
    val maxVisibleMinutes: Float,
    minStartTime: Long,
    val maxStartTime: Long
) {
    var minStartTime: Long = minStartTime
        private set

    /** Moves the start of the range to [startTime]. */
    fun updateStartTime(startTime: Long) {
        minStartTime = startTime
    }
}
