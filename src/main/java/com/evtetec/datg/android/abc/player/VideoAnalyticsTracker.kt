/*
 * Turns a media player's playback and ad events into analytics calls, and keeps the ad state those
 * calls need. After construction, init must receive the player. It starts the once-per-second
 * playhead poll, sends the load and content-start events, and subscribes to the position,
 * completion, ad and trueX streams on the injected scheduler. Ad starts record the current break,
 * its index and the ad's position; the pause, resume, stop and click methods read these later.
 * Video and ad pause and video stop cancel the playhead poll, resume methods restart it, and
 * destroy disposes every subscription.
 */
package com.evtetec.datg.android.abc.player

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.analytics.AnalyticsWatch
import com.evtetec.datg.android.abc.analytics.telemetry.TelemetryTracker
import com.evtetec.datg.android.abc.common.extensions.indexOf
import com.evtetec.datg.android.abc.common.extensions.shouldStartFromBeginning
import com.evtetec.datg.android.abc.common.ui.player.PlayerData
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.ads.model.AdBreak
import com.evtetec.datg.novacorps.player.MediaPlayer
import com.evtetec.datg.novacorps.player.ad.model.AdInfo
import com.evtetec.datg.novacorps.player.videoprogress.VideoProgress

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class VideoAnalyticsTracker(
    private val data: PlayerData,
    val analyticsTracker: AnalyticsTracker,
    val analyticsWatch: AnalyticsWatch,
    private val subscribeOn: Scheduler = Schedulers.io()
) {
    private val video = data.video

    /**
     * Break that holds the most recently started ad; it is reset to null once that break's
     * completion has been reported.
     */
    private var currentAdBreak: AdBreak? = null
    private var currentAdInfo: AdInfo? = null
    /**
     * Index of the last completed break as found by ads.indexOf; negative results never reach it.
     */
    private var adBreakNumber: Int = 0
    /**
     * Index of the break set by setCurrentAdBreak, or 0 when the player is null; trueX events
     * report it.
     */
    private var currentAdBreakNumber: Int = 0
    /**
     * Started ad's index minus one, so an AdInfo index of 1 is stored as 0.
     */
    private var currentAdIndex: Int = 0
    private var firstQuartileTracked: Boolean = false
    private var secondQuartileTracked: Boolean = false
    private var thirdQuartileTracked: Boolean = false
    private var fourthQuartileTracked: Boolean = false
    /**
     * Null before any break and after a break completion is reported, false once a break starts,
     * true when the player signals that break's end.
     */
    private var hasAdBreakFinished: Boolean? = null

    /**
     * Gates the playhead poll so no positions are reported while a pre-roll is pending.
     */
    private var isAdInitialized = false

    /**
     * Stays null until init assigns it, so calls made earlier pass null to the tracker.
     */
    var mediaPlayer: MediaPlayer? = null

    private val disposables = CompositeDisposable()
    /**
     * Held apart from disposables so pause, resume and stop can replace or cancel just the
     * playhead poll.
     */
    private var playheadPositionDisposable: Disposable? = null

    private companion object {
        const val TAG = "VideoAnalyticsTracker"
    }

    /**
     * Quartile flags and the watch are reset, and both the grouped subscriptions and the playhead
     * poll are disposed, so a later init starts from scratch.
     */
    fun destroy() {
        firstQuartileTracked = false
        secondQuartileTracked = false
        thirdQuartileTracked = false
        fourthQuartileTracked = false
        trackComScoreEnd()
        analyticsWatch.reset()
        disposables.clear()
        playheadPositionDisposable?.dispose()
    }

    fun init(
        mediaPlayer: MediaPlayer,
        videoProgress: VideoProgress?,
        data: PlayerData
    ) {
        this.mediaPlayer = mediaPlayer

        // mediaPlayer must already be assigned, because the subscription helper reads it and
        // subscribes to nothing while it is null.
        subscribeToPlayheadPositionObservable()

        initializeVideoEvent(data)

        // The stream yields whether playback begins from the start; this chooses between a
        // content-start and a content-resume event, and the watch starts either way.
        val contentStartDisposable = contentStartObservable(mediaPlayer, videoProgress, data.fromEndCard)
            .subscribeOn(subscribeOn)
            .subscribe { shouldStartFromBeginning ->
                if (shouldStartFromBeginning) {
                    analyticsTracker.trackVideoContentStart(data)
                } else {
                    analyticsTracker.trackVideoContentResume(data)
                }
                analyticsWatch.start()
            }
        disposables.add(contentStartDisposable)

        trackVideoLoaded(data)

        // With no pre-roll, or when resuming mid-video, positions can be reported at once;
        // otherwise the first ad start sets the flag.
        if (!mediaPlayer.ads.containsPreRoll || (videoProgress != null && !videoProgress.shouldStartFromBeginning)) {
            isAdInitialized = true
        }

        val positionUpdatedDisposable = mediaPlayer.positionUpdatedObservable()
            .toFlowable(BackpressureStrategy.DROP) // Trim excess events beyond the last retrieved
            .subscribeOn(subscribeOn)
            .subscribe {
                analyticsWatch.setPositionInMillis(it)
            }
        disposables.add(positionUpdatedDisposable)

        // The playhead poll is cancelled before the end event so no position is reported after the
        // video ends.
        val completionDisposable = mediaPlayer.completionObservable()
            .subscribeOn(subscribeOn)
            .subscribe {
                playheadPositionDisposable?.dispose()
                analyticsTracker.trackVideoEnd()
                analyticsWatch.stop()
            }
        disposables.add(completionDisposable)

        // doOnNext stores the AdInfo as it is emitted, so pause, stop and click calls see the ad
        // even before the subscriber runs.
        val adStartedDisposable = mediaPlayer.ads.adStartedObservable()
            .doOnNext {
                currentAdInfo = it
            }
            .subscribeOn(subscribeOn)
            .subscribe {
                currentAdIndex = it.index - 1

                // Must run before trackAdStarted, since it may replace currentAdBreak with the
                // break that holds this ad.
                setCurrentAdBreak(it)

                analyticsTracker.trackAdStarted(
                    data,
                    currentAdBreak,
                    it.ad,
                    currentAdIndex
                )
                isAdInitialized = true
            }
        disposables.add(adStartedDisposable)

        // The ad's position is looked up within currentAdBreak, which reflects the last started
        // ad.
        val trueXAdEventDisposable = mediaPlayer.ads.trueXAdEventObservable()
            .toFlowable(BackpressureStrategy.DROP) // Trim excess events beyond the last retrieved
            .subscribeOn(subscribeOn)
            .subscribe({
                val (ad, event) = it
                Groot.debug(TAG, "trueX event $ad $event")

                analyticsTracker.trackTrueXAdEvent(
                    data,
                    currentAdBreakNumber,
                    ad,
                    currentAdBreak.indexOf(ad),
                    event
                )
            }, { /*  Stub so Rx doesn't globber errors */ })
        disposables.add(trueXAdEventDisposable)

        // Completed breaks are mapped to their index in the player's break list, and negative
        // indexes are dropped.
        val adBreakCompletedDisposable = mediaPlayer.ads.adBreakCompletedObservable()
            .map { mediaPlayer.ads.indexOf(it) }
            .filter { it >= 0 }
            .subscribeOn(subscribeOn)
            .subscribe {
                adBreakNumber = it
                hasAdBreakFinished = true
            }
        disposables.add(adBreakCompletedDisposable)

        // Clearing currentAdInfo in doOnNext means later pause or click calls pass no ad.
        val adCompletedDisposable = mediaPlayer.ads.adCompletedObservable()
            .doOnNext {
                currentAdInfo = null
            }
            .subscribeOn(subscribeOn)
            .subscribe {
                analyticsTracker.trackAdCompleted(it.ad, it.index - 1)

                // Break completion is reported only on an ad completion that follows the break's
                // end signal; resetting both fields keeps it from firing twice for one break.
                if (hasAdBreakFinished == true && currentAdBreak != null) {
                    analyticsTracker.trackAdBreakCompleted(
                        data,
                        currentAdBreak,
                        adBreakNumber
                    )

                    currentAdBreak = null
                    hasAdBreakFinished = null
                }
            }
        disposables.add(adCompletedDisposable)
    }

    fun initializeVideoEvent(data: PlayerData) {
        analyticsTracker.initializeVideoEvent(data)
    }

    fun startWatch() {
        analyticsWatch.start()
    }

    fun stopWatch() {
        analyticsWatch.stop()
    }

    /**
     * Stops the playhead poll and reports the pause with the watch's position and the current ad
     * context.
     */
    fun trackAdPlaybackPause(isPlaying: Boolean) {
        playheadPositionDisposable?.dispose()

        analyticsTracker.trackAdPlaybackPause(
            mediaPlayer,
            isPlaying,
            analyticsWatch.getPositionInSeconds(),
            currentAdBreak,
            currentAdInfo?.ad,
            currentAdIndex
        )
    }

    /**
     * Restarts the playhead poll, which replaces any poll already running, then reports the
     * resume.
     */
    fun trackAdPlaybackResume() {
        subscribeToPlayheadPositionObservable()

        analyticsTracker.trackAdPlaybackResume(
            mediaPlayer,
            currentAdBreak,
            currentAdInfo?.ad,
            analyticsWatch.getPositionInSeconds(),
            currentAdIndex
        )
    }

    fun trackAdPlaybackStop() {
        analyticsTracker.trackAdPlaybackStop(
            mediaPlayer,
            analyticsWatch.getPositionInSeconds(),
            currentAdBreak,
            currentAdInfo?.ad,
            currentAdIndex
        )
    }

    fun trackComScoreEnd() {
        analyticsTracker.trackComScoreEnd()
    }

    fun trackComScoreStop() {
        analyticsTracker.trackComScoreStop()
    }

    fun trackSponsorSiteClick() {
        analyticsTracker.trackAdClick(
            mediaPlayer,
            analyticsWatch.getPositionInSeconds(),
            currentAdBreak,
            currentAdInfo?.ad,
            currentAdIndex
        )
    }

    fun trackVideoError(playerData: PlayerData, throwable: Throwable, errorCode: Int) {
        analyticsTracker.trackVideoError(
            playerData,
            throwable,
            errorCode
        )
    }

    fun trackVideoInitiate(data: PlayerData) {
        analyticsTracker.trackVideoInitiate(data)
    }

    fun trackVideoInterruptEnd() {
        analyticsTracker.trackTelemetryVideoEvent(
            TelemetryTracker.VideoEventType.INTERRUPT_END,
            mediaPlayer
        )
    }

    fun trackVideoInterruptStart() {
        analyticsTracker.trackTelemetryVideoEvent(
            TelemetryTracker.VideoEventType.INTERRUPT_START,
            mediaPlayer
        )
    }

    /**
     * Unlike trackAdPlaybackPause, this sends no position or ad context; shouldPause is passed
     * through unchanged.
     */
    fun trackVideoPlaybackPause(shouldPause: Boolean) {
        playheadPositionDisposable?.dispose()
        Groot.debug(TAG, "Playback pause")

        analyticsTracker.trackVideoPlaybackPause(mediaPlayer, shouldPause)
    }


    fun trackVideoPlaybackResume(player: MediaPlayer) {
        subscribeToPlayheadPositionObservable()
        Groot.debug(TAG, "Playback resume")

        // Sends the PlayerData given to the constructor, not the one passed to init.
        analyticsTracker.trackVideoPlaybackResumeSession(
            player,
            data
        )
    }

    fun trackVideoPlaybackStop() {
        playheadPositionDisposable?.dispose()
        Groot.debug(TAG, "Playback stop")

        analyticsTracker.trackTelemetryVideoEvent(
            TelemetryTracker.VideoEventType.STOP,
            mediaPlayer
        )
    }

    /**
     * Ticks once per second on the io scheduler whatever subscribeOn is, and drops ticks under
     * backpressure. A tick passes only while the player is playing and isAdInitialized is set.
     * During an ad it emits the ad's position in seconds, otherwise the content position; for
     * example, 30 seconds into an ad it emits 30.
     */
    private fun playheadPositionObservable(player: MediaPlayer): Flowable<Long> {
        return Flowable.interval(1, TimeUnit.SECONDS, Schedulers.io())
            .onBackpressureDrop()
            .filter { player.isPlaying && isAdInitialized }
            .map {
                (if (player.isInAd) player.ads.getCurrentPosition(TimeUnit.SECONDS) else player.getCurrentPosition(TimeUnit.SECONDS)).toLong()
            }
    }

    /**
     * Searches every break, group and ad for the started ad. A match in a break other than the
     * current one switches currentAdBreak, looks up its index and reports a break start. Later ads
     * in the same break match the current break, so each break's start is reported once.
     */
    private fun setCurrentAdBreak(data: AdInfo) {
        mediaPlayer?.ads?.adBreaks.orEmpty().forEach { adBreak ->
            adBreak.adGroups.orEmpty().forEach { adGroup ->
                adGroup.ads.orEmpty().forEach { ad ->
                    if (ad == data.ad && adBreak != currentAdBreak) {
                        Groot.debug(TAG, "ad break started")
                        currentAdBreak = adBreak
                        currentAdBreakNumber = mediaPlayer?.ads?.indexOf(adBreak) ?: 0
                        analyticsTracker.trackAdBreakStarted(currentAdBreak, currentAdBreakNumber)
                        hasAdBreakFinished = false
                    }
                }
            }
        }
    }

    private fun subscribeToPlayheadPositionObservable() {
        // Disposing first keeps at most one poll running; with a null player the field ends up
        // null.
        playheadPositionDisposable?.dispose()

        playheadPositionDisposable = (mediaPlayer?.let { playheadPositionObservable(it) }
            ?.subscribeOn(subscribeOn)
            ?.subscribe { analyticsTracker.trackPlayheadPosition(it) })
    }

    private fun trackVideoLoaded(data: PlayerData) {
        analyticsTracker.trackVideoLoaded(data)
    }
}
