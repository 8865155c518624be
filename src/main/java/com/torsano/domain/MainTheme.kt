/*
 * Holds a theme's main colors, button styling and fonts, and gives each one back as a concrete
 * value. Every getter tries this instance's own field first, then the same field on
 * root.default.main, and then the theme that ColorResolver.resolveUiTheme builds for the given
 * context and list style. Colors can be given as ints or as strings, and the secondary constructor
 * converts the strings once. The root property links an instance to its parent UiTheme and must be
 * set before any getter reaches the second level.
 */
package com.torsano.domain

import android.content.Context
import androidx.annotation.Keep
import com.torsano.ui.common.StorytellerCustomFont
import com.torsano.theme.ColorResolver

@Keep
class MainTheme(
    private val context: Context? = null,
    var primaryColor: Int? = null,
    var secondaryColor: Int? = null,
    var primaryTextColor: Int? = null,
    var secondaryTextColor: Int? = null,
    var buttonColor: Int? = null,
    var buttonTextColor: Int? = null,
    var buttonCasing: TextCase? = null,
    var buttonRadius: Int? = null,
    var fonts: StorytellerCustomFont? = null
) {

    /**
     * String colors are converted with ColorResolver.toColorInt when the object is built. A null
     * string stays null, so that field later falls through to root and then to the style defaults.
     * Casing, radius and fonts are passed through unchanged, and no Context is stored.
     */
    constructor(
        primaryColor: String? = null,
        secondaryColor: String? = null,
        primaryTextColor: String? = null,
        secondaryTextColor: String? = null,
        buttonColor: String? = null,
        buttonTextColor: String? = null,
        buttonCasing: TextCase? = null,
        buttonRadius: Int? = null,
        fonts: StorytellerCustomFont? = null
    ) : this(
        primaryColor = primaryColor?.let { ColorResolver.toColorInt(it) },
        secondaryColor = secondaryColor?.let { ColorResolver.toColorInt(it) },
        primaryTextColor = primaryTextColor?.let { ColorResolver.toColorInt(it) },
        secondaryTextColor = secondaryTextColor?.let { ColorResolver.toColorInt(it) },
        buttonColor = buttonColor?.let { ColorResolver.toColorInt(it) },
        buttonTextColor = buttonTextColor?.let { ColorResolver.toColorInt(it) },
        buttonCasing = buttonCasing,
        buttonRadius = buttonRadius,
        fonts = fonts
    )

    /**
     * Root is read only when this instance's own value is null after resolving. A theme with every
     * field set never touches it. If an own value is null and root was never assigned, the getter
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var root: UiTheme

    internal fun getPrimaryColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        // For example, if primaryColor is null and root's value resolves, root's color is
        // returned. If both resolve to null, the style theme's value is used, and the !! throws
        // NullPointerException if that is also null. The next five color getters follow the same
        // pattern.
        return ColorResolver.resolveColor(this.primaryColor, context)
            ?: ColorResolver.resolveColor(root.default.main.primaryColor, context) ?: ColorResolver.resolveUiTheme(
                context,
                uiStyle
            ).main.primaryColor!!
    }

    internal fun getSecondaryColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return ColorResolver.resolveColor(this.secondaryColor, context)
            ?: ColorResolver.resolveColor(root.default.main.secondaryColor, context) ?: ColorResolver.resolveUiTheme(
                context,
                uiStyle
            ).main.secondaryColor!!
    }


    internal fun getPrimaryTextColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return ColorResolver.resolveColor(this.primaryTextColor, context)
            ?: ColorResolver.resolveColor(root.default.main.primaryTextColor, context) ?: ColorResolver.resolveUiTheme(
                context,
                uiStyle
            ).main.primaryTextColor!!
    }

    internal fun getSecondaryTextColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return ColorResolver.resolveColor(this.secondaryTextColor, context)
            ?: ColorResolver.resolveColor(root.default.main.secondaryTextColor, context) ?: ColorResolver.resolveUiTheme(
                context,
                uiStyle
            ).main.secondaryTextColor!!
    }

    internal fun getButtonColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return ColorResolver.resolveColor(this.buttonColor, context)
            ?: ColorResolver.resolveColor(root.default.main.buttonColor, context) ?: ColorResolver.resolveUiTheme(
                context,
                uiStyle
            ).main.buttonColor!!
    }

    internal fun getButtonTextColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return ColorResolver.resolveColor(this.buttonTextColor, context)
            ?: ColorResolver.resolveColor(root.default.main.buttonTextColor, context) ?: ColorResolver.resolveUiTheme(
                context,
                uiStyle
            ).main.buttonTextColor!!
    }

    internal fun getButtonTextCasing(
        context: Context,
        uiStyle: StorytellerListViewStyle
    ): TextCase {
        // Unlike the color getters, the casing values are taken as they are, with no ColorResolver
        // step at any level.
        return this.buttonCasing
            ?: root.default.main.buttonCasing
            ?: ColorResolver.resolveUiTheme(context, uiStyle).main.buttonCasing!!
    }

    // Falls back from this theme to the root theme, then the style defaults
    internal fun getButtonRadius(context: Context, uiStyle: StorytellerListViewStyle): Int {
        // The elvis chain picks the first non-null raw radius before resolveDimension runs. If
        // that call returns null, the later levels are not tried and the !! throws. For example, a
        // null buttonRadius and a root radius of 8 gives resolveDimension(8, context).
        return ColorResolver.resolveDimension(
            this.buttonRadius ?:
            root.default.main.buttonRadius ?:
            ColorResolver.resolveUiTheme(context, uiStyle).main.buttonRadius,
            context
        )!!
    }

    /**
     * Only a plain reference fallback is used here, and no resolver step is applied to the chosen
     * font object.
     */
    internal fun getFonts(
        context: Context,
        uiStyle: StorytellerListViewStyle
    ): StorytellerCustomFont? {
        // May return null because no !! is applied.
        return this.fonts ?: root.default.main.fonts ?: ColorResolver.resolveUiTheme(
            context,
            uiStyle
        ).main.fonts
    }
}
