package com.evtetec.dtci.guardians.ui.schedule.util

import com.evtetec.dtci.guardians.ui.schedule.ScheduleConfiguration
import com.evtetec.dtci.guardians.ui.schedule.ScheduleItem

/**
 * Where a program lies on the schedule, whose range is the configuration's start to end.
 */
object ScheduleUtils {

    /** The program's start, or the schedule's start for a program that was already on then. */
    fun startMillis(item: ScheduleItem, configuration: ScheduleConfiguration): Long =
        maxOf(item.startTime, configuration.minStartTime)

    /** How long the program shows on the schedule: from [startMillis] to its end or the schedule's. */
    fun durationMillis(item: ScheduleItem, configuration: ScheduleConfiguration): Long =
        (minOf(item.endTime, configuration.maxStartTime) - startMillis(item, configuration)).coerceAtLeast(0L)
}
