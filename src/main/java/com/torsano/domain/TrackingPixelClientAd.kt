/*
 * Serializable pairing of a user activity event type with a URL.
 */
package com.torsano.domain

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
internal data class TrackingPixelClientAd(
    val eventType: UserActivity.EventType,
    val url: String,
)
