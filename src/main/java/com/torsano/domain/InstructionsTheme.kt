/*
 * Holds optional colour and icon overrides for an instructions screen and turns each into a final
 * value through a three-level fallback. Each getter first uses its own field, then the matching
 * value in root.default.instructions, and last a value taken from root's theme for the current
 * mode or from ColorResolver.resolveUiTheme. The string constructor converts colour strings with
 * ColorResolver.toColorInt before handing them to the primary constructor. root has to be assigned
 * before any getter is called.
 */
package com.torsano.domain

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import androidx.core.content.res.ResourcesCompat
import com.torsano.theme.ColorResolver

@Keep
class InstructionsTheme(
    private val context: Context? = null,
    var startButtonBackgroundColor: Int? = null,
    var startButtonTextColor: Int? = null,
    var textColor: Int? = null,
    var backgroundColor: Int? = null,
    var iconColor: Int? = null,
    var icons: Icons? = null,
) {

    /**
     * Parent theme that supplies the defaults. Because it is lateinit, every getter below throws
     * UninitializedPropertyAccessException if this is read before it is assigned.
     */
    internal lateinit var root: UiTheme

    /**
     * Takes colours as strings. Each non-null string goes through ColorResolver.toColorInt, null
     * ones stay null, and the context is left null.
     */
    constructor(
        startButtonBackgroundColor: String? = null,
        startButtonTextColor: String? = null,
        textColor: String? = null,
        backgroundColor: String? = null,
        iconColor: String? = null,
        icons: Icons? = null,
    ) : this(
        null,
        startButtonBackgroundColor?.let { ColorResolver.toColorInt(it) },
        startButtonTextColor?.let { ColorResolver.toColorInt(it) },
        textColor?.let { ColorResolver.toColorInt(it) },
        backgroundColor?.let { ColorResolver.toColorInt(it) },
        iconColor?.let { ColorResolver.toColorInt(it) },
        icons)

    /**
     * Unlike the other colour getters, the last fallback is forced with !!, so a null for the UI
     * theme's instructions background throws NullPointerException rather than returning.
     */
    internal fun getBackgroundColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return ColorResolver.resolveColor(backgroundColor, context)
            ?: ColorResolver.resolveColor(root.default.instructions.backgroundColor, context)
            ?: ColorResolver.resolveColor(ColorResolver.resolveUiTheme(context, uiStyle).instructions.backgroundColor, context)!!
    }

    /**
     * This getter and the text and icon colour getters share one order: this field, then root's
     * default instructions value, then a colour from root.getThemeForMode's main theme (the button
     * colour here).
     */
    internal fun getBtnBgColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return ColorResolver.resolveColor(startButtonBackgroundColor, context)
            ?: ColorResolver.resolveColor(root.default.instructions.startButtonBackgroundColor, context)
            ?: root.getThemeForMode(context, uiStyle).main.getButtonColor(context, uiStyle)
    }

    internal fun getBtnTextColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return ColorResolver.resolveColor(startButtonTextColor, context)
            ?: ColorResolver.resolveColor(root.default.instructions.startButtonTextColor, context)
            ?: root.getThemeForMode(context, uiStyle).main.getButtonTextColor(context, uiStyle)
    }

    internal fun getIconColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return ColorResolver.resolveColor(iconColor, context)
            ?: ColorResolver.resolveColor(root.default.instructions.iconColor, context)
            ?: root.getThemeForMode(context, uiStyle).main.getPrimaryColor(context, uiStyle)
    }

    /**
     * Takes the first non-null Icons object as a whole, so single icons are not merged across
     * levels. It returns null when all three levels are null.
     */
    internal fun getIcons(context: Context, uiStyle: StorytellerListViewStyle): Icons? {
        return icons ?: root.default.instructions.icons ?: ColorResolver.resolveUiTheme(context, uiStyle).instructions.icons
    }

    internal fun getTextColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return ColorResolver.resolveColor(textColor, context)
            ?: ColorResolver.resolveColor(root.default.instructions.textColor, context)
            ?: root.getThemeForMode(context, uiStyle).main.getSecondaryTextColor(context, uiStyle)
    }

    @Keep
    class Icons(
        val forwardGestureIcon: Drawable? = null,
        val pauseGestureIcon: Drawable? = null,
        val backGestureIcon: Drawable? = null,
        val moveGestureIcon: Drawable? = null,
    ) {
        /**
         * Loads each given resource ID through ResourcesCompat.getDrawable with no theme. An
         * omitted ID leaves that icon null.
         */
        constructor(
            context: Context,
            forwardGestureIconRes: Int? = null,
            pauseGestureIconRes: Int? = null,
            backGestureIconRes: Int? = null,
            moveGestureIconRes: Int? = null,
        ) : this(
            forwardGestureIconRes?.let { ResourcesCompat.getDrawable(context.resources, it, null) },
            pauseGestureIconRes?.let { ResourcesCompat.getDrawable(context.resources, it, null) },
            backGestureIconRes?.let { ResourcesCompat.getDrawable(context.resources, it, null) },
            moveGestureIconRes?.let { ResourcesCompat.getDrawable(context.resources, it, null) },
        )
    }
}
