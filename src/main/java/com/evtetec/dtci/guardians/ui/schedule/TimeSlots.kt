package com.evtetec.dtci.guardians.ui.schedule

import android.view.View
import android.view.ViewGroup
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The start of each slot of [slotDurationMinutes] from [start] (floored to a slot boundary) up
 * to, not including, [end].
 */
fun getTimeSlotStarts(start: Date, end: Date, slotDurationMinutes: Long): List<Long> {
    val slotMillis = TimeUnit.MINUTES.toMillis(slotDurationMinutes)
    if (slotMillis <= 0) return emptyList()
    val starts = mutableListOf<Long>()
    var slotStart = start.time - start.time % slotMillis
    while (slotStart < end.time) {
        starts.add(slotStart)
        slotStart += slotMillis
    }
    return starts
}

/**
 * Gives this slot's view its share of the screen's width: [visibleSlotCount] slots of
 * [slotDurationMillis] fill it.
 */
fun View.sizeForTimeSlot(slotDurationMillis: Long, visibleSlotCount: Int) {
    val visibleMillis = slotDurationMillis * visibleSlotCount.coerceAtLeast(1)
    val width = (resources.displayMetrics.widthPixels * slotDurationMillis / visibleMillis.coerceAtLeast(1)).toInt()
    val params = layoutParams ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.width = width
    layoutParams = params
}
