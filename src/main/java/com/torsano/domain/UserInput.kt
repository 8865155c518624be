/*
 * Serializable wrapper around a user's external id.
 */
package com.torsano.domain

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
internal data class UserInput(
    val externalId: String,
) {

    /**
     * Data-class equality compares externalId, so any other id counts as valid.
     */
    fun isValid(): Boolean = this != ANON_USER

    @Keep
    companion object {
        internal val ANON_USER = UserInput(externalId = "")
    }
}
