package com.evtetec.datg.nebula.pluto.model

/**
 * A live channel and its airings, in air-time order.
 */
open class Channel(
    val airings: List<Airing>? = null
)
