/*
 * Drives the home screen by loading the home layout off the main thread, trimming it to the module
 * types the screen renders and handing it to the view, with fallback text if loading fails.
 * Subscriptions for layout loads and authentication changes go into one CompositeDisposable, which
 * destroy() disposes. init() tracks the page view, starts the subscriptions and shows either the
 * rate-app dialog or a forced-logout error. The other actions forward to the injected navigator,
 * rating manager and analytics tracker.
 */
package com.evtetec.datg.android.abc.home

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.authentication.AuthenticationManager
import com.evtetec.datg.android.abc.common.Navigator
import com.evtetec.datg.android.abc.common.content.Content
import com.evtetec.datg.android.abc.common.extensions.isMyListEnabled
import com.evtetec.datg.android.abc.common.extensions.isStorytellerEnabled
import com.evtetec.datg.android.abc.common.extensions.plusAssign
import com.evtetec.datg.android.abc.common.manager.RateThisAppManager
import com.evtetec.datg.android.abc.common.messages.Messages
import com.evtetec.datg.android.abc.common.oneid.OneIdSessionDelegate
import com.evtetec.datg.android.abc.common.repository.DistributorRepository
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.config.Guardians
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.LayoutModuleType
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HomePresenter(
        private val contentManager: Content.Manager,
        override val view: Home.View,
        private val navigator: Navigator,
        private val messagesManager: Messages.Manager,
        override val analyticsTracker: AnalyticsTracker,
        private val rateThisAppManager: RateThisAppManager,
        private val distributorRepository: DistributorRepository,
        private val authenticationManager: AuthenticationManager,
        private val oneIdSessionDelegate: OneIdSessionDelegate
) : Home.Presenter {

    companion object {
        private const val ABC = "ABC"
    }

    /**
     * Once destroy() disposes this, RxJava disposes anything added later at once, such as a load
     * started by refreshRows, so no work outlives destroy().
     */
    private val disposables = CompositeDisposable()

    override var shouldTrackPageView = true

    // Drops module types the home screen doesn't render, plus feature-gated ones when their feature is on
    private fun filterHomeModules(layout: Layout): Layout {
        // Mutates the given layout in place and returns it, and a null module list becomes an
        // empty one.
        return layout.apply {
            modules = modules?.filterNot {
                // filterNot drops a module when this is true. It keeps tile groups, history lists,
                // event lists and guides, favourite lists only with My List on, the
                // external_story_feed marker only with Storyteller on, and the my_list_empty_cta
                // free text only with My List on. Example: a FAVORITE_LIST with My List off makes
                // every clause true, so it is dropped.
                it.type != LayoutModuleType.TILE_GROUP
                        && it.type != LayoutModuleType.HISTORY_LIST
                        && it.type != LayoutModuleType.EVENT_LIST
                        && it.type != LayoutModuleType.GUIDE
                        && (it.type != LayoutModuleType.FAVORITE_LIST || !Guardians.isMyListEnabled)
                        && ((it.type != LayoutModuleType.MODULEMARKER || it.name != "external_story_feed") || !Guardians.isStorytellerEnabled)
                        && !isEmptyMyList(it)
            }?.toMutableList() ?: mutableListOf()
        }
    }

    /**
     * True only when My List is on, so the filter keeps the empty-list prompt only in that case.
     */
    private fun isEmptyMyList(module: LayoutModule) = module.type == LayoutModuleType.FREETEXT && module.name == "my_list_empty_cta" && Guardians.isMyListEnabled

    private fun subscribeToAuthenticationManagerEvents(): Disposable {
        // Shows or hides the provider logo on the main thread for each authentication change.
        // After an error the stream ends and the error is only logged.
        return authenticationManager.authenticationStatusChangedObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { view.displayOrDismissLogoProvider(distributorRepository.getSignedInDistributor()) },
                        { Groot.error("HomePresenter", "Error on authentication change", it) })
    }

    private fun subscribeToLoadHomeLayout(): Disposable {
        // The filtering runs on the IO scheduler because subscribeOn also covers the map.
        // doFinally clears the loading state after success, error or disposal.
        return contentManager.loadHomeLayout()
                .map { filterHomeModules(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.toggleLoadingState(true) }
                .doFinally { view.toggleLoadingState(false) }
                .subscribe(
                        { view.displayLayout(it) },
                        {
                            // The failure is logged and reported to analytics before the view
                            // switches to the fallback header and copy.
                            Groot.error("HomePresenter", "Error loading home content", it)
                            analyticsTracker.trackPageError(it)

                            view.onErrorLoadingLayout(
                                    messagesManager.homeFallbackHeader,
                                    messagesManager.homeFallbackCopy,
                                    null)
                        }
                )
    }

    override fun destroy() {
        // Disposing first cancels any in-flight layout load and the auth listener before the
        // content manager is asked to clear its channel singles.
        disposables.dispose()
        contentManager.clearChannelContentSingles()
    }

    override fun goToPlayStore() {
        rateThisAppManager.setThisAppHasBeenRated()
        navigator.goToStore()
    }

    override fun goToSignIn() {
        navigator.goToSignIn()
    }

    override fun init() {
        trackPageView()
        disposables += subscribeToPageExitEvents()
        refreshRows()
        disposables += subscribeToAuthenticationManagerEvents()
        // The rate-app dialog takes precedence, and the forced OneID logout check runs only when
        // that dialog is not shown.
        if (rateThisAppManager.shouldDisplayDialog()) {
            analyticsTracker.trackSimplePageView("rate app")
            view.showRateThisAppDialog()
        } else if (oneIdSessionDelegate.checkHasReceivedForcedLogout()) {
            view.displayForcedOneIdLogoutError()
        }
    }

    override fun onTrackPageExit() {
        analyticsTracker.trackHomePageExit()
    }

    override fun onTrackPageView() {
        analyticsTracker.trackHomePageView()
    }

    override fun optOutOfRatingThisApp() {
        rateThisAppManager.optOutOfRatingThisApp()
    }

    override fun pause() {
        // Only pending navigation is cancelled, and the layout and auth subscriptions stay active
        // until destroy().
        navigator.cancelPendingOperations()
    }

    override fun refreshRows() {
        // Each call adds a new load without disposing the previous one, so refreshing during a
        // load leaves both running.
        disposables += subscribeToLoadHomeLayout()
    }

    override fun trackDialogClick(pageName: String, ctaText: String) {
        analyticsTracker.trackSimpleScreenClick(pageName, ctaText)
    }
}
