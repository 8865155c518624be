package com.evtetec.datg.android.abc.live.onnow

import com.evtetec.datg.nebula.pluto.model.Program

/** A tile of the On Now row: the program airing now, when known. */
open class OnNowRowTile(
    val program: Program? = null
)
