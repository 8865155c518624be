package com.evtetec.datg.android.abc.common.extensions

import com.evtetec.datg.nebula.pluto.model.Airing

import java.util.Calendar

/**
 * Calculate whether the current time matches the airing length and time
 */
fun Airing.isCurrentlyLive(): Boolean {
    val todaysTime = Calendar.getInstance().timeInMillis // Time from the user's device
    val airingTime = displayAirTime?.time ?: 0
    val airingDuration = duration
    val airingEndTime = airingTime + airingDuration

    // Both bounds are inclusive. A missing air time counts as epoch 0, and duration is added to
    // milliseconds.
    return airingTime <= todaysTime && airingEndTime >= todaysTime
}
