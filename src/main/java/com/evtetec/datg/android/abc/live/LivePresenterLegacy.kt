/*
 * Drives a live TV screen. It loads a layout, then a channel guide in time pages, picks a channel,
 * and decides whether to play it, cast it, or first ask for sign-in or location. Layout and guide
 * requests are subscribed on the IO scheduler and delivered on the Android main thread. Their
 * results fill the shared fields channels, fullChannels, currentChannel and playType before the
 * view is updated. A channel change flows through changeChannel, selectChannel and
 * checkCurrentChannelAccessAndPlay, which routes by channel access to a prompt or to
 * updateLivePlayer. init subscribes to cast-end and page-exit events, onResume reloads or resumes
 * and watches authentication changes, and onDestroy releases the subscriptions.
 */
package com.evtetec.datg.android.abc.live

import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import com.evtetec.datg.android.abc.analytics.AnalyticsLayoutData
import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.authentication.AuthenticationManager
import com.evtetec.datg.android.abc.authentication.DistributorNotAvailableError
import com.evtetec.datg.android.abc.authentication.EarlyAuthCheck
import com.evtetec.datg.android.abc.chromecast.CastManager
import com.evtetec.datg.android.abc.common.Navigator
import com.evtetec.datg.android.abc.common.content.Content
import com.evtetec.datg.android.abc.common.extensions.formatChannelTitle
import com.evtetec.datg.android.abc.common.extensions.getChannelAccess
import com.evtetec.datg.android.abc.common.extensions.requiresAuthentication
import com.evtetec.datg.android.abc.common.extensions.hasAffiliates
import com.evtetec.datg.android.abc.common.extensions.scheduleDaysBackward
import com.evtetec.datg.android.abc.common.extensions.scheduleDaysForward
import com.evtetec.datg.android.abc.common.extensions.currentAiring
import com.evtetec.datg.android.abc.common.extensions.midnight
import com.evtetec.datg.android.abc.common.extensions.plusAssign
import com.evtetec.datg.android.abc.common.messages.Messages
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.android.abc.common.rows.featuredchannels.FeaturedChannelTile
import com.evtetec.datg.android.abc.common.ui.player.PlayType
import com.evtetec.datg.android.abc.live.guide.GuideRepository
import com.evtetec.datg.android.abc.live.multipleaffiliates.AffiliatesManager
import com.evtetec.datg.android.abc.live.onnow.OnNowRowTile
import com.evtetec.datg.android.abc.utils.CalendarUtil
import com.evtetec.datg.android.geo.GeoStatusRepository
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.nebula.config.Guardians
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.nebula.pluto.model.Airing
import com.evtetec.datg.nebula.pluto.model.Channel
import com.evtetec.datg.nebula.pluto.model.LayoutModuleType
import com.evtetec.datg.nebula.pluto.model.Program
import com.evtetec.datg.nebula.pluto.model.Show
import com.evtetec.datg.nebula.pluto.model.module.Guide
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule
import com.evtetec.datg.nebula.pluto.model.module.VideoPlayer
import com.evtetec.datg.novacorps.auth.AuthenticationStatus
import com.evtetec.dtci.guardians.ui.schedule.b
import com.evtetec.dtci.guardians.ui.schedule.c
import com.evtetec.dtci.guardians.ui.schedule.legacy.ScheduleRow
import com.evtetec.dtci.guardians.ui.schedule.legacy.e
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * The subscribeOn and observeOn schedulers default to IO and the main thread. Only some chains use
 * them; the layout and guide loads name Schedulers.io() and AndroidSchedulers.mainThread()
 * directly.
 */
class LivePresenterLegacy(
    private val brand: Brand,
    override val view: Live.View,
    private val contentManager: Content.Manager,
    private val authenticationManager: AuthenticationManager,
    private val hardwareLocationManager: HardwareLocationManager,
    private val navigator: Navigator,
    private val userConfigRepository: UserConfigRepository,
    private val affiliatesManager: AffiliatesManager,
    private val messagesManager: Messages.Manager,
    private val guideRepository: GuideRepository,
    override val analyticsTracker: AnalyticsTracker,
    private val castManager: CastManager,
    geoStatusRepository: GeoStatusRepository,
    private val earlyAuthCheck: EarlyAuthCheck,
    private val resources: Resources,
    private val subscribeOn: Scheduler = Schedulers.io(),
    private val observeOn: Scheduler = AndroidSchedulers.mainThread()
) : Live.Presenter {

    // Channel list variable for cases when a new guide is manually loaded
    private var channels: List<Channel>? = null

    /**
     * Holds every long-lived subscription. onDestroy clears it with clear rather than dispose, so
     * the container itself stays usable.
     */
    private val disposables = CompositeDisposable()
    /**
     * Watches authentication status changes. It is created in onResume and released in onPause
     * through cleanupLayoutDisposable.
     */
    private var layoutDisposable: Disposable? = null
    /**
     * The status the current layout was loaded with. onResume compares it to the manager's last
     * known status to decide between resuming and reloading.
     */
    private var lastLoadedAuthenticationStatus: AuthenticationStatus? = null
    /**
     * The pending loading-state wait after a tile tap. It starts empty so that dispose calls are
     * valid before any change.
     */
    private var changeChannelDisposable: Disposable = Disposables.empty()
    /**
     * Completes when an On Now tile change settles. Prompts and cancelPendingOperations complete
     * it, and a fresh instance is swapped in for each change.
     */
    private var changeChannelSubject: ReplaySubject<Any> = ReplaySubject.create()
    private var guideModule: LayoutModule? = null

    override var analyticsLayoutData: AnalyticsLayoutData? = null

    // Channel selected by the user via deep link
    private var isAffiliateChannelProvidedByDeeplink = false
    private var chromecastMetadataDisposable: Disposable? = null
    /**
     * When true, calculateGuideEndTimeMs always ends a page at the next midnight instead of two
     * hours later.
     */
    private var showComingDaysSchedule: Boolean = false
    /**
     * Lets requestGuidePage treat its first call differently: the first page never uses the
     * coming-days span.
     */
    private var firstScheduleCall: Boolean = true
    /**
     * Upper and lower bounds in epoch ms for guide paging. initPaginationLimits sets them, and the
     * wide defaults apply until it runs.
     */
    private var guidePaginationForwardLimit: Long = Long.MAX_VALUE
    private var guidePaginationBackwardLimit: Long = 0
    private var locationAndAuthenticationDisposable: Disposable? = null

    // This represents the channel that is currently playing.
    override var currentChannel: Channel? = null
    /**
     * AUTO means playback the screen started itself; GENERAL marks a user channel change.
     * changeChannel sets GENERAL and drops back to AUTO unless casting, so the GENERAL value
     * outlives the call only in cast mode.
     */
    private var playType: PlayType = PlayType.AUTO

    /**
     * Set once the authentication prompt has been shown. On a tablet with AUTO play, it lets
     * checkAuthentication go to the player instead of prompting again.
     */
    private var shouldShowLivePreview: Boolean = false

    /**
     * When false and the user is authenticated, checkCurrentChannelAccessAndPlay exits early.
     * handlePermissionChange clears it and onResume restores it.
     */
    private var shouldSelectFirstChannel: Boolean = true

    /**
     * The first merged channel list ever loaded. Later guide pages add their airings to its
     * matching channels, and getCurrentAiring reads from it.
     */
    private var fullChannels: List<Channel>? = null

    override val country = geoStatusRepository.country
    override val locale = geoStatusRepository.defaultLanguageLocale

    override var shouldTrackPageView = true
    private var pageExitDisposable: Disposable? = null

    private var videoPlayer: VideoPlayer? = null
    /**
     * Passed to showLivePlayer. It is true only between a featured-tile tap and the view reporting
     * that loading is done.
     */
    private var userInitiatedChannelChange = false
    override var isLiveFragmentShowing = false

    /**
     * Derives the end of a guide page. Example: a start at 14:00 with flag off gives 16:00. A
     * start at 22:30 has too little day left, so the end becomes the next day at 00:00. Because
     * only hour and minute are reset, the start's seconds and milliseconds carry over.
     */
    private fun calculateGuideEndTimeMs(startTimeMs: Long, showComingDaysSchedule: Boolean = false): Long {
        val endCalendar = Calendar.getInstance().apply { timeInMillis = startTimeMs }

        if (!remainingDayTime(startTimeMs) || showComingDaysSchedule) {
            endCalendar.add(Calendar.DAY_OF_MONTH, 1)
            endCalendar.set(Calendar.HOUR_OF_DAY, 0)
            endCalendar.set(Calendar.MINUTE, 0)
        } else {
            endCalendar.add(Calendar.HOUR, 2)
        }
        return endCalendar.timeInMillis
    }

    /**
     * Completing the old subject first ends any subscriber still waiting on it. The new subject
     * then receives completions for the next change, and disposing the old timer stops its
     * loading-state wait.
     */
    private fun cancelPendingOperations() {
        changeChannelSubject.onComplete()
        changeChannelSubject = ReplaySubject.create()
        if (!changeChannelDisposable.isDisposed) {
            changeChannelDisposable.dispose()
        }
    }

    /**
     * Matches by id or by title, taking the first hit. A tile whose id is blank can still resolve
     * through its title; no match means only tracking and dismissing happen.
     */
    private fun changeChannel(id: String, title: String, index: Int, data: AnalyticsLayoutData?, program: Program?) {
        analyticsTracker.trackOnNowRowVideoClick(title = title, index = index, data = data, program = program, videoId = id)
        view.dismissSchedule()
        channels?.firstOrNull { it.id == id || it.title == title }?.let { channel ->
            changeChannel(channel)
        }
    }

    /**
     * With no list loaded yet this answers true, so channel changes are not blocked before the
     * first guide arrives.
     */
    private fun channelsContainsId(id: String?) = channels?.any { it.id == id } ?: true

    /**
     * The location permission is read first and kept in a local variable, because the later
     * mapping needs it to mark channels as geo-blocked. The pre-authorized-resources check must
     * finish before rows are built. Null channels give an empty list.
     */
    private fun channelsToScheduleRow(channels: List<Channel>?, startTime: Long, endTime: Long): Single<List<ScheduleRow>> {
        var currentPermission = false
        return hardwareLocationManager.checkPermission().flatMapCompletable { locationPermission ->
            currentPermission = locationPermission.granted
            authenticationManager.checkPreAuthorizedResources()
        }.toSingle {
            channels?.map { channel ->
                val isAuthNOrPreAuthorized = earlyAuthCheck.hasAccessAuthN(channel)
                // The row's entries come straight from the channel's e().
                val entries = channel.e()
                val imageUrl = channel.images?.getFirstImage("overlay-schedule")?.assetUrl
                val programRow = ScheduleRow(
                    entries,
                    startTime,
                    endTime,
                    imageUrl,
                    channel.title,
                    channel.formatChannelTitle(resources),
                    channel.longDescription,
                    channel.images
                )
                // A row counts as locked when authorization fails, authentication or
                // pre-authorization is missing, or the channel needs location and permission was
                // not granted.
                val isContentLocked = earlyAuthCheck.hasAccessAuthZ(channel).not()
                val isGeoBlocked = channel.requiresLbs && currentPermission.not()
                // The 0.6 value is used only when authorization fails; rows locked just by
                // authentication or by location pass 1.0.
                programRow.apply {
                    // locked state
                    p(isContentLocked || !isAuthNOrPreAuthorized || isGeoBlocked)
                    // alpha
                    o(if (isContentLocked) 0.6f else 1.0f)
                }
            }.orEmpty()
        }
    }

    private fun checkAuthentication() {
        // Unauthenticated users are prompted, unless play is AUTO on a tablet and the prompt was
        // already shown once. In that case the player is shown as a preview.
        if (!authenticationManager.isAuthenticated && !(playType == PlayType.AUTO && view.isTablet && shouldShowLivePreview)) {
            createAuthenticationPrompt()
        } else {
            updateLivePlayer()
        }
    }

    /**
     * Entry point for playing currentChannel once it is set. The channel's access class picks
     * which checks run before the player is shown.
     */
    private fun checkCurrentChannelAccessAndPlay() {
        if (isAffiliateChannelProvidedByDeeplink) {
            // The affiliate requested by a deep link might not be accessible via channel list
            // Until then we search for it in in full channel guide
            currentChannel = findCurrentChannel()
        }

        // After a permission grant the layout is reloaded with this flag off. An authenticated
        // user then keeps the current playback instead of being routed again.
        if (!shouldSelectFirstChannel && authenticationManager.isAuthenticated) return
        currentChannel?.let { channel ->
            when (channel.getChannelAccess(earlyAuthCheck)) {
                ChannelAccess.GATED_AND_GEO_REQUIRED -> checkLocationAndAuthentication()
                ChannelAccess.GATED_AND_NO_GEO_REQUIRED -> checkAuthentication()
                ChannelAccess.UNGATED_AND_GEO_REQUIRED -> checkLocation()
                ChannelAccess.UNGATED_AND_NO_GEO_REQUIRED, ChannelAccess.UNKNOWN -> updateLivePlayer()
            }
        }
    }

    /**
     * Devices without a location provider skip the permission check and play directly.
     */
    private fun checkLocation() {
        if (hardwareLocationManager.hasLocationProviderFeature) {
            checkLocationEnabled()
        } else {
            updateLivePlayer()
        }
    }

    /**
     * Any earlier combined subscription is disposed so that only one stream reacts to permission
     * and sign-in changes. It emits again whenever either input changes, so prompts can reappear
     * later.
     */
    private fun checkLocationAndAuthentication() {
        locationAndAuthenticationDisposable?.dispose()
        locationAndAuthenticationDisposable = locationAndAuthenticationObservable()
            .subscribeOn(subscribeOn)
            .observeOn(observeOn)
            .subscribe(
                { (isLocationReady, isAuthenticated) ->
                    when {
                        shouldCreateLocationPrompt(isLocationReady) -> createLocationPrompt()
                        shouldCreateAuthenticationPrompt(isAuthenticated) -> createAuthenticationPrompt()
                        isLiveFragmentShowing -> updateLivePlayer()
                        else -> {}
                    }
                },
                { ex ->
                    trackLiveGenericError("Error getting authentication and location", ex)
                    // If the combined check fails, playback is attempted anyway rather than
                    // leaving the screen stuck.
                    updateLivePlayer()
                }
            )
    }

    /**
     * A one-time permission check: granted plays, anything else prompts. Errors are only tracked.
     */
    private fun checkLocationEnabled() {
        val disposable = hardwareLocationManager.checkPermission().subscribeOn(subscribeOn).observeOn(observeOn).subscribe(
            { permission -> if (permission.granted) updateLivePlayer() else createLocationPrompt() },
            { ex -> trackLiveGenericError("locationObservable Error", ex) }
        )
        disposables += disposable
    }

    private fun cleanupLayoutDisposable() {
        layoutDisposable?.dispose()
        layoutDisposable = null
    }

    /**
     * Marking the preview flag here changes the next checkAuthentication result on tablets. The
     * brand is read when the button is tapped, so it follows the channel current at that moment.
     */
    private fun createAuthenticationPrompt() {
        shouldShowLivePreview = true
        view.removePlayer()
        view.showPromptDialog(
            message = messagesManager.authenticationPromptMessage,
            buttonText = messagesManager.authenticationPromptButton,
            positiveAction = {
                currentChannel?.brand?.let(this::signIn)
            }
        )
        setChannelSelectLoadingComplete()

        // make sure we don't wait forever for a change channel request to complete
        changeChannelSubject.onComplete()
    }

    private fun createLocationPrompt() {
        view.removePlayer()
        view.showPromptDialog(
            message = messagesManager.locationPromptMessage,
            buttonText = messagesManager.locationPromptButton,
            positiveAction = { enableLocation() }
        )
        setChannelSelectLoadingComplete()
        // make sure we don't wait forever for a change channel request to complete
        changeChannelSubject.onComplete()
    }

    /**
     * Runs when the stored channel id is "abc-aff" or an earlier lookup is still pending. The
     * affiliate is the first guide channel with an affiliateId or without an id.
     */
    private fun findAffiliateChannelByDeeplink(): Channel? {
        var channel: Channel? = null

        if ((userConfigRepository.getSelectedChannelId() == "abc-aff") || isAffiliateChannelProvidedByDeeplink) {
            isAffiliateChannelProvidedByDeeplink = true
            channel = guideRepository.getGuide()?.let(::affiliateChannelOrNull)
            // Only a found channel with an id is saved and clears the pending flag. Otherwise the
            // flag stays set so the next lookup tries again with a newer guide.
            if (channel?.id != null) {
                userConfigRepository.setSelectedChannelId(channelId = channel.id)
                isAffiliateChannelProvidedByDeeplink = false
            }
        }

        return channel
    }

    /**
     * Fallback order: the affiliate from a deep link, then the stored channel id within channels,
     * then the first channel. The result is null only when every step fails.
     */
    private fun findCurrentChannel(): Channel? =
        findAffiliateChannelByDeeplink()
            ?: userConfigRepository.getSelectedChannelId()?.let { id -> channels?.firstOrNull { channel -> channel.id == id } }
            ?: channels?.firstOrNull()

    /**
     * Three outcomes: null for brands without affiliates, a single "no_aff" entry when location
     * permission is missing, otherwise the ids from affiliatesManager.
     */
    private fun getAffiliateIds(): List<String?>? {
        return if (brand.hasAffiliates) {
            if (hardwareLocationManager.getCurrentPermission().granted) {
                affiliatesManager.getAffiliates().map { it.id }
            } else {
                listOf("no_aff")
            }
        } else {
            null
        }
    }

    /**
     * Loads the first guide page after a layout arrives. Limits are set before anything else,
     * because later paging and reset calls compare against them.
     */
    private fun handleGuidePopulation() {
        initPaginationLimits()

        val schedulePageTimeMs = CalendarUtil.calculateStartTimeMsForEPG()

        val endTimeMs = calculateGuideEndTimeMs(schedulePageTimeMs)

        val disposable =
            loadGuide(guideModule?.resource, schedulePageTimeMs, endTimeMs)
                .flatMap { guide ->
                    guideRepository.setGuide(guide)
                    // The stored channel config is refreshed from the fresh guide data for the
                    // channel that is already playing, if the guide still has it.
                    currentChannel?.let { currentChannel ->
                        guide.channels?.find { channel ->
                            channel.id == currentChannel.id
                        }?.also {
                            userConfigRepository.changeChannelConfig(it)
                        }
                    }

                    // The merge also updates fullChannels, so on a first load this fixes the list
                    // used by getCurrentAiring.
                    channels = mergeChannels(guide, videoPlayer)
                    channelsToScheduleRow(channels, schedulePageTimeMs, endTimeMs)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The channel is selected before the guide is populated, so access checks and
                    // playback start from the new channel list.
                    view.validateChannelListForOnNowRow(channels ?: emptyList())
                    selectChannel(findCurrentChannel())
                    view.populateGuideLegacy(
                        it,
                        schedulePageTimeMs,
                        endTimeMs,
                        messagesManager.liveWatchButton,
                        messagesManager.liveRestartButton,
                        messagesManager.liveMoreButton
                    )

                    // During casting the now-playing state comes from Chromecast metadata instead,
                    // which observeChromecastMetadata subscribes to next.
                    if (!castManager.isCastAvailable || !castManager.isInCastMode) {
                        updateNowPlaying()
                    }
                    observeChromecastMetadata()
                    view.hidePreLiveIndicator()
                }, { ex ->
                    trackLiveGenericError("Error requesting Guide layout", ex)
                    view.hidePreLiveIndicator()
                })

        disposables += disposable
    }

    /**
     * Both limits are built from the result of b(15) on today. The forward limit is that day at
     * 23:59 plus scheduleDaysForward days. The backward limit moves to 00:00 and back
     * scheduleDaysBackward days; a negative setting leaves it at that day unchanged.
     */
    private fun initPaginationLimits() {
        val today = Calendar.getInstance()

        val date = today.b(15)
        val guideEndTime = Calendar.getInstance()
        guideEndTime.timeInMillis = date.timeInMillis
        guideEndTime.set(Calendar.HOUR_OF_DAY, 23)
        guideEndTime.set(Calendar.MINUTE, 59)
        guideEndTime.add(Calendar.DAY_OF_MONTH, Guardians.scheduleDaysForward)
        guidePaginationForwardLimit = guideEndTime.timeInMillis

        val guideStartTime = Calendar.getInstance()
        guideStartTime.timeInMillis = date.timeInMillis
        if (Guardians.scheduleDaysBackward >= 0) {
            guideStartTime.set(Calendar.HOUR_OF_DAY, 0)
            guideStartTime.set(Calendar.MINUTE, 0)
            guideStartTime.add(Calendar.DAY_OF_MONTH, -Guardians.scheduleDaysBackward)
        }
        guidePaginationBackwardLimit = guideStartTime.timeInMillis
    }

    /**
     * Failed requests are logged and replaced with an empty Guide. Callers therefore always reach
     * their success path, with no channels. A missing link yields the same empty Guide, and the
     * end time -1 is passed on when none is given.
     */
    private fun loadGuide(link: String?, scheduleTime: Long, endTimeMs: Long = -1): Single<Guide> =
        if (link != null) {
            contentManager.loadGuide(link, scheduleTime, getAffiliateIds(), endTimeMs)
                .onErrorReturn {
                    Groot.error(LOG_TAG, "Error requesting Guide layout", it)
                    Guide(JSONObject())
                }
        } else {
            Single.just(Guide(JSONObject()))
        }

    /**
     * combineLatest emits only after both sources have produced a value, then again on every
     * change of either.
     */
    private fun locationAndAuthenticationObservable(): Observable<Pair<Boolean, Boolean>> = Observable.combineLatest(
        hardwareLocationManager.permissionAndLocationEnabledObservable(),
        authenticationManager.isAuthenticatedObservable,
        BiFunction { a: Boolean, b: Boolean -> a to b }
    )

    /**
     * Guide channels come first, then any video player channels whose id is not already present.
     * Example: guide [A, B] and player [B, C] give [A, B, C].
     */
    private fun mergeChannels(guide: Guide, videoPlayer: VideoPlayer?): List<Channel> {
        val mergedList = arrayListOf<Channel>()
        guide.channels?.let(mergedList::addAll)
        videoPlayer?.channels?.forEach { channel ->
            if (mergedList.none { it.id == channel.id }) {
                mergedList.add(channel)
            }
        }
        val newChannels = mergedList
        updateFullChannels(newChannels)

        return newChannels
    }

    /**
     * Casting metadata drives the now-playing state. A video id matching a known channel makes it
     * current; anything else clears the display. The subscription is kept in the field and in
     * disposables, so either can end it.
     */
    private fun observeChromecastMetadata() {
        chromecastMetadataDisposable?.dispose()
        chromecastMetadataDisposable = castManager.metadataObservable
            .observeOn(observeOn)
            .subscribeOn(subscribeOn)
            .subscribe({ metadata ->
                val channel = metadata?.videoId?.let { videoId -> channels?.find { it.id == videoId } }
                if (channel != null) {
                    userConfigRepository.changeChannelConfig(channel, videoPlayer)
                    currentChannel = channel
                    updateNowPlaying()
                } else {
                    view.clearNowPlaying()
                }
            }, { ex ->
                trackLiveGenericError("Error requesting chromecast metadata", ex)
            }).also {
                disposables.add(it)
            }
    }

    /**
     * Hours since the extension's midnight are truncated to whole hours and taken from 24.
     * Example: 21:30 gives 21, leaving 3, so true. 22:10 gives 22, leaving 2, so false.
     */
    private fun remainingDayTime(startTimeMs: Long): Boolean {
        val startDate = Date(startTimeMs)
        val startTimeDelta = startDate.time - startDate.midnight.time
        val endTime = TimeUnit.MILLISECONDS.toHours(startTimeDelta)
        val hoursLeft = 24 - endTime
        return hoursLeft > 2
    }

    /**
     * For affiliate brands, geo and distributor data are refreshed before the module is requested
     * with affiliate ids. Other brands request it directly.
     */
    private fun requestLiveLayout() {
        var layoutSingle = if (brand.hasAffiliates) {
            affiliatesManager.refreshGeoAndDistributors(analyticsTracker).flatMap {
                contentManager.loadLiveModule(affiliateIds = getAffiliateIds())
            }
        } else {
            contentManager.loadLiveModule()
        }
        val disposable = layoutSingle.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { layout ->
                    analyticsLayoutData = AnalyticsLayoutData(layout = layout)
                    // The first VideoPlayer module supplies extra channels for merging. Its
                    // non-null value later tells onResume that a layout is already loaded.
                    videoPlayer = layout.modules?.filterIsInstance<VideoPlayer>()?.firstOrNull()
                    guideModule = layout.modules?.find { layoutModule ->
                        layoutModule.type == LayoutModuleType.GUIDE
                    }
                    val featuredLayoutModule =
                        layout.modules?.find { layoutModule ->
                            layoutModule.type == LayoutModuleType.CHANNEL_GUIDE
                        }
                    guideModule?.let { view.provideOnNowLayoutModule(it, layout) }
                    featuredLayoutModule?.let {
                        view.provideFeaturedChannelsLayoutModule(
                            it,
                            layout
                        )
                    }
                    // The guide is loaded only after the modules are stored, because it reads
                    // guideModule's resource and merges with videoPlayer.
                    handleGuidePopulation()
                },
                { ex ->
                    trackLiveGenericError("Error requesting live layout", ex)
                    handlePageLoadingError(ex)
                    view.hidePreLiveIndicator()
                }
            )
        disposables += disposable
    }

    // because there are no minutes here, it will always be for the whole day
    private fun resetGuide(date: Date) {
        // The reset page starts at midnight of the chosen date.
        val scheduleForResetTime = Calendar.getInstance()
        scheduleForResetTime.time = date
        scheduleForResetTime.set(Calendar.HOUR_OF_DAY, 0)
        scheduleForResetTime.set(Calendar.MINUTE, 0)
        scheduleForResetTime.set(Calendar.SECOND, 0)
        scheduleForResetTime.set(Calendar.MILLISECOND, 0)
        val guideStartTimeMS = scheduleForResetTime.timeInMillis

        var guideEndTimeMS: Long
        // A date before the backward limit is moved to the limit and ends at the following
        // midnight. Any other date ends exactly one day after its midnight.
        if (guideStartTimeMS < guidePaginationBackwardLimit) {
            scheduleForResetTime.timeInMillis = guidePaginationBackwardLimit
            val finalDate = Calendar.getInstance()
            finalDate.time = scheduleForResetTime.time
            finalDate.set(Calendar.HOUR_OF_DAY, 0)
            finalDate.set(Calendar.MINUTE, 0)
            finalDate.add(Calendar.DAY_OF_MONTH, 1)
            guideEndTimeMS = finalDate.timeInMillis
        } else {
            val finalDate = Calendar.getInstance()
            finalDate.timeInMillis = scheduleForResetTime.timeInMillis
            finalDate.add(Calendar.DAY_OF_MONTH, 1)
            guideEndTimeMS = finalDate.timeInMillis
        }

        // The scroll target copies only the year and day of year from the reset day onto the
        // result of c, so its other fields stay as c left them.
        val defaultStartTimeCalendar = Calendar.getInstance()
        val startTimeMsForScheduleReset = defaultStartTimeCalendar.c().apply {
            set(Calendar.YEAR, scheduleForResetTime.get(Calendar.YEAR))
            set(Calendar.DAY_OF_YEAR, scheduleForResetTime.get(Calendar.DAY_OF_YEAR))
        }.timeInMillis

        // No end time is passed here, so the request uses loadGuide's default of -1;
        // guideEndTimeMS only bounds the schedule rows.
        loadGuide(
            link = guideModule?.resource,
            scheduleTime = scheduleForResetTime.time.time
        ).flatMap { guide ->
            guideRepository.setGuide(guide)
            guide.channels?.find { channel ->
                channel.id == currentChannel?.id
            }?.also {
                userConfigRepository.changeChannelConfig(it)
            }
            channels = mergeChannels(guide, videoPlayer)
            channelsToScheduleRow(channels, scheduleForResetTime.timeInMillis, guideEndTimeMS)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.validateChannelListForOnNowRow(channels ?: emptyList())
                view.resetGuideLegacy(schedules = it, startTimeForScrollMS = startTimeMsForScheduleReset)

                if (!castManager.isCastAvailable || !castManager.isInCastMode) {
                    updateNowPlaying()
                }
            }, { ex ->
                trackLiveGenericError("Error requesting Guide layout", ex)
            }).also { disposable ->
                disposables += disposable
            }
    }

    /**
     * Every path that plays a channel ends here. A null channel is reported as a page loading
     * error instead of playing.
     */
    private fun selectChannel(channel: Channel?) {
        if (channel == null) {
            handlePageLoadingError(Throwable("Channel is null. Cannot select channel"))
            return
        }

        currentChannel = channel
        userConfigRepository.changeChannelConfig(channel, videoPlayer)
        checkCurrentChannelAccessAndPlay()
    }

    /**
     * Prompts only when there is a current channel, it requires authentication under the early
     * auth check, and the user is not signed in.
     */
    private fun shouldCreateAuthenticationPrompt(isAuthenticated: Boolean): Boolean {
        val currentChannel = currentChannel
        return currentChannel != null && currentChannel.requiresAuthentication(
            preAuthorizedResourcesEnabled = earlyAuthCheck,
        ) && !isAuthenticated
    }

    /**
     * Prompts only for gated channels that need location, when permission or location services are
     * not ready.
     */
    private fun shouldCreateLocationPrompt(isLocationReady: Boolean): Boolean {
        val channelAccess = currentChannel?.getChannelAccess(earlyAuthCheck)
        return channelAccess == ChannelAccess.GATED_AND_GEO_REQUIRED && currentChannel?.requiresLbs == true && !isLocationReady
    }

    /**
     * Leaving for sign-in ends this page visit, so a page exit is tracked after navigating.
     */
    private fun signIn(brand: Brand) {
        trackClick(ANALYTICS_CTA_SIGN_TV_PROVIDER)
        navigator.goToSignInForLive(brand)
        trackPageExit()
    }

    /**
     * The first call stores the list as is. Later calls never add new channels. They append the
     * airings of each channel found in both lists to the stored channel's airings, so the stored
     * channels collect airings across guide pages.
     */
    private fun updateFullChannels(newChannels: List<Channel>) {
        fullChannels?.let { full ->
            full.mapNotNull { oldChannel ->
                newChannels.find { channel -> channel.id == oldChannel.id }
            }.forEach { stillPlayingChannel ->
                stillPlayingChannel.airings?.let { fullChannels?.find { it.id == stillPlayingChannel.id }?.airings?.addAll(stillPlayingChannel.airings) }
            }
        } ?: let {
            fullChannels = newChannels
        }
    }

    private fun updateLivePlayer() {
        // In cast mode, AUTO play shows the casting state and clears currentChannel. If the stored
        // channel differs from the video being cast, the switch is posted 500 ms later on the main
        // looper. The cleared currentChannel keeps changeChannel from treating it as a repeat.
        if (castManager.isCastAvailable && castManager.isInCastMode) {
            if (playType == PlayType.AUTO) {
                view.showCasting(castManager.castDeviceName)
                currentChannel = null
                userConfigRepository.getSelectedChannelId()?.takeIf { it.isNotEmpty() }?.let { findCurrentChannel()?.takeIf { it.id != castManager.currentVideoId} }?.also { channel ->
                    Handler(Looper.getMainLooper()).postDelayed({ changeChannel(channel) }, 500)
                }
            } else {
                // For a user-started change while casting, a missing channel id shows the DMA
                // message, falling back to the generic one when no DMA is known.
                if (currentChannel?.id == null) {
                    val panicMessage = affiliatesManager.dma?.let { messagesManager.liveNotAvailableForDmaMessage(it) }
                        ?: messagesManager.liveNotAvailableForDmaMessageFallback
                    view.showErrorDialog(
                        panicMessage,
                        messagesManager.liveNotAvailableForDmaHeader
                    )
                } else {
                    view.showLoading()
                    // playType goes back to AUTO before casting starts. The loading indicator is
                    // hidden once the first true arrives, the stream ends, or it fails.
                    playType = PlayType.AUTO
                    val casting = castManager.startLiveCasting(castAudio = false)
                    val castingDisposable = casting.filter { it }
                        .firstOrError()
                        .doFinally { view.hideLoading() }
                        .subscribe(
                            { },
                            { ex -> trackLiveGenericError("Error casting", ex) }
                        )

                    disposables += castingDisposable
                }
            }
        } else {
            view.showLivePlayer(playType, userInitiatedChannelChange)
            updateNowPlaying()
        }
    }

    /**
     * The row always refreshes. The highlight moves only when the current channel is in channels,
     * because indexOfFirst gives -1 for a missing id.
     */
    private fun updateNowPlaying() {
        view.updateOnNowRow()
        val id = currentChannel?.id ?: return
        val index = channels?.indexOfFirst { it.id == id } ?: return
        if (index != -1) view.updateNowPlaying(id, index)
    }

    /**
     * Loading is marked as started for the tile's channel before lookup. The tile is matched by id
     * or title like the On Now path.
     */
    override fun changeChannelFromFeaturedChannelTile(tile: FeaturedChannelTile, index: Int, data: AnalyticsLayoutData?, position: Int) {
        setChannelSelectLoadingStart(tile.channelId)
        analyticsTracker.trackLiveStreamClick(
            tileVideoTitle = tile.title,
            index = index,
            data = data,
            program = tile.program,
            videoId = tile.channelId,
            comingUp = true,
            isLocked = tile.isTileLocked,
            isAccessible = tile.isTileAccessible,
            airStartTime = tile.airTime,
            horizontalIndex = position
        )
        view.dismissSchedule()
        channels?.firstOrNull { it.id == tile.channelId || it.title == tile.title }
            ?.let { channel ->
                userInitiatedChannelChange = true
                changeChannel(channel)
                // After 600 ms the view's loading state is followed. The first true, or any error,
                // clears the user-started flag and ends the loading indicator.
                val disposable =
                    Observable.timer(600, TimeUnit.MILLISECONDS)
                        .flatMap { view.loadingState }
                        .observeOn(observeOn)
                        .subscribeOn(subscribeOn)
                        .subscribe({ done ->
                            if (done) {
                                userInitiatedChannelChange = false
                                setChannelSelectLoadingComplete()
                            }
                        }, {
                            userInitiatedChannelChange = false
                            setChannelSelectLoadingComplete()
                        })
                // Only the newest tap keeps a wait alive; the previous one is disposed when this
                // one replaces it.
                changeChannelDisposable.dispose()
                changeChannelDisposable = disposable
                // A blank channel id ends loading at once instead of waiting for the timer.
                if (tile.channelId.isBlank()) {
                    setChannelSelectLoadingComplete()
                }
            }
    }

    /**
     * The index refers to channels; an out-of-range index does nothing beyond tracking and
     * dismissing.
     */
    override fun changeChannelFromOnNowTile(index: Int) {
        trackClick(ANALYTICS_CTA_CHANGE_CHANNEL)
        view.dismissSchedule()
        channels?.getOrNull(index)?.let { channel ->
            analyticsTracker.trackOnNowVideoClick(messagesManager.liveWatchButton.lowercase(Locale.getDefault()), analyticsLayoutData)
            changeChannel(channel)
        }
    }

    override fun enableLocation() {
        trackClick(ANALYTICS_CTA_ENABLE_LOCATION)
        val locationEnabled = hardwareLocationManager.locationEnabled
        val permissionCurrentStatus: LocationPermission = hardwareLocationManager.getCurrentPermission()
        // Branch order matters. A permission never asked for gets the rationale first. A granted
        // permission with location off opens settings. A later denial shows the rationale if the
        // system suggests it, otherwise asks again. Granted with location on does nothing.
        when {
            !permissionCurrentStatus.granted && !userConfigRepository.isLocationPermissionAlreadyRequested() -> view.showPermissionRationale()
            permissionCurrentStatus.granted && !locationEnabled -> view.showLocationSettingsDialog()
            !permissionCurrentStatus.granted && permissionCurrentStatus.shouldShowRationale -> view.showPermissionRationale()
            !permissionCurrentStatus.granted -> view.requestPermission()
        }
    }

    override fun getCurrentAiring(): Airing? {
        // Looked up in fullChannels, whose channels collect airings from every guide page loaded.
        return fullChannels?.find { channel -> channel.id == currentChannel?.id }?.currentAiring
    }

    override fun goToLocationSettings() {
        navigator.goToLocationSettings()
    }

    override fun goToPermissionSettings() {
        navigator.goToPermissionSettings()
    }

    override fun goToShowDetails(show: Show) {
        analyticsTracker.trackShowClick(tileVideoTitle = show, index = 0, data = analyticsLayoutData)
        // The loading indicator is shown before navigating, and doFinally hides it on success,
        // error or disposal. Only a success counts as a page exit.
        view.showLoading()
        disposables.add(
            navigator.goToShowDetails(
                showId = show.id,
                referringScreen = ANALYTICS_GUIDE_LEGACY_PAGE_PATH
            )
                .subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .firstOrError()
                .doFinally {
                    view.hideLoading()
                }
                .subscribe({
                    trackPageExit()
                }, { throwable ->
                    trackLiveGenericError("goToShowDetails Error", throwable)
                    view.showToastMessage(messagesManager.contentDetailErrorMessage)
                })
        )
    }

    /**
     * The base handling always runs first. A distributor error also shows its distributor name.
     */
    override fun handlePageLoadingError(throwable: Throwable) {
        super.handlePageLoadingError(throwable)
        if (throwable is DistributorNotAvailableError) {
            view.showDistributorNotAvailableError(throwable.distributorName)
        }
    }

    override fun handlePermissionChange(isPermanentDenial: Boolean) {
        // The request is recorded first, so enableLocation later skips the first-time rationale.
        userConfigRepository.saveLocationPermissionRequested(true)

        val permissionCurrentStatus = hardwareLocationManager.getCurrentPermission()
        // A new grant removes the prompt and reloads the layout. Clearing shouldSelectFirstChannel
        // makes a signed-in user keep the current playback.
        if (permissionCurrentStatus.granted) {
            hardwareLocationManager.setPermissionGranted(true)
            view.removePromptDialog()

            view.showPreLiveIndicator()
            requestLiveLayout()

            shouldSelectFirstChannel = false
        }
        // A denial with no rationale to show that is not permanent sends the user to the
        // permission settings dialog.
        if (!permissionCurrentStatus.granted && !permissionCurrentStatus.shouldShowRationale && !isPermanentDenial) {
            view.showPermissionSettingsDialog()
        }
    }

    /**
     * True only when casting is available, cast mode is on and a stream is being cast.
     */
    override fun isCastModeOn() = castManager.isCastAvailable && castManager.isInCastMode && castManager.isCastingStream

    override fun init() {
        trackPageView()
        Groot.debug(LOG_TAG, "create")
        pageExitDisposable = subscribeToPageExitEvents()
        // When a cast ends, playback resumes locally: a channel is picked first if none is
        // current, otherwise the current one goes back through the access checks.
        disposables.add(castManager.castEndedObservable
            .subscribe({ hasCastEnded ->
                if (hasCastEnded) {
                    if (currentChannel == null) {
                        selectChannel(findCurrentChannel())
                    } else {
                        checkCurrentChannelAccessAndPlay()
                    }
                }
            }, { ex ->
                trackLiveGenericError("castEndedObservable Error", ex)
            }))
    }

    override fun onDestroy() {
        Groot.debug(LOG_TAG, "destroy")
        // layoutDisposable is not released here; onPause releases it.
        disposables.clear()
        pageExitDisposable?.dispose()
        locationAndAuthenticationDisposable?.dispose()
        changeChannelDisposable.dispose()
    }

    override fun onPause() {
        cleanupLayoutDisposable()
    }

    override fun onResume() {
        // A loaded layout with an unchanged authentication status resumes playback. A first visit,
        // where videoPlayer is still null, or a changed status reloads the layout.
        if (videoPlayer != null && lastLoadedAuthenticationStatus == authenticationManager.getLastKnownAuthenticationStatus()) {
            if (currentChannel == null) {
                selectChannel(findCurrentChannel())
            } else {
                checkCurrentChannelAccessAndPlay()
            }
        } else {
            view.removePromptDialog()
            view.showPreLiveIndicator()
            requestLiveLayout()
        }
        // Restored here so that later channel routing runs fully after any permission-driven
        // reload.
        shouldSelectFirstChannel = true

        lastLoadedAuthenticationStatus = authenticationManager.getLastKnownAuthenticationStatus()
        cleanupLayoutDisposable()
        // Any earlier subscription is dropped first. The filter reads
        // lastLoadedAuthenticationStatus at each emission, so only a status different from the one
        // last loaded triggers a reload.
        layoutDisposable = authenticationManager.getAuthenticationStatusChangedObservable()
            .distinctUntilChanged()
            .filter { status -> status != lastLoadedAuthenticationStatus }
            .subscribe(
                { status ->
                    lastLoadedAuthenticationStatus = status
                    requestLiveLayout()
                },
                { ex ->
                    trackLiveGenericError("authenticationStatusChangedObservable Error", ex)
                }
            )
    }

    override fun onTrackPageExit() {
        analyticsTracker.trackLiveSetupPageExit()
    }

    override fun onTrackPageView() {
        analyticsTracker.trackLiveTvPageView()
    }

    override fun reloadGuideToAnotherStartDate(startTime: Date) {
        // The view prepares for the reload before resetGuide starts the request.
        view.prepareReloadSchedule()
        resetGuide(startTime)
    }

    override fun restartChannel() {
        // Users without authentication or pre-authorization for the current channel are sent to
        // sign in instead of replaying.
        if (!earlyAuthCheck.hasAccessAuthN(currentChannel)) {
            currentChannel?.brand?.let(this::signIn)
        } else {
            if (currentChannel == null) {
                selectChannel(findCurrentChannel())
            } else {
                checkCurrentChannelAccessAndPlay()
            }
        }
    }

    /**
     * Dates past the forward limit are ignored. Earlier dates are pulled up to the backward limit,
     * which changes the caller's Date object itself.
     */
    override fun requestGuidePage(startTime: Date, endTimeMs: Long) {
        if (startTime.time > guidePaginationForwardLimit) {
            Groot.info(LOG_TAG, "Guide pagination forward limit reached for $startTime.")
            return
        }

        if (startTime.time < guidePaginationBackwardLimit) {
            startTime.time = guidePaginationBackwardLimit
        }

        // A start equal to the requested end leaves nothing to load, for example after clamping to
        // the backward limit.
        if (startTime.time == endTimeMs) {
            Groot.info(LOG_TAG, "Guide pagination backward limit reached for $startTime.")
            return
        }

        // Example: a second call for 10:00 has more than two hours left, so the page runs to the
        // next midnight. The first call, or any start after 22:00, gets the shorter span.
        showComingDaysSchedule =
            remainingDayTime(startTime.time) && !firstScheduleCall

        firstScheduleCall = false

        val endTimeMs = calculateGuideEndTimeMs(startTime.time, showComingDaysSchedule)

        // Unlike the first load and resetGuide, this page does not update guideRepository or the
        // stored channel config; it only merges channels and appends rows.
        loadGuide(
            link = guideModule?.resource,
            scheduleTime = startTime.time,
            endTimeMs = endTimeMs
        ).flatMap {
            channels = mergeChannels(it, videoPlayer)
            channelsToScheduleRow(channels, startTime.time, endTimeMs)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.validateChannelListForOnNowRow(channels ?: emptyList())
                view.addGuidePageLegacy(it)
            }, { ex ->
                trackLiveGenericError("Error requesting Guide layout (during reset)", ex)
            })
            .also { disposable -> disposables += disposable }
    }

    override fun scheduleCollapsed() {
        trackClick(ANALYTICS_CTA_SCHEDULE_COLLAPSED)
    }

    override fun scheduleExpanded() {
        trackClick(ANALYTICS_CTA_SCHEDULE_EXPANDED)
    }

    override fun trackClick(ctaText: String) {
        analyticsTracker.trackLiveSetupPageClick(ctaText)
    }

    override fun trackLiveGenericError(errorMessage: String, error: Throwable) {
        analyticsTracker.trackGenericError(error, errorMessage, ErrorCode.LIVE_GENERIC_ERROR)
        Groot.error(LOG_TAG, errorMessage, error)
    }

    override fun trackPageError(throwable: Throwable?) {
        analyticsTracker.trackPageError(throwable)
    }

    override fun trackWatchClick(ctaText: String, program: Program?, videoId: String?) {
        analyticsTracker.trackLiveWatchClick(tileVideoTitle = ctaText, program = program, videoId = videoId)
    }

    /**
     * The index is into channels; the watch click is tracked with the channel's current airing
     * program.
     */
    override fun watchChannel(index: Int) {
        view.dismissSchedule()
        channels?.getOrNull(index)?.let {
            trackWatchClick(ctaText = it.title, program = it.currentAiring?.program, videoId = it.id)
            changeChannel(it)
        }
    }

    /**
     * The loading indicator shown here is hidden by doFinally when navigation emits, fails or is
     * disposed.
     */
    override fun watchNow(videoId: String) {
        analyticsTracker.trackOnNowVideoClick(messagesManager.liveRestartButton.lowercase(Locale.getDefault()), analyticsLayoutData)
        view.showLoading()
        val disposable = navigator.goToPlayer(
            id = videoId,
            referringScreen = ANALYTICS_GUIDE_LEGACY_PAGE_PATH,
            updateUpdateLiveTvAiring = true
        ).firstOrError()
            .doFinally {
                view.hideLoading()
            }
            .subscribe({

            }, { throwable ->
                trackLiveGenericError("watchNow Error", throwable)
            })

        disposables += disposable
        view.dismissSchedule()
    }

    /**
     * Skips channels outside the loaded list, and a repeat of the current channel when signed in.
     * An unauthenticated repeat still runs, so it can reach sign-in.
     */
    private fun changeChannel(channel: Channel) {
        if (!channelsContainsId(channel.id)) return
        if (authenticationManager.isAuthenticated && channel.id == currentChannel?.id) return

        playType = PlayType.GENERAL

        // Without authentication the channel is still stored and made current, so it is the one
        // shown after sign-in returns.
        if (earlyAuthCheck.hasAccessAuthN(channel)) {
            selectChannel(channel)
        } else {
            userConfigRepository.changeChannelConfig(channel, videoPlayer)
            currentChannel = channel
            signIn(channel.brand)
        }

        // Outside cast mode, GENERAL lasts only for the synchronous selectChannel call above; in
        // cast mode it stays set so updateLivePlayer starts casting.
        if (!castManager.isInCastMode) {
            playType = PlayType.AUTO
        }
    }

    /**
     * A fresh subject is swapped in first and only then does the channel change run. Completions
     * triggered by a prompt during the change therefore land on the returned subject. The returned
     * stream ends through the timer, an error, a prompt or a blank id.
     */
    override fun changeChannelFromOnNowTile(
        tile: OnNowRowTile,
        index: Int,
        data: AnalyticsLayoutData?,
        program: Program?
    ): Observable<Any> {
        // Ends any earlier wait before starting the new change.
        cancelPendingOperations()
        changeChannel(tile.id, tile.title, index, data, program)
        // After 600 ms the view's loading state is followed. The first true completes the subject,
        // and an error is passed on as its error.
        val disposable = Observable.timer(600, TimeUnit.MILLISECONDS)
            .flatMap { view.loadingState }
            .observeOn(observeOn)
            .subscribeOn(subscribeOn)
            .doFinally {
                // Runs on completion, error or disposal, and completes the subject only if it has
                // not already ended.
                if (!changeChannelSubject.hasComplete() && !changeChannelSubject.hasThrowable()) {
                    changeChannelSubject.onComplete()
                }
            }
            .subscribe({ done -> if (done) { changeChannelSubject.onComplete() } }, { err ->
                changeChannelSubject.onError(err)
            })
        // cancelPendingOperations disposes this on the next tile change.
        changeChannelDisposable = disposable
        // A blank tile id ends the stream at once, because no loading will follow.
        if (tile.id.isBlank()) {
            changeChannelSubject.onComplete()
        }

        // hide stops callers from casting the result back to a subject and pushing events into it.
        return changeChannelSubject.hide()
    }

    /**
     * The first channel with an affiliate id, or the first channel without an id, counts as the
     * affiliate channel.
     */
    private fun affiliateChannelOrNull(guide: Guide?): Channel? {
        return guide?.channels?.find { c -> c.affiliateId != null || c.id == null }
    }

    private fun setChannelSelectLoadingComplete() {
        view.setChannelSelectLoadingComplete()
    }

    private fun setChannelSelectLoadingStart(channelId: String?) {
        view.setChannelSelectLoadingStart(channelId)
    }

    companion object {
        private const val LOG_TAG = "LivePresenterLegacy"

        /**
         * Referring-screen name passed when opening show details or the player from this screen.
         */
        private const val ANALYTICS_GUIDE_LEGACY_PAGE_PATH = "live:schedule"
        /**
         * Call-to-action labels sent to trackClick and from there to the page-click analytics
         * event.
         */
        private const val ANALYTICS_CTA_CHANGE_CHANNEL = "change channel"
        private const val ANALYTICS_CTA_SIGN_TV_PROVIDER = "sign into TV provider"
        private const val ANALYTICS_CTA_SCHEDULE_COLLAPSED = "schedule-collapsed"
        private const val ANALYTICS_CTA_SCHEDULE_EXPANDED = "schedule-expanded"
        private const val ANALYTICS_CTA_ENABLE_LOCATION = "enable location"
    }
}
