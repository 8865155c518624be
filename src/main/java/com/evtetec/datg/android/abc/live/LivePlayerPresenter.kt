/*
 * Presents live channel playback. createPlayer loads the selected channel's layout, rejects
 * unsupported affiliates and builds a live player from geo, auth, DRM and quality settings. When
 * heartbeat is enabled the player is wrapped for heartbeat tracking, then it runs under
 * concurrency monitoring, is prepared and is handed to the caller's success or error callback.
 * init drives this path and routes failures to handleError, which chooses between a fallback
 * image, provider or device messages, a parental PIN prompt and generic errors. On tablets,
 * handleMetadata keeps the current program's details on screen and redraws them when the stream's
 * content changes; playerPrepared and hasShowPreviewImage carry state between these steps.
 */
package com.evtetec.datg.android.abc.live

import android.content.Context

import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.analytics.AnalyticsLayoutData
import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.analytics.AnalyticsWatch
import com.evtetec.datg.android.abc.analytics.heartbeat.HeartbeatTracker
import com.evtetec.datg.android.abc.analytics.nielsen.NielsenOptOutManager
import com.evtetec.datg.android.abc.authentication.AdobeInitializationException
import com.evtetec.datg.android.abc.authentication.AuthenticationManager
import com.evtetec.datg.android.abc.authentication.EarlyAuthCheck
import com.evtetec.datg.android.abc.common.GeoWorkflowTrackerDecorator
import com.evtetec.datg.android.abc.common.Navigator
import com.evtetec.datg.android.abc.common.content.Content
import com.evtetec.datg.android.abc.common.extensions.isTablet
import com.evtetec.datg.android.abc.common.extensions.playerSize
import com.evtetec.datg.android.abc.common.extensions.sha256
import com.evtetec.datg.android.abc.common.extensions.isNrfUserAccessMessagingEnabled
import com.evtetec.datg.android.abc.common.extensions.nrfUserAccessMessagingTrigger
import com.evtetec.datg.android.abc.common.extensions.nrfUserAccessMessagingDuration
import com.evtetec.datg.android.abc.common.extensions.liveTimeout
import com.evtetec.datg.android.abc.common.extensions.hasAffiliates
import com.evtetec.datg.android.abc.common.extensions.playerModule
import com.evtetec.datg.android.abc.common.extensions.getChannelAccess
import com.evtetec.datg.android.abc.common.extensions.entitlementLocale
import com.evtetec.datg.android.abc.common.extensions.isHeartbeatEnabled
import com.evtetec.datg.android.abc.common.extensions.ancineRatingVisibility
import com.evtetec.datg.android.abc.common.extensions.ancineRatingIconResourceId
import com.evtetec.datg.android.abc.common.extensions.plusAssign
import com.evtetec.datg.android.abc.common.manager.AccessibilityManager
import com.evtetec.datg.android.abc.common.manager.ConnectionManager
import com.evtetec.datg.android.abc.common.messages.Messages
import com.evtetec.datg.android.abc.common.oneid.OneIdSessionDelegate
import com.evtetec.datg.android.abc.common.receiver.AudioChangeDetector
import com.evtetec.datg.android.abc.common.repository.CaptioningRepository
import com.evtetec.datg.android.abc.common.repository.DistributorRepository
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.android.abc.common.ui.player.PlayType
import com.evtetec.datg.android.abc.common.ui.player.error.ExternalDisplayChecker
import com.evtetec.datg.android.abc.common.ui.player.error.PlayerCreationErrorHandler
import com.evtetec.datg.android.abc.common.ui.player.error.PlayerError
import com.evtetec.datg.android.abc.common.ui.player.parentalcontrol.ParentalControlUtils
import com.evtetec.datg.android.abc.live.guide.GuideRepository
import com.evtetec.datg.android.abc.live.multipleaffiliates.AffiliatesManager
import com.evtetec.datg.android.concurrencymonitoring.ConcurrencyMonitoringManager
import com.evtetec.datg.android.geo.GeoStatusRepository
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.groot.Oops
import com.evtetec.datg.nebula.config.Guardians
import com.evtetec.datg.nebula.pluto.model.module.VideoPlayer
import com.evtetec.datg.novacorps.auth.AuthenticationWorkflow
import com.evtetec.datg.novacorps.auth.AuthorizationWorkflow
import com.evtetec.datg.novacorps.geo.LbsGeoWorkflow
import com.evtetec.datg.novacorps.player.AYSWManager
import com.evtetec.datg.novacorps.player.MediaPlayer
import com.evtetec.datg.novacorps.player.creation.LivePlayerCreation
import com.evtetec.datg.novacorps.player.creation.PlayerCreationException
import com.evtetec.datg.novacorps.player.ext.concurrencymonitoring.ConcurrencyMonitorException
import com.evtetec.datg.novacorps.player.ext.heartbeat.HeartbeatLiveMediaPlayer
import com.evtetec.datg.novacorps.player.extension.videoPlayer
import com.evtetec.datg.novacorps.player.extension.getChannel
import com.evtetec.datg.walkman.Walkman
import com.evtetec.datg.walkman.WalkmanException
import com.evtetec.datg.walkman.exoplayer.id3frame.UplynkId3FrameSource
import com.evtetec.datg.walkman.exoplayer.players.AdaptiveStreamingExoPlayer
import com.evtetec.dtci.guardians.ui.schedule.util.ScheduleItemType
import com.evtetec.dtci.guardians.ui.schedule.util.d
import com.torsano.r5.b

import io.reactivex.q
import io.reactivex.subjects.a
import io.reactivex.v

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Live player presenter built on BaseLivePlayerPresenter, with nearly every collaborator passed
 * straight through; subscribeOn and observeOn have defaults, and when walkman is null a new
 * adaptive streaming player is built on each createPlayer call instead of reusing an injected one.
 */
class LivePlayerPresenter(
    override val view: LivePlayer.View,
    private val geoStatusRepository: GeoStatusRepository,
    context: Context,
    analyticsTracker: AnalyticsTracker,
    messagesManager: Messages.Manager,
    accessibilityManager: AccessibilityManager,
    affiliatesManager: AffiliatesManager,
    audioChangeDetector: AudioChangeDetector,
    captioningRepository: CaptioningRepository,
    userConfigRepository: UserConfigRepository,
    connectionManager: ConnectionManager,
    externalDisplayChecker: ExternalDisplayChecker,
    watch: AnalyticsWatch?,
    playerCreationErrorHandler: PlayerCreationErrorHandler,
    navigator: Navigator,
    authenticationManager: AuthenticationManager,
    contentManager: Content.Manager,
    authenticationWorkflow: AuthenticationWorkflow,
    authorizationWorkflow: AuthorizationWorkflow,
    heartbeatTracker: HeartbeatTracker,
    earlyAuthCheck: EarlyAuthCheck,
    guideRepository: GuideRepository,
    ayswManager: AYSWManager,
    nielsenOptOutManager: NielsenOptOutManager,
    concurrencyMonitoringManager: ConcurrencyMonitoringManager,
    mvpd: String?,
    oneIdSessionDelegate: OneIdSessionDelegate,
    distributorRepository: DistributorRepository,
    subscribeOn: v = b.b(),
    observeOn: v = com.torsano.l5.a.a(),
    walkman: Walkman? = null
) :
    BaseLivePlayerPresenter(
        context,
        analyticsTracker,
        guideRepository,
        contentManager,
        affiliatesManager,
        walkman,
        authenticationWorkflow,
        authorizationWorkflow,
        earlyAuthCheck,
        heartbeatTracker,
        accessibilityManager,
        userConfigRepository,
        ayswManager,
        concurrencyMonitoringManager,
        mvpd,
        oneIdSessionDelegate,
        messagesManager,
        view,
        audioChangeDetector,
        captioningRepository,
        connectionManager,
        externalDisplayChecker,
        playerCreationErrorHandler,
        navigator,
        authenticationManager,
        nielsenOptOutManager,
        distributorRepository,
        subscribeOn,
        observeOn
    ),
    LivePlayer.Presenter {

    // Stays null until a channel layout has loaded in createPlayer; after that it is rebuilt from
    // each new layout and passed to heartbeat data.
    override var analyticsLayoutData: AnalyticsLayoutData? = null
    // Decides which way handleError goes for tablet errors that arrive before preparation: false
    // means the first such error shows the preview, and true means a later NOT_AUTHORIZED error
    // shows the unsupported provider message.
    private var hasShowPreviewImage = false
    // Set only inside the timed block of updateUserAccessMessaging, so the special-event messaging
    // is scheduled again on each fade-out until that block has run.
    private var hasShownUserAccessMessaging = false
    // Receives false from notifyLoadingStateStart and true from notifyLoadingStateEnd, so true
    // here means loading has finished.
    private val loadingStateSubject: a<Boolean> = a.s()
    override val TAG = "LivePlayerPresenter"
    // Read once from the geo repository at construction, so a later geo change does not alter the
    // rating visibility rules used by setupRatingInfo.
    override val country = geoStatusRepository.country
    override var shouldTrackPageView = true

    private val autoPlay: Boolean
        get() = playType == PlayType.AUTO

    override fun notifyLoadingStateEnd() {
        loadingStateSubject.onNext(true)
    }

    override fun notifyLoadingStateStart() {
        loadingStateSubject.onNext(false)
    }

    override fun setHasShowPreviewImageValue(hasShowPreviewImage: Boolean) {
        this.hasShowPreviewImage = hasShowPreviewImage
    }

    // Builds and prepares a live player, then reports through exactly one of the two callbacks;
    // the playType parameter hides the property of the same name inside this method and its
    // lambdas.
    override fun createPlayer(
        onSuccess: (MediaPlayer) -> Unit,
        onError: (Throwable) -> Unit,
        playType: PlayType?,
        pinParentalControl: String?,
        sourceId: String?
    ) {
        Groot.debug(TAG, "creating player, live module timeout: ${Guardians.liveTimeout}")
        Groot.debug(TAG, "showProgressIndicator")
        view.showProgressIndicator()

        // Brands without affiliates always request "-1"; if the brand has affiliates but none is
        // selected, the null is also replaced by "-1" when the channel is loaded.
        val requestedAffiliateId = if (selectedBrand.hasAffiliates) {
            userConfigRepository.selectedAffiliateId
        } else {
            "-1"
        }

        val requestedChannelId = userConfigRepository.selectedChannelId
        // Without a selected channel nothing is loaded; the geo-based error is passed to onError
        // rather than thrown, and the progress indicator shown above is not hidden here.
        if (requestedChannelId == null) {
            val error = handleGenericScheduleException()
            onError(error)
            return
        }

        // Cleared before loading so that handleError treats any failure from this attempt as
        // happening before preparation, until the success callback sets it back to true.
        playerPrepared = false

        // The layout passes through authentication initialization before any channel check, so an
        // init failure ends the chain before a player is built.
        val playerSingle = contentManager.loadChannel(requestedAffiliateId ?: "-1", selectedBrand, sourceId)
            .a { layout ->
                authenticationManager.ensureInitialized().a { layout }
            }
            .d { layout ->
                val channel = layout.videoPlayer?.getChannel(requestedChannelId)
                // A channel missing from the layout gives a null affiliate, which skips the
                // support check and lets creation go on.
                val affiliateId = channel?.affiliateId
                val isAuthRequired = earlyAuthCheck.requiresAuthN(channel)
                if (affiliateId != null &&
                    !affiliatesManager.isAffiliateSupported(
                        affiliateId,
                        isAuthRequired)) {
                    // An affiliate that fails the support check for this auth requirement is
                    // reported as NOT_AUTHORIZED, which handleError may show as an unsupported
                    // provider message.
                    throw PlayerCreationException(
                        component = Component.NOVA_CORPS_PLAYER,
                        element = Element.GEO_REQUEST,
                        errorCode = ErrorCode.UNSUPPORTED_MVPD,
                        type = PlayerCreationException.Type.NOT_AUTHORIZED
                    )
                }
            }
            .a { layout ->
                Groot.debug(TAG, "live player layout loaded")

                // The result is passed to the player creation below as drmSystem.
                val drmSystem =
                    com.torsano.r3.a.a(com.google.android.exoplayer2.C.WIDEVINE_UUID)

                // The layout's player module is kept only when it really is a VideoPlayer; any
                // other type leaves videoPlayerModel null.
                videoPlayerModel = layout.playerModule as? VideoPlayer
                analyticsLayoutData = AnalyticsLayoutData(layout, videoPlayerModel)
                layout.collection
                trackPageView()

                // An injected walkman wins, which lets callers supply their own player; otherwise
                // a new adaptive streaming player with an Uplynk ID3 frame source is created.
                val player = walkman ?: AdaptiveStreamingExoPlayer(context, UplynkId3FrameSource())

                // The current channel's own geo workflow is used when its access rules name one;
                // otherwise LbsGeoWorkflow is used. Either choice is wrapped so geo steps are
                // reported to analytics.
                val geoWorkflow = currentChannel?.getChannelAccess(earlyAuthCheck)?.requiredGeoWorkflow
                    ?: LbsGeoWorkflow

                val playerCreation = LivePlayerCreation.live(
                    context = context,
                    layout = layout,
                    walkman = player,
                    geoWorkflow = GeoWorkflowTrackerDecorator(analyticsTracker, geoWorkflow),
                    authorizationWorkflow = authorizationWorkflow,
                    authenticationWorkflow = authenticationWorkflow,
                    videoQualitySettings = userConfigRepository.getVideoQualitySettings(),
                    locale = currentChannel.entitlementLocale,
                    playerSize = context.playerSize(),
                    channelId = requestedChannelId,
                    mvpdId = mvpd,
                    pinParentalControl = pinParentalControl,
                    isAuthenticated = authenticationManager.isAuthenticated,
                    firstTimePopulateDRM = true,
                    drmSystem = drmSystem,
                    hashedIp = geoStatusRepository.getGeoStatus()?.geo?.ipAddress.sha256(),
                    enableAdTracking = playType == PlayType.AUTO || playType == PlayType.CONTINUOUS
                )
                playerCreation
            }
            .a(subscribeOn)
            .e {
                // With heartbeat enabled the created player is wrapped with live heartbeat data
                // for this channel and play type; otherwise it passes through unchanged.
                if (Guardians.isHeartbeatEnabled()) {
                    val liveData = heartbeatTracker.createHeartbeatLiveData(
                        currentChannel,
                        videoStartSource,
                        analyticsLayoutData,
                        playType
                    )
                    // Heartbeat data reads analyticsLayoutData, which was set from the same layout
                    // in the step above.
                    HeartbeatLiveMediaPlayer.create(it, liveData)
                } else {
                    it
                }
            }

        // Kept in playerCreationDisposable so the whole creation and preparation chain can be
        // disposed as one unit.
        playerCreationDisposable =
            withConcurrencyMonitoring(playerSingle)
                .a {
                    // Every created player goes through preparePlayer before success is reported.
                    preparePlayer(it)
                }
                .a(Guardians.liveTimeout, TimeUnit.MILLISECONDS)
                .b(subscribeOn)
                .a(observeOn)
                .a(
                    {
                        // Captions visibility is worked out from the tracks present right now and
                        // then kept current by the subscriptions that follow.
                        playerPrepared = true
                        view.hideProgressIndicator()
                        view.setCaptionsButtonVisible(hasEnoughTextTracks(it))
                        setupTextTrackObservable(it)
                        onSuccess(it)
                    },
                    {
                        // Errors from any step, including loading, the affiliate check, creation
                        // and preparation, reach the caller's onError.
                        view.hideProgressIndicator()
                        onError(it)
                    })
    }

    // Subscribes only while a media player exists; each content change redraws the metadata with
    // restartChannel as the button action, and stream errors are tracked as live generic errors.
    private fun setupMetadataObservable() {
        mediaPlayer?.let {
            disposables.b(it.contentChangedObservable().a({
                handleMetadata { view.restartChannel() }
            }, {
                trackLiveGenericError("Error listening for contentChangedObservable", it)
            }))
        }
    }

    // Both subscriptions go into disposables, so they end with the presenter's other subscriptions
    // rather than with the player.
    private fun setupTextTrackObservable(mediaPlayer: MediaPlayer) {
        disposables.b(
            mediaPlayer.textTrackChangedObservable()
                .b(subscribeOn)
                .a(observeOn)
                .d {
                    // The button appears only when there is more than one text track: one track
                    // hides it, two or more show it.
                    view.setCaptionsButtonVisible(mediaPlayer.textTracks.size > 1)
                })

        disposables.b(
            mediaPlayer.metadataObservable()
                .b(subscribeOn)
                .a(observeOn)
                .d {
                    // New stream metadata re-applies the user's saved captioning choice, since the
                    // tracks may have changed.
                    setCaptions(captioningRepository.enabled)
                    view.setCaptionsButtonVisible(mediaPlayer.textTracks.size > 1)
                })
    }

    // Uses the same threshold as the captions checks in setupTextTrackObservable, so the initial
    // and later visibility decisions agree.
    private fun hasEnoughTextTracks(mediaPlayer: MediaPlayer) = mediaPlayer.textTracks.size > 1

    override fun setupRatingInfo(rating: String?, ratingSource: String?, isPreview: Boolean) {
        // The icon needs both the country's visibility rule for this preview state and a non-empty
        // rating; a null or empty rating always hides it.
        if (country.ancineRatingVisibility(isPreview) && !rating.isNullOrEmpty()) {
            view.showContentRating(rating.ancineRatingIconResourceId)
        } else {
            view.hideContentRating()
        }
    }

    // Exposes the start/end loading values pushed by the notify methods.
    override fun getLoadingState(): q<Boolean> = loadingStateSubject.g()

    override fun onFadeOutAnimationEnded() {
        updateUserAccessMessaging()
    }

    // Runs only when the messaging is enabled and has not yet been shown. The current program's
    // title is lowercased with the default locale before being compared to the configured trigger,
    // so a trigger with any capital letters never matches.
    private fun updateUserAccessMessaging() {
        if (!hasShownUserAccessMessaging && Guardians.isNrfUserAccessMessagingEnabled()) {
            val currentProgram = guideRepository.getCurrentAiringForChannel(currentChannel?.id)?.program
            val nrfUAMTrigger = Guardians.nrfUserAccessMessagingTrigger
            if (currentProgram?.title?.lowercase(Locale.getDefault()) == nrfUAMTrigger) {
                val nrfUAMtime = Guardians.nrfUserAccessMessagingDuration
                // The configured duration in milliseconds drives the timed sequence: it sets the
                // shown flag, displays the message, then dismisses it on observeOn. The sequence
                // is kept in disposables.
                disposables += q.f(nrfUAMtime, TimeUnit.MILLISECONDS)
                    .c{
                        hasShownUserAccessMessaging = true
                        view.displayUserAccessMessaging(messagesManager.liveNrfUserAccessMessaging)
                    }
                    .a(observeOn)
                    .d {
                        view.dismissUserAccessMessaging()
                    }
            }
        }
    }

    // Logs and tracks the error first, then picks one visible outcome; the branch order matters
    // because a single error can match several checks.
    override fun handleError(error: Throwable) {
        Groot.error(TAG, "Error when loading live player", error)

        trackPageError(error.message)

        // Both NOT_AUTHORIZED and NOT_AUTHENTICATED count as auth errors for the tablet preview
        // path.
        val authError = error is PlayerCreationException &&
                (error.type == PlayerCreationException.Type.NOT_AUTHORIZED ||
                        error.type == PlayerCreationException.Type.NOT_AUTHENTICATED)

        // This path is taken only on tablets, only before the player is prepared, and only for
        // auth, concurrency or player errors. Those errors show a fallback image instead of an
        // error dialog.
        if (!playerPrepared && context.isTablet() &&
            (authError ||
                    error is ConcurrencyMonitorException ||
                    error is WalkmanException)
        ) {
            // With no fallback image for the channel, an empty URL is passed.
            val liveImageUrl = guideRepository.getCurrentFallbackImageForChannel(currentChannel?.id) ?: ""
            view.showFallback(liveImageUrl)
            // The flag alternates: the first qualifying error sets it and shows the metadata
            // preview, and a later NOT_AUTHORIZED error clears it and shows the unsupported
            // provider message.
            if (hasShowPreviewImage &&
                error is PlayerCreationException &&
                error.type == PlayerCreationException.Type.NOT_AUTHORIZED) {
                hasShowPreviewImage = false
                // Replaces %MVPD% in the message with the signed-in distributor's name, or with an
                // empty string when no distributor is signed in.
                var message = distributorRepository.getSignedInDistributor()?.name ?: ""
                errorHandler.showError(messagesManager.liveUnsupportedProviderMessage.replace("%MVPD%",message),
                    title = messagesManager.liveUnsupportedProviderHeader)
                view.setTransparentBackgroundError()
            } else {
                hasShowPreviewImage = true
                handleMetadata(view::restartChannel)
            }
        } else {
            view.hideProgressIndicator()
            // Concurrency errors are checked first; when the manager allows the override, the
            // app's own concurrency strings replace the error's message.
            if (error.isConcurrencyMonitorError()) {
                if (concurrencyMonitoringManager.canOverrideConcurrencyMonitoringMessage) {
                    errorHandler.showError(context.getString(R.string.entitlement_concurrency_error_message),
                        title = context.getString(R.string.entitlement_concurrency_error_title))
                } else {
                    handleOopsError(error as Oops)
                }
            } else if (error is PlayerCreationException &&
                error.type == PlayerCreationException.Type.AUTHENTICATION_EXPIRED) {
                    // Expired authentication is handled apart from other PlayerCreationException
                    // types.
                    handleAuthExpiredError(error)
            } else if (error is AdobeInitializationException) {
                errorHandler.showError(PlayerError.Type.AUTH_GENERIC, error)
            }

            else if (ParentalControlUtils.isParentalControlError(error)) {
                // The PIN input is reopened, and isInvalidPin tells the view whether the last PIN
                // was rejected.
                val isInvalidPin = ParentalControlUtils.isInvalidParentalControlError(error)
                view.showParentalControlInput(isInvalidPin, navigator)
            } else if (error.isDeviceCheckError()) {
                errorHandler.showError(context.getString(R.string.device_activation_limit_error_text),
                    title = context.getString(R.string.device_activation_limit_error_title))
                // After showing the device activation limit message, the OneID session is logged
                // out.
                logoutOneId()
            } else if (error is Oops) {
                handleOopsError(error)
            } else if (!authenticationManager.isAuthenticated && context.isTablet()) {
                val liveImageUrl =  guideRepository.getCurrentFallbackImageForChannel(currentChannel?.id) ?: ""
                view.showFallback(liveImageUrl)
                handleMetadata(view::restartChannel)
            } else {
                // Any remaining error is wrapped as LIVE_GENERIC_ERROR and shown with the live
                // generic error type.
                errorHandler.showError(PlayerError.Type.LIVE_GENERIC,
                    createOopsError(error, ErrorCode.LIVE_GENERIC_ERROR))
            }
        }
    }


    // The base init runs first. playType is then stored before creation starts, and page tracking
    // is set up before the player loads.
    override fun init(type: PlayType?, pinCode: String?, sourceId: String?) {
        super.init(pinCode)

        Groot.debug(TAG, "create")
        playType = type
        view.initAccessibilityInfo(accessibilityManager)

        analyticsTracker.initializeLiveEvent()

        // When the network setting does not match the current connection, only the Wi-Fi-only
        // error is shown and no player is created.
        if (isNetworkSettingMatchesConnectionType()) {
            createPlayer({ mediaPlayer ->
                Groot.debug(TAG, "Creating live player")
                // A null play type falls back to AUTO when playback starts.
                startLiveMediaPlayer(mediaPlayer, type ?: PlayType.AUTO)
            }, { error ->
                handleError(error)
            }, type, pinCode, sourceId)
        } else {
            errorHandler.showError(PlayerError.Type.WIFI_ONLY)
        }
    }

    // Base startup runs first. Tablets then subscribe to content changes, and the stored mute
    // state is applied to the new player.
    override fun startLiveMediaPlayer(mediaPlayer: MediaPlayer, playbackType: PlayType) {
        super.startLiveMediaPlayer(mediaPlayer, playbackType)
        if (context.isTablet()) {
            setupMetadataObservable()
        }
        setMuted(muted)
    }

    @Suppress("NestedBlockDepth")
    override fun handleMetadata(buttonAction: () -> Unit) {
        // Metadata is shown only on tablets; on phones the call does nothing.
        if (!context.isTablet()) {
            return
        }
        // Nullable variables referenced inside a block where they could be modified.
        val guideData = guideRepository.guide
        // This local hides the currentChannel property. If the guide is not loaded or lacks the
        // channel, it is null, and every lookup below is then made with a null id.
        val currentChannel = guideData?.channels?.find { it.id == currentChannel?.id }
        val currentAiring = guideRepository.getCurrentAiringForChannel(currentChannel?.id)
        val currentProgram = guideRepository.getCurrentProgramForChannel(currentChannel?.id)
        val currentShowTile = guideRepository.getCurrentShowTileForChannel(currentChannel?.id)
        // The auth and authorization flags together decide hideInfo, the description flag and the
        // action button below.
        val authenticated = earlyAuthCheck.hasAccessAuthN(currentChannel)
        val authorized = earlyAuthCheck.hasAccessAuthZ(currentChannel)
        var ratingUrl = ""

        // Put together the nullable variables into a cleaner local set of variables to read from.
        currentChannel?.images?.getFirstImage("overlay-left")?.assetUrl?.let { url ->
            ratingUrl = url
        }

        // An absent channel title is passed as an empty string, and the result is trimmed.
        val currentTitle = messagesManager.genericProgrammingTitle(currentChannel?.title ?: "").trim()
        var channelDescription: String? = null

        // The "not in subscription" description is set only for a channel with a brand when the
        // user is authenticated but not authorized.
        currentChannel?.brand?.let { channelBrand ->
            if (currentChannel != null && authenticated && !authorized) {
                channelDescription =
                    messagesManager.notInSubscriptionInformativeFlag(channelBrand.displayName)
            }
        }

        var channelMetadata: com.evtetec.dtci.guardians.ui.schedule.g? = null
        // The watch button text appears only when the user is not authorized and the tablet is not
        // fullscreen; otherwise the button text is null.
        val actionButtonText = if (!isTabletFullscreen && !authorized) {
            messagesManager.liveWatchButton
        } else {
            null
        }

        // If the channel is not authenticated OR authorized, hide the metadata for the program.
        // However, we still want to show the channel name, title, and channel branding.
        val hideInfo = !(authenticated && authorized)

        // Build the schedule metadata only when both the current program and airing are known.
        if (currentProgram != null && currentAiring != null) {
            // A missing display air time becomes 0L.
            channelMetadata = com.evtetec.dtci.guardians.ui.schedule.g(
                time = currentAiring.displayAirTime?.time ?: 0L,
                duration = currentAiring.duration,
                originalAirDate = currentProgram.originalAirTime,
                showTile = currentShowTile?.show,
                tiles = currentProgram.tile?.images,
                title = currentProgram.title,
                description = currentProgram.description,
                tvRating = currentProgram.tvrating,
                videoId = currentProgram.videoId,
                seasonNumber = currentProgram.season,
                episodeNumber = currentProgram.episode,
                type = currentProgram.type,
                airingTitle = currentProgram.showTitle,
                indicativeClassification = currentProgram.indicativeClassification
            )
        }

        // When no metadata could be built, the fallback call after the let runs instead.
        channelMetadata?.let { scheduleItemMetadata ->
            val scheduleItemType = d.a(scheduleItemMetadata)
            // Standard episodes and generic programming share one build with a " - " argument,
            // daily shows use an empty one, and any other type gets a null pair.
            val metadataPair = when (scheduleItemType) {
                ScheduleItemType.STANDARD_EPISODE,
                ScheduleItemType.GENERIC_PROGRAMMING -> {
                        val builder = d.a(scheduleItemMetadata, context, " - ")
                    builder.b(d.a(scheduleItemMetadata))
                    builder.c()
                    builder.a()
                }

                ScheduleItemType.DAILY_SHOW -> {
                   val builder = d.a(scheduleItemMetadata, context, "")
                    builder.a(d.a(scheduleItemMetadata))
                    builder.a()
                }

                else -> null
            }

            // The time pair is built against the current clock, so it reflects the moment of this
            // call.
            val timePairBuilder = d.a(scheduleItemMetadata, context)
            timePairBuilder.c(*emptyArray<ScheduleItemType>())
            timePairBuilder.a(ScheduleItemType.DAILY_SHOW)
            timePairBuilder.b(System.currentTimeMillis())
            val timePair = timePairBuilder.a()

            val builder = d.a(scheduleItemMetadata, context)
            builder.a(currentTitle)
            val airDate = builder.a().first

            // The channel's long description is used when the metadata's own value is null.
            view.showVideoMetadata(
                hideInfo,
                channelDescription,
                ratingUrl,
                currentChannel?.title,
                airDate,
                metadataPair,
                scheduleItemMetadata.a() ?: currentChannel?.longDescription,
                timePair,
                currentChannel?.brand?.displayName ?: "",
                actionButtonText,
                buttonAction,
                scheduleItemMetadata.r(),
                scheduleItemMetadata.h()
            )
        } ?: view.showVideoMetadata(
            hideInfo,
            channelDescription,
            ratingUrl,
            currentChannel?.title,
            currentTitle,
            null,
            currentChannel?.longDescription,
            null,
            currentChannel?.brand?.displayName ?: "",
            actionButtonText,
            buttonAction,
            "",
            ""
        )

    }

    // Builds the error for a missing channel selection instead of throwing it. Outside the US or
    // its territories it carries GEO_OUT_OF_COUNTRY with the outside-US message; otherwise it
    // carries GEO_OUTSIDE_AFFILIATE_ERROR with the DMA message. Both are wrapped as
    // LIVE_GENERIC_ERROR.
    private fun handleGenericScheduleException(): Oops {
        return if (!geoStatusRepository.isUsaOrTerritory) {
            createOopsError(
                PlayerCreationException(
                    message = context.getString(R.string.live_outside_us_error_message),
                    component = Component.NOVA_CORPS_PLAYER,
                    element = Element.GEO_REQUEST,
                    errorCode = ErrorCode.GEO_OUT_OF_COUNTRY,
                    type = PlayerCreationException.Type.GEO_ERROR
                ),
                errorCode = ErrorCode.LIVE_GENERIC_ERROR
            )
        } else {
            createOopsError(
                PlayerCreationException(
                    message = context.getString(R.string.live_dma_error_message),
                    component = Component.NOVA_CORPS_PLAYER,
                    element = Element.GEO_REQUEST,
                    errorCode = ErrorCode.GEO_OUTSIDE_AFFILIATE_ERROR,
                    type = PlayerCreationException.Type.GEO_ERROR
                ),
                errorCode = ErrorCode.LIVE_GENERIC_ERROR
            )
        }
    }

    override fun goToSignInIfAuthenticationAuthExpired() {
        Groot.debug(TAG, "going to sign in from authentication expired error")
        // shouldRestart is set before navigating, so the flag is already in place when sign-in
        // opens.
        shouldRestart = true
        navigator.goToSignInForLive()
    }

    // Always true for live playback; this presenter requests concurrency monitoring for every
    // player it creates.
    override fun enableConcurrencyMonitoring(): Boolean = true
}
