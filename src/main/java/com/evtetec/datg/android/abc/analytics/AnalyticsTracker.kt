/*
 * Fans user, player, ad, cast and story events out to seven tracker collaborators: Omniture,
 * telemetry, Kochava, Nielsen, comScore, Braze and open measurement. Each public method picks its
 * own subset of trackers and often reshapes AnalyticsLayoutData first. Titles and types are joined
 * with colons into page names and zip codes, mostly through the private trackPageView,
 * trackPageExit, trackClick and trackTelemetryClick helpers near the end. Two pieces of state are
 * shared. deepLinkUri is mirrored into telemetry and read by initializeLiveEvent, and
 * pageExitSubject is emitted on by the page-exit methods and exposed as pageExitObservable. For
 * VOD, Nielsen and comScore content measurement is stopped when a non-preroll ad break starts and
 * restarted when a break completes, so callers must report both ends of each break.
 */
package com.evtetec.datg.android.abc.analytics

import com.evtetec.datg.android.abc.analytics.braze.BrazeTracker
import com.evtetec.datg.android.abc.analytics.comscore.ComScoreTracker
import com.evtetec.datg.android.abc.analytics.kochava.Kochava
import com.evtetec.datg.android.abc.analytics.nielsen.NielsenTracker
import com.evtetec.datg.android.abc.analytics.omniture.OmnitureTracker
import com.evtetec.datg.android.abc.analytics.telemetry.TelemetryTracker
import com.evtetec.datg.android.abc.common.extensions.analyticsFormat
import com.evtetec.datg.android.abc.common.extensions.defaultIfEmptyOrNull
import com.evtetec.datg.android.abc.common.extensions.isNotPostroll
import com.evtetec.datg.android.abc.common.extensions.isNotPreroll
import com.evtetec.datg.android.abc.common.ui.player.PlayType
import com.evtetec.datg.android.abc.common.ui.player.PlayerData
import com.evtetec.datg.android.abc.startup.DeepLink
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.groot.Oops
import com.evtetec.datg.groot.omniture.OmnitureUtil
import com.evtetec.datg.nebula.ads.model.Ad
import com.evtetec.datg.nebula.ads.model.AdBreak
import com.evtetec.datg.nebula.geo.model.Affiliate
import com.evtetec.datg.nebula.pluto.model.Channel
import com.evtetec.datg.nebula.pluto.model.Collection
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.Program
import com.evtetec.datg.nebula.pluto.model.Show
import com.evtetec.datg.nebula.pluto.model.Tile
import com.evtetec.datg.nebula.pluto.model.Video
import com.evtetec.datg.nebula.presentation.model.Distributor
import com.evtetec.datg.novacorps.player.MediaPlayer
import com.evtetec.datg.novacorps.player.ad.interactive.TrueXEvent
import com.evtetec.datg.novacorps.player.ext.openmeasurement.OpenMeasurementTracker
import com.google.android.gms.cast.CastDevice
import com.torsano.domain.UserActivity

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import retrofit2.HttpException

/**
 * Analytics tracker that forwards the behavior of the user to the individual analytics modules.
 */
class AnalyticsTracker(private val omnitureTracker: OmnitureTracker,
                       private val telemetryTracker: TelemetryTracker,
                       private val kochavaTracker: Kochava.Tracker,
                       private val nielsenTracker: NielsenTracker,
                       private val comScoreTracker: ComScoreTracker,
                       private val brazeTracker: BrazeTracker,
                       private val openMeasurementTracker: OpenMeasurementTracker) {

    /**
     * Holds the deep link that opened the app, or null when there was none; initializeLiveEvent
     * reads it to choose the live play type.
     */
    var deepLinkUri: String? = null
        set(value) {
            // The setter stores the value and also pushes it, including null, to telemetry, so
            // both trackers see the same deep link.
            field = value
            telemetryTracker.setDeepLinkUri(value)
        }

    /**
     * Page exits are announced here. PublishSubject does not replay, so only subscribers present
     * at the moment of emission get a value. trackHomePageExit emits its own flag; the other exit
     * paths emit false.
     */
    private val pageExitSubject = PublishSubject.create<Boolean>()
    /**
     * hide() hands out a read-only view, so subscribers cannot push values into the subject
     * themselves.
     */
    val pageExitObservable: Observable<Boolean>
        get() = pageExitSubject.hide()

    /**
     * Translates a story read status into the label sent to Omniture: "read" becomes "Seen" and
     * "unread" becomes "New". Any other value, including null, yields null, which is passed on
     * unchanged.
     */
    private fun mapSeenState(storyReadStatus: String?): String? {
        return when (storyReadStatus) {
            "read" -> "Seen"
            "unread" -> "New"
            else -> null
        }
    }

    /**
     * Capitalises the three known slide types for Omniture. An unknown or null type maps to null
     * rather than being passed through raw.
     */
    private fun mapSlideType(slideType: String?): String? {
        return when (slideType) {
            "image" -> "Image"
            "video" -> "Video"
            "poll" -> "Poll"
            else -> null
        }
    }

    /**
     * Turns the story opened reason into a start-event label. Both "tap" and "swipe" collapse to
     * "Manual - Swipe", a story row tap becomes "Manual - Direct", and unknown reasons give null.
     */
    private fun mapToStoryStartEvent(openedReason: String?): String? {
        when (openedReason) {
            "storyRowTap" -> return "Manual - Direct"
            "tap", "swipe" -> return "Manual - Swipe"
            "deepLink" -> return "Deeplink"
            "automaticPlayback" -> return "Automatic Playback"
            else -> return null
        }
    }

    /**
     * Turns the story dismissed reason into a readable label for the dismissed event. Note that
     * the "...FinalPage" inputs are reported as "... Final Slide"; anything unlisted maps to null.
     */
    private fun mapToStoryDismissedEvent(dismissedReason: String?): String? {
        when (dismissedReason) {
            "backTapped" -> return "Back Tapped"
            "swipedFirstStory" -> return "Swiped First Story"
            "completedFinalPage" -> return "Completed Final Slide"
            "skippedFinalPage" -> return "Skipped Final Slide"
            "swipedDown" -> return "Swiped Down"
            "closeButtonTapped" -> return "Close Button Tapped"
            "swipedFinalStory" -> return "Swiped Final Story"
            else -> return null
        }
    }


    //region Page Observers
    fun trackAreYouStillWatchingPromptTimeOut() {
        // The three prompt handlers below share one appName, so they differ only in the click
        // name: timed out, continue or back.
        omnitureTracker.trackSimpleClick(name = "are you still watching timedout",
                appName = "are you still watching")
    }

    fun trackAreYouStillWatchingYesButtonClicked() {
        omnitureTracker.trackSimpleClick(name = "continue",
                appName = "are you still watching")
    }

    fun trackAreYouStillWatchingNoButtonClicked() {
        omnitureTracker.trackSimpleClick(name = "back",
                appName = "are you still watching")
    }

    fun trackCancelButtonClicked(ctaText: String, layoutTitle: String) {
        // The start-watching handler below sends exactly the same call, so the two buttons are
        // told apart only by the ctaText passed in.
        omnitureTracker.trackSimpleClick(ctaText, layoutTitle)
    }

    fun trackStartWatchingButtonClicked(ctaText: String, layoutTitle: String) {
        omnitureTracker.trackSimpleClick(ctaText, layoutTitle)
    }
    //endregion

    //region Storyteller API observers
    fun trackStorytellerApiSettingsSuccess() {
        // Reports a successful settings fetch by the endpoint string alone; no status or payload
        // is sent.
        telemetryTracker.trackStorytellerApiEvent("https://api.tracking-host.example/api/app/settings/settings/default")
    }

    fun trackStorytellerApiSettingsError(httpException: HttpException) {
        // Sends the HTTP status as text, the status message, the same endpoint string and the raw
        // response's toString, followed by the exception itself, so telemetry can log the stack.
        telemetryTracker.trackStorytellerApiError(httpException.code().toString(),
                httpException.message(), "https://api.tracking-host.example/api/app/settings/settings/default",
                httpException.response().toString(), httpException)
    }

    fun trackStorytellerApiReloadDataSuccess() {
        // Same shape as the settings success call, but for the story list endpoint.
        telemetryTracker.trackStorytellerApiEvent("https://api.tracking-host.example/api/app/story/stories/default")
    }

    fun trackStorytellerApiReloadDataError(httpException: HttpException) {
        // Mirrors trackStorytellerApiSettingsError for the story list endpoint.
        telemetryTracker.trackStorytellerApiError(httpException.code().toString(),
                httpException.message(), "https://api.tracking-host.example/api/app/story/stories/default",
                httpException.response().toString(), httpException)
    }
    //endregion

    fun initializeLiveEvent() {
        // A non-null deepLinkUri, even an empty string, makes the session count as DEEPLINK; only
        // null gives GENERAL.
        val playType = if (deepLinkUri == null) PlayType.GENERAL else PlayType.DEEPLINK
        omnitureTracker.initializeLiveEvent(playType)
    }

    fun initializeVideoEvent(data: PlayerData) {
        // The video event is initialised on Omniture before the Braze page visit. Braze always
        // records the fixed page title "VOD Player", whatever the video is.
        omnitureTracker.initializeVideoEvent(data)

        brazeTracker.trackPageVisited(pageTitle = "VOD Player")
    }

    fun sendId3Tag(key: String, value: String) {
        // The key and value are always logged, but only a "priv" frame (any case) whose value
        // contains the Nielsen domain is forwarded. Every other ID3 tag is dropped after logging.
        Groot.debug(TAG, "sending id3Tag - $key : $value")
        if (key.equals("priv", true) && value.contains("nielsen.com", true)) {
            nielsenTracker.sendId3Tag(value)
        }
    }

    fun trackAccountState() {
        // Marks the user as signed in on Braze, then pushes a telemetry session update so the new
        // state is reflected there too.
        brazeTracker.trackAccountState(true)
        trackSessionUpdate()
    }

    fun trackAdBreakCompleted(data: PlayerData, adBreak: AdBreak?, adPosition: Int) {
        // Called when an ad break ends, to restart content measurement for the video in data.
        Groot.debug(TAG, "tracking ad break completed $adPosition")
        val video = data.video
        // After a preroll or midroll, Nielsen restarts VOD measurement. A postroll is followed by
        // no content, so nothing restarts.
        if (adBreak.isNotPostroll()) {
            nielsenTracker.trackVodStart(video)
        }
        // comScore restarts only after midrolls. After a preroll its start comes from
        // trackVideoContentStart, so restarting here too would double-count.
        if (adBreak.isNotPostroll() && adBreak.isNotPreroll()) {
            comScoreTracker.trackVodStartOrResume(video)
        }
    }

    fun trackAdBreakStarted(adBreak: AdBreak?, adPosition: Int) {
        // Called when an ad break begins; pauses content measurement on both audience trackers.
        Groot.debug(TAG, "tracking ad break started $adPosition")
        // A preroll comes before any content has started, so there is nothing to stop; only
        // midroll and postroll breaks stop Nielsen and comScore.
        if (adBreak.isNotPreroll()) {
            nielsenTracker.trackVodStop()
            comScoreTracker.trackStop()
        }
    }

    fun trackAdClick(player: MediaPlayer?, position: Int,
                     adBreak: AdBreak?, ad: Ad?, adPosition: Int) {
        // The click goes to telemetry with the full ad context and to open measurement as a user
        // click-through. Omniture is not told.
        telemetryTracker.trackAdEvent(TelemetryTracker.AdEventType.CLICK,
                player, position, adBreak, ad, adPosition)
        openMeasurementTracker.trackUserClickThru()
    }

    fun trackAdCompleted(ad: Ad, adPosition: Int) {
        // Only Nielsen is notified of the individual ad ending; comScore and telemetry get no
        // per-ad completion here.
        Groot.debug(TAG, "tracking ad $adPosition completed ${ad.id}")
        nielsenTracker.trackAdStop()
    }

    fun trackAdError(adBreak: AdBreak?, stitched: Int?, playerData: PlayerData,
                     throwable: Throwable, adPosition: Int) {
        // The throwable is reduced to an instrumentation code. Only that code, not the message,
        // reaches Omniture together with the break and the stitched flag.
        val code = getInstrumentationCode(throwable)
        Groot.debug(TAG, "video error: code = $code, message = ${throwable.message}")
        omnitureTracker.trackAdErrorEvent(adBreak, stitched, playerData, code, adPosition)
    }

    fun trackAdPlaybackPause(player: MediaPlayer?, skipTelemetry: Boolean, position: Int,
                             adBreak: AdBreak?, ad: Ad?, adPosition: Int) {
        // The debug line is logged even when telemetry is skipped, so the log shows pauses that
        // were deliberately not reported.
        Groot.debug(TAG, "tracking ad playback pause")
        // skipTelemetry suppresses both the telemetry pause and the open measurement pause;
        // nothing else is tracked for an ad pause.
        if (!skipTelemetry) {
            Groot.debug(TAG, "tracking ad playback pause for telemetry")
            telemetryTracker.trackAdEvent(TelemetryTracker.AdEventType.PAUSE,
                    player, position, adBreak, ad, adPosition)
            openMeasurementTracker.trackUserPause()
        }
    }

    fun trackAdPlaybackResume(player: MediaPlayer?, adBreak: AdBreak?, ad: Ad?,
                              playheadPosition: Int, adPosition: Int) {
        // Unlike the pause, a resume has no skip flag, so telemetry and open measurement always
        // get it. A skipped pause can therefore be followed by a reported resume.
        Groot.debug(TAG, "tracking ad playback resume")
        telemetryTracker.trackAdEvent(TelemetryTracker.AdEventType.RESUME,
                player, playheadPosition, adBreak, ad, adPosition)
        openMeasurementTracker.trackUserResume()
    }

    fun trackAdPlaybackStop(player: MediaPlayer?, playheadPosition: Int,
                            adBreak: AdBreak?, ad: Ad?, adPosition: Int) {
        Groot.debug(TAG, "tracking telemetry ad playback stop")
        // The stop goes only to telemetry; open measurement and the audience trackers are not
        // notified.
        telemetryTracker.trackAdEvent(TelemetryTracker.AdEventType.STOP,
                player, playheadPosition, adBreak, ad, adPosition)
    }

    fun trackAdStarted(data: PlayerData, adBreak: AdBreak?, ad: Ad, adPosition: Int) {
        // Nielsen needs the content video as well as the ad to attribute the ad; comScore only
        // gets the break and the ad.
        Groot.debug(TAG, "tracking ad $adPosition started ${ad.id}")
        nielsenTracker.trackAdStart(adBreak, ad, data.video)
        comScoreTracker.trackAdStart(adBreak, ad)
    }

    fun trackAppInitialized() {
        Groot.debug(TAG, "tracking app initialized")
        // Telemetry only; Omniture and Braze are told of startup through trackAppLaunch and
        // trackOmnitureAppLaunch.
        telemetryTracker.trackAppInitialized()
    }

    fun trackAppLaunch() {
        Groot.debug(TAG, "tracking app launch")
        // Telemetry and Braze get the launch here; Omniture's launch is reported separately by
        // trackOmnitureAppLaunch.
        telemetryTracker.trackAppLaunch()
        brazeTracker.trackAppLaunch()
    }

    fun trackAuthenticationSuccess(playerData: PlayerData?, isLive: Boolean) {
        Groot.debug(TAG, "authentication success")
        // The layout title is "live" for live sessions, "shows" when there is player data, and
        // "menu" otherwise.
        val layoutTitle = resolveSignInPageLayoutTitle(isLive, playerData)
        // The picker is always reported under the module title "mvpd picker". The video is null
        // when sign-in started without a player.
        omnitureTracker.trackAuthenticationSuccess(layoutTitle = layoutTitle,
                moduleTitle = "mvpd picker",
                video = playerData?.video)
        // Authentication changes session state, so telemetry gets a session update straight after
        // the Omniture event.
        telemetryTracker.trackSessionUpdate()
    }

    fun trackCastDeviceConnected(device: CastDevice) {
        // Null cast device fields become empty strings. The third argument is the first word of
        // the model name. For example, the model name "Chromecast Ultra" splits, with limit 2,
        // into "Chromecast" and "Ultra", so "Chromecast" is sent alongside the full name.
        nielsenTracker.trackCastDeviceConnected(device.friendlyName.orEmpty(),
                device.deviceId.orEmpty(),
                device.modelName?.split(" ".toRegex(), limit = 2)?.get(0).orEmpty(),
                device.modelName.orEmpty(), device.deviceVersion.orEmpty())
    }

    fun trackCastDeviceDisconnected() {
        nielsenTracker.trackCastDeviceDisconnected()
    }

    fun trackChromeCastContentComplete(video: Video?, progress: Int?) {
        // The event is dropped silently unless both the video and the progress are known.
        if (video != null && progress != null) {
            Groot.debug(TAG, "tracking video complete ${video.title} at progress $progress")
            telemetryTracker.trackContentCompleted(video, progress)
        }
    }

    fun trackChromeCastVideoSeek(video: Video?, progress: Int?) {
        // Needs both a video and a progress, like the completion above; otherwise the seek is not
        // reported.
        if (video != null && progress != null) {
            Groot.debug("AnalyticsTracker", "video ${video.title} is seeked to $progress")
            telemetryTracker.trackVideoSeek(video, progress)
        }
    }

    /**
     * Public entry for clicks described by layout data; a null layout is ignored.
     */
    fun trackClick(ctaText: String, data: AnalyticsLayoutData?, isContinuousPlayback: Boolean = false,
                   position: Int = 0) {
        if (data == null) {
            return
        }

        // Empty ids are turned into null so telemetry gets an absent id rather than an empty
        // string. data.moduleResource is passed as the collection argument, which the private
        // trackClick forwards as moduleResource, and position becomes the event label.
        val showId = if (data.showId.isNotEmpty()) data.showId else null
        val collectionId = if (data.collectionId.isNotEmpty()) data.collectionId else null
        trackClick(ctaText, data.layoutTitle, data.layoutType, data.moduleTitle, data.moduleType,
                data.moduleResource, showId, collectionId, data.showPrefix, isContinuousPlayback, position)
    }

    fun trackCollectionClick(collection: Collection?, position: Int, data: AnalyticsLayoutData?) {
        if (collection != null && data != null) {
            // Reports a tap on a collection tile; both the collection and the layout data are
            // required.
            Groot.debug(TAG, "click: collection - ${collection.title}, position = $position")
            // The same formatted title fills both the collection name and the title argument on
            // Omniture. Telemetry below gets the raw, unformatted title.
            val title = OmnitureUtil.valueOrNone(collection.title)
            omnitureTracker.trackCollectionClick(title, data.layoutTitle, data.layoutType,
                    data.moduleTitle, data.moduleType, title, position)
            trackTelemetryClick(collection.id,
                    "collection",
                    data.collectionId,
                    data.layoutTitle, data.layoutType, data.moduleTitle,
                    data.moduleType, collection.title, data.moduleResource)
        }
    }

    fun trackCollectionPageExit(analyticsLayoutData: AnalyticsLayoutData, notifyOmnitureOfPageExit: Boolean = true) {
        // Reports leaving a collection page; notifyOmnitureOfPageExit only decides whether the
        // exit stream emits.
        Groot.debug(TAG, "page exit: collection - ${analyticsLayoutData.layoutTitle}")
        // When notification is requested, the value emitted is false, not the flag itself.
        if (notifyOmnitureOfPageExit) {
            pageExitSubject.onNext(false)
        }
        // The module part is appended only when present. Layout title "home" with module title
        // "featured" gives "home:featured", while an empty module title leaves just "home".
        val pageName = if (analyticsLayoutData.moduleTitle.isEmpty()) analyticsLayoutData.layoutTitle
        else "${analyticsLayoutData.layoutTitle}:${analyticsLayoutData.moduleTitle}"
        // Built the same way from the types, for example "collection:tilegroup". The same value is
        // sent as both the current and the previous page zip code.
        val zipCode = if (analyticsLayoutData.moduleType.isEmpty()) analyticsLayoutData.layoutType
        else "${analyticsLayoutData.layoutType}:${analyticsLayoutData.moduleType}"

        telemetryTracker.trackPageExit(pageName = pageName,
                collectionId = analyticsLayoutData.collectionId,
                pageGroupName = analyticsLayoutData.layoutType,
                pageGroupZipCode = analyticsLayoutData.layoutType,
                pageZipCode = zipCode,
                previousPageZipCode = zipCode)
    }

    /**
     * Reports a collection page appearing, on telemetry and Omniture.
     */
    fun trackCollectionPageView(analyticsLayoutData: AnalyticsLayoutData, collectionPageName: String? = null,
                                layout: Layout? = null) {
        Groot.debug(TAG, "page view: collection - ${analyticsLayoutData.layoutTitle} ${collectionPageName ?: ""}")
        // An explicit collection page name wins over the layout title when it is non-empty.
        val pageTitle = if (collectionPageName.isNullOrEmpty()) analyticsLayoutData.layoutTitle
        else collectionPageName
        // An empty module title or module type falls back to the page title, so both names are
        // always joined with a colon. For example, layout "shows"/"collection", empty module
        // fields and page name "Drama" give "shows:Drama" and "collection:Drama".
        val moduleTitle = if (analyticsLayoutData.moduleTitle.isEmpty()) pageTitle
        else analyticsLayoutData.moduleTitle
        val moduleType = if (analyticsLayoutData.moduleType.isEmpty()) pageTitle
        else analyticsLayoutData.moduleType
        val pageName = "${analyticsLayoutData.layoutTitle}:$moduleTitle"
        val zipCode = "${analyticsLayoutData.layoutType}:$moduleType"

        telemetryTracker.trackPageView(pageName = pageName,
                collectionId = analyticsLayoutData.collectionId,
                pageGroupName = analyticsLayoutData.layoutType,
                pageGroupZipCode = analyticsLayoutData.layoutType,
                pageZipCode = zipCode,
                previousPageZipCode = zipCode)
        // Omniture gets the collection title, the raw collectionPageName, which may be null, and
        // the resolved module values, plus the optional layout's title.
        omnitureTracker.trackCollectionAppear(analyticsLayoutData.collectionTitle, collectionPageName,
                analyticsLayoutData.layoutTitle, analyticsLayoutData.layoutType, moduleTitle, moduleType,
                analyticsLayoutData.modulePosition, layout?.title)
    }

    fun trackComScoreEnd() {
        // Ends the comScore session outright, unlike trackComScoreStop, which only pauses
        // measurement.
        comScoreTracker.trackEnd()
    }

    fun trackComScoreStop() {
        comScoreTracker.trackStop()
    }

    fun trackConcurrencyMonitoringStartLive(channel: Channel) {
        omnitureTracker.trackConcurrencyMonitoringStartLive(channel)
    }

    fun trackConcurrencyMonitoringStartVod(data: PlayerData) {
        omnitureTracker.trackConcurrencyMonitoringStartVod(data)
    }

    fun trackDictationInput(input: String) {
        omnitureTracker.trackUserDictation(input)
    }

    /**
     * cardPosition feeds Omniture and telemetryPosition feeds telemetry, so the two trackers can
     * count positions differently.
     */
    fun trackEndCardAppeared(data: PlayerData, video: Video?,
                             cardPosition: Int, telemetryPosition: Int) {
        Groot.debug(TAG, "tracking end card appeared")
        // The card event must be initialised before trackEndCardAppeared so that the appearance is
        // attributed to the right card position.
        omnitureTracker.initializeCardEvent(data, cardPosition)
        omnitureTracker.trackEndCardAppeared(data, video)
        // Telemetry gets the video currently playing, from data, rather than the suggested video
        // argument.
        telemetryTracker.trackEndCardAppeared(data.video,
                telemetryPosition)
    }

    fun trackEndCardShowOpened(show: Show, analyticsLayoutData: AnalyticsLayoutData) {
        Groot.debug(TAG, "tracking end card show opened")
        // Only the module fields and position of the layout data are used; Omniture alone hears
        // about show end cards.
        omnitureTracker.trackEndCardShowClicked(show, analyticsLayoutData.moduleTitle,
                analyticsLayoutData.moduleType, analyticsLayoutData.modulePosition)
    }

    fun trackEndCardSimpleClick(data: PlayerData, action: String) {
        Groot.debug(TAG, "tracking end card simple click $action")
        // Omniture gets the action and the current video. Telemetry gets a generic "end card"
        // click keyed only by the player's layout title.
        omnitureTracker.trackEndCardSimpleClick(action, data.video)
        trackTelemetryClick(type = "end card",
                layoutTitle = data.layoutTitle)
    }

    fun trackEndCardVideoOpened(video: Video, analyticsLayoutData: AnalyticsLayoutData, byUser: Boolean,
                                telemetryPosition: Int) {
        // byUser separates a tap on the suggested video from the countdown starting it
        // automatically.
        Groot.debug(TAG, "tracking end card video opened, by user $byUser")
        if (byUser) {
            // A user tap is reported as a click on Omniture. On telemetry it counts as continuous
            // playback rejected, plus a click titled with the chosen video.
            omnitureTracker.trackEndCardVideoClicked(video, analyticsLayoutData)
            telemetryTracker.trackEndCardContinuousPlaybackRejected(video,
                    telemetryPosition)
            trackTelemetryClick(type = "video end card",
                    layoutTitle = video.title)
        } else {
            // An automatic start is reported as auto-play on both trackers and produces no click.
            omnitureTracker.trackEndCardVideoAutoPlayed(video, analyticsLayoutData)
            telemetryTracker.trackEndCardVideoAutoPlayed(video,
                    telemetryPosition)
        }
    }

    fun trackError(throwable: Throwable) {
        // Generic error path: the code goes to both telemetry and Omniture, and only telemetry
        // also gets the message and the throwable.
        val myInstrumentationCode = getInstrumentationCode(throwable)
        Groot.debug(TAG, "page error: code = $myInstrumentationCode, message = ${throwable.message}")

        telemetryTracker.trackError(myInstrumentationCode, throwable.message, throwable)
        omnitureTracker.trackError(myInstrumentationCode)
    }

    fun trackFeedbackSubmit(message: String) {
        Groot.debug(TAG, "feedback submit")
        telemetryTracker.trackFeedbackSubmit(message)
    }

    fun trackForcedUpdate() {
        Groot.debug(TAG, "tracking forced update")
        telemetryTracker.trackForcedUpdate()
    }

    fun trackGenericError(throwable: Throwable, errorMessage: String, errorCode: ErrorCode = ErrorCode.DEFAULT,
                          element: Element = Element.DEFAULT, component: Component = Component.APPLICATION) {

        // An existing Oops is reused as is, so errorCode, element and component are used only to
        // build a new Oops for other throwables.
        val oops: Oops = if (throwable is Oops) {
            throwable
        } else {
            Oops(errorMessage, throwable, component, element, errorCode)
        }

        Groot.debug(TAG, "generic error: " + " code = ${oops.instrumentationCode()} message = ${oops.message ?: ""}")
        // Telemetry receives the caller's errorMessage, not oops.message, even when the throwable
        // was already an Oops carrying its own message.
        telemetryTracker.trackError(oops.instrumentationCode(), errorMessage, oops)
    }

    fun trackGlobalMenuItemClick(layoutTitle: String? = "", destination: String) {
        // Omniture always gets the menu click under appName "menu" and module "global_menu".
        Groot.debug(TAG, "click: menu - $destination")
        omnitureTracker.trackSimpleClick(name = destination,
                appName = "menu",
                moduleTitle = "global_menu")
        // A null layoutTitle falls back to the destination. The default "" is not null, so it
        // produces "global_menu:" as the telemetry layout.
        if (layoutTitle == null) {
            trackTelemetryGlobalMenuClick("global_menu", destination,
                    destination)
        } else {
            trackTelemetryGlobalMenuClick("global_menu", layoutTitle,
                    destination)
        }
    }

    fun trackHomeBasedAuthentication(playerData: PlayerData?, isLive: Boolean) {
        Groot.debug(TAG, "home based authentication")
        // Same layout title resolution and picker module as trackAuthenticationSuccess, but
        // Omniture only and no session update.
        val layoutTitle = resolveSignInPageLayoutTitle(isLive, playerData)
        omnitureTracker.trackHomeBasedAuthentication(layoutTitle = layoutTitle,
                moduleTitle = "mvpd picker",
                video = playerData?.video)
    }

    fun trackHomeDeepLink() {
        // The telemetry deep link label is the fixed text "home deep link".
        Groot.debug(TAG, "tracking home deep link")
        omnitureTracker.trackHomeDeepLink()
        telemetryTracker.trackDeepLink("home deep link")
    }

    fun trackHomePageExit(notifyOmnitureOfPageExit: Boolean = true) {
        Groot.debug(TAG, "page exit: home")
        // Unlike the other exits, home passes its flag straight into the stream and always emits,
        // so subscribers can see true or false.
        pageExitSubject.onNext(notifyOmnitureOfPageExit)
        telemetryTracker.trackHomePageExit()
    }

    fun trackHomePageView() {
        Groot.debug(TAG, "page view: home")
        // Besides Omniture and telemetry, Braze records a visit to the page named "home".
        omnitureTracker.trackHomePageView()
        telemetryTracker.trackHomePageView()
        brazeTracker.trackPageVisited(pageTitle = "home")
    }

    /**
     * The live TV pages below share one pattern: Omniture and telemetry both use the "live tv"
     * layout and differ only in the module title.
     */
    fun trackInitialAffiliatePickerPageClick(ctaText: String) {
        Groot.debug(TAG, "click: affiliate picker - $ctaText")
        omnitureTracker.trackSimpleClick(name = ctaText,
                appName = LAYOUT_TITLE_LIVE_TV,
                moduleTitle = "multi-affiliate")
        // The title argument is left to default to the module title, so telemetry's click text is
        // the module name rather than ctaText.
        trackTelemetryClick(layoutTitle = LAYOUT_TITLE_LIVE_TV,
                moduleTitle = "multi-affiliate")
    }

    fun trackInitialAffiliatePickerPageExit() {
        // Goes through the private helper, so the telemetry page name becomes "live
        // tv:multi-affiliate".
        trackPageExit(LAYOUT_TITLE_LIVE_TV,
                collectionType = "multi-affiliate")
    }

    fun trackInitialAffiliatePickerPageView() {
        // Through the private trackPageView, this also records Braze visits for both
        // "multi-affiliate" and "live tv".
        trackPageView(LAYOUT_TITLE_LIVE_TV,
                collectionType = "multi-affiliate")
    }

    fun trackLiveClick(action: String, layoutData: AnalyticsLayoutData?) {
        // Live clicks go only to telemetry, and nothing is tracked when the layout data is null.
        // The action text doubles as the click title.
        Groot.debug(TAG, "click: live - $action")
        layoutData?.let {
            trackTelemetryClick(type = "live",
                    collectionId = layoutData.collectionId,
                    layoutTitle = layoutData.layoutTitle,
                    layoutType = layoutData.layoutType,
                    moduleTitle = layoutData.moduleTitle,
                    moduleType = layoutData.moduleType,
                    title = action,
                    moduleResource = layoutData.moduleResource,
                    showPrefix = layoutData.showPrefix)
        }
    }

    fun trackLiveDeepLink(deepLink: DeepLink) {
        Groot.debug(TAG, "tracking live deep link")
        // Omniture gets the full deep link; telemetry only the fixed label "live deep link".
        omnitureTracker.trackLiveDeepLink(deepLink)
        telemetryTracker.trackDeepLink("live deep link")
    }

    fun trackLiveError(playerData: PlayerData, throwable: Throwable, position: Int) {
        // Like trackAdError, only the instrumentation code and the playhead position reach
        // Omniture; telemetry is not told.
        val code = getInstrumentationCode(throwable)
        Groot.debug(TAG, "live error: code = $code, message = ${throwable.message}")
        omnitureTracker.trackLiveErrorEvent(playerData, code, position)
    }

    fun trackLiveLandingPageClick(ctaText: String) {
        Groot.debug(TAG, "click: live landing page - $ctaText")
        omnitureTracker.trackSimpleClick(name = ctaText,
                appName = LAYOUT_TITLE_LIVE_TV,
                moduleTitle = "live landing")
        // Telemetry's click text again defaults to the module title "live landing".
        trackTelemetryClick(layoutTitle = LAYOUT_TITLE_LIVE_TV,
                moduleTitle = "live landing")
    }

    fun trackLiveLandingPageExit() {
        trackPageExit(LAYOUT_TITLE_LIVE_TV,
                collectionType = "live landing")
    }

    fun trackLiveLandingPageView() {
        trackPageView(LAYOUT_TITLE_LIVE_TV,
                collectionType = "live landing")
    }

    /**
     * Starts live measurement on Nielsen, comScore and telemetry once a live stream is loaded.
     */
    fun trackLiveLoad(title: String, videoId: String, channelId: String?,
                      stationId: String?,
                      initiationType: PlayType = PlayType.GENERAL,
                      channelTitle: String?,
                      tmsId: String?) {

        Groot.debug(TAG, "tracking live load")

        // Nielsen needs the load with the title before the start with the video and station ids.
        nielsenTracker.trackLiveLoad(title)
        nielsenTracker.trackLiveStart(videoId, stationId)
        // comScore gets the ids and titles as named arguments; any of the nullable ones may be
        // absent.
        comScoreTracker.trackLiveStartOrResume(videoId, channelId = channelId,
                stationId = stationId,
                channelTitle = channelTitle, tmsId = tmsId)
        // initiationType defaults to GENERAL; callers pass DEEPLINK or another PlayType to mark
        // how playback began.
        telemetryTracker.trackLiveInitiate(videoId, initiationType)

    }

    fun trackLivePlayerPageExit() {
        trackPageExit(LAYOUT_TITLE_LIVE_TV,
                collectionType = "live player")
    }

    fun trackLivePlayerPageView() {
        trackPageView(LAYOUT_TITLE_LIVE_TV,
                collectionType = "live player")
    }

    fun trackLiveSetupPageClick(ctaText: String) {
        Groot.debug(TAG, "click: live setup page - $ctaText")
        omnitureTracker.trackSimpleClick(name = ctaText,
                appName = LAYOUT_TITLE_LIVE_TV,
                moduleTitle = "live setup")
        trackTelemetryClick(layoutTitle = LAYOUT_TITLE_LIVE_TV,
                moduleTitle = "live setup")
    }

    fun trackLiveSetupPageExit() {
        trackPageExit(LAYOUT_TITLE_LIVE_TV,
                collectionType = "live setup")
    }

    fun trackLiveSetupPageView() {
        trackPageView(LAYOUT_TITLE_LIVE_TV,
                collectionType = "live setup")
    }

    fun trackLiveStart() {
        // Only Braze is told that live streaming began; measurement starts in trackLiveLoad.
        Groot.debug(TAG, "tracking live start")
        brazeTracker.trackEnabledLiveStream()
    }

    fun trackLiveStop(player: MediaPlayer?) {
        // Stops all three live measurements together: Nielsen, comScore and the telemetry STOP
        // event.
        Groot.debug(TAG, "tracking live stop")

        nielsenTracker.trackLiveStop()
        comScoreTracker.trackStop()
        telemetryTracker.trackVideoEvent(TelemetryTracker.VideoEventType.STOP, player)

    }

    fun trackLiveWatchClick(ctaText: String, program: Program?, startSource: String?) {
        Groot.debug(TAG, "click: live watch - $ctaText")

        // Omniture gets the schedule module, the program and the start source for the stream
        // click.
        omnitureTracker.trackLiveStreamClick(name = ctaText,
                appName = LAYOUT_TITLE_LIVE_TV,
                moduleTitle = MODULE_TITLE_SCHEDULE,
                program = program, videoStartSource = startSource)
        trackTelemetryClick(layoutTitle = LAYOUT_TITLE_LIVE_TV,
                moduleTitle = "live setup")
    }

    fun trackManualAddToList(show: Show?, pageName: String) {
        // A null show is ignored. Otherwise Omniture gets the add and telemetry gets it as a
        // favourite tagged with the page name.
        show?.let {
            omnitureTracker.trackManualAddToList(show)
            telemetryTracker.trackFavoriteAdd(show, pageName)
        }
    }

    fun trackManualRemoveFromList(show: Show?, pageName: String) {
        // Mirror of trackManualAddToList for removal.
        show?.let {
            omnitureTracker.trackManualRemoveFromList(show)
            telemetryTracker.trackFavoriteRemove(show, pageName)
        }
    }

    fun trackNavigationDrawerClick() {
        // The private trackClick defaults layoutType to "menu" and the module fields to empty, so
        // telemetry's layout and zip codes are plain "menu".
        trackClick(ctaText = "menu",
                layoutTitle = "menu")
    }

    fun trackNavigationDrawerPageExit() {
        // Passes false, so closing the drawer records telemetry but never emits on the exit
        // stream.
        trackPageExit("menu", notifyOmnitureOfPageExit = false)
    }

    fun trackNavigationDrawerPageView() {
        // Telemetry page name "menu", an Omniture appear, and one Braze visit to "menu", because
        // the empty collection type differs from the app name.
        trackPageView("menu")
    }

    fun trackOmnitureAppLaunch() {
        Groot.debug(TAG, "tracking app launch for omniture only")
        // Omniture only; the other trackers get the launch from trackAppLaunch.
        omnitureTracker.trackAppLaunch()
    }

    fun trackOnNowRowVideoClick(title: String, position: Int,
                                data: AnalyticsLayoutData?, programToBeTracked: Program?,
                                startSource: String?) {
        // Null layout data skips the event. The four layout fields are passed through
        // analyticsFormat, and the row position becomes the event label.
        data?.let {
            omnitureTracker.trackLiveStreamClick(title,
                    data.layoutTitle.analyticsFormat(),
                    data.layoutType.analyticsFormat(),
                    data.moduleTitle.analyticsFormat(),
                    data.moduleType.analyticsFormat(), eventLabel = position,
                    program = programToBeTracked, videoStartSource = startSource)
        }
    }

    fun trackOnNowVideoClick(ctaText: String, data: AnalyticsLayoutData?) {

        if(data == null){
            return
        }

        // A module title, when present, names the collection; otherwise the layout title is used.
        val collection = if (data.moduleTitle.isEmpty()) {
            data.layoutTitle
        } else {
            data.moduleTitle
        }
        // The module type is preferred over the layout type, the same fallback as the module title
        // above.
        val module: String = if (data.moduleType.isNotEmpty()) {
            data.moduleType
        } else {
            data.layoutType
        }

        val collectionVal = collection.analyticsFormat()
        val appName = module.analyticsFormat()

        // The event label is fixed at 0 here, unlike the row variant, which sends the row
        // position.
        omnitureTracker.trackOnNowVideoClick(ctaText, data.collectionTitle,
                data.layoutTitle, data.layoutType, collectionVal, appName, eventLabel = 0, videoStartSource = data.videoStartSource)

    }

    fun trackOneIdDismissed(layoutTitle: String) {
        omnitureTracker.trackOneIdDismissed(layoutTitle)
    }

    fun trackOneIdError(oops: Oops) {
        // Only telemetry is told of One ID errors; Omniture gets no error code here.
        val myInstrumentationCode = getInstrumentationCode(oops)
        Groot.debug(TAG, "page error: code = $myInstrumentationCode, message = ${oops.message}")

        telemetryTracker.trackError(myInstrumentationCode, oops.message, oops)
    }

    fun trackOneIdLogin(layoutTitle: String) {
        omnitureTracker.trackOneIdLogin(layoutTitle)
    }

    fun trackOneIdLoginConfirmation(layoutTitle: String) {
        // After login confirmation, Braze is told to pick up the external id.
        omnitureTracker.trackOneIdLoginConfirmation(layoutTitle)
        brazeTracker.trackExternalId()
    }

    fun trackOneIdLogout(layoutTitle: String) {
        // Logout is reported to Omniture, marks Braze as signed out, and then updates the
        // telemetry session.
        omnitureTracker.trackOneIdLogout(layoutTitle)
        brazeTracker.trackAccountState(signedIn = false)

        trackSessionUpdate()
    }

    fun trackOneIdPartialProfileUpdatePage(layoutTitle: String) {
        omnitureTracker.trackOneIdPartialProfileUpdatePage(layoutTitle)
    }

    fun trackOneIdProfileUpdate(layoutTitle: String) {
        omnitureTracker.trackOneIdProfileUpdate(layoutTitle)
    }

    fun trackOneIdRegistrationDisplayed(layoutTitle: String) {
        omnitureTracker.trackOneIdRegistrationDisplayed(layoutTitle)
    }

    fun trackOneIdRegistrationSuccess(layoutTitle: String) {
        omnitureTracker.trackOneIdRegistrationSuccess(layoutTitle)
    }

    fun trackOneIdSignInDisplayed(layoutTitle: String) {
        omnitureTracker.trackOneIdSignInDisplayed(layoutTitle)
    }

    fun trackOneIdSignInScreen(layoutTitle: String) {
        // Through the private trackPageView, the layout title serves as page name, page group and
        // zip code, and is also a Braze visit.
        trackPageView(layoutTitle)
    }

    fun trackOptionalUpdate() {
        Groot.debug(TAG, "tracking optional update")
        telemetryTracker.trackOptionalUpdate()
    }

    fun trackOurBrandTiles(tile: Tile, position: Int, data: AnalyticsLayoutData?) {
        // Null layout data skips both trackers.
        if(data == null) {
            return
        }

        // Omniture gets the tile title as the click name with the layout fields and position.
        // Telemetry gets the tile id and title as a "tile" click.
        omnitureTracker.trackSimpleClick(tile.title, data.layoutTitle,
                data.layoutType, data.moduleTitle, data.moduleType, position)
        trackTelemetryClick(type = "tile",
                id = tile.id,
                collectionId = data.collectionId,
                layoutTitle = data.layoutTitle,
                layoutType = data.layoutType,
                moduleTitle = data.moduleTitle,
                moduleType = data.moduleType,
                moduleResource = data.moduleResource,
                title = tile.title,
                showPrefix = data.showPrefix)
    }

    fun trackPageError(error: Throwable?) {
        // A null error is ignored. Otherwise telemetry gets the code, message and throwable, and
        // Omniture only the code.
        error?.let {
            val code = getInstrumentationCode(error)
            Groot.debug(TAG, "page error: code = $code, message = ${error.message}")
            telemetryTracker.trackPageError(code, error.message, error)
            omnitureTracker.trackError(code)
        }
    }

    fun trackPageExit(data: AnalyticsLayoutData?) {
        // Unpacks layout data into the private helper. The collection type is left empty, so the
        // page name is the layout title alone.
        data?.let {
            trackPageExit(data.layoutTitle, data.layoutType,
                    data.moduleTitle, data.moduleType)
        }
    }

    fun trackPageView(data: AnalyticsLayoutData?) {
        // Same unpacking as the exit, plus the module position as the Omniture item position.
        data?.let {
            trackPageView(data.layoutTitle, data.layoutType, data.moduleTitle,
                    data.moduleType, data.modulePosition)
        }
    }

    fun trackPlayheadPosition(playheadPosition: Long) {
        Groot.debug(TAG, "tracking playhead position: $playheadPosition")
        // Only Nielsen takes playhead updates, for its ID3-based measurement.
        nielsenTracker.trackPlayheadPosition(playheadPosition)
    }

    fun trackPlaylistVideoClick(video: Video, position: Int, analyticsLayoutData: AnalyticsLayoutData, isContinuousPlayback: Boolean = false) {

        Groot.debug(TAG, "click: video - ${video.title}, position = $position")

        // Module title and type take priority over the layout's, as in trackOnNowVideoClick; both
        // are then analytics formatted.
        val collection = if (analyticsLayoutData.moduleTitle.isEmpty()) analyticsLayoutData.layoutTitle else analyticsLayoutData.moduleTitle
        val layoutType = if (analyticsLayoutData.moduleType.isNotEmpty()) analyticsLayoutData.moduleType else analyticsLayoutData.layoutType

        val collectionVal = collection.analyticsFormat()
        val appName = layoutType.analyticsFormat()

        // Show pages report the app name as brand id, show title, show prefix and module title
        // joined by colons. For example, brand "abc", show "Lost", prefix "lost", module
        // "episodes" give "abc:Lost:lost:episodes".
        if (analyticsLayoutData.layoutTitle == "show") {
            val showModuleTitle = "${video.brand?.analyticsId}:" +
                    "${video.show.title}:${video.show.showPrefix}:" +
                    analyticsLayoutData.moduleTitle
            omnitureTracker.trackPlaylistVideoClick(video,
                    collection = analyticsLayoutData.collectionTitle, appName = showModuleTitle,
                    collectionType = analyticsLayoutData.layoutType, moduleTitle = collectionVal,
                    appNameType = appName, eventLabel = position, isContinuousPlayback = isContinuousPlayback, videoStartSource = analyticsLayoutData.videoStartSource)
        } else {

            // Other pages use the layout title as the app name; the remaining arguments match the
            // show branch.
            omnitureTracker.trackPlaylistVideoClick(video, collection = analyticsLayoutData.collectionTitle,
                    appName = analyticsLayoutData.layoutTitle,
                    collectionType = analyticsLayoutData.layoutType, moduleTitle = collectionVal,
                    appNameType = appName, eventLabel = position, isContinuousPlayback = isContinuousPlayback,
                    videoStartSource = analyticsLayoutData.videoStartSource)

        }
        // Telemetry records the video's show id, not a video id, along with the video title.
        trackTelemetryClick(type = "video",
                id = video.show?.id,
                collectionId = analyticsLayoutData.collectionId,
                layoutTitle = analyticsLayoutData.layoutTitle,
                layoutType = analyticsLayoutData.layoutType,
                moduleTitle = analyticsLayoutData.moduleTitle,
                moduleType = analyticsLayoutData.moduleType,
                title = video.title,
                moduleResource = analyticsLayoutData.moduleResource,
                showPrefix = analyticsLayoutData.showPrefix)

    }

    fun trackProfileStart() {
        Groot.debug(TAG, "profile creation started")
        // The profile event must be initialised before the start is tracked, so the start is
        // attached to it.
        omnitureTracker.initializeProfileEvent()
        omnitureTracker.trackProfileStart()
    }

    fun trackProviderSelected(playerData: PlayerData?, isLive: Boolean, provider: Distributor, position: Int) {
        Groot.debug(TAG, "provider selected")
        // Provider choice is reported with the picked distributor's name and id and its list
        // position, under the resolved sign-in layout title.
        val layoutTitle = resolveSignInPageLayoutTitle(isLive, playerData)
        omnitureTracker.trackProviderSelected(layoutTitle = layoutTitle,
                moduleTitle = "mvpd picker",
                video = playerData?.video, destination = provider.name, providerId = provider.id,
                position = position)
    }

    fun trackProviderSelectionPageExit(playerData: PlayerData?, isLive: Boolean) {
        // The title resolves to "live", "shows" or "menu", so telemetry names the page "live:mvpd
        // picker" and similar.
        trackPageExit(resolveSignInPageLayoutTitle(isLive, playerData),
                collectionType = "mvpd picker")
    }

    fun trackProviderSelectionPageView(playerData: PlayerData?, isLive: Boolean) {
        val layoutTitle = resolveSignInPageLayoutTitle(isLive, playerData)
        // For example, a VOD sign-in with player data gives "shows:mvpd picker", which is used as
        // page name and both zip codes.
        val trackingTitle = "$layoutTitle:mvpd picker"
        Groot.debug(TAG, "page view: $trackingTitle")

        telemetryTracker.trackPageView(pageName = trackingTitle,
                pageGroupName = layoutTitle,
                pageGroupZipCode = layoutTitle,
                pageZipCode = trackingTitle,
                previousPageZipCode = trackingTitle)

        omnitureTracker.trackProviderSelectionPageView(layoutTitle = layoutTitle,
                moduleTitle = "mvpd picker",
                video = playerData?.video)
        // Braze records a visit to "mvpd picker", whatever the layout title is.
        brazeTracker.trackPageVisited("mvpd picker")
    }

    fun trackPushNotificationsOptIn() {
        // Opt-in and opt-out each go to Omniture and Braze only.
        omnitureTracker.trackPushNotificationsOptIn()
        brazeTracker.trackPushNotificationsOptIn()
    }

    fun trackPushNotificationsOptOut() {
        omnitureTracker.trackPushNotificationsOptOut()
        brazeTracker.trackPushNotificationsOptOut()
    }

    fun trackRetrievedAffiliates(affiliateMap: Map<String, Affiliate>?) {
        // Only the affiliate ids are sent to Braze, in the map's value order; keys are discarded.
        // A null map sends nothing, while an empty map sends an empty list.
        affiliateMap?.let {
            val affiliateIdList = affiliateMap.values.map { it.id }
            brazeTracker.trackAffiliates(affiliateIdList = affiliateIdList)
        }
    }

    fun trackSearchClick(ctaText: String) {
        Groot.debug(TAG, "click: search - $ctaText")
        // Search clicks are always attributed to the "shows" tile group on the search page.
        omnitureTracker.trackSimpleClick(name = ctaText,
                appName = "search",
                moduleTitle = "shows",
                moduleType = "tilegroup")
        trackTelemetryClick(type = "search shows",
                layoutTitle = "search",
                moduleType = "tilegroup",
                title = ctaText)
    }

    fun trackSearchCollectionSelected(collection: Collection, position: Int) {
        Groot.debug(TAG, "click: searched collection - ${collection.title}, $position")
        // Omniture gets an empty layout title and the fixed search page values. Telemetry calls it
        // a "show search" click, even though the item is a collection.
        omnitureTracker.trackSearchInteractiveCollection(collection, layoutTitle = "",
                itemPosition = position,
                searchPageTitle = "search",
                layoutType = "search",
                moduleTitle = "shows",
                moduleType = "tilegroup"
        )

        trackTelemetryClick(type = "show search",
                id = collection.id,
                layoutTitle = "show",
                moduleTitle = "search",
                moduleType = "tilegroup")
    }

    fun trackSearchInteractiveCollection(collection: Collection, position: Int, analyticsLayoutData: AnalyticsLayoutData) {
        Groot.debug(TAG, "click: search collection - ${collection.title}, position = $position")

        // Uses the caller's layout data instead of fixed search values, and reports to Omniture
        // only.
        omnitureTracker.trackSearchInteractiveCollection(collection,
                layoutTitle = analyticsLayoutData.collectionTitle, itemPosition = position,
                searchPageTitle = analyticsLayoutData.layoutTitle,
                layoutType = analyticsLayoutData.layoutType,
                moduleTitle = analyticsLayoutData.moduleTitle, moduleType = analyticsLayoutData.moduleType)
    }

    fun trackSearchInteractiveShow(show: Show, position: Int, analyticsLayoutData: AnalyticsLayoutData) {
        Groot.debug(TAG, "click: search show - ${show.title}, position = $position")
        omnitureTracker.trackSearchInteractiveShow(show, layoutTitle = analyticsLayoutData.collectionTitle,
                itemPosition = position, searchPageTitle = analyticsLayoutData.layoutTitle,
                layoutType = analyticsLayoutData.layoutType, moduleTitle = analyticsLayoutData.moduleTitle,
                moduleType = analyticsLayoutData.moduleType)
        // Also runs trackSearchShowSelected, so Omniture gets a second, fixed-value search event
        // and telemetry gets the click.
        trackSearchShowSelected(show, position)
    }

    fun trackSearchInteractiveVideo(video: Video, position: Int, searchTerm: String? = null, analyticsLayoutData: AnalyticsLayoutData) {
        Groot.debug(TAG, "click: search video - ${video.title}, position = $position")
        // Same module-over-layout fallback as the other video click paths. Omniture receives the
        // formatted values, and telemetry is not told.
        val layoutTitle = if (analyticsLayoutData.moduleTitle.isEmpty()) analyticsLayoutData.layoutTitle
        else analyticsLayoutData.moduleTitle
        val layoutType = if (analyticsLayoutData.moduleType.isNotEmpty()) analyticsLayoutData.moduleType
        else analyticsLayoutData.layoutType
        val analyticsTitle = layoutTitle.analyticsFormat()
        val analyticsType = layoutType.analyticsFormat()

        omnitureTracker.trackSearchInteractiveVideo(video, layoutTitle = analyticsLayoutData.collectionTitle,
                searchTerm = searchTerm,
                searchPageTitle = analyticsLayoutData.layoutTitle,
                layoutType = analyticsLayoutData.layoutType,
                moduleTitle = analyticsTitle, moduleType = analyticsType, itemPosition = position)
    }

    fun trackSearchPageExit() {
        // Arguments map to app name "search", module title "search", collection type "results" and
        // module type "tilegroup", giving page name "search:results" and zip "search:tilegroup".
        trackPageExit("search",
                "search",
                "results",
                "tilegroup")
    }

    fun trackSearchPageView() {
        // Same values as the exit. The view also records Braze visits for "results" and for
        // "search".
        trackPageView("search",
                "search",
                "results",
                "tilegroup")
    }

    fun trackSearchResultsPageView(impressionList: List<String>, query: String) {

        // Only the number of impressions is sent, alongside the query; the identifiers in the list
        // are not.
        omnitureTracker.trackSearchResultAppear("search",
                "search",
                "results",
                "tilegroup", 0, query, impressionList.size)
    }

    fun trackSearchShowSelected(show: Show?, position: Int) {
        // A null show returns early, before anything is logged.
        show ?: return

        Groot.debug(TAG, "click: searched show - ${show.title}, $position")
        // Fixed search context with an empty layout title; the position is passed as the item
        // position.
        omnitureTracker.trackSearchInteractiveShow(show, layoutTitle = "",
                itemPosition = position,
                searchPageTitle = "search",
                layoutType = "search",
                moduleTitle = "shows",
                moduleType =  "tilegroup")

        trackTelemetryClick(type = "show search",
                id = show.id,
                layoutTitle = "show",
                moduleTitle = "search",
                moduleType = "tilegroup")
    }

    fun trackSessionUpdate() {
        // Public so that sign-in and sign-out paths, and outside callers, can refresh the
        // telemetry session.
        telemetryTracker.trackSessionUpdate()
    }

    fun trackShowClick(show: Show?, position: Int, data: AnalyticsLayoutData?) {
        // Both the show and the layout data are required; if either is missing, nothing is
        // tracked.
        if(data == null || show == null) {
            return
        }

        Groot.debug(TAG, "click: show - ${show.title}, position = $position")
        omnitureTracker.trackShowClick(show = show,
                collection = data.collectionTitle,
                onPosition = position,
                appName = data.layoutTitle,
                collectionType = data.layoutType,
                moduleTitle = data.moduleTitle,
                moduleType = data.moduleType,
                videoStartSource = data.videoStartSource)
        // Telemetry's click carries the show id and title together with the layout context and the
        // show prefix.
        trackTelemetryClick(type = "show",
                id = show.id,
                collectionId = data.collectionId,
                layoutTitle = data.layoutTitle,
                layoutType = data.layoutType,
                moduleTitle = data.moduleTitle,
                moduleType = data.moduleType,
                moduleResource = data.moduleResource,
                title = show.title,
                showPrefix = data.showPrefix)
    }

    fun trackShowDeepLink(show: Show, deepLink: DeepLink) {
        Groot.debug(TAG, "tracking show deep link")
        omnitureTracker.trackShowDeepLink(show, deepLink)
        // The telemetry deep link label is the show title rather than a fixed text.
        telemetryTracker.trackDeepLink(show.title)
    }

    fun trackShowPageExit(analyticsLayoutData: AnalyticsLayoutData, notifyOmnitureOfPageExit: Boolean = true) {
        Groot.debug(TAG, "page exit: show - ${analyticsLayoutData.showId} - ${analyticsLayoutData.moduleTitle}")

        // When notification is requested, this emits false, matching the collection exit.
        if (notifyOmnitureOfPageExit) {
            pageExitSubject.onNext(false)
        }

        // Page name is layout title, show prefix and module title joined by colons, for example
        // "show:lost:episodes". The show id goes in previousPageName.
        telemetryTracker.trackPageExit(pageName = "${analyticsLayoutData.layoutTitle}:${analyticsLayoutData.showPrefix}:" +
                "${analyticsLayoutData.moduleTitle}",
                previousPageName = analyticsLayoutData.showId,
                pageGroupName = analyticsLayoutData.layoutType,
                pageGroupZipCode = analyticsLayoutData.layoutType,
                pageZipCode = "${analyticsLayoutData.layoutType}:${analyticsLayoutData.moduleType}",
                previousPageZipCode = "${analyticsLayoutData.layoutType}:${analyticsLayoutData.moduleType}")
    }

    fun trackShowPageView(show: Show, analyticsLayoutData: AnalyticsLayoutData, fallbackShowTitle: String? = null) {
        Groot.debug(TAG, "page view: show - ${show.id} - ${show.title} - ${analyticsLayoutData.moduleTitle}")

        // Same page name shape as the show exit, with the show id as previousPageName and
        // "layoutType:moduleType" as both zip codes.
        telemetryTracker.trackPageView(pageName = "${analyticsLayoutData.layoutTitle}:${analyticsLayoutData.showPrefix}:" +
                "${analyticsLayoutData.moduleTitle}",
                previousPageName = show.id,
                pageGroupName = analyticsLayoutData.layoutType,
                pageZipCode = "${analyticsLayoutData.layoutType}:" +
                        analyticsLayoutData.moduleType, pageGroupZipCode =
                analyticsLayoutData.layoutType,
                previousPageZipCode = "${analyticsLayoutData.layoutType}:" +
                        analyticsLayoutData.moduleType)

        // fallbackShowTitle is the Omniture collection. It also replaces the module title through
        // defaultIfEmptyOrNull, presumably when the module title is empty.
        omnitureTracker.trackShowAppear(show = show, collection =
        fallbackShowTitle,
                collectionType = analyticsLayoutData.layoutTitle,
                appName = analyticsLayoutData.layoutType,
                collectionVerticle = analyticsLayoutData.moduleTitle.defaultIfEmptyOrNull(fallbackShowTitle),
                collectionVerticleType = analyticsLayoutData.moduleType,
                itemPosition = analyticsLayoutData.modulePosition)
        // Braze may record two visits, the show title and the layout title, each only when
        // non-empty.
        if (show.title?.isNotEmpty() == true) {
            brazeTracker.trackPageVisited(show.title)
        }
        if (analyticsLayoutData.layoutTitle.isNotEmpty()) {
            brazeTracker.trackPageVisited(analyticsLayoutData.layoutTitle)
        }
    }

    fun trackShowsAzClick(ctaText: String) {
        Groot.debug(TAG, "click: shows az - $ctaText")
        // Clicks on the A to Z page use the fixed "shows"/"allshows" tile group values on both
        // trackers.
        omnitureTracker.trackSimpleClick(name = ctaText,
                appName = "shows",
                collectionType = "allshows",
                moduleTitle = "shows",
                moduleType = "tilegroup")
        trackTelemetryShowsAzClick()
    }

    fun trackShowsAzShowSelected(show: Show, position: Int) {
        Groot.debug(TAG, "click: shows az show - ${show.title}, $position")
        // The module title sent to Omniture is the show's brand name, while telemetry uses the
        // fixed "shows".
        omnitureTracker.trackShowClick(show,
                onPosition = position,
                appName = "shows",
                collectionType = "allshows",
                moduleTitle = show.brand.name,
                moduleType = "tilegroup")
        trackTelemetryClick(type = "show",
                id = show.id,
                layoutTitle = "shows",
                layoutType = "allshows",
                moduleTitle = "shows",
                moduleType = "tilegroup")
    }

    fun trackShowsPageExit() {
        // Arguments give the telemetry page name "shows:allshows" and the zip code
        // "shows:tilegroup".
        trackPageExit("shows",
                "allshows",
                "shows",
                "tilegroup")
    }

    fun trackShowsPageView() {
        // Same mapping as the exit; Braze records visits to "allshows" and to "shows".
        trackPageView("shows",
                "allshows",
                "shows",
                "tilegroup")
    }

    fun trackSignInClick(playerData: PlayerData?, isLive: Boolean, ctaText: String, position: Int = 0) {
        Groot.debug(TAG, "click: sign in - $ctaText")

        // Resolves to "live", "shows" or "menu", like the other sign-in helpers.
        val layoutTitle = resolveSignInPageLayoutTitle(isLive, playerData)

        // The click position becomes Omniture's event label; telemetry's click text defaults to
        // the module title.
        omnitureTracker.trackSimpleClick(name = ctaText,
                appName = layoutTitle,
                moduleTitle = "mvpd picker",
                eventLabel = position)

        trackTelemetryClick(layoutTitle = layoutTitle,
                moduleTitle = "mvpd picker")
    }

    fun trackSimplePageExit(pageTitle: String) {
        Groot.debug(TAG, "simplePageExit - $pageTitle")
        // Only the page title is known, so it fills every name and zip code field in the private
        // helper.
        trackPageExit(pageTitle)
    }

    fun trackSimplePageView(pageTitle: String) {
        Groot.debug(TAG, "simplePageView - $pageTitle")
        // As with the exit, one title feeds telemetry, Omniture and a single Braze visit.
        trackPageView(pageTitle)
    }

    fun trackSimpleScreenClick(screen: String, ctaText: String) {
        Groot.debug(TAG, "click: $screen - $ctaText")
        // The screen name serves as Omniture's appName and as telemetry's layout title.
        // Telemetry's click text defaults to an empty module title.
        omnitureTracker.trackSimpleClick(name = ctaText, appName = screen)
        trackTelemetryClick(layoutTitle = screen)
    }

    fun trackSplashScreenExit() {
        telemetryTracker.trackSplashScreenExit()
    }

    fun trackSplashScreenView() {
        telemetryTracker.trackSplashScreenView()
    }

    fun trackStorytellerClick(userActivityData: UserActivity) {
        // Telemetry keys the story click by the story title and the page index only.
        telemetryTracker.trackStorytellerClick(userActivityData.storyTitle, userActivityData.pageIndex)
    }

    fun trackStorytellerDismissed(userActivityData: UserActivity) {
        // Duration is converted with toInt and then integer division by 1000, so 12345 becomes 12;
        // a null duration stays null.
        omnitureTracker.trackStorytellerCompleted("Dismissed", userActivityData.storyId,
                userActivityData.storyTitle, userActivityData.storyIndex, userActivityData.pageId,
                mapSlideType(userActivityData.pageType), userActivityData.pageIndex,
                mapToStoryDismissedEvent(userActivityData.dismissedReason),
                userActivityData.durationViewed?.let { it.toInt() / 1000 },
                userActivityData.pagesViewedCount)
    }

    fun trackStorytellerOpenSlide(cardHeader: String, userActivityData: UserActivity, storyPosition: String? = null) {
        // Identical to trackStorytellerOpenStory except for the "Slide Start" label. All three
        // mapped fields may be null when the inputs are unrecognised.
        omnitureTracker.trackStorytellerStoryOrSlideOpen("Slide Start",
                cardHeader, userActivityData.storyId, userActivityData.storyTitle,
                userActivityData.storyIndex, userActivityData.storyPageCount,
                mapSeenState(userActivityData.storyReadStatus), userActivityData.pageId,
                userActivityData.pageIndex, mapSlideType(userActivityData.pageType),
                mapToStoryStartEvent(userActivityData.openedReason), storyPosition)
    }

    fun trackStorytellerOpenStory(cardHeader: String, userActivityData: UserActivity, storyPosition: String? = null) {
        // The "Story Start" variant. storyPosition defaults to null when the caller has no row
        // position.
        omnitureTracker.trackStorytellerStoryOrSlideOpen("Story Start",
                cardHeader, userActivityData.storyId, userActivityData.storyTitle,
                userActivityData.storyIndex, userActivityData.storyPageCount,
                mapSeenState(userActivityData.storyReadStatus), userActivityData.pageId,
                userActivityData.pageIndex, mapSlideType(userActivityData.pageType),
                mapToStoryStartEvent(userActivityData.openedReason), storyPosition)
    }

    fun trackStorytellerPageExit(userActivityData: UserActivity) {
        // Page exits and views are keyed by story title and page index, like the click.
        telemetryTracker.trackStorytellerPageExit(userActivityData.storyTitle, userActivityData.pageIndex)
    }

    fun trackStorytellerPageView(userActivityData: UserActivity) {
        telemetryTracker.trackStorytellerPageView(userActivityData.storyTitle, userActivityData.pageIndex)
    }

    fun trackStorytellerShare(userActivityData: UserActivity) {
        // A share has no swipe-up URL, so null is sent; the text slot carries the literal "Share".
        omnitureTracker.trackStorytellerSwipeOrShare("Share", userActivityData.storyId,
                userActivityData.storyTitle, mapSlideType(userActivityData.pageType),
                userActivityData.pageId, userActivityData.pageIndex, null, "Share")
    }

    fun trackStorytellerStoryCompleted(userActivityData: UserActivity) {
        // Completion sends no story index and no dismissal reason, while the duration conversion
        // matches trackStorytellerDismissed.
        omnitureTracker.trackStorytellerCompleted("Story Complete", userActivityData.storyId,
                userActivityData.storyTitle, null, userActivityData.pageId,
                mapSlideType(userActivityData.pageType), userActivityData.pageIndex, null,
                userActivityData.durationViewed?.let { it.toInt() / 1000 },
                userActivityData.pagesViewedCount)
    }

    fun trackStorytellerSwipeUp(userActivityData: UserActivity) {
        // Swipe-up passes the page's swipe-up URL and text in the slots that the share fills with
        // null and "Share".
        omnitureTracker.trackStorytellerSwipeOrShare("Swipe Up", userActivityData.storyId,
                userActivityData.storyTitle, mapSlideType(userActivityData.pageType),
                userActivityData.pageId, userActivityData.pageIndex,
                userActivityData.pageSwipeUpUrl, userActivityData.pageSwipeUpText)
    }

    fun trackStorytellerVideoContentComplete(userActivityData: UserActivity) {
        // Storyteller video events are forwarded to telemetry with only the page id; no other
        // tracker hears of them.
        telemetryTracker.trackStorytellerVideoContentComplete(userActivityData.pageId)
    }

    fun trackStorytellerVideoInitiate(userActivityData: UserActivity) {
        telemetryTracker.trackStorytellerVideoInitiate(userActivityData.pageId)
    }

    fun trackStorytellerVideoLoaded(userActivityData: UserActivity) {
        telemetryTracker.trackStorytellerVideoLoaded(userActivityData.pageId)
    }

    fun trackStorytellerVideoPlaybackStart(userActivityData: UserActivity) {
        telemetryTracker.trackStorytellerVideoPlaybackStart(userActivityData.pageId)
    }

    fun trackStorytellerVideoStallingEnd(userActivityData: UserActivity) {
        telemetryTracker.trackStorytellerVideoStallingEnd(userActivityData.pageId)
    }

    fun trackStorytellerVideoStallingStart(userActivityData: UserActivity) {
        telemetryTracker.trackStorytellerVideoStallingStart(userActivityData.pageId)
    }

    fun trackStorytellerVideoStop(userActivityData: UserActivity) {
        telemetryTracker.trackStorytellerVideoStop(userActivityData.pageId)
    }

    fun trackTelemetryShowsAzClick() {
        // Public so the shows A to Z path can log a telemetry click without an Omniture event; the
        // values match trackShowsAzClick.
        trackTelemetryClick(type = "shows",
                layoutTitle = "shows",
                layoutType = "allshows",
                moduleTitle = "shows",
                moduleType = "tilegroup")
    }

    fun trackTelemetryVideoEvent(type: TelemetryTracker.VideoEventType, player: MediaPlayer?) {
        Groot.debug(TAG, "tracking telemetry video event $type")
        // Lets player code send any telemetry video event type directly, without the Nielsen or
        // comScore side effects.
        telemetryTracker.trackVideoEvent(type, player)
    }

    fun trackTrueXAdEvent(data: PlayerData, position: Int, ad: Ad,
                          adPosition: Int, event: TrueXEvent) {

        Groot.debug(TAG, "tracking trueX ad event $event for ad ${ad.id}")

        // Seven interactive ad events are each mapped one to one onto an Omniture call with the
        // same four arguments.
        when (event) {
            TrueXEvent.INTERACTIVE_AD_IMPRESSION -> {
                omnitureTracker.trackInteractiveAdImpression(data, position, ad, adPosition)
            }
            TrueXEvent.INTERACTIVE_AD_FREE_POD_EARNED -> {
                omnitureTracker.trackInteractiveAdFreePodEarned(data, position, ad, adPosition)
            }
            TrueXEvent.INTERACTIVE_AD_INTERACTION -> {
                omnitureTracker.trackInteractiveAdInteraction(data, position, ad, adPosition)
            }
            TrueXEvent.INTERACTIVE_AD_FREE_STREAM_EARNED -> {
                omnitureTracker.trackInteractiveAdFreeStreamEarned(data, position, ad, adPosition)
            }
            TrueXEvent.INTERACTIVE_AD_FREE_POD_REDEEMED -> {
                omnitureTracker.trackInteractiveAdFreePodRedeemed(data, position, ad, adPosition)
            }
            TrueXEvent.INTERACTIVE_AD_OPT_OUT -> {
                omnitureTracker.trackInteractiveAdOptOut(data, position, ad, adPosition)
            }
            TrueXEvent.INTERACTIVE_AD_TIMED_OUT -> {
                omnitureTracker.trackInteractiveAdTimedOut(data, position, ad, adPosition)
            }
            else -> {
            }
        }
    }

    fun trackUnpopulatedMyListView(analyticsLayoutData: AnalyticsLayoutData) {
        // For an empty list, the layout data is reported as a simple appear on Omniture only, with
        // no telemetry page view.
        omnitureTracker.trackSimpleAppear(pageName = analyticsLayoutData.layoutTitle,
                pageType = analyticsLayoutData.layoutType,
                setList = analyticsLayoutData.moduleTitle,
                setListType = analyticsLayoutData.moduleType,
                itemPosition = analyticsLayoutData.modulePosition)
    }

    fun trackVideoContentResume(data: PlayerData) {

        Groot.debug(TAG, "tracking video content resume")

        // On resume after an interruption, all three content trackers are started: Nielsen,
        // comScore and Kochava.
        nielsenTracker.trackVodStart(data.video)
        comScoreTracker.trackVodStartOrResume(data.video)
        kochavaTracker.trackVideoStart(data.video)

    }

    fun trackVideoContentStart(data: PlayerData) {

        Groot.debug(TAG, "tracking video content start")

        // A first content start skips Nielsen, because trackVideoLoaded has already started it.
        kochavaTracker.trackVideoStart(data.video)
        comScoreTracker.trackVodStartOrResume(data.video)
    }

    fun trackVideoEnd() {
        Groot.debug(TAG, "tracking VOD end")

        // Nielsen ends the VOD session, while comScore is only stopped.
        nielsenTracker.trackVodEnd()
        comScoreTracker.trackStop()
    }

    fun trackVideoError(playerData: PlayerData, throwable: Throwable, position: Int) {
        val myInstrumentationCode = getInstrumentationCode(throwable)
        Groot.debug(TAG, "video error: code = $myInstrumentationCode, message = ${throwable.message}")

        // Both trackers get the code. Omniture also gets the player data and position, and
        // telemetry the message and the throwable.
        omnitureTracker.trackVideoErrorEvent(playerData, myInstrumentationCode, position)
        telemetryTracker.trackVideoError(myInstrumentationCode, throwable.message, throwable)
    }

    fun trackVideoInitiate(data: PlayerData) {
        Groot.debug(TAG, "tracking video initiate")
        // Telemetry gets the playlist id, the recommendation list and the play type from the
        // player data with the video.
        telemetryTracker.trackVideoInitiate(data.video, data.playlistId,
                data.recommendationEngineList, data.playType)
    }

    fun trackVideoLoaded(data: PlayerData) {
        Groot.debug(TAG, "tracking video loaded")
        // Nielsen needs the load before the start for the same video.
        nielsenTracker.trackVodLoad(data.video)
        nielsenTracker.trackVodStart(data.video)
    }

    fun trackVideoNavigationError(throwable: Throwable) {
        val myInstrumentationCode = getInstrumentationCode(throwable)
        // Unlike trackVideoError, Omniture gets the plain error call with no player context.
        Groot.debug(TAG, "video navigation error: code = $myInstrumentationCode, message = ${throwable.message}")

        telemetryTracker.trackVideoError(myInstrumentationCode, throwable.message, throwable)
        omnitureTracker.trackError(myInstrumentationCode)
    }

    fun trackVideoPlaybackPause(player: MediaPlayer?, skipTelemetry: Boolean) {
        Groot.debug(TAG, "tracking video playback pause")

        // Nielsen and comScore are paused even when telemetry is skipped; skipTelemetry only
        // affects the telemetry event.
        nielsenTracker.trackVodStop()
        comScoreTracker.trackStop()
        if (!skipTelemetry) {
            Groot.debug(TAG, "tracking video playback pause for telemetry")
            telemetryTracker.trackVideoEvent(TelemetryTracker.VideoEventType.PAUSE, player)
        }
    }

    fun trackVideoPlaybackResumeSession(player: MediaPlayer?, data: PlayerData) {
        // Public wrapper over the private trackVideoPlaybackResume, for resuming an existing
        // session.
        trackVideoPlaybackResume(player, data)
    }

    fun trackVodDeepLink(video: Video, deepLink: DeepLink) {
        Groot.debug(TAG, "tracking video deep link")
        omnitureTracker.trackVodDeepLink(video, deepLink)
        // The telemetry deep link label is the video title.
        telemetryTracker.trackDeepLink(video.title)
    }

    fun trackWebPageView(title: String) {
        // The page title is prefixed with "webpage:", so telemetry, Omniture and Braze all see,
        // for example, "webpage:Terms".
        trackPageView("webpage:$title")
    }

    //region Private convenience functions
    /**
     * Tracks the exit of a page on telemetry and optionally emits on the page exit stream.
     */
    private fun trackPageExit(appName: String, moduleTitle: String = appName,
                              collectionType: String = "", moduleType: String = collectionType,
                              notifyOmnitureOfPageExit: Boolean = true) {
        // With a collection type, the page name becomes "app:type", for example "live tv:live
        // setup". Without one, it is just the app name.
        val telemetryName = if (collectionType.isEmpty()) appName
        else "$appName:$collectionType"
        // The zip code joins module title and type, and falls back to the module title when the
        // type is empty. The module type defaults to the collection type.
        val zipCode = if (moduleType.isEmpty()) moduleTitle
        else "$moduleTitle:$moduleType"

        Groot.debug(TAG, "page exit: $telemetryName")

        if (notifyOmnitureOfPageExit) {
            // The exit stream always gets false from this helper; passing false for the flag
            // suppresses the emission entirely.
            pageExitSubject.onNext(false)
        }

        telemetryTracker.trackPageExit(pageName = telemetryName,
                pageGroupName = moduleTitle,
                pageGroupZipCode = moduleTitle, pageZipCode = zipCode,
                previousPageZipCode = zipCode)
    }

    /**
     * Tracks the view of a page on telemetry, Omniture and Braze.
     */
    private fun trackPageView(appName: String, moduleTitle: String = appName,
                              collectionType: String = "", moduleType: String = collectionType,
                              dineChannelModulePosition: Int = 0, stations: List<String>? = null,
                              showTitle: String? = null) {
        // Name and zip code are built as in the exit helper, so the view and exit events for a
        // page match.
        val telemetryName = if (collectionType.isEmpty()) appName
        else "$appName:$collectionType"
        val zipCode = if (moduleType.isEmpty()) moduleTitle
        else "$moduleTitle:$moduleType"

        Groot.debug(TAG, "page view: $telemetryName")
        // stations and showTitle are optional extras that only telemetry receives.
        telemetryTracker.trackPageView(pageName = telemetryName,
                pageGroupName = moduleTitle, pageZipCode = zipCode,
                pageGroupZipCode = moduleTitle, previousPageZipCode = zipCode,
                stations = stations, showTitle = showTitle)

        // Omniture receives the raw parts rather than the joined strings;
        // dineChannelModulePosition becomes the item position.
        omnitureTracker.trackSimpleAppear(pageName = appName, pageType = moduleTitle,
                setList = collectionType, setListType = moduleType,
                itemPosition = dineChannelModulePosition)

        // Braze records the collection type when there is one, and then the app name unless it
        // equals the collection type. "menu" with no collection type records one visit, while
        // "live tv" with "live setup" records two.
        if (collectionType.isNotEmpty()) {
            brazeTracker.trackPageVisited(collectionType)
        }
        if (collectionType != appName) {
            brazeTracker.trackPageVisited(appName)
        }
    }

    /**
     * Shared click path: Omniture gets the layout type as appName and the layout title as
     * collectionType, and telemetry gets the same layout fields.
     */
    private fun trackClick(ctaText: String, layoutTitle: String,
                           layoutType: String = layoutTitle, moduleTitle: String = "",
                           moduleType: String = moduleTitle, collection: String = "",
                           showId: String? = null, collectionId: String? = null,
                           showPrefix: String? = null, isContinuousPlayback : Boolean = false, eventLabel: Int? = 0) {
        Groot.debug(TAG, "click: $layoutTitle - $ctaText")
        // A null eventLabel is sent as 0, so Omniture always receives a number.
        omnitureTracker.trackSimpleClick(name = ctaText,
                appName = layoutType, collectionType = layoutTitle,
                moduleTitle = moduleTitle, moduleType = moduleType,
                eventLabel = eventLabel ?: 0, isContinuousPlayback = isContinuousPlayback)
        // The layout type doubles as the telemetry click type, and the collection argument is
        // forwarded as moduleResource.
        trackTelemetryClick(id = showId, type = layoutType,
                collectionId = collectionId, layoutTitle = layoutTitle, layoutType = layoutType,
                moduleTitle = moduleTitle,
                moduleType = moduleType, title = ctaText,
                moduleResource = collection,
                showPrefix = showPrefix)
    }

    /**
     * Builds telemetry's click fields. The module title is layout title, non-blank show prefix and
     * non-empty module title joined by colons, and the zip code is "layoutType:moduleType".
     */
    private fun trackTelemetryClick(id: String? = null, type: String? = null,
                                    collectionId: String? = null, layoutTitle: String,
                                    layoutType: String = layoutTitle,
                                    moduleTitle: String = "",
                                    moduleType: String = moduleTitle,
                                    title: String? = moduleTitle, moduleResource: String? = null,
                                    showPrefix: String? = null) {
        var updatedLayoutTitle = layoutTitle
        // A blank prefix is skipped. For example, "show" with prefix "lost" and module "episodes"
        // gives "show:lost:episodes", while a null prefix gives "show:episodes".
        if (showPrefix?.isNotBlank() == true) {
            updatedLayoutTitle = "$updatedLayoutTitle:$showPrefix"
        }
        updatedLayoutTitle = if (moduleTitle.isEmpty()) updatedLayoutTitle
        else "$updatedLayoutTitle:$moduleTitle"

        // The unjoined layout type is still sent as layoutType, while both zip codes use the
        // joined value, for example "show:tilegroup".
        val updatedLayoutType = if (moduleType.isEmpty()) layoutType
        else "$layoutType:$moduleType"

        // title defaults to the module title, and a null title is sent as an empty string.
        telemetryTracker.trackClick(type = type, moduleTitle = updatedLayoutTitle,
                id = id, collectionId = collectionId, layoutType = layoutType,
                pageGroupZipCode = updatedLayoutType,
                pageZipCode = updatedLayoutType, text = title ?: "",
                moduleResource = moduleResource)
    }

    private fun trackTelemetryGlobalMenuClick(categoryTitle: String,
                                              categoryType: String = "", name: String) {
        // The category title and type are always joined with a colon, so an empty type leaves a
        // trailing colon, as in "global_menu:". The item name fills both moduleTitle and
        // moduleResource.
        val layoutTitle = "$categoryTitle:$categoryType"
        telemetryTracker.trackClick(moduleTitle = name,
                layoutType = layoutTitle, pageGroupZipCode = layoutTitle,
                pageZipCode = layoutTitle, moduleResource = name)
    }

    private fun trackVideoPlaybackResume(player: MediaPlayer?, data: PlayerData) {

        Groot.debug(TAG, "tracking video playback resume")

        // Restarts Nielsen and comScore content measurement and sends the telemetry RESUME event
        // for the player.
        nielsenTracker.trackVodStart(data.video)
        comScoreTracker.trackVodStartOrResume(data.video)
        telemetryTracker.trackVideoEvent(TelemetryTracker.VideoEventType.RESUME, player)

    }
    //endregion

    //region Sign in helpers
    private fun resolveSignInPageLayoutTitle(isLive: Boolean, playerData: PlayerData?)
            = if (isLive) "live"
    else if (playerData != null) "shows"
    else "menu"
    //endregion

    companion object {

        /**
         * Debug log tag used by every Groot.debug call except the Chromecast seek, which passes
         * the literal.
         */
        private const val TAG = "AnalyticsTracker"

        /**
         * Shared layout and app name for every live TV page, click and page view.
         */
        private const val LAYOUT_TITLE_LIVE_TV = "live tv"

        /**
         * Module title for live watch clicks on Omniture.
         */
        private const val MODULE_TITLE_SCHEDULE = "schedule"
    }
}
