package com.torsano.domain

import android.content.Context
import androidx.annotation.Keep
import com.torsano.Storyteller
import com.torsano.ui.common.StorytellerCustomFont
import com.torsano.y0.e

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
     * A null string stays null, so that colour falls through to the root and style defaults when
     * read.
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
        primaryColor = primaryColor?.let { e.a(it) },
        secondaryColor = secondaryColor?.let { e.a(it) },
        primaryTextColor = primaryTextColor?.let { e.a(it) },
        secondaryTextColor = secondaryTextColor?.let { e.a(it) },
        buttonColor = buttonColor?.let { e.a(it) },
        buttonTextColor = buttonTextColor?.let { e.a(it) },
        buttonCasing = buttonCasing,
        buttonRadius = buttonRadius,
        fonts = fonts
    )

    /**
     * Must be assigned before any getter runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var root: UiTheme

    /**
     * Tries this theme, then the root theme, then the defaults for uiStyle; the final !! throws if
     * the style default is also null.
     */
    internal fun getPrimaryColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return e.a(this.primaryColor, context)
            ?: e.a(root.default.main.primaryColor, context) ?: e.a(
                context,
                uiStyle
            ).main.primaryColor!!
    }

    internal fun getSecondaryColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return e.a(this.secondaryColor, context)
            ?: e.a(root.default.main.secondaryColor, context) ?: e.a(
                context,
                uiStyle
            ).main.secondaryColor!!
    }


    internal fun getPrimaryTextColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return e.a(this.primaryTextColor, context)
            ?: e.a(root.default.main.primaryTextColor, context) ?: e.a(
                context,
                uiStyle
            ).main.primaryTextColor!!
    }

    internal fun getSecondaryTextColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return e.a(this.secondaryTextColor, context)
            ?: e.a(root.default.main.secondaryTextColor, context) ?: e.a(
                context,
                uiStyle
            ).main.secondaryTextColor!!
    }

    internal fun getButtonColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return e.a(this.buttonColor, context)
            ?: e.a(root.default.main.buttonColor, context) ?: e.a(
                context,
                uiStyle
            ).main.buttonColor!!
    }

    internal fun getButtonTextColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return e.a(this.buttonTextColor, context)
            ?: e.a(root.default.main.buttonTextColor, context) ?: e.a(
                context,
                uiStyle
            ).main.buttonTextColor!!
    }

    internal fun getButtonTextCasing(
        context: Context,
        uiStyle: StorytellerListViewStyle
    ): TextCase {
        // Unlike the colour getters, the casing is used as stored, with no conversion through the
        // context.
        return this.buttonCasing
            ?: root.default.main.buttonCasing
            ?: e.a(context, uiStyle).main.buttonCasing!!
    }

    // Falls back from this theme to the root theme, then the global theme, then the style defaults
    internal fun getButtonRadius(context: Context, uiStyle: StorytellerListViewStyle): Int {
        // The !! applies to the converted result, so a null after conversion throws.
        return e.b(
            this.buttonRadius ?:
            root.default.main.buttonRadius ?:
            Storyteller.theme.default.main.buttonRadius ?:
            e.a(context, uiStyle).main.buttonRadius,
            context
        )!!
    }

    internal fun getFonts(
        context: Context,
        uiStyle: StorytellerListViewStyle
    ): StorytellerCustomFont? {
        // Skips the root theme and goes straight to the global theme, and may return null because
        // no !! is applied.
        return this.fonts ?: Storyteller.theme.default.main.fonts ?: e.a(
            context,
            uiStyle
        ).main.fonts
    }
}
