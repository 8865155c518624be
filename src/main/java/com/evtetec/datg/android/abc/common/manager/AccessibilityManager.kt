package com.evtetec.datg.android.abc.common.manager

import android.content.Context
import android.view.View

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.evtetec.datg.android.abc.common.extensions.isTouchExplorationEnabled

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
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                // At this point, `action` lambda-expression is not invoked yet.
                // Invoke here, just before Accessibility Announcement.
                val actionString = action()

                // Kindle devices get no click action label. They get only the usage hint extra and
                // the enabled state.
                if (!isKindle) {
                    // Announce the string as the label of the click action.
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, actionString))
                } else {
                    // This is for Amazon Kindle devices.
                    // Accessibility Announcement for Kindle devices is made
                    // by `usageHint`, not `action`.
                    info.extras.putString("com.amazon.accessibility.usageHint.touch", actionString)

                    // Mirror the host view's enabled state on the node.
                    info.isClickable = host.isEnabled
                }
            }
        })
    }
}
