/*
 * Describes one content page for kotlinx.serialization: its kind, media URL, swipe-up settings,
 * sharing and engagement options.
 */
package com.torsano.domain

import kotlinx.serialization.Serializable

/**
 * Decoding fails unless id, url, showSwipeUpUi and skippable are present; omitted fields take
 * their defaults.
 */
@Serializable
internal data class PageDto(
    val id: String,
    val type: PageType = PageType.EMPTY,
    val url: String,
    val shareMethod: ShareMethod? = null,
    val playcardUrl: String = "",
    val swipeUpUrl: String = "",
    val swipeUpText: String = "",
    val showSwipeUpUi: Boolean,
    val duration: Int = 0,
    val skippable: Boolean,
    val deepLink: String = "",
    val swipeUpType: SwipeUpType = SwipeUpType.NONE,
    val playStoreBundleId: String = "",
    val engagementUnit: EngagementUnit? = null
)
