package com.evtetec.datg.nebula.pluto.model

import java.util.Date

/**
 * One airing of a program on a channel: when it airs and for how many milliseconds.
 */
open class Airing(
    val displayAirTime: Date? = null,
    val duration: Long = 0L
)
