/*
 * Handles Braze push broadcasts, and only the opened-notification action does any work. It reads
 * the "uri" extra, or uses a "<scheme>://home" link when that extra is missing, and picks a
 * target. When the link contains "registration" and the app name is "ABC", it calls deletingFile
 * on the onboarding repository and opens OnboardingActivity. Otherwise it opens
 * SplashScreenActivity with the link as its data. The received and deleted actions are accepted
 * but do nothing.
 */
package com.evtetec.datg.android.abc.analytics.braze

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.onboarding.OnboardingActivity
import com.evtetec.datg.android.abc.onboarding.OnboardingRepositoryKyln
import com.evtetec.datg.android.abc.startup.SplashScreenActivity

class CustomBrazeBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {

        // A new repository is built on every broadcast, but only the registration branch below
        // calls it.
        val onboardingRepositoryKyln = OnboardingRepositoryKyln(context)

        val action = intent.action
        String.format("Received intent with action %s", action)

        when (action) {
            "com.braze.push.intent.NOTIFICATION_RECEIVED" -> {
            }

            "com.braze.push.intent.NOTIFICATION_OPENED" -> {
                val deepLinkScheme: String =
                    context.getString(R.string.deeplink_scheme)
                val appName: String = context.getString(R.string.app_name)
                val deepLinkFallback = "$deepLinkScheme://$HOME"
                val deepLinkUri = intent.getStringExtra("uri") ?: deepLinkFallback
                val launchIntent =
                        if (deepLinkUri.contains(REGISTRATION) && appName ==  ABC) {
                            onboardingRepositoryKyln.deletingFile()
                            Intent(context, OnboardingActivity::class.java)
                        } else {
                            // For other app names, registration links are never forwarded; the
                            // splash screen gets the home fallback instead.
                            Intent(context, SplashScreenActivity::class.java).apply {
                                data =
                                    if (deepLinkUri.contains(REGISTRATION)) Uri.parse(
                                        deepLinkFallback
                                    ) else Uri.parse(deepLinkUri)
                            }
                        }
                // A receiver's context is not an Activity, so NEW_TASK is needed for startActivity
                // to succeed. Assigning the flags replaces any flags already set.
                launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(launchIntent)
            }

            "com.braze.push.intent.NOTIFICATION_DELETED" -> {
            }

            else -> String.format("Ignoring intent with unsupported action %s", action)
        }
    }

    companion object {
        private val TAG = CustomBrazeBroadcastReceiver::class.java.name
        private const val HOME = "home"
        private const val REGISTRATION = "registration"
        private const val ABC = "ABC"
    }
}
