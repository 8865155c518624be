/*
 * Records one tracked user activity. Only the event type, under the name activityItemType, and the
 * external id are serialized; the random id and pixel URL stay local.
 */
package com.torsano.domain

import kotlin.random.Random

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

import com.torsano.common.Trackable

@Serializable
public data class TrackingActivity(
    @SerialName("activityItemType")
    val type: UserActivity.EventType,
    val externalId: String? = "",

    // Not serialized
    @Transient
    val id: Long = Random.nextLong(),
    @Transient
    val trackingPixelUrl: String = ""
) : Trackable
