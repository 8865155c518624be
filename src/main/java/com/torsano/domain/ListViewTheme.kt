package com.torsano.domain

import android.content.Context

import androidx.annotation.Keep

import com.torsano.y0.e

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
     * Every getter below reads root, so calling one before root is assigned throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var root: UiTheme

    /**
     * Colors arrive as strings and are turned into Ints through e.a. A null string stays null, so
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
                newIndicatorBackgroundColor?.let { e.a(it) },
                newIndicatorBackgroundSecondaryColor?.let { e.a(it) },
                newIndicatorTextColor?.let { e.a(it) },
                newIndicatorTextSize,
                newIndicatorAlignment,
                storyTitleAlignment,
                storyTitleTextSize,
                storyTilePadding,
                storyTitleLineHeight,
            )

    /**
     * Resolution order: the value set on this theme, then root.getDefault().list, then
     * e.a(context, uiStyle).list. The trailing !! throws NullPointerException if all three are
     * null.
     */
    internal fun getNewIndicatorAlignment(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return newIndicatorAlignment ?:
            root.getDefault().list.newIndicatorAlignment ?:
                e.a(context, uiStyle).list.newIndicatorAlignment!!
    }

    /**
     * Unlike the other getters, the last fallback here is the primary color of root's theme for
     * the mode, with no !!.
     */
    internal fun getNewIndicatorBgPrimaryColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return newIndicatorBackgroundColor?.let { e.a(it, context) } ?:
            e.a(root.getDefault().list.newIndicatorBackgroundColor, context) ?:
                root.getThemeForMode(context, uiStyle).getMain().getPrimaryColor(context, uiStyle)
    }

    internal fun getNewIndicatorBgSecondaryColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return newIndicatorBackgroundSecondaryColor?.let { e.a(it, context) } ?:
            e.a(root.getDefault().list.newIndicatorBackgroundSecondaryColor, context) ?:
                root.getThemeForMode(context, uiStyle).getMain().getSecondaryColor(context, uiStyle)
    }

    internal fun getNewIndicatorTextColor(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return e.a(newIndicatorTextColor, context) ?:
        e.a(root.getDefault().list.newIndicatorTextColor, context) ?:
        e.a(e.a(context, uiStyle).list.newIndicatorTextColor, context)!!
    }

    /**
     * Only the default size goes through e.a with the context. The value set here is used as
     * given. Whichever value wins then passes through e.b.
     */
    internal fun getNewIndicatorTextSize(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return e.b(
            newIndicatorTextSize ?:
                e.a(root.getDefault().list.newIndicatorTextSize, context) ?:
                e.a(context, uiStyle).list.newIndicatorTextSize,
            context
        )!!
    }

    internal fun getStoryTitleAlignment(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return storyTitleAlignment ?:
        root.getDefault().list.storyTitleAlignment ?:
                e.a(context, uiStyle).list.storyTitleAlignment!!
    }

    internal fun getStoryTitleTextSize(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return e.b(
                storyTitleTextSize ?: root.getDefault().list.storyTitleTextSize ?:
                        e.a(context, uiStyle).list.storyTitleTextSize,
                context
                )!!
    }

    internal fun getStoryTilePadding(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return e.b(
                e.b(storyTilePadding, context) ?: e.b(root.getDefault().list.storyTilePadding, context) ?:
                e.a(context, uiStyle).list.storyTilePadding,
                context
                )!!
    }

    internal fun getStoryTitleLineHeight(context: Context, uiStyle: StorytellerListViewStyle): Int {
        return e.b(
                e.b(storyTitleLineHeight, context) ?:
                        e.b(root.getDefault().list.storyTitleLineHeight, context) ?:
                        e.a(context, uiStyle).list.storyTitleLineHeight,
                context
                )!!
    }
}
