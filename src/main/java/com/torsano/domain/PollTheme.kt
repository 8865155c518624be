/*
 * Holds optional poll styling overrides and resolves each one at use time. A null override means
 * "not set". Each internal getter tries this instance's value, then `root.default.poll`, then a
 * context-derived fallback, so callers always get a concrete value except for the border image.
 * `root` has to be assigned before any getter runs.
 */
package com.torsano.domain

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.Keep

import com.torsano.extensions.getColor
import com.torsano.extensions.getTheListViewStyle

@Keep
class PollTheme(
    private val context: Context? = null,
    var percentBarColor: Int? = null,
    var selectedAnswerBorderColor: Int? = null,
    var answerTextColor: Int? = null,
    var voteCountTextColor: Int? = null,
    var selectedAnswerBorderImage: Drawable? = null,
    var showVoteCount: Boolean? = null,
    var showPercentBarBackground: Boolean? = null
) {
	/**
	 * Takes colours as strings and converts each non-null one with the `getColor()` extension,
	 * leaving `context` null. A null string stays null, so the matching getter falls through to
	 * the root and style defaults.
	 */
	constructor(
        percentBarColor: String? = null,
        selectedAnswerBorderColor: String? = null,
        answerTextColor: String? = null,
        voteCountTextColor: String? = null,
        selectedAnswerBorderImage: Drawable? = null,
        showVoteCount: Boolean? = null,
        showPercentBarBackground: Boolean? = null
	): this(
        context = null,
        percentBarColor = percentBarColor?.getColor(),
        selectedAnswerBorderColor = selectedAnswerBorderColor?.getColor(),
        answerTextColor = answerTextColor?.getColor(),
        voteCountTextColor = voteCountTextColor?.getColor(),
        selectedAnswerBorderImage = selectedAnswerBorderImage,
        showVoteCount = showVoteCount,
        showPercentBarBackground = showPercentBarBackground
    )

    /**
     * Must be assigned before any `get*` call, since every getter reads it; reading it earlier
     * throws `UninitializedPropertyAccessException`.
     */
    internal lateinit var root: UiTheme

    // Each value falls back to the root's default poll theme, then to the list view style's theme.
    internal fun getPercentBarColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        // The last fallback here, and in `getBorderColor`, is the primary colour of the main theme
        // for the current mode, not the list view style's poll values.
        return percentBarColor
            .getColor(context)
            ?: root.default.poll.percentBarColor.getColor(context)
            ?: root.getThemeForMode(context, uiStyle).main.getPrimaryColor(context, uiStyle)
    }

    internal fun getBorderColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return selectedAnswerBorderColor
            .getColor(context)
            ?: root.default.poll.selectedAnswerBorderColor.getColor(context)
            ?: root.getThemeForMode(context, uiStyle).main.getPrimaryColor(context, uiStyle)
    }

    /**
     * Unlike the other getters, this can return null when no level sets an image.
     */
    internal fun getBorderDrawable(context: Context, uiStyle: StorytellerListViewStyle): Drawable? {
        return selectedAnswerBorderImage
            ?: root.default.poll.selectedAnswerBorderImage
            ?: context.getTheListViewStyle(uiStyle).poll.selectedAnswerBorderImage
    }

    internal fun getAnswerTextColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        // The final step uses `!!`, so the list view style must define `answerTextColor`, or this
        // throws `NullPointerException`. `getVoteCountTextColor` has the same rule.
        return answerTextColor
            .getColor(context)
            ?: root.default.poll.answerTextColor.getColor(context)
            ?: context.getTheListViewStyle(uiStyle).poll.answerTextColor.getColor(context)!!
    }

    internal fun getVoteCountTextColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return voteCountTextColor
            .getColor(context)
            ?: root.default.poll.voteCountTextColor.getColor(context)
            ?: context.getTheListViewStyle(uiStyle).poll.voteCountTextColor.getColor(context)!!
    }

    /**
     * As with the text colours, the list view style must supply this flag when both overrides are
     * null, or `!!` throws.
     */
    internal fun getShowVoteCount(context: Context, uiStyle: StorytellerListViewStyle): Boolean {
        return showVoteCount
            ?: root.default.poll.showVoteCount
            ?: context.getTheListViewStyle(uiStyle).poll.showVoteCount!!
    }

    internal fun getShowPercentBarBackground(context: Context, uiStyle: StorytellerListViewStyle): Boolean {
        return showPercentBarBackground
            ?: root.default.poll.showPercentBarBackground
            ?: context.getTheListViewStyle(uiStyle).poll.showPercentBarBackground!!
    }
}
