/*
 * Read state whose `statusName` holds the same string as each constant's serial name.
 */
package com.torsano.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class ReadStatus(val statusName: String) {
    @SerialName("read")
    READ("read"),

    @SerialName("unread")
    UNREAD("unread")
}
