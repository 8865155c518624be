/*
 * Lists the page kinds, each encoded as its lowercase name.
 */
package com.torsano.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each label repeats its SerialName string, so the two must be changed together.
 */
@Serializable
enum class PageType(val label: String) {
    @SerialName("image")
    IMAGE("image"),
    @SerialName("video")
    VIDEO("video"),
    @SerialName("poll")
    POLL("poll"),
    @SerialName("empty")
    EMPTY("empty")
}
