/*
 * Immutable pair of total duration and page count, with an all-zero EMPTY value.
 */
package com.torsano.domain

import androidx.annotation.Keep

@Keep
data class InteractionSession(val totalDuration: Float, val pageCount: Int) {

    @Keep
    companion object {
        internal val EMPTY = InteractionSession(0f, 0)
    }
}
