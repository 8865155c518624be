package com.torsano.tracking

import com.torsano.domain.StoryPlaybackMode
import com.torsano.domain.UserActivity

/**
 * Tracks the user activities of one story pager: each event becomes a [UserActivity] handed to
 * the observer that the story list sets.
 */
internal class EventTracker {

    var observer: ((UserActivity) -> Unit)? = null

    fun trackEvent(
        type: UserActivity.EventType,
        selectedShareProvider: String? = null,
        pageId: String? = null,
        storyPlaybackMode: StoryPlaybackMode? = null,
    ) {
        observer?.invoke(
            UserActivity(
                type = type,
                pageId = pageId,
                storyPlaybackMode = storyPlaybackMode?.value,
                selectedShareProvider = selectedShareProvider,
            )
        )
    }
}
