/*
 * Poll kinds, serialized as the lowercase strings "image" and "text".
 */
package com.torsano.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PollType {
    @SerialName("image")
    IMAGE,

    @SerialName("text")
    TEXT
}
