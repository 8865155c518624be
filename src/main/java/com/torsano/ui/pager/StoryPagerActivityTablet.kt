/*
 * Tablet variant of the story pager: after the base layout is set up it makes both background
 * views transparent, and it hands each new configuration to the model's configEvents.
 */
package com.torsano.ui.pager

import android.content.res.Configuration
import android.graphics.Color
import com.torsano.pagerstate.ConfigEvent

internal open class StoryPagerActivityTablet : StoryPagerActivity() {

    override fun setupLayout() {
        super.setupLayout()
        binding.backgroundColorView.setBackgroundColor(Color.TRANSPARENT)
        binding.fullscreenBackgroundColorView.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        model.configEvents.b(ConfigEvent.ConfigChanged(newConfig))
    }
}
