/*
 * An RxJava mapper giving first divided by second as a float, e.g. (16, 9) gives about 1.78.
 */
package com.evtetec.datg.android.abc.common.extensions

import io.reactivex.functions.Function

import kotlin.Pair

object AspectRatioMapper : Function<Pair<Int, Int>, Float> {
    override fun apply(it: Pair<Int, Int>) = it.first.toFloat() / it.second
}
