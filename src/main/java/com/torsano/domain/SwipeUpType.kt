/*
 * Lists swipe-up action kinds, each serialized under its SerialName string instead of its constant
 * name.
 */
package com.torsano.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class SwipeUpType {
    @SerialName("web") WEB,
    @SerialName("externalApp") EXTERNAL_APP,
    @SerialName("inApp") IN_APP,
    @SerialName("store") STORE,
    @SerialName("none") NONE
}
