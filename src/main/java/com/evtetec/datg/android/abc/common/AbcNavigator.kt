/*
 * Routes the app to screens through Router. Before routing it loads whatever a destination needs
 * through Content.Manager, ContentAvailabilityChecker and the profile, user-config and geo
 * repositories. Progress goes back to callers through one shared ReplaySubject. Most navigation
 * methods start with cancelPendingOperations, which completes the previous subject, swaps in a
 * fresh one and disposes the in-flight load, so only the newest request reaches the router. They
 * then return subject.hide(), which emits the loaded content or player data and errors on failure.
 * Debounced routes wait on a 100 ms timer, and the deep and universal link methods share the
 * player, cast and channel-selection helpers.
 */
package com.evtetec.datg.android.abc.common

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri

import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.analytics.AnalyticsLayoutData
import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.chromecast.CastManager
import com.evtetec.datg.android.abc.common.content.AuthLayoutType
import com.evtetec.datg.android.abc.common.content.Content
import com.evtetec.datg.android.abc.common.content.ContentHolder
import com.evtetec.datg.android.abc.common.extensions.lowerCase
import com.evtetec.datg.android.abc.common.extensions.storeUri
import com.evtetec.datg.android.abc.common.manager.InAppLinkManager
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.android.abc.common.ui.player.PlayType
import com.evtetec.datg.android.abc.common.ui.player.PlayerData
import com.evtetec.datg.android.abc.home.hero.HeroData
import com.evtetec.datg.android.abc.home.hero.HeroDataType
import com.evtetec.datg.android.abc.profile.Profile
import com.evtetec.datg.android.abc.startup.DeepLink
import com.evtetec.datg.android.abc.startup.DeepLinkSource
import com.evtetec.datg.android.geo.GeoStatusRepository
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.config.Guardians
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.nebula.pluto.model.HelpIssue
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.LayoutModuleType
import com.evtetec.datg.nebula.pluto.model.Link
import com.evtetec.datg.nebula.pluto.model.Show
import com.evtetec.datg.nebula.pluto.model.Theme
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule
import com.evtetec.datg.nebula.pluto.model.module.TileGroup
import com.evtetec.datg.nebula.pluto.model.module.VideoPlayer
import com.torsano.Storyteller

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject

import java.util.concurrent.TimeUnit

/**
 * Work is subscribed on subscribeOn (io by default) and observed on observeOn (the Android main
 * thread by default), so router calls run on the main thread. Tests can pass other schedulers.
 * When castManager is null, handleChromeCast never casts.
 */
class AbcNavigator(
        private val router: Router,
        private val contentManager: Content.Manager,
        private val contentAvailabilityChecker: ContentAvailabilityChecker,
        private val castManager: CastManager?,
        private val analyticsTracker: AnalyticsTracker,
        private val applicationId: String,
        private val inAppLinkManager: InAppLinkManager,
        private val userConfigRepository: UserConfigRepository,
        private val profileManager: Profile.Manager,
        private val geoStatusRepository: GeoStatusRepository,
        private val subscribeOn: Scheduler = Schedulers.io(),
        private val observeOn: Scheduler = AndroidSchedulers.mainThread()
) : Navigator {

    /**
     * Holds the single in-flight load or debounce timer. Each new navigation that calls
     * cancelPendingOperations disposes it, so at most one tracked operation runs at a time.
     */
    private var currentDisposable: Disposable = Disposables.empty()

    /**
     * Replay keeps every value emitted before a caller subscribes, so a caller that subscribes to
     * the returned Observable after the load finished still sees the result. This field is
     * replaced on each cancel, so each Observable a method returns is bound to the subject current
     * at its return.
     */
    private var subject: ReplaySubject<Any> = ReplaySubject.create<Any>()

    /**
     * Single is cold, so every subscription starts its own 100 ms timer on subscribeOn. Disposing
     * a subscription before it fires drops that navigation. For example, taps at 0 ms and 50 ms
     * leave only the second timer, which fires at 150 ms.
     */
    private val debounceTimer = Single.timer(NAVIGATION_DEBOUNCE_DELAY, DEBOUNCE_TIME_UNIT, subscribeOn)

    /**
     * Completing before replacing ends the stream for callers still holding the old Observable,
     * instead of leaving it open forever. The new subject is created before the dispose, so a late
     * callback from the old load emits into the new subject rather than the completed one.
     */
    override fun cancelPendingOperations() {
        subject.onComplete()
        subject = ReplaySubject.create()

        if (!currentDisposable.isDisposed) {
            currentDisposable.dispose()
        }
    }

    /**
     * Falls through to goToHome with the remaining parameters at their interface defaults, so
     * onboarding handling follows those defaults.
     */
    override fun deepLinkToHome(deepLink: DeepLink): Observable<Any> =
            goToHome(deepLink)

    /**
     * A null deep link with isFailedDeepLink set takes the deep-link branch of goToHome, so the
     * user lands on the home deep-link route rather than plain home.
     */
    override fun deepLinkToFallback(): Observable<Any> = goToHome(null, isFailedDeepLink = true)

    override fun deepLinkToLiveSection(deepLink: DeepLink): Observable<Any> = goToLiveSection(deepLink)

    /**
     * The start source is taken from the layout data when present; the collection name is always
     * null on this path.
     */
    override fun deepLinkToShowDetails(
            showId: String,
            deepLink: DeepLink,
            position: Int?,
            layoutData: AnalyticsLayoutData?
    ): Observable<Any> = goToShowDetails(showId, deepLink, null, layoutData?.videoStartSource, position, layoutData)

    override fun deepLinkToPlayerWithCollection(
            videoId: String,
            collectionId: String,
            deepLink: DeepLink
    ): Observable<Any> {
        // Replaces the subject before the load, so the subject.hide() returned below is the one
        // this chain emits into.
        cancelPendingOperations()

        // Loads the player URL, then the player, then checks availability, and zips the result
        // with the collection preload. Both sides must succeed; an error in either reaches
        // subject.onError through defaultObserver.
        currentDisposable = contentManager.loadVideoPlayerUrl(videoId)
                .flatMap { contentManager.loadVideoPlayer(videoId, it) }
                .flatMap { contentAvailabilityChecker.check(it) }
                .zipWith(contentManager.preloadCollectionDetails(collectionId),
                        BiFunction { availability: ContentAvailability<VideoPlayer>, holder: ContentHolder -> availability to holder })
                .subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .subscribe(defaultObserver { (availability, holder): Pair<ContentAvailability<VideoPlayer>, ContentHolder> ->
                    val video = availability.data.video
                    // VOD deep-link tracking only happens when the player carries a video; the
                    // VideoPlayer is still emitted and played either way.
                    video?.let { analyticsTracker.trackVodDeepLink(it, deepLink) }
                    subject.onNext(availability.data)
                    // Expired, unauthenticated and playable results are split inside
                    // playAsDeepLinkWithShow, which also handles casting.
                    playAsDeepLinkWithShow(availability, holder)
                })

        return subject.hide()
    }

    override fun deepLinkToPlayerWithShow(
            videoId: String,
            showId: String,
            deepLink: DeepLink
    ): Observable<Any> {
        cancelPendingOperations()

        // Same chain as deepLinkToPlayerWithCollection, except the zipped preload is the show's
        // details, so the fallback page for an expired video is the show.
        currentDisposable = contentManager.loadVideoPlayerUrl(videoId)
                .flatMap { contentManager.loadVideoPlayer(videoId, it) }
                .flatMap { contentAvailabilityChecker.check(it) }
                .zipWith(contentManager.preloadShowDetails(showId),
                        BiFunction { availability: ContentAvailability<VideoPlayer>, holder: ContentHolder -> availability to holder })
                .subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .subscribe(defaultObserver { (availability, holder): Pair<ContentAvailability<VideoPlayer>, ContentHolder> ->
                    val video = availability.data.video
                    video?.let { analyticsTracker.trackVodDeepLink(it, deepLink) }
                    subject.onNext(availability.data)
                    playAsDeepLinkWithShow(availability, holder)
                })

        return subject.hide()
    }

    /**
     * Synchronous: the route happens immediately and a single placeholder value is returned, with
     * no pending work to cancel.
     */
    override fun deepLinkToLiveSchedule(): Observable<Any> {
        router.liveScheduleAsDeepLink()
        return Observable.just(Any())
    }

    override fun deepLinkToCollectionDetails(collectionId: String, deepLink: DeepLink): Observable<Any> {
        return goToCollectionDetails(collectionId, deepLink, null)
    }

    override fun deepLinkToShows(fragmentName: String?): Observable<Any> {
        goToShows(fragmentName)
        return Observable.just(Any())
    }

    override fun goToAboutMenu() {
        router.goToAboutMenu()
    }

    override fun goToAuthenticationSuccess(
            playerData: PlayerData?,
            heroData: HeroData?,
            selectedChannelId: String?,
            layoutType: AuthLayoutType,
            brand: Brand?
    ): Observable<Any> {
        cancelPendingOperations()

        // If the load finishes without a value, the subject completes and no routing happens. A
        // value routes with the loaded layout. An error is logged and still routes, without
        // passing heroData or a layout, so sign-in success is shown even when the layout request
        // fails.
        currentDisposable = contentManager.loadAuthConfirmation(layoutType)
                .subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .doOnComplete { subject.onComplete() }
                .subscribe({ layout ->
                    router.authenticationSuccess(playerData, heroData, selectedChannelId, layout, layoutType, brand)
                }, { e ->
                    Groot.error(TAG, "Error requesting freetext layout", e)
                    router.authenticationSuccess(playerData, selectedChannelId = selectedChannelId, layoutType = layoutType, brand = brand)
                })

        return subject.hide()
    }

    /**
     * A null collectionId returns an error Observable without cancelling anything, so any pending
     * navigation keeps running.
     */
    override fun goToCollectionDetails(collectionId: String?, deepLink: DeepLink?, collectionName: String?, videoStartSource: String?): Observable<Any> {
        collectionId?.let {
            cancelPendingOperations()
            // The preloaded ContentHolder is emitted before routing. A null deepLink takes the
            // normal details route with the start source; otherwise the deep-link details route is
            // used, without videoStartSource.
            currentDisposable = contentManager.preloadCollectionDetails(it)
                    .subscribeOn(subscribeOn)
                    .observeOn(observeOn)
                    .subscribe(defaultObserver { contentHolder: ContentHolder ->
                        subject.onNext(contentHolder)

                        if (deepLink == null) {
                            router.contentDetails(contentHolder, collectionName, videoStartSource)
                        } else {
                            router.contentDetailsAsDeepLink(contentHolder, collectionName)
                        }
                    })

            return subject.hide()
        }

        return Observable.error(Throwable("Can't navigate without collection ID"))
    }

    /**
     * Debounced, so repeated taps within 100 ms open the about page only once.
     */
    override fun goToContentDetailsAboutPage(about: LayoutModule, show: Show?, theme: Theme?) {
        debounceNavigation {
            router.goToContentDetailsAboutPage(about, show, theme)
        }
    }

    override fun goToDebugSettings() {
        router.goToDebugSettings()
    }

    /**
     * Synchronous routes like this one still cancel pending loads, so a slow content request
     * cannot navigate away after the user has moved on.
     */
    override fun goToFeedback() {
        cancelPendingOperations()
        router.goToFeedback()
    }

    override fun goToHelpPage() {
        router.goToHelpPage()
    }

    /**
     * The explicit cancel, plus the one inside debounceNavigation, replaces the subject twice. The
     * returned subject.hide() is the one the timer emits into.
     */
    override fun goToHome(deepLink: DeepLink?, isFailedDeepLink: Boolean, shouldShowOnBoarding: Boolean): Observable<Any> {
        cancelPendingOperations()
        debounceNavigation {
            when {
                // this is a storyteller deep link
                Storyteller.isStorytellerDeepLink(deepLink?.uri.toString()) -> {
                    router.homeAsDeepLinkForStoryteller(deepLink?.uri.toString())
                }
                // Only a missing, non-failed deep link shows regular home with the onboarding
                // flag. A present deep link, or the failed-deep-link fallback, goes to the
                // deep-link home route.
                deepLink == null && !isFailedDeepLink -> router.home(shouldShowOnBoarding)
                else -> {
                    // Home deep-link analytics are only sent for BRAZE-sourced links.
                    if (deepLink?.source == DeepLinkSource.BRAZE) {
                        analyticsTracker.trackHomeDeepLink()
                    }
                    router.homeAsDeepLink()
                }
            }
        }

        return subject.hide()
    }

    /**
     * Dispatches on the link type string. Types that load content return that load's Observable,
     * while synchronous routes return a single placeholder value. Unknown types, and an "event"
     * link with a null value, do nothing and return the placeholder.
     */
    override fun goToLink(link: Link, videoStartSource: String?): Observable<Any> =
            when (link.type) {
                "collection" -> goToCollectionDetails(link.value, videoStartSource = videoStartSource)
                "url" -> goToWebView(link.value).let { Observable.just(Any()) }
                "home" -> router.homeAsDeepLink().let { Observable.just(Any()) }
                "live" -> goToLiveSection(videoStartSource = videoStartSource, channelId = link.value)
                "show" -> goToShowDetails(link.value, videoStartSource = videoStartSource)
                "event" -> link.value?.let { goToLiveEvent(it, HOME_HERO) } ?: Observable.just(Any())
                "shows" -> goToShows().let { Observable.just(Any()) }
                "video" -> goToPlayer(link.value, videoStartSource = videoStartSource)
                else -> Observable.just(Any())
            }

    /**
     * A deep link wins over channelId. Either branch routes immediately, so the placeholder is
     * returned without waiting.
     */
    override fun goToLiveSection(link: DeepLink?, videoStartSource: String?, channelId: String?): Observable<Any> {
        cancelPendingOperations()

        link?.let {
            goToLiveSectionFromDeepLink(it)
        } ?: goToLiveSectionFromChannelId(videoStartSource, channelId)

        return Observable.just(Any())
    }

    /**
     * This load does not cancel pending work and is not stored in currentDisposable. It emits the
     * layout into whichever subject is current when it succeeds, and a load error is only logged.
     * A null eventId returns the current subject without loading.
     */
    override fun goToLiveEvent(eventId: String?, videoStartSource: String?): Observable<Any> {
        eventId?.let {
            contentManager.loadEventLayout(eventId)
                    .subscribeOn(subscribeOn)
                    .observeOn(observeOn)
                    .subscribe({ layout: Layout ->
                        subject.onNext(layout)
                        // The eventId is passed along with the loaded layout, so the page knows
                        // which event it shows.
                        router.goToLiveEventPage(layout, videoStartSource, eventId)
                    }, { error ->
                        Groot.error(TAG, "Error requesting the event layout with id $eventId", error)
                    })
        }

        return subject.hide()
    }

    override fun goToLocationSettings() {
        cancelPendingOperations()
        router.locationSettings()
    }

    override fun goToNielsenWebView(url: String, title: String) {
        cancelPendingOperations()
        router.nielsenWebView(url, title)
    }

    /**
     * Debounced like other user-triggered routes; isDeepLink is forwarded unchanged.
     */
    override fun goToOnboarding(isDeepLink: Boolean): Observable<Any> {
        cancelPendingOperations()
        debounceNavigation {
            router.goToOnboarding(isDeepLink)
        }

        return subject.hide()
    }

    override fun goToPermissionSettings() {
        cancelPendingOperations()
        router.permissionSettings()
    }

    /**
     * The chain runs URL, then player, then availability, then checkExpired. An expired video
     * becomes an IllegalStateException, so this path errors the subject instead of showing
     * details. Any other result goes to play, with the collection id taken from data.
     */
    override fun goToPlayer(videoId: String, playlist: TileGroup?, collectionName: String?, continuousPlayback: Boolean, fromEndCard: Boolean, bingePlayCount: Int, data: PlayerData?, playlistId: String?, videoStartSource: String?, forceExitOnFinish: Boolean): Observable<Any> {
        cancelPendingOperations()

        currentDisposable = contentManager.loadVideoPlayerUrl(videoId)
                .flatMap { contentManager.loadVideoPlayer(videoId, it) }
                .flatMap { contentAvailabilityChecker.check(it) }
                .flatMap { checkExpired(it, videoId) }
                .subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .subscribe({ availability ->
                    play(availability, playlist, collectionName, data?.collectionId, continuousPlayback, fromEndCard, bingePlayCount, data, playlistId, videoStartSource, forceExitOnFinish)
                }, { error -> subject.onError(error) })

        return subject.hide()
    }

    override fun goToQuestionAnswer(issue: HelpIssue) {
        cancelPendingOperations()
        router.goToQuestionAnswer(issue)
    }

    /**
     * External links leave the app; other link values are handed to InAppLinkManager and never
     * touch the subject.
     */
    override fun goToUrl(link: Link) {
        if (link.isExternal) {
            goToSystemBrowser(link)
        } else {
            inAppLinkManager.goToInAppLink(link.value)
        }
    }

    /**
     * The page view is tracked with the title before navigating, and it is tracked even though the
     * cancel follows.
     */
    override fun goToWebView(url: String, title: String) {
        analyticsTracker.trackWebPageView(title)

        cancelPendingOperations()
        router.webView(url, title)
    }

    override fun goToReboarding(): Observable<Any> {
        cancelPendingOperations()
        // Emits the loaded layout, then routes with it. Load errors reach subject.onError through
        // defaultObserver.
        currentDisposable = contentManager.loadReboardingLayout()
                .subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .subscribe(defaultObserver { layout: Layout ->
                    subject.onNext(layout)
                    router.goToReboarding(layout)
                })

        return subject.hide()
    }

    override fun goToSettings() {
        router.goToSettings()
    }

    /**
     * A null showId returns an error Observable without cancelling pending work.
     */
    override fun goToShowDetails(showId: String?, deepLink: DeepLink?, collectionName: String?, videoStartSource: String?, position: Int?, analyticsLayoutData: AnalyticsLayoutData?): Observable<Any> {
        showId?.let {
            cancelPendingOperations()

            // A favourite lookup that returns no value counts as false. The flag is written onto
            // the preloaded holder before it is emitted, so the details screen receives it already
            // set.
            currentDisposable = Single
                    .zip(
                            profileManager.isFavoriteShow(showId).toSingle(false),
                            contentManager.preloadShowDetails(showId),
                            BiFunction { isFavorite: Boolean, contentHolder: ContentHolder ->
                                contentHolder.also { it.isFavorite = isFavorite }
                            })
                    .observeOn(observeOn)
                    .subscribeOn(subscribeOn)
                    .subscribe(defaultObserver { contentHolder: ContentHolder ->
                        val content = contentHolder.content!!
                        // Subscribers receive the Content, not the holder, unlike
                        // goToCollectionDetails.
                        subject.onNext(content)

                        // Non-deep-link navigation skips all analytics here. On the deep-link
                        // path, a show click is tracked only when both position and
                        // analyticsLayoutData are present.
                        if (deepLink == null) {
                            router.contentDetails(contentHolder, collectionName, videoStartSource)
                        } else {
                            val show = contentHolder.content?.show
                            show?.let { theShow ->
                                analyticsTracker.trackShowDeepLink(theShow, deepLink)

                                // Track the click position if available
                                position?.let { thePosition ->
                                    analyticsLayoutData?.let { layoutData ->
                                        analyticsTracker.trackShowClick(theShow, thePosition, layoutData)
                                    }
                                }
                            }

                            router.contentDetailsAsDeepLink(contentHolder, collectionName)
                        }
                    })

            return subject.hide()
        }

        return Observable.error(Throwable("Can't navigate without show ID"))
    }

    /**
     * Returns whatever the router returns; there is no cancel, load or subject involved.
     */
    override fun goToShows(fragmentName: String?) = router.goToShowsPage(fragmentName)

    override fun goToSignIn() {
        debounceNavigation {
            router.authentication()
        }
    }

    /**
     * Same timer logic as debounceNavigation, but the subject is returned so hero callers can
     * observe when sign-in opens.
     */
    override fun goToSignInForHero(heroData: HeroData): Observable<Any> {
        cancelPendingOperations()

        currentDisposable = debounceTimer
                .subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .subscribe({ id ->
                    subject.onNext(Any())
                    // The hero is passed without player data, so sign-in returns to the hero flow.
                    router.authentication(null, heroData)
                }, { error -> subject.onError(error) })

        return subject.hide()
    }

    override fun goToSignInForLive(brand: Brand?) {
        debounceNavigation {
            router.authenticationForLive(brand)
        }
    }

    override fun goToSignInForLiveEvent() {
        debounceNavigation {
            router.authentication(forLiveEvent = true)
        }
    }

    override fun goToSignInForOnNowRow(selectedChannelId: String?) {
        debounceNavigation {
            router.authentication(selectedChannelId = selectedChannelId)
        }
    }

    /**
     * Used by play for unauthenticated videos. Its debounce cancels pending operations, which
     * completes the subject that play just emitted the PlayerData into.
     */
    override fun goToSignInForPlayer(playerData: PlayerData) {
        debounceNavigation {
            router.authentication(playerData, null)
        }
    }

    override fun goToStore() {
        // storeUri may return null, in which case nothing opens.
        storeUri(Guardians, applicationId)?.let(router::browser)
    }

    override fun goToSystemBrowser(link: Link) {
        cancelPendingOperations()
        router.externalAppOrBrowser(link)
    }

    override fun goToSystemBrowser(url: String) {
        cancelPendingOperations()
        router.browser(url)
    }

    override fun goToHelpSupportParentalControl(context: Context) {
        // Prefers the configured help website and falls back to the bundled help_link string.
        goToSystemBrowser(Guardians.common?.helpWebsite ?: context.getString(R.string.help_link))
    }

    /**
     * PLAYLIST starts the hero's video inside its playlist. FALLBACK opens the shows page and
     * wraps its result in a single value. Every other type follows the hero's link, or emits a
     * placeholder when it has none.
     */
    override fun goToHeroDestination(heroData: HeroData): Observable<Any> {
        return when (heroData.type) {
            HeroDataType.PLAYLIST -> goToPlaylist(heroData)
            HeroDataType.FALLBACK -> Observable.just<Any>(goToShows())
            else -> goToLink(heroData)
        }
    }

    private fun goToLiveSectionFromChannelId(videoStartSource: String?, channelId: String?) {
        // The stored channel is what the live section selects on open. A null channelId clears any
        // previous choice.
        userConfigRepository.selectedChannelId = channelId
        router.liveSection(videoStartSource, channelId)
    }

    private fun goToLiveSectionFromDeepLink(deepLink: DeepLink) {
        // The last path segment is taken as the channel id. For example, a link ending in
        // /live/wabc selects "wabc".
        userConfigRepository.selectedChannelId = deepLink.uri.lastPathSegment
        analyticsTracker.trackLiveDeepLink(deepLink)
        router.liveSectionAsDeepLink()
    }

    /**
     * Selects the channel for a live deep link: the layout's video if present, otherwise a channel
     * of the first video player module chosen by the link path and the user's affiliates.
     */
    private fun selectChannelFromDeepLink(layout: Layout, uri: Uri) {
        // A video on the layout wins. Without one, a channel is only chosen when the path has at
        // least two segments.
        if (layout.video?.id != null) {
            userConfigRepository.selectedChannelId = layout.video?.id
        } else if (uri.pathSegments.size > 1) {
            layout.modules
                    ?.filterIsInstance(VideoPlayer::class.java)
                    ?.firstOrNull()
                    ?.channels
                    ?.let { channels ->
                        if (uri.pathSegments.contains("abc-news")) {
                            // first throws NoSuchElementException if no channel lacks an
                            // affiliateId; otherwise the first such channel is selected.
                            val abcNewsId = channels.first { it.affiliateId == null }.id
                            userConfigRepository.selectedChannelId = abcNewsId
                        } else {
                            // Example: affiliate ids ["no_abc", "WABC"] drop "no_abc", pass
                            // through lowerCase and are matched against each channel's
                            // affiliateId, also passed through lowerCase. If no channel matches,
                            // the selected channel becomes null. If the filtered list is empty,
                            // the selection is left unchanged.
                            geoStatusRepository.allAffiliateIds
                                    .filterNot { it == "no_abc" }
                                    .map { it.lowerCase }
                                    .takeIf { it.isNotEmpty() }
                                    ?.let { alliances ->
                                        userConfigRepository.selectedChannelId = channels.firstOrNull {
                                            alliances.contains(it.affiliateId?.lowerCase)
                                        }?.id
                                    }
                        }
                    }
        }
    }

    /**
     * Turns a checked VideoPlayer into PlayerData and routes it. No video in the player ends in
     * videoNotFoundError.
     */
    private fun play(
            availability: ContentAvailability<VideoPlayer>,
            playlist: TileGroup?,
            collectionName: String?,
            collectionId: String?,
            continuousPlayback: Boolean,
            fromEndCard: Boolean,
            bingePlayCount: Int,
            existingPlayerData: PlayerData?,
            playlistId: String?,
            videoStartSource: String?,
            forceExitOnFinish: Boolean
    ) {
        val playerData = createPlayerData(availability.data, playlist, collectionName, collectionId, continuousPlayback, fromEndCard, bingePlayCount, existingPlayerData, playlistId, videoStartSource, forceExitOnFinish)
        playerData?.let { data ->
            when (availability.result) {
                // Only NOT_AUTHENTICATED diverts to sign-in, emitting the data first so callers
                // see what will play after login. All other results, including ones other than
                // EXPIRED, start the player.
                ContentAvailability.Result.NOT_AUTHENTICATED -> {
                    subject.onNext(data)
                    goToSignInForPlayer(data)
                }
                else -> {
                    goToPlayer(data)
                }
            }
        } ?: videoNotFoundError()
    }

    /**
     * Shared by both deep-link-to-player methods. The holder is the preloaded show or collection,
     * used as the fallback page and as the back stack under the player.
     */
    internal fun playAsDeepLinkWithShow(
            availability: ContentAvailability<VideoPlayer>,
            holder: ContentHolder,
            playlistId: String? = null,
            title: String? = null
    ) {
        // Deep-link playback always uses the DEEPLINK play type, the "video" layout title and
        // type, and the "deeplink" start source.
        val playerData = availability.data.video?.let { video ->
            PlayerData(
                    video,
                    title,
                    playlistId = playlistId,
                    playType = PlayType.DEEPLINK,
                    layoutTitle = "video",
                    layoutType = "video",
                    videoStartSource = PLAYER_START_SOURCE_DEEPLINK
            )
        }
        // EXPIRED opens details even when the video is missing. Other results need the video,
        // otherwise the subject errors.
        when (availability.result) {
            ContentAvailability.Result.EXPIRED -> router.contentDetailsAsDeepLink(holder, null)
            ContentAvailability.Result.NOT_AUTHENTICATED -> playerData?.let {
                router.authenticationForPlayerAsDeepLinkWithShow(it, holder)
            } ?: videoNotFoundError()
            else -> playerData?.let {
                // Casting takes over when active; otherwise the player opens over the holder's
                // details page.
                if (!handleChromeCast(playerData)) router.startPlayerAsDeepLinkWithShow(playerData, holder)
            } ?: videoNotFoundError()
        }
    }

    @SuppressLint("CheckResult")
    override fun handleChromeCast(playerData: PlayerData): Boolean {
        // Casting only happens when a cast manager exists, casting is available and a session is
        // active.
        if (castManager?.isCastAvailable == true && castManager.isInCastMode) {
            castManager.analyticsTracker = analyticsTracker
            // Emitted before casting starts, so callers know what is being cast.
            subject.onNext(playerData)

            // This subscription is not stored in currentDisposable, so cancelPendingOperations
            // does not stop it. A finished load opens the expanded cast controls; an unfinished
            // load completes the subject.
            castManager
                    .startCasting(playerData)
                    .subscribe({ loadingComplete ->
                        if (loadingComplete) {
                            router.goToCastExpandedControls()
                        } else {
                            subject.onComplete()
                        }
                    }, { error -> subject.onError(error) })

            return true
        }

        return false
    }

    /**
     * On the local path the data is emitted, the player started and the subject completed, so
     * callers see exactly one value then completion. The cast path completes only when loading
     * does not finish.
     */
    override fun goToPlayer(playerData: PlayerData) {
        if (!handleChromeCast(playerData)) {
            subject.onNext(playerData)
            router.startPlayer(playerData)
            subject.onComplete()
        }
    }

    private fun createPlayerData(videoPlayer: VideoPlayer, playlist: TileGroup?, collectionName: String?, collectionId: String?, continuousPlayback: Boolean, fromEndCard: Boolean, bingePlayCount: Int, existingPlayerData: PlayerData?, playlistId: String?, videoStartSource: String?, forceExitOnFinish: Boolean): PlayerData? {
        // Continuous playback outranks an end-card click. For example, continuousPlayback=true
        // with fromEndCard=true gives CONTINUOUS, and both false gives GENERAL.
        var playType = PlayType.GENERAL
        if (continuousPlayback) {
            playType = PlayType.CONTINUOUS
        } else if (fromEndCard) {
            playType = PlayType.END_CARD_CLICK
        }

        // Without existing data, the layout title and type fall back to the literal strings
        // "layoutTitle" and "layoutType", and the module positions fall back to 0.
        val layoutTitle = existingPlayerData?.layoutTitle ?: "layoutTitle"
        val layoutType = existingPlayerData?.layoutType ?: "layoutType"
        val moduleTitle = existingPlayerData?.moduleTitle
        val moduleType = existingPlayerData?.moduleType
        val modulePosition = existingPlayerData?.modulePosition ?: 0
        val positionWithinModule = existingPlayerData?.positionWithinModule ?: 0
        // The player's own images win over those carried in existing data.
        val videoImages = videoPlayer.images ?: existingPlayerData?.videoImages
        val authImage = existingPlayerData?.authImage
        // Returns null when the player has no video. The playlist's own playlistId is preferred
        // over the passed playlistId.
        return videoPlayer.video?.let { video ->
            PlayerData(
                    video,
                    playlist?.title,
                    collectionName,
                    collectionId,
                    playlist?.playlistId ?: playlistId,
                    existingPlayerData?.recommendationEngineList,
                    bingePlayCount,
                    playType,
                    layoutTitle,
                    layoutType,
                    moduleTitle,
                    moduleType,
                    modulePosition,
                    videoImages,
                    authImage,
                    videoStartSource,
                    forceExitOnFinish,
                    positionWithinModule = positionWithinModule)
        }
    }

    private fun videoNotFoundError() {
        subject.onError(Throwable("Video was not returned from service"))
    }

    /**
     * Adapts a (value, error) callback for Single.subscribe. A value runs onNextExecute; otherwise
     * the error is pushed to the current subject. This is how most loads here surface failures to
     * callers.
     */
    private fun <T> defaultObserver(onNextExecute: (t: T) -> Any): (T, Throwable?) -> Unit = { t, error ->
        if (t != null) {
            onNextExecute(t)
        } else if (error != null) {
            subject.onError(error)
        }
    }

    /**
     * Expired videos become an error so the plain player path fails instead of playing. Every
     * other result passes through unchanged.
     */
    private fun checkExpired(
            availability: ContentAvailability<VideoPlayer>,
            videoId: String
    ): Single<ContentAvailability<VideoPlayer>> {
        return when (availability.result) {
            ContentAvailability.Result.EXPIRED -> {
                Single.error(IllegalStateException("Video $videoId is expired"))
            }
            else -> {
                Single.just(availability)
            }
        }
    }

    /**
     * Tracking sits in doOnSubscribe, so it fires on every subscription and never if the caller
     * does not subscribe.
     */
    override fun launchOneIdLogin(layoutTitle: String): Maybe<Unit> {
        return router.launchOneIdLogin().doOnSubscribe {
            analyticsTracker.trackOneIdSignInDisplayed(layoutTitle)
        }
    }

    override fun launchOneIdRegistration(layoutTitle: String): Maybe<Unit> {
        return router.launchOneIdRegistration().doOnSubscribe {
            analyticsTracker.trackOneIdRegistrationDisplayed(layoutTitle)
        }
    }

    /**
     * No analytics here; the tracking callbacks are handed to the router to invoke.
     */
    override fun verifyAccount(userEmail: String, trackingAccountCreated: () -> Unit, trackLoggedIn: () -> Unit): Maybe<Unit> {
        return router.launchOneIdVerification(userEmail, trackingAccountCreated, trackLoggedIn)
    }

    /**
     * This is cold and bypasses the shared subject: nothing loads until subscribed, and pending
     * operations are not cancelled. The single emitted value is whatever the router call returns.
     */
    override fun openDeepLinkOnWebView(uri: Uri): Observable<Any> {
        return contentManager.preloadShowDetailsByRoute(uri.path!!)
                .subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .map<Any> { contentHolder ->
                    router.openWebViewWithBackStackForContentDetails(contentHolder, uri)
                }
                .toObservable()
    }

    /**
     * Like openDeepLinkOnWebView, this does not cancel or use the subject. The route string is
     * resolved by the content manager, and the emitted value is the router's return.
     */
    override fun universalLinkToCollectionDetails(uri: String, deepLink: DeepLink): Observable<Any> {

        return contentManager.preloadCollectionDetailsByRoute(uri)
                .subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .map<Any> { contentHolder ->
                    contentHolder.content?.collection
                    router.contentDetailsAsDeepLink(contentHolder)
                }.toObservable()
    }

    /**
     * Show deep-link analytics are sent only when the holder has a show; routing happens either
     * way.
     */
    override fun universalLinkToShowDetails(uri: String, deepLink: DeepLink): Observable<Any> {
        return contentManager.preloadShowDetailsByRoute(uri)
                .subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .map<Any> { contentHolder ->

                    contentHolder.content?.show?.let { theShow ->
                        analyticsTracker.trackShowDeepLink(theShow, deepLink)
                    }

                    router.contentDetailsAsDeepLink(contentHolder)
                }.toObservable()
    }

    /**
     * When the route yields both ids, it defers to deepLinkToPlayerWithCollection and mirrors its
     * subject.
     */
    override fun universalLinkToPlayerWithCollection(uri: String, deepLink: DeepLink): Observable<Any> {
        return contentManager.loadVideoPlayerByRoute(uri)
                .flatMapObservable { layout: Layout ->
                    val videoId = layout.video?.id
                    val collectionId = layout.collection?.id
                    if (videoId != null && collectionId != null) {
                        deepLinkToPlayerWithCollection(videoId, collectionId, deepLink)
                    } else {
                        Observable.error<Any>(Throwable("No video or collection found for $uri"))
                    }
                }
                .onErrorResumeNext(Function<Throwable, ObservableSource<Any>> { error ->
                    val pathSegments = deepLink.uri.pathSegments
                    if (pathSegments.size >= 2 && pathSegments[0] == "collection" ||
                            pathSegments.size >= 3 && pathSegments[0] == "tv" && pathSegments[1] == "collection") {
                        Groot.info(TAG, "Failed to route user directly to the VOD, trying to direct user to content details", error)
                        // Fall back to the collection page: "/tv/collection/<id>" or "/collection/<id>"
                        val route = if (pathSegments[0] == "tv") {
                            "/tv/" + pathSegments[1] + "/" + pathSegments[2]
                        } else {
                            "/" + pathSegments[0] + "/" + pathSegments[1]
                        }
                        universalLinkToCollectionDetails(route, deepLink)
                    } else {
                        Observable.error<Any>(error)
                    }
                })
    }

    /**
     * Mirrors universalLinkToPlayerWithCollection, using the show id and falling back to the show
     * details route.
     */
    override fun universalLinkToPlayerWithShow(uri: String, deepLink: DeepLink): Observable<Any> {
        return contentManager.loadVideoPlayerByRoute(uri)
                .flatMapObservable { layout: Layout ->
                    val videoId = layout.video?.id
                    val showId = layout.show?.id
                    if (videoId != null && showId != null) {
                        deepLinkToPlayerWithShow(videoId, showId, deepLink)
                    } else {
                        Observable.error<Any>(Throwable("No video or show found for $uri"))
                    }
                }
                .onErrorResumeNext(Function<Throwable, ObservableSource<Any>> { error ->
                    val pathSegments = deepLink.uri.pathSegments
                    // For example, /tv/shows/lost/episode/1 retries as /tv/shows/lost and
                    // /shows/lost/e1 as /shows/lost. Paths that match neither pattern keep the
                    // original error.
                    if (pathSegments.size >= 2 && pathSegments[0] == "shows" ||
                            pathSegments.size >= 3 && pathSegments[0] == "tv" && pathSegments[1] == "shows") {
                        Groot.info(TAG, "Failed to route user directly to the VOD, trying to direct user to content details", error)
                        // Fall back to the show page: "/tv/shows/<id>" or "/shows/<id>"
                        val route = if (pathSegments[0] == "tv") {
                            "/tv/" + pathSegments[1] + "/" + pathSegments[2]
                        } else {
                            "/" + pathSegments[0] + "/" + pathSegments[1]
                        }
                        universalLinkToShowDetails(route, deepLink)
                    } else {
                        Observable.error<Any>(error)
                    }
                })
    }

    /**
     * A link without a path routes nothing and returns a placeholder value.
     */
    override fun universalDeepLinkToLive(deepLink: DeepLink): Observable<Any> {
        return deepLink.uri.path?.let { path ->
            cancelPendingOperations()
            currentDisposable = contentManager
                    .loadVideoPlayerByRoute(path)
                    .flatMap { layout: Layout ->
                        val modules = layout.modules
                        // The lookup is by module type, not by class, so the module found may
                        // still need loading as a VideoPlayer.
                        val firstVideoPlayerModule = modules?.let {
                            it.firstOrNull { module -> module.type == LayoutModuleType.VIDEO_PLAYER }
                        }
                        val moduleId = firstVideoPlayerModule?.id
                        val resource = firstVideoPlayerModule?.resource
                        val video = layout.video

                        when {
                            // no video on the layout: load it through the first video player module
                            video?.id == null && moduleId != null && resource != null -> {
                                contentManager.loadVideoPlayer(moduleId,
                                        resource, geoStatusRepository.affiliateId)
                                        .map { videoPlayer: VideoPlayer ->
                                            modules[modules.indexOf(firstVideoPlayerModule)] = videoPlayer
                                            layout
                                        }
                            }
                            else -> Single.just(layout)
                        }
                    }
                    .subscribeOn(subscribeOn)
                    .observeOn(observeOn)
                    .subscribe({ layout ->
                        subject.onNext(layout)
                        // The channel is chosen before routing so the live section opens on it.
                        selectChannelFromDeepLink(layout, deepLink.uri)
                        router.liveSectionAsDeepLink()
                    }, { error ->
                        Groot.error(TAG, "Error loading the live layout for route $path", error)
                        // On failure the last path segment is still stored as the channel and the
                        // live section opens anyway, so the link never dead-ends.
                        userConfigRepository.selectedChannelId = deepLink.uri.lastPathSegment
                        router.liveSectionAsDeepLink()
                    })

            subject.hide()
        } ?: Observable.just(Any())
    }

    /**
     * A hero without a video emits a placeholder instead of navigating.
     */
    private fun goToPlaylist(data: HeroData): Observable<Any> =
            data.video?.let {
                goToPlayer(
                        videoId = it.id,
                        playlistId = data.playlistId,
                        videoStartSource = HOME_HERO)
            } ?: Observable.just(Any())

    private fun goToLink(data: HeroData): Observable<Any> = data.link?.let { goToLink(it, HOME_HERO) } ?: Observable.just(Any())

    /**
     * Runs [onSuccess] once the debounce timer fires, cancelling any pending navigation first.
     */
    private fun debounceNavigation(
        onSuccess: () -> Unit
    ) {
        // Cancelling first disposes any earlier timer or load, so only the latest debounced call
        // reaches onSuccess. A placeholder value is emitted right before the route runs.
        cancelPendingOperations()
        currentDisposable = debounceTimer
                .subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .subscribe({ id ->
                    subject.onNext(Any())
                    onSuccess()
                }, { error -> subject.onError(error) })
    }

    companion object {
        private const val TAG = "AbcNavigator"
        /**
         * The debounce window is 100 ms, with its unit given by DEBOUNCE_TIME_UNIT.
         */
        private const val NAVIGATION_DEBOUNCE_DELAY = 100L // In milliseconds
        private val DEBOUNCE_TIME_UNIT = TimeUnit.MILLISECONDS
        /**
         * Start source for hero-driven playback and links, also passed to goToLiveEvent from
         * goToLink.
         */
        private const val HOME_HERO = "home:hero"
        private const val PLAYER_START_SOURCE_DEEPLINK = "deeplink"
    }
}
