/*
 * Drives the main screen: it starts analytics and message loading, watches authentication
 * metadata, signs out an expired session once, and forwards navigation and tracking calls. init
 * must run first, seeding isAuthenticated from the signed-in distributor and then either signing
 * out or subscribing to metadata changes. resume and onFragmentChange share one guarded auth
 * check. On its first run, that check initializes the auth manager and then runs the
 * authentication check together with a single distributor load. Subscriptions are kept in two
 * CompositeDisposable sets, and destroy releases both.
 */
package com.evtetec.datg.android.abc.main

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.authentication.AuthenticationManager
import com.evtetec.datg.android.abc.chromecast.CastManager
import com.evtetec.datg.android.abc.common.Navigator
import com.evtetec.datg.android.abc.common.extensions.plusAssign
import com.evtetec.datg.android.abc.common.repository.DistributorRepository
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.android.abc.startup.steps.AnalyticsInitializer
import com.evtetec.datg.android.abc.startup.steps.AuthManagerInitializer
import com.evtetec.datg.android.abc.startup.steps.AuthenticationChecker
import com.evtetec.datg.android.abc.startup.steps.GlobalDistributorsRequester
import com.evtetec.datg.android.abc.startup.steps.MessagesRetrieval
import com.evtetec.datg.android.abc.startup.steps.StartupStatus
import com.evtetec.datg.drax.Present
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.presentation.model.Link
import com.evtetec.datg.novacorps.auth.models.Metadata

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers

/**
 * subscribeOn and observeOn apply only to the sign-out and metadata streams. The analytics,
 * message and auth-check chains always subscribe on Schedulers.io() and have no callbacks, so
 * nothing from them is delivered on the main thread.
 */
open class MainPresenter(
    private val view: Main.View, private val authenticationManager: AuthenticationManager,
    private val navigator: Navigator, private val distributorRepository: DistributorRepository, private val userConfigRepository: UserConfigRepository,
    private val analyticsTracker: AnalyticsTracker, private val castManager: CastManager, private val messagesLoader: MessagesRetrieval,
    private val analyticsInitializer: AnalyticsInitializer, private val distributorsRequester: GlobalDistributorsRequester,
    private val authManagerInitializer: AuthManagerInitializer, private val authenticationChecker: AuthenticationChecker,
    private val subscribeOn: Scheduler = Schedulers.io(), private val observeOn: Scheduler = AndroidSchedulers.mainThread()
) : Main.Presenter {

    companion object {
        private const val TAG = "MainPresenter"
    }

    /**
     * Seeded from the signed-in distributor in init; after that it is only ever set to true.
     */
    private var isAuthenticated = false

    private var disposables = CompositeDisposable()
    private var authDisposable = CompositeDisposable()
    /**
     * Guards the one-time distributor request in distributorLoaderSingle.
     */
    private var isFirstRun = true

    /**
     * Tracks a session update only on the change to authenticated. If init found a signed-in
     * distributor, the flag is already true, so the first Present metadata is logged but tracks
     * nothing.
     */
    private fun authenticated(metadata: Metadata) {
        Groot.debug(TAG,
                "showing authenticated state HBA ${metadata.hbaStatus}")
        if (!isAuthenticated) {
            isAuthenticated = true

            with(analyticsTracker) {
                trackSessionUpdate()
            }
        }
    }

    /*
    Initializes the auth manager and checks authentication, unless a check has already been subscribed.
     */
    private fun checkAuthenticationStatus() {
        // authDisposable is only disposed in destroy(), so its size stays above zero after the
        // first call until then. Later resume() and onFragmentChange() calls start nothing new.
        if (authDisposable.size() == 0) {
            authDisposable += authManagerInitializer.execute()
                    .flatMap {
                        // Both results are discarded; the zip only subscribes to the auth check
                        // and the distributor load once the auth manager initialization succeeds.
                        Singles.zip(authenticationChecker.execute(), distributorLoaderSingle()) { _, _ ->
                            // ignored
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe()
        }
    }

    /*
    Only the first call loads the distributors; later calls succeed right away.
     */
    private fun distributorLoaderSingle(): Single<out StartupStatus> {
        if (isFirstRun) {
            isFirstRun = false
            return distributorsRequester.execute()
        }

        return Single.just(StartupStatus.Success)
    }

    /**
     * Signs out, then on the main thread shows the expired-authentication error and records it as
     * shown, so checkExpiredAuthentication will not repeat it. It then tracks the session change
     * and only afterwards starts listening for metadata. If sign-out fails, the error is logged
     * and tracked, and no metadata subscription starts.
     */
    private fun signOutAndShowTTL() {
        disposables += authenticationManager.signOut()
                .subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .subscribe({
                    Groot.debug(TAG, "Sign out successful. show ttl")
                    view.showAuthenticationExpiredError()
                    userConfigRepository.saveExpiredTokenMessageBeenDisplayed(true)
                    with(analyticsTracker) {
                        trackSessionUpdate()
                    }
                    subscribeToAuthStatusChanges()
                }, { throwable ->
                    Groot.error(TAG, "Sign out error", throwable)
                    analyticsTracker.trackPageError(throwable)
                })
    }

    private fun subscribeToAnalyticsInitializer() {
        disposables += analyticsInitializer.execute()
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    private fun subscribeToAuthStatusChanges() {
        disposables += authenticationManager.metadataObservable()
                .subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .subscribe({
                    // Only Present values are handled; any other value from the observable is
                    // ignored.
                    when (it) {
                        is Present -> authenticated(it.value)
                    }
                }, { Groot.error(TAG, "Error on authenticationStatusChangedObservable ", it) })
    }

    private fun subscribeToMessageLoader() {
        disposables += messagesLoader.execute()
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    override fun cancelPendingNavigation() {
        navigator.cancelPendingOperations()
    }

    /**
     * Example: if expired and the message has not yet been shown, it signs out. If expired but
     * already shown, or not expired, it subscribes to metadata directly. Each call that takes the
     * else branch adds another subscription to disposables.
     */
    override fun checkExpiredAuthentication() {
        val isExpired = authenticationManager.isAuthenticationExpired()
        Groot.debug(TAG, "checking expired authentication: $isExpired")
        if (isExpired && !userConfigRepository.hasExpiredTokenMessageBeenDisplayed()) {
            signOutAndShowTTL()
        } else {
            subscribeToAuthStatusChanges()
        }
    }

    override fun destroy() {
        // Both sets are disposed here. With RxJava's CompositeDisposable, anything
        // added to them afterwards is disposed at once.
        disposables.dispose()
        authDisposable.dispose()
    }

    /**
     * isAuthenticated must be seeded before checkExpiredAuthentication, because the metadata
     * subscription can deliver Present to authenticated, which uses that flag to decide whether to
     * track a session update.
     */
    override fun init() {
        with(distributorRepository) {
            isAuthenticated = getSignedInDistributor() != null
        }

        checkExpiredAuthentication()

        subscribeToAnalyticsInitializer()

        subscribeToMessageLoader()
    }

    override fun initCastManager() {
        castManager.init()
    }

    override fun onFragmentChange() {
        checkAuthenticationStatus()
    }

    /**
     * A link without a value is ignored rather than opened.
     */
    override fun openDistributorLink(link: Link) {
        link.value?.let {
            navigator.goToSystemBrowser(it)
        }
    }

    override fun resume() {
        checkAuthenticationStatus()
    }

    override fun signIn() {
        navigator.goToSignIn()
    }

    /**
     * The page name is prefixed, so a pageName of settings is tracked as menu:settings, with the
     * button text passed unchanged.
     */
    override fun trackDialogClick(pageName: String, ctaText: String) {
        analyticsTracker.trackSimpleScreenClick("menu:$pageName", ctaText)
    }

    override fun trackMenuItemClick(currentMenuItem: String, menuItem: String) {
        with(analyticsTracker) {
            trackGlobalMenuItemClick(currentMenuItem, menuItem)
        }
    }

    override fun trackNavigationDrawerClick() {
        with(analyticsTracker) {
            trackNavigationDrawerClick()
        }
    }

    override fun trackNavigationDrawerPageExit() {
        with(analyticsTracker) {
            trackNavigationDrawerPageExit()
        }
    }

    override fun trackNavigationDrawerPageView() {
        with(analyticsTracker) {
            trackNavigationDrawerPageView()
        }
    }

    /**
     * Reports a page view under the fixed name sign out.
     */
    override fun trackSignOutOverlay() {
        with(analyticsTracker) {
            trackSimplePageView("sign out")
        }
    }
}
