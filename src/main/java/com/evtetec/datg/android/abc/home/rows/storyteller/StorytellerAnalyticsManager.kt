/*
 * Turns Storyteller user-activity events into AnalyticsTracker calls through three independent
 * handlers. One handler covers story and slide analytics, one covers telemetry page views, exits
 * and row clicks, and one covers video playback telemetry for video pages only. The only shared
 * state is feedPlacement. It is set by the first story opening and cleared when a story is
 * dismissed, so slide events in between report how that viewing session began. API reload and
 * settings results are forwarded too, and errors are forwarded only when they are HTTP exceptions.
 */
package com.evtetec.datg.android.abc.home.rows.storyteller

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.torsano.domain.UserActivity
import com.torsano.domain.UserActivity.EventType

import java.util.Locale

import javax.inject.Inject

import retrofit2.HttpException

class StorytellerAnalyticsManager @Inject constructor(
    val analyticsTracker: AnalyticsTracker
) {

    /**
     * Null until an OPENED_STORY event arrives, and cleared again by DISMISSED_STORY; while it is
     * null, slide events report a null placement.
     */
    private var feedPlacement: FeedPlacement? = null

    private fun isVideoPage(activity: UserActivity): Boolean {
        // Case-sensitive exact match, so only the value "VIDEO" counts as a video page.
        return activity.pageType == "VIDEO"
    }

    private fun setFeedPlacement(
        type: EventType,
        activity: UserActivity
    ) {
        // Only the first opening after a reset decides the placement. For example, a story opened
        // by deep link followed by an automatically opened next story reports "Deeplink" for both.
        if (feedPlacement == null && type == EventType.OPENED_STORY) {
            // The reason is compared after lowercasing, so "DeepLink" also matches; a null or any
            // other reason gives FEED.
            feedPlacement = if (activity.openedReason?.toLowerCase(Locale.getDefault()) == "deeplink") {
                FeedPlacement.DEEPLINK
            } else {
                FeedPlacement.FEED
            }
        }
    }

    fun handleStorytellerAnalyticsEvent(
        type: EventType,
        data: UserActivity,
        cardHeader: String
    ) {
        when (type) {
            EventType.OPENED_STORY -> {
                setFeedPlacement(type, data)
                // setFeedPlacement has just run for this OPENED_STORY, so the placement passed
                // here is never null.
                analyticsTracker.trackStorytellerOpenStory(cardHeader, data, feedPlacement?.placement)
            }
            EventType.OPENED_PAGE -> {
                analyticsTracker.trackStorytellerOpenSlide(cardHeader, data, feedPlacement?.placement)
            }
            EventType.SHARE_TAPPED -> analyticsTracker.trackStorytellerShare(data)
            EventType.SWIPED_UP -> analyticsTracker.trackStorytellerSwipeUp(data)
            EventType.COMPLETED_STORY -> analyticsTracker.trackStorytellerStoryCompleted(data)
            EventType.DISMISSED_STORY -> {
                analyticsTracker.trackStorytellerDismissed(data)
                // Cleared after the dismissal is tracked, so the next opened story chooses its
                // placement afresh.
                feedPlacement = null
            }
            else -> {
            }
        }
    }

    fun handleTelemetryEvent(type: EventType, data: UserActivity) {
        when (type) {
            EventType.OPENED_PAGE -> analyticsTracker.trackStorytellerPageView(data)
            EventType.SKIPPED_STORY,
            EventType.COMPLETED_PAGE,
            EventType.PREVIOUS_STORY,
            EventType.PREVIOUS_PAGE,
            EventType.DISMISSED_STORY -> analyticsTracker.trackStorytellerPageExit(data)
            EventType.OPENED_STORY -> {
                // Case-sensitive match; stories opened by deep link or automatic advance produce
                // no click event.
                if (data.openedReason == "storyRowTap") {
                    analyticsTracker.trackStorytellerClick(data)
                }
            }
            else -> {
            }
        }
    }

    fun handleTelemetryVideoEvent(type: EventType, data: UserActivity) {
        // Non-video pages produce nothing here. On a video page, OPENED_PAGE also reaches
        // handleTelemetryEvent, so it yields both a page view and a video initiate.
        if (isVideoPage(data)) {
            when (type) {
                EventType.OPENED_PAGE -> analyticsTracker.trackStorytellerVideoInitiate(data)
                EventType.VIDEO_READY -> analyticsTracker.trackStorytellerVideoLoaded(data)
                EventType.VIDEO_STARTED -> analyticsTracker.trackStorytellerVideoPlaybackStart(data)
                EventType.VIDEO_BUFFERING -> analyticsTracker.trackStorytellerVideoStallingStart(data)
                EventType.VIDEO_BUFFERING_END -> analyticsTracker.trackStorytellerVideoStallingEnd(data)
                EventType.COMPLETED_PAGE -> analyticsTracker.trackStorytellerVideoContentComplete(data)
                EventType.DISMISSED_STORY,
                EventType.SKIPPED_PAGE,
                EventType.SKIPPED_STORY -> analyticsTracker.trackStorytellerVideoStop(data)
                else -> {
                }
            }
        }
    }

    fun trackStorytellerApiReloadDataError(e: Throwable?) {
        // A null or non-HTTP throwable is dropped without tracking.
        if (e is HttpException) {
            analyticsTracker.trackStorytellerApiReloadDataError(e)
        }
    }

    fun trackStorytellerApiReloadDataSuccess() {
        analyticsTracker.trackStorytellerApiReloadDataSuccess()
    }

    fun trackStorytellerApiSettingsError(e: Throwable?) {
        if (e is HttpException) {
            analyticsTracker.trackStorytellerApiSettingsError(e)
        }
    }

    fun trackStorytellerApiSettingsSuccess() {
        analyticsTracker.trackStorytellerApiSettingsSuccess()
    }

    enum class FeedPlacement(val placement: String) {
        FEED("Feed card"),
        DEEPLINK("Deeplink")
    }
}
