package com.evtetec.datg.nebula.pluto.model

/**
 * A program on a channel's schedule; [tvrating] is its TV rating ("TV-14"…), when known.
 */
open class Program(
    val tvrating: String? = null
)
