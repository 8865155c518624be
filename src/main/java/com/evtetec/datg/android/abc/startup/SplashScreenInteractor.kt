/*
 * Builds the app's launch sequence from injected startup steps and reduces their many
 * StartupStatus results to one. execute nests two helpers, zipStatus and flatMapStatus, and both
 * pass step results to handleResult in argument order. handleResult prefers an OptionalUpdate,
 * then a Warning, and otherwise takes the last status, so the later argument is the default
 * outcome at every level. Each step's execute method is called while execute builds the
 * combination.
 */
package com.evtetec.datg.android.abc.startup

import android.annotation.SuppressLint
import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.startup.steps.AppStartupTracker
import com.evtetec.datg.android.abc.startup.steps.ConfigLoader
import com.evtetec.datg.android.abc.startup.steps.DeviceTimeChecker
import com.evtetec.datg.android.abc.startup.steps.FavoriteListLoader
import com.evtetec.datg.android.abc.startup.steps.GeoChecker
import com.evtetec.datg.android.abc.startup.steps.InternetConnectivityChecker
import com.evtetec.datg.android.abc.startup.steps.OneIdChecker
import com.evtetec.datg.android.abc.startup.steps.OneTimePushNotificationEnabler
import com.evtetec.datg.android.abc.startup.steps.PreAuthorizedResourcesChecker
import com.evtetec.datg.android.abc.startup.steps.ProfileChecker
import com.evtetec.datg.android.abc.startup.steps.StartupStatus
import com.evtetec.datg.android.abc.startup.steps.StorytellerInitializer
import com.evtetec.datg.android.abc.startup.steps.VersionChecker
import com.evtetec.datg.android.abc.startup.steps.VideoProgressLoader
import com.torsano.n5.c
import com.torsano.n5.h
import io.reactivex.w
import javax.inject.Inject

class SplashScreenInteractor @Inject constructor(
        private val internetConnectivityChecker: InternetConnectivityChecker,
        private val configLoader: ConfigLoader,
        private val versionChecker: VersionChecker,
        private val deviceTimeChecker: DeviceTimeChecker,
        private val geoChecker: GeoChecker,
        private val profileChecker: ProfileChecker,
        private val oneIdChecker: OneIdChecker,
        private val appStartupTracker: AppStartupTracker,
        private val videoProgressLoader: VideoProgressLoader,
        private val favoriteListLoader: FavoriteListLoader,
        private val oneTimePushNotificationEnabler: OneTimePushNotificationEnabler,
        private val analyticsTracker: AnalyticsTracker,
        private val preAuthorizedResourcesChecker: PreAuthorizedResourcesChecker,
        private val storytellerInitializer: StorytellerInitializer
) : SplashScreen.Interactor {

    // Runs the second step after the first one and combines both results
    private fun flatMapStatus(
            firstSingle: w<out StartupStatus>,
            secondSingle: w<out StartupStatus>
    ): w<StartupStatus> =
            firstSingle.a { firstResult ->
                secondSingle.e { secondResult -> handleResult(firstResult, secondResult) }
            }

    /**
     * The first OptionalUpdate wins, then the first Warning, then the last status; other kinds in
     * earlier positions are dropped. For example (Warning, OptionalUpdate, X) gives the
     * OptionalUpdate, and (X, Warning) gives the Warning. An empty call throws in last(), but
     * every caller here passes two or three statuses.
     */
    internal fun handleResult(vararg statuses: StartupStatus): StartupStatus {

        var status = statuses.find { it is StartupStatus.OptionalUpdate }

        if (status == null) {
            status = statuses.find { it is StartupStatus.Warning }
        }

        // Reached only when nothing is an OptionalUpdate or Warning, so argument order decides the
        // result.
        if (status == null) {
            status = statuses.last()
        }

        return status
    }

    /**
     * Picks the two-source or three-source overload of w.a by whether thirdSingle is given; both
     * pass statuses to handleResult in argument order, making the last source the fallback.
     */
    private fun zipStatus(
            firstSingle: w<out StartupStatus>,
            secondSingle: w<out StartupStatus>,
            thirdSingle: w<out StartupStatus>? = null
    ): w<StartupStatus> {

        return if (thirdSingle == null) {
            w.a(
                    firstSingle,
                    secondSingle,
                    c { t1: StartupStatus, t2: StartupStatus ->
                        return@c handleResult(t1, t2)
                    }
            )
        } else {
            w.a(
                    firstSingle,
                    secondSingle,
                    thirdSingle,
                    h { t1: StartupStatus, t2: StartupStatus, t3: StartupStatus ->
                        return@h handleResult(t1, t2, t3)
                    }
            )
        }
    }

    @SuppressLint("CheckResult")
    override fun execute(): w<StartupStatus> {

        // Runs directly when execute is called, outside the combined steps.
        analyticsTracker.trackAppLaunch()

        // The push notification enabler's status is the default here unless a loader reports an
        // OptionalUpdate or Warning.
        val favoritesAndProgress = zipStatus(
                favoriteListLoader.execute(),
                videoProgressLoader.execute(),
                oneTimePushNotificationEnabler.execute()
        )

        // Profile and OneID results are merged first; that status is then merged with
        // favoritesAndProgress, which supplies the default.
        val accountStatus = flatMapStatus(
                flatMapStatus(
                        profileChecker.execute(),
                        oneIdChecker.execute()
                ),
                favoritesAndProgress
        )

        val deviceCheckStatus = zipStatus(
                deviceTimeChecker.execute(),
                preAuthorizedResourcesChecker.execute()
        )

        // accountStatus is the third source, so the account result is the fallback over the
        // version and geo checks.
        val initialSteps = zipStatus(
                versionChecker.execute(),
                geoChecker.execute(),
                accountStatus
        )

        // appStartupTracker is the last argument of the outermost combination, so its status is
        // returned unless an inner level yields an OptionalUpdate or Warning, which carries
        // outward because each level prefers it. For example, an OptionalUpdate from
        // versionChecker beats a Warning from deviceTimeChecker.
        return flatMapStatus(
                flatMapStatus(
                        flatMapStatus(
                                flatMapStatus(
                                        flatMapStatus(
                                                internetConnectivityChecker.execute(), configLoader.execute()
                                        ),
                                        initialSteps
                                ),
                                deviceCheckStatus
                        ),
                        storytellerInitializer.execute()
                ),
                appStartupTracker.execute()
        ).c()
    }
}
