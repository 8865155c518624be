/*
 * Engagement unit kinds, serialized under the lowercase names "poll" and "none".
 */
package com.torsano.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class EngagementUnitType {
    @SerialName("poll")
    POLL,
    @SerialName("none")
    NONE
}
