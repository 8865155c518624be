package com.torsano.layout

import android.util.TypedValue
import android.widget.TextView

/**
 * Sets each text view's font size to its percentage of the given height.
 */
internal class ScaleTextViewsTask(
    private val fontPercents: Map<TextView, Float>,
    private val height: Int,
) : () -> Unit {
    override fun invoke() {
        for ((textView, percent) in fontPercents) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * percent / 100F)
        }
    }
}
