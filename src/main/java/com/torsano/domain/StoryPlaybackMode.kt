package com.torsano.domain

/** Where the stories being played were opened from; [value] is the name reported in user activities. */
enum class StoryPlaybackMode(val value: String) {
    LIST("row"),
    DEEP_LINK("deepLink")
}
