package com.torsano.theme

import com.torsano.domain.StorytellerListViewStyle
import com.torsano.domain.UiTheme

/**
 * The theme and light/dark style of one story list, shared through its Koin scope with the screens
 * it opens.
 */
internal class ThemeHolder(
    var uiTheme: UiTheme? = null,
    var listViewStyle: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
)
