/*
 * Resolves theme values against the app's resources and builds the SDK's fallback theme.
 * resolveColor and resolveDimension ask resourceType what kind of resource an Int names, and they
 * convert only a matching colour or dimen id. Anything else, including null, comes back as given.
 * resolveUiTheme reads the light or dark choice once and picks fixed colours and dp sizes from it.
 */
package com.torsano.theme

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.torsano.domain.InstructionsTheme
import com.torsano.domain.ListViewTheme
import com.torsano.domain.MainTheme
import com.torsano.domain.PollTheme
import com.torsano.domain.StoryPlayerTheme
import com.torsano.domain.StorytellerListViewStyle
import com.torsano.domain.TextCase
import com.torsano.domain.Theme
import com.torsano.R
import kotlin.math.roundToInt

/**
 * Turns theme values into colours and sizes. A theme's Int is either a resource id (an app passes
 * R.color / R.dimen ids) or a plain colour or pixel value, which is kept as it is.
 */
internal object ColorResolver {

    fun toColorInt(color: String): Int = Color.parseColor(color)

    /**
     * For example, a colour resource id becomes its ARGB value for the context's theme. A raw
     * colour that names no resource makes resourceType return null, so the value passes through.
     */
    fun resolveColor(value: Int?, context: Context): Int? =
        if (value != null && resourceType(value, context) == "color") ContextCompat.getColor(context, value) else value

    /**
     * A dimen id becomes whole pixels through getDimensionPixelSize, which rounds and keeps any
     * non-zero size at one pixel or more. A plain pixel value passes through.
     */
    fun resolveDimension(value: Int?, context: Context): Int? =
        if (value != null && resourceType(value, context) == "dimen") context.resources.getDimensionPixelSize(value) else value

    /**
     * getResourceTypeName throws NotFoundException for an Int that names no resource. Turning that
     * into null is what lets plain values through the two resolvers.
     */
    private fun resourceType(value: Int, context: Context): String? =
        try {
            context.resources.getResourceTypeName(value)
        } catch (e: Resources.NotFoundException) {
            null
        }

    /**
     * The built-in theme for the style's light or dark mode: every value the theme getters fall
     * back to is set, in plain colours and pixels.
     */
    fun resolveUiTheme(context: Context, uiStyle: StorytellerListViewStyle): Theme {
        val dark = uiStyle.isDarkTheme(context)
        val density = context.resources.displayMetrics.density
        // Converts dp to pixels, rounded. At density 2.75, 4dp is 11px and 12dp is 33px.
        fun px(dp: Int) = (dp * density).roundToInt()
        val primary = Color.rgb(0x1E, 0x88, 0xE5)
        // Dark mode swaps the text, secondary text and background resources. The primary colour
        // and the white button text stay the same in both modes.
        val text = ContextCompat.getColor(context, if (dark) R.color.storyteller_textPrimary else R.color.storyteller_textSecondary)
        val secondaryText = ContextCompat.getColor(context, if (dark) R.color.storyteller_link_secondary_color_dark else R.color.storyteller_link_secondary_color)
        val background = ContextCompat.getColor(context,
            if (dark) R.color.storyteller_onboarding_colorBackground_night else R.color.storyteller_onboarding_colorBackground)
        return Theme(
            main = MainTheme(context = null, primaryColor = primary, secondaryColor = secondaryText, primaryTextColor = text,
                secondaryTextColor = secondaryText, buttonColor = primary, buttonTextColor = Color.WHITE,
                buttonCasing = TextCase.DEFAULT, buttonRadius = px(4)),
            list = ListViewTheme(context = null, newIndicatorTextColor = Color.WHITE, newIndicatorTextSize = px(11),
                newIndicatorAlignment = Gravity.START, storyTitleAlignment = Gravity.START, storyTitleTextSize = px(12),
                storyTilePadding = px(8), storyTitleLineHeight = px(16)),
            player = StoryPlayerTheme(showStoryIcon = true, showTimestamp = true),
            instructions = InstructionsTheme(context = null, backgroundColor = background),
            poll = PollTheme(context = null, answerTextColor = text, voteCountTextColor = secondaryText,
                showVoteCount = true, showPercentBarBackground = true),
        )
    }
}
