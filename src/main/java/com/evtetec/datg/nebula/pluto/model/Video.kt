package com.evtetec.datg.nebula.pluto.model

/** An on-demand video. */
open class Video
