/*
 * Serializable ad mode whose JSON names differ from its constants, so "integratingApp" maps to
 * CLIENT.
 */
package com.torsano.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class AdConfiguration {
    @SerialName("noAds")
    NO_ADS,

    @SerialName("storyteller")
    STORYTELLER,

    @SerialName("integratingApp")
    CLIENT
}
