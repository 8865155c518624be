/*
 * Every field has a default, so missing keys decode to link sharing, `NO_ADS` and default
 * instructions; `adConfig` is read from the key "adsFrom".
 */
package com.torsano.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SettingsDto(
    val shareMethod: ShareMethod = ShareMethod.LINK,
    @SerialName("adsFrom")
    val adConfig: AdConfiguration = AdConfiguration.NO_ADS,
    val sharingInstructions: SharingInstructions = SharingInstructions()
)
