/*
 * Holds optional style overrides for a list view (new-indicator colors, text size and alignment,
 * story title alignment, size and line height, tile padding) and turns each into a concrete Int
 * when asked. Every getter tries the value set on this object first, then root.default.list, then
 * a theme obtained through ColorResolver or root. Colors and sizes pass through
 * ColorResolver.resolveColor or resolveDimension, while alignments are returned unchanged. root
 * must be assigned before any getter runs.
 */
package com.torsano.domain

import android.content.Context

import androidx.annotation.Keep

import com.torsano.theme.ColorResolver

@Keep
class ListViewTheme(
    private val context: Context? = null,
    val newIndicatorBackgroundColor: Int? = null,
    val newIndicatorBackgroundSecondaryColor: Int? = null,
    val newIndicatorTextColor: Int? = null,
    var newIndicatorTextSize: Int? = null,
    var newIndicatorAlignment: Int? = null,
    var storyTitleAlignment: Int? = null,
    var storyTitleTextSize: Int? = null,
    var storyTilePadding: Int? = null,
    var storyTitleLineHeight: Int? = null,
) {
    /**
     * Supplies the shared defaults (default.list) and the mode-specific theme used as fallbacks.
     * Because it is lateinit, reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var root: UiTheme

    /**
     * Colors arrive as strings and are turned into Ints by ColorResolver. A null string stays null, so
     * that color falls through to the defaults. Context is always null from this constructor.
     */
    constructor(
        newIndicatorBackgroundColor: String? = null,
        newIndicatorBackgroundSecondaryColor: String? = null,
        newIndicatorTextColor: String? = null,
        newIndicatorTextSize: Int? = null,
        newIndicatorAlignment: Int? = null,
        storyTitleAlignment: Int? = null,
        storyTitleTextSize: Int? = null,
        storyTilePadding: Int? = null,
        storyTitleLineHeight: Int? = null,
    ) :
            this(
                null,
                newIndicatorBackgroundColor?.let { ColorResolver.toColorInt(it) },
                newIndicatorBackgroundSecondaryColor?.let { ColorResolver.toColorInt(it) },
                newIndicatorTextColor?.let { ColorResolver.toColorInt(it) },
                newIndicatorTextSize,
                newIndicatorAlignment,
                storyTitleAlignment,
                storyTitleTextSize,
                storyTilePadding,
                storyTitleLineHeight,
            )

    /**
     * Resolution order: the value set on this theme, then root.default.list, then
     * the built-in theme's list. The trailing !! throws NullPointerException if all three are null.
     */
    internal fun getNewIndicatorAlignment(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return newIndicatorAlignment ?:
            root.default.list.newIndicatorAlignment ?:
                ColorResolver.resolveUiTheme(context, uiStyle).list.newIndicatorAlignment!!
    }

    /**
     * The fallback differs from the alignment getters. If neither this theme nor root.default.list
     * gives a color, the primary color of root.getThemeForMode(...).main is used. There is no !!
     * here, so the last step itself must produce the Int.
     */
    internal fun getNewIndicatorBgPrimaryColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return newIndicatorBackgroundColor?.let { ColorResolver.resolveColor(it, context) } ?:
            ColorResolver.resolveColor(root.default.list.newIndicatorBackgroundColor, context) ?:
                root.getThemeForMode(context, uiStyle).main.getPrimaryColor(context, uiStyle)
    }

    /**
     * Same three-level chain as the primary color. A null own value and a null default both lead
     * to main.getSecondaryColor.
     */
    internal fun getNewIndicatorBgSecondaryColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return newIndicatorBackgroundSecondaryColor?.let { ColorResolver.resolveColor(it, context) } ?:
            ColorResolver.resolveColor(root.default.list.newIndicatorBackgroundSecondaryColor, context) ?:
                root.getThemeForMode(context, uiStyle).main.getSecondaryColor(context, uiStyle)
    }

    /**
     * Unlike the background colors, each level, including the built-in theme's value, goes through
     * resolveColor. A level is skipped when its resolved result is null, not only when the raw
     * value is null. The trailing !! throws if all three resolve to null.
     */
    internal fun getNewIndicatorTextColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return ColorResolver.resolveColor(newIndicatorTextColor, context) ?:
        ColorResolver.resolveColor(root.default.list.newIndicatorTextColor, context) ?:
        ColorResolver.resolveColor(ColorResolver.resolveUiTheme(context, uiStyle).list.newIndicatorTextColor, context)!!
    }

    /**
     * Whichever size wins is resolved as a dimension (a dimen resource id becomes pixels).
     */
    internal fun getNewIndicatorTextSize(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return ColorResolver.resolveDimension(
            newIndicatorTextSize ?:
                root.default.list.newIndicatorTextSize ?:
                ColorResolver.resolveUiTheme(context, uiStyle).list.newIndicatorTextSize,
            context
        )!!
    }

    /**
     * Follows the same chain as getNewIndicatorAlignment with no resolution step. The !! applies
     * only to the built-in theme's value, so it throws only when all three levels are null.
     */
    internal fun getStoryTitleAlignment(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return storyTitleAlignment ?:
        root.default.list.storyTitleAlignment ?:
                ColorResolver.resolveUiTheme(context, uiStyle).list.storyTitleAlignment!!
    }

    /**
     * The first non-null raw size is chosen, and only that one is resolved. A size that resolves
     * to null therefore reaches !! and throws instead of falling back.
     */
    internal fun getStoryTitleTextSize(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return ColorResolver.resolveDimension(
                storyTitleTextSize ?: root.default.list.storyTitleTextSize ?:
                        ColorResolver.resolveUiTheme(context, uiStyle).list.storyTitleTextSize,
                context
                )!!
    }

    /**
     * Here the own and root values are resolved before the elvis, so one that resolves to null
     * falls through to the next level. Whichever value wins is then passed through
     * resolveDimension again before !!.
     */
    internal fun getStoryTilePadding(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return ColorResolver.resolveDimension(
                ColorResolver.resolveDimension(storyTilePadding, context) ?: ColorResolver.resolveDimension(root.default.list.storyTilePadding, context) ?:
                ColorResolver.resolveUiTheme(context, uiStyle).list.storyTilePadding,
                context
                )!!
    }

    /**
     * Same resolve-then-fall-through chain as getStoryTilePadding. The winning value is resolved
     * once more by the outer call, and !! throws if that gives null.
     */
    internal fun getStoryTitleLineHeight(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return ColorResolver.resolveDimension(
                ColorResolver.resolveDimension(storyTitleLineHeight, context) ?:
                        ColorResolver.resolveDimension(root.default.list.storyTitleLineHeight, context) ?:
                        ColorResolver.resolveUiTheme(context, uiStyle).list.storyTitleLineHeight,
                context
                )!!
    }
}
