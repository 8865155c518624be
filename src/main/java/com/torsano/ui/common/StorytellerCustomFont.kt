package com.torsano.ui.common

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.Keep
import androidx.core.content.res.ResourcesCompat
import java.io.File

/**
 * Kept so the class and its constructors are not renamed or removed by code shrinking.
 */
@Keep
class StorytellerCustomFont(val normal: Typeface, val bold: Typeface) {
    /**
     * Initialise the StorytellerCustomFont object by passing in the fully qualified  resource IDs for the normal and bold typefaces for
     * the font you wish to use in Storyteller.
     *
     * @param normalFont The the Font resource id for the fonts that are to be used as the normal styling.
     * @param boldFont The the Font resource id for the fonts that are to be used as the bold styling.
     */
    constructor(context: Context, normalFont: Int, boldFont: Int) : this(
        ResourcesCompat.getFont(context, normalFont)!!,
        ResourcesCompat.getFont(context, boldFont)!!)

    /**
     * Initialise the StorytellerCustomFont object by passing in the file path to the normal and bold typefaces for
     * the font you wish to use in Storyteller.
     *
     * @param normalFont File containing the bytes for the font face.
     * @param boldFont File containing the bytes for the font face.
     */
    constructor(normalFont: File, boldFont: File) : this(Typeface.createFromFile(normalFont),
        Typeface.createFromFile(boldFont))
}
