/*
 * Serializable record of two string sets, one for read pages and one for answers, tagged with a
 * version number.
 */
package com.torsano.domain

import kotlinx.serialization.Serializable

@Serializable
internal data class UserStatusStore(
    val version: Int = 1,
    val readPagesStore: Set<String>,
    val answerStore: Set<String>,
) {

    companion object {
        /**
         * Empty store at version 1.
         */
        val DEFAULT = UserStatusStore(
            version = 1,
            readPagesStore = emptySet(),
            answerStore = emptySet(),
        )
    }
}
