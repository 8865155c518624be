/*
 * Kotlin shorthands that pass each call straight to ColorResolver.
 */
package com.torsano.extensions

import android.content.Context
import com.torsano.domain.StorytellerListViewStyle
import com.torsano.domain.Theme
import com.torsano.theme.ColorResolver

/**
 * Color.parseColor throws IllegalArgumentException for text it cannot read. For example, "#FF0000"
 * gives 0xFFFF0000.
 */
internal fun String.getColor(): Int = ColorResolver.toColorInt(this)

internal fun Int?.getColor(context: Context): Int? = ColorResolver.resolveColor(this, context)

internal fun Context.getTheListViewStyle(uiStyle: StorytellerListViewStyle): Theme = ColorResolver.resolveUiTheme(this, uiStyle)
