/*
 * Builds the Storyteller UI theme from app resources. One regular font is loaded from assets, then
 * main, list, instructions and poll sub-themes are built. Apart from the font and the enum and
 * gravity settings, these take color and dimension resource ids, not resolved values. They are
 * combined into a Theme and wrapped in a UiTheme. Each getTheme call loads the font again and
 * builds new objects, so callers that need one shared theme must keep the result.
 */
package com.evtetec.datg.android.abc.home.rows.storyteller

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import com.evtetec.datg.android.abc.R
import com.torsano.domain.InstructionsTheme
import com.torsano.domain.ListViewTheme
import com.torsano.domain.MainTheme
import com.torsano.domain.PollTheme
import com.torsano.domain.TextCase
import com.torsano.domain.Theme
import com.torsano.domain.UiTheme
import com.torsano.ui.common.StorytellerCustomFont
import javax.inject.Inject

class StorytellerAbcTheme @Inject constructor(
    val context: Context
) {

    /**
     * Needs a context whose assets hold the font named by the font_path_regular string;
     * Typeface.createFromAsset throws a RuntimeException if that asset can't be found.
     */
    fun getTheme(): UiTheme {
        val regularFont: Typeface =
            Typeface.createFromAsset(context.assets, context.getString(R.string.font_path_regular))

        // The same typeface fills both font arguments, so every text style uses the regular face.
        val regularCustomFont = StorytellerCustomFont(regularFont, regularFont)

        // Text is shown upper case, and every color here is a resource id from R.color.
        val mainTheme = MainTheme(
            primaryColor = R.color.storyteller_primary,
            secondaryColor = R.color.storyteller_secondary,
            primaryTextColor = R.color.storyteller_primary_text,
            secondaryTextColor = R.color.storyteller_secondary_text,
            buttonTextColor = R.color.storyteller_button_text,
            backgroundColor = R.color.storyteller_button,
            textCase = TextCase.UPPER,
            customFont = regularCustomFont
        )

        val listViewTheme = ListViewTheme(
            newIndicatorTextSize = R.dimen.storyteller_unread_text_size,
            newIndicatorTextColor = R.color.storyteller_new_indicator_text,
            titleTextSize = R.dimen.storyteller_title_text_size,
            titleLineHeight = R.dimen.storyteller_title_line_height,
            tilePadding = R.dimen.storyteller_tile_padding,
            horizontalTextAlignment = Gravity.START,
            verticalTextAlignment = Gravity.START
        )

        val instructionsTheme = InstructionsTheme(
            tileBackgroundColor = R.color.storyteller_instructions_background,
            iconColor = R.color.storyteller_instructions_icon
        )

        val pollTheme = PollTheme(
            percentBarColor = R.color.storyteller_poll_percent_bar,
            selectedBorderColor = R.color.storyteller_poll_selected_border
        )

        // Combines the four sub-themes built above.
        val theme = com.torsano.domain.Theme(
            main = mainTheme,
            list = listViewTheme,
            instructions = instructionsTheme,
            poll = pollTheme
        )

        return UiTheme(
            theme = theme
        )
    }

}
