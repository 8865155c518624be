/*
 * Turns push notifications on once for the profile, on a launch where the push flag is on and the
 * opt-in has not yet been recorded. On any other launch it returns Success without writing
 * anything. The write is wrapped as a completable action and its error is logged. The action
 * chained after it records the opt-in as fired.
 */
package com.evtetec.datg.android.abc.startup.steps

import com.evtetec.datg.android.abc.common.extensions.isPushNotificationsEnabled
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.android.abc.profile.Profile
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.config.Guardians
import com.torsano.n5.a
import com.torsano.n5.g
import com.torsano.r5.b
import io.reactivex.w
import javax.inject.Inject

class OneTimePushNotificationEnabler @Inject constructor(private val profileManager: Profile.Manager,
                                                         private val userConfigRepository: UserConfigRepository) : StartupStep {

    override fun execute(): w<out StartupStatus> {
        // Once the fired marker is stored, every later launch takes the else branch.
        if (Guardians.isPushNotificationsEnabled() && !userConfigRepository.hasAutomaticPushNotificationOptInFired()) {
            return io.reactivex.a.b {
                profileManager.setNotificationPreference(true)
            }
            .a(g<Throwable> { throwable -> Groot.error(TAG, "Error setting notifications to true during first launch, profile service has not been notified", throwable) })
            .c(a {
                userConfigRepository.setAutomaticPushNotificationOptInHasFired()
                Groot.info(TAG, "Automatic Push Notification opt-in was successful")
            })
            .e()
            .a(StartupStatus.Success)
            .b(b.b())
        } else {
            return w.b(StartupStatus.Success)
        }
    }

    companion object {
        private const val TAG = "StartupSteps"
    }
}
