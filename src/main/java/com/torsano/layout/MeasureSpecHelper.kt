package com.torsano.layout

import android.view.View
import androidx.core.math.MathUtils

internal object MeasureSpecHelper {

    /** A spec that leaves the size open: AT_MOST or UNSPECIFIED. */
    fun isFlexible(spec: Int): Boolean = View.MeasureSpec.getMode(spec) != View.MeasureSpec.EXACTLY

    /** The same spec with its size held between min and max; an UNSPECIFIED spec has no size to hold. */
    fun clampSpec(spec: Int, min: Int, max: Int): Int {
        val mode = View.MeasureSpec.getMode(spec)
        if (mode == View.MeasureSpec.UNSPECIFIED) return spec
        return View.MeasureSpec.makeMeasureSpec(MathUtils.clamp(View.MeasureSpec.getSize(spec), min, max), mode)
    }
}
