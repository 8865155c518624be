package com.evtetec.datg.android.abc.live.onnow

/** A tile of the On Now row. */
open class OnNowRowTile
