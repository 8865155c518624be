/*
 * Sharing modes, serialized as "shareLink" and "shareMedia".
 */
package com.torsano.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class ShareMethod {
    @SerialName("shareLink")
    LINK,

    @SerialName("shareMedia")
    MEDIA,
}
