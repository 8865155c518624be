package com.torsano.common

import android.app.Activity
import android.view.View

/**
 * Shows a full-screen SDK screen over the system bars: its content is laid out behind them and
 * they are hidden until the user swipes them in.
 */
internal object ScreenSetup {

    @Suppress("DEPRECATION")
    fun setUp(activity: Activity, root: View) {
        root.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        activity.window.decorView.requestApplyInsets()
    }
}
