package com.evtetec.datg.android.abc.common.manager

import android.content.Context
import android.view.View

import androidx.core.view.a
import androidx.core.view.a0

import com.evtetec.datg.android.abc.common.extensions.isTouchExplorationEnabled
import com.torsano.w0.c

import javax.inject.Inject
import javax.inject.Named

class AccessibilityManager @Inject constructor(
    private val context: Context,
    @Named("isKindle") private val isKindle: Boolean
) {

    fun isTouchExplorationEnabled(): Boolean = context.isTouchExplorationEnabled

    /**
     * `action` runs each time node info is built, so the announced text reflects state at that
     * moment.
     */
    fun applyViewAccessibilityActionAnnouncement(view: View, action: () -> String) {
        a0.a(view, object : a() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: c) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                // At this point, `action` lambda-expression is not invoked yet.
                // Invoke here, just before Accessibility Announcement.
                val actionString = action()

                // Kindle devices get no click action label. They get only the usage hint extra and
                // the enabled state.
                if (!isKindle) {
                    // Announce the string as the label of the click action (16).
                    info.a(c.a(16, actionString))
                } else {
                    // This is for Amazon Kindle devices.
                    // Accessibility Announcement for Kindle devices is made
                    // by `usageHint`, not `action`.
                    info.f().putString("com.amazon.accessibility.usageHint.touch", actionString)

                    // Mirror the host view's enabled state on the node.
                    info.f(host.isEnabled)
                }
            }
        })
    }
}
