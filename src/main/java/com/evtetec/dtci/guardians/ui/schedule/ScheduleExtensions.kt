package com.evtetec.dtci.guardians.ui.schedule

import java.util.Calendar
import java.util.concurrent.TimeUnit

/** Calls [block] with this value and [other] when neither is null. */
inline fun <A, B> A?.ifBothNotNull(other: B?, block: (A, B) -> Unit) {
    if (this != null && other != null) {
        block(this, other)
    }
}

/**
 * Moves [calendar] back to the start of its slot of [intervalMinutes], on the same boundaries as
 * [getTimeSlotStarts], and returns it.
 */
fun truncateToInterval(calendar: Calendar, intervalMinutes: Long): Calendar {
    val intervalMillis = TimeUnit.MINUTES.toMillis(intervalMinutes)
    if (intervalMillis > 0) {
        calendar.timeInMillis -= calendar.timeInMillis % intervalMillis
    }
    return calendar
}
