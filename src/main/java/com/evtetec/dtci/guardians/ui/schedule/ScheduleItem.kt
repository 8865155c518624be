package com.evtetec.dtci.guardians.ui.schedule

/**
 * One program of a schedule row, airing from [startTime] to [endTime] (epoch milliseconds).
 */
class ScheduleItem(
    val title: String?,
    val startTime: Long,
    val endTime: Long,
    val description: String? = null
)
