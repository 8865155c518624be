package com.evtetec.datg.android.abc.startup

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.common.Navigator
import com.evtetec.datg.android.abc.common.extensions.getYearOnly
import com.evtetec.datg.android.abc.common.extensions.getMainLogoUrl
import com.evtetec.datg.android.abc.common.extensions.UserAction
import com.evtetec.datg.android.abc.common.repository.DistributorRepository
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.android.abc.onboarding.OnboardingRepositoryKyln
import com.evtetec.datg.android.abc.reboarding.ReboardingManager
import com.evtetec.datg.android.abc.startup.steps.ForceUpdateNeeded
import com.evtetec.datg.android.abc.startup.steps.StartupStatus
import com.evtetec.datg.android.geo.GeoStatusRepository
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.Oops
import com.torsano.n5.c
import com.torsano.n5.g

import io.reactivex.disposables.a
import io.reactivex.disposables.b

/**
 * The deep link is optional. The view, interactor, navigator and repositories are all supplied by
 * the caller.
 */
class SplashScreenPresenter(
    override val view: SplashScreen.View,
    private val startupInteractor: SplashScreen.Interactor,
    val navigator: Navigator,
    private val deepLink: DeepLink?,
    private val deepLinkManager: DeepLinkManager,
    private val userConfigRepository: UserConfigRepository,
    private val reboardingManager: ReboardingManager,
    override val analyticsTracker: AnalyticsTracker,
    private val geoStatusRepository: GeoStatusRepository,
    private val onboardingRepositoryKyLn: OnboardingRepositoryKyln,
    private val distributorRepository: DistributorRepository
) : SplashScreen.Presenter {

    /**
     * Starts false, and nothing in this class changes it.
     */
    override var shouldTrackPageView: Boolean = false

    /**
     * Receives every subscription this presenter creates, including the fallback navigations
     * started inside callbacks. destroy calls a() on it.
     */
    private val disposables: a = a()
    /**
     * Set once the user picks update now or force, and never reset, so any later update URL is
     * swallowed.
     */
    private var hasChosenUpdateOption: Boolean = false

    // Track start time
    private val globalStartTime = System.currentTimeMillis()

    /**
     * Runs at construction, before init(). It saves the incoming link's campaign id and gives
     * analytics the link's string form, or null when there is no link.
     */
    init {
        deepLink?.let {
            deepLinkManager.saveCampaignId(it)
        }
        analyticsTracker.setDeepLinkUri(deepLink?.toString())
    }

    override fun init() {
        // An empty string reaches the view when there is no signed-in distributor.
        val logo: String? = distributorRepository.getSignedInDistributor()?.let { it.getMainLogoUrl() }
        view.showDistributorLogo(logo ?: "")

        val stepsStartTime = System.currentTimeMillis()
        Groot.info("StartupSteps", "Starting startup steps")

        // If the launch number is 0, wait for the video to finish before starting the startup check.
        // We wait for startup check to finish, before navigating the user to the next screen.
        val startupCheck = if (userConfigRepository.launchNumber != 0) {
            startupInteractor.execute()
        } else {
            // The combiner ignores the Unit from the video and keeps the status. That way done
            // receives the same StartupStatus as on later launches.
            view.getVideoCompletionObservable()
                .f()
                .a(startupInteractor.execute(), c<Unit, StartupStatus, StartupStatus> { _, status -> status })
        }

        val startupDisposable = startupCheck.b(com.torsano.r5.b.b())
            .a(com.torsano.l5.a.a())
            .a(g<StartupStatus> {
                // Logs elapsed milliseconds since stepsStartTime; for example, a start at 1000 and
                // completion at 1450 logs 450.
                Groot.info("StartupSteps", "Completed startup steps in ${System.currentTimeMillis() - stepsStartTime}")
                done(it)
            }, g<Throwable> {
                // A StartupError supplies its header as the message title. Any other error gets a
                // null title.
                if (it is StartupError) {
                    handleError(it, it.header)
                } else {
                    handleError(it)
                }
            })

        disposables.b(startupDisposable)

        // This flag is set by trackError. It is reported once as a page error here, then cleared
        // so it is not reported again.
        if (userConfigRepository.forcedUpdateError) {
            analyticsTracker.trackPageError(Throwable("Error with Forced Update"))
            userConfigRepository.saveForcedUpdateError(false)
        }

        // The year comes from the geo repository's server time, not the device clock.
        view.updateCopyrightYear(getYearOnly(geoStatusRepository.getServerTime()))
    }

    override fun handleSuccess() {
        analyticsTracker.trackSplashScreenView()
        val disposable = getNavigationDisposable()
        disposable?.let {
            disposables.b(it)
        }
    }

    /**
     * A CLICK is tracked only when param is non-null, and param is then used as the activity
     * title. Any other action is ignored.
     */
    override fun handleDialogTracking(action: UserAction, title: String, param: String?) {
        when (action) {
            UserAction.DIALOG_APPEAR -> trackDialogViewAppear(title)
            UserAction.DIALOG_ERROR -> trackError()
            UserAction.DIALOG_EXIT -> trackDialogViewExit(title)
            UserAction.CLICK -> {
                param?.let { trackSimpleClick(title, param) }
            }
            else -> {
                // No-op
            }
        }
    }

    override fun updateResponse(url: String): Boolean {
        // Prevent multiple responses once an update option has been chosen
        if (hasChosenUpdateOption) {
            return true
        }

        if (url.equals("update://now", true) or url.equals("update://force", true)) {
            // The flag is set before going to the store, so repeated callbacks return true without
            // opening the store again.
            hasChosenUpdateOption = true
            navigator.goToStore()
            view.close()
            return true
        }

        if (url.equals("update://later", true)) {
            // Continues normal navigation first, then dismisses the dialog. The flag stays false
            // in this case.
            handleSuccess()
            view.dismissUpdateDialog()
            return true
        }
        // False for any other URL, leaving it to the caller.
        return false
    }

    private fun getNavigationDisposable(): b? {
        // A deep link held by the manager takes precedence over the one passed to the constructor.
        val dl = if (deepLinkManager.getDeepLink() != null) deepLinkManager.getDeepLink() else deepLink

        return when {
            dl != null -> {
                navigateToDeepLink(dl)
            }
            reboardingManager.shouldReboard -> {
                navigateToReboarding()
            }
            // The onboarding seen-flag is recorded before navigating, and home is opened with
            // isFirstTimeOnboarding true.
            reboardingManager.shouldOnboard && onboardingRepositoryKyLn.getHasUserSeeingOnboarding() == null -> {
                onboardingRepositoryKyLn.userHasSeenOnboarding()
                navigateToHome(null, false, true)
            }
            else -> {
                // Both home branches here pass requireAuth false, whereas the failure fallbacks
                // pass true.
                navigateToHome(null, false)
            }
        }
    }

    private fun done(status: StartupStatus) {
        Groot.debug("SplashScreenPresenter", "Startup has finished. Status: $status")

        // Track App Initialized Event when Startup Check has finished.
        analyticsTracker.trackAppInitialized()

        // A Warning delays navigation until its message is closed. OptionalUpdate leaves
        // navigation to updateResponse.
        when (status) {
            is StartupStatus.Warning -> {
                view.showMessage(
                    message = status.message,
                    onMessageClose = {
                        handleSuccess()
                    }
                )
            }
            is StartupStatus.Success -> {
                handleSuccess()
            }
            is StartupStatus.OptionalUpdate -> {
                handleOptionalUpdate()
            }
        }
    }

    private fun handleError(th: Throwable, errorMessage: String? = null) {
        // ForceUpdateNeeded shows the force page and skips trackError.
        when (th) {
            is ForceUpdateNeeded -> {
                handleForcedUpdate()
            }
            else -> {
                if (th is Oops) {
                    // An Oops shows its instrumentation code with no message. Other errors show
                    // the given title and the throwable's message. In both cases the view closes
                    // when the message is dismissed.
                    view.showMessage(message = null, instrumentationCode = th.instrumentationCode()) {
                        view.close()
                    }
                } else {
                    view.showMessage(errorMessage, th.message) {
                        view.close()
                    }
                }
                analyticsTracker.trackError(th)
            }
        }
    }

    private fun handleForcedUpdate() {
        analyticsTracker.trackForcedUpdate()
        // The displayed flag is saved before the page is shown.
        userConfigRepository.saveForcedUpdateBeenDisplayed(true)
        view.showForcePage()
    }

    private fun handleOptionalUpdate() {
        analyticsTracker.trackOptionalUpdate()
        view.showOptionalPage()
    }

    /**
     * On error, it tracks a DEEPLINK_FAILURE and falls back to home with auth required. The third
     * callback closes the view.
     */
    private fun navigateToDeepLink(deepLink: DeepLink): b {
        return deepLinkManager.handleDeepLink(deepLink)
            .d(1)
            .b(com.torsano.r5.b.b())
            .a(com.torsano.l5.a.a())
            .a(g {
                Groot.debug("SplashScreenPresenter", "On next")
            }, g { throwable ->
                trackGenericError("Problem navigating to deeplink, falling back to home.", throwable, Element.DEEPLINK_FAILURE)
                // This fallback is created inside a callback, so it is handed to disposables
                // directly rather than returned.
                disposables.b(navigateToHome(deepLink = null, requireAuth = true))
            }, {
                view.close()
            })
    }

    private fun navigateToHome(
        deepLink: DeepLink?,
        requireAuth: Boolean,
        isFirstTimeOnboarding: Boolean = false
    ): b {
        val startTime = System.currentTimeMillis()
        // On complete, finish
        return navigator.goToHome(deepLink, requireAuth, isFirstTimeOnboarding)
            .b(com.torsano.r5.b.b())
            .a(com.torsano.l5.a.a())
            .d(1)
            .a(g {
                Groot.info("SplashScreenPresenter", "--- Navigated to home (${System.currentTimeMillis() - startTime} ms)")
            }, g {
                Groot.error("SplashScreenPresenter", "Error while navigating to home screen.", it)
                // A home-navigation failure goes through handleError, so the user sees a message
                // and the view closes once it is dismissed.
                handleError(it)
            }, {
                // Logs time since this navigation began and since the presenter was built. For
                // example, with construction at 0, navigation at 1200 and completion at 1500, it
                // logs 300 and global 1500.
                Groot.info("StartupSteps", "---Completed SplashScreenPresenter:navigateToHome() in ${System.currentTimeMillis() - startTime} -- global ${System.currentTimeMillis() - globalStartTime}")
                view.close()
            })
    }

    private fun trackError() {
        // Only records the flag; the next init() reports it.
        userConfigRepository.saveForcedUpdateError(true)
    }

    private fun navigateToReboarding(): b {
        val startTime = System.currentTimeMillis()
        // On complete, finish
        return navigator.goToReboarding()
            .b(com.torsano.r5.b.b())
            .a(com.torsano.l5.a.a())
            .d(1)
            .b(view::close)
            .a(g {
                Groot.info("SplashScreenPresenter", "--- Navigated to reboarding (${System.currentTimeMillis() - startTime} ms)")
            }, g {
                trackGenericError("Error while navigating to reboarding screen.", it)
                // Unlike home navigation, a reboarding failure shows no message and falls back to
                // home with auth required.
                disposables.b(navigateToHome(null, true))
            })
    }

    private fun trackDialogViewAppear(eventTitle: String) {
        analyticsTracker.trackSimplePageView(eventTitle)
    }

    private fun trackDialogViewExit(eventTitle: String) {
        analyticsTracker.trackSimplePageExit(eventTitle)
    }

    /**
     * Reports to analytics and to the error log. The element is DEFAULT unless the caller passes
     * one.
     */
    private fun trackGenericError(message: String, throwable: Throwable, element: Element = Element.DEFAULT) {
        analyticsTracker.trackGenericError(throwable, message, element = element)
        Groot.error("SplashScreenPresenter", message, throwable)
    }

    private fun trackSimpleClick(clickEventTitle: String, activityTitle: String) {
        analyticsTracker.trackSimpleScreenClick(clickEventTitle, activityTitle)
    }

    override fun trackClick(ctaText: String) {
        // No-op
    }

    override fun destroy() {
        // Order: disposables first, then the navigator's pending operations are cancelled, then
        // the splash exit is tracked.
        disposables.a()
        navigator.cancelPendingOperations()
        analyticsTracker.trackSplashScreenExit()
    }
}
