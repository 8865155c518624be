/*
 * Describes one user action for the integrating app. Only the event type is required; every story,
 * page and sharing detail defaults to null, so a sender fills in just what it knows. The nested
 * enum carries each event's wire name twice: once in the annotation that kotlinx.serialization's
 * default enum handling reads, and once as a property that TrackingPixelSerializer matches
 * against.
 */
package com.torsano.domain

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One thing the user did in the stories, as reported to the integrating app: the event type and
 * the story and page it happened on.
 */
@Keep
data class UserActivity(
    val type: EventType,
    val storyId: String? = null,
    val storyTitle: String? = null,
    val storyIndex: Int? = null,
    val storyPageCount: Int? = null,
    val storyReadStatus: String? = null,
    val storyPlaybackMode: String? = null,
    val pageId: String? = null,
    val pageIndex: Int? = null,
    val pageType: String? = null,
    val pageSwipeUpUrl: String? = null,
    val pageSwipeUpText: String? = null,
    val openedReason: String? = null,
    val dismissedReason: String? = null,
    val durationViewed: Float? = null,
    val pagesViewedCount: Int? = null,
    val selectedShareProvider: String? = null,
) {
    /** The tracked events; [serialName] is the wire name. */
    @Keep
    @Serializable
    enum class EventType(val serialName: String) {
        @SerialName("openedStory") OPENED_STORY("openedStory"),
        @SerialName("openedPage") OPENED_PAGE("openedPage"),
        @SerialName("completedPage") COMPLETED_PAGE("completedPage"),
        @SerialName("completedStory") COMPLETED_STORY("completedStory"),
        @SerialName("dismissedStory") DISMISSED_STORY("dismissedStory"),
        @SerialName("skippedPage") SKIPPED_PAGE("skippedPage"),
        @SerialName("skippedStory") SKIPPED_STORY("skippedStory"),
        @SerialName("previousPage") PREVIOUS_PAGE("previousPage"),
        @SerialName("previousStory") PREVIOUS_STORY("previousStory"),
        @SerialName("swipedUp") SWIPED_UP("swipedUp"),
        /**
         * The wire name differs from the constant name: SHARE_TAPPED travels as shareButtonTapped.
         * Look events up by serialName, never by name().
         */
        @SerialName("shareButtonTapped") SHARE_TAPPED("shareButtonTapped"),
        @SerialName("shareSuccess") SHARE_SUCCESS("shareSuccess"),
        @SerialName("pausedAdPage") PAUSED_AD_PAGE("pausedAdPage"),
        @SerialName("resumedAdPage") RESUMED_AD_PAGE("resumedAdPage"),
        @SerialName("videoReady") VIDEO_READY("videoReady"),
        @SerialName("videoStarted") VIDEO_STARTED("videoStarted"),
        @SerialName("videoBuffering") VIDEO_BUFFERING("videoBuffering"),
        @SerialName("videoBufferingEnd") VIDEO_BUFFERING_END("videoBufferingEnd")
    }
}
