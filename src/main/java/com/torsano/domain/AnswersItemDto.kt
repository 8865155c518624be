/*
 * Serializable answer entry with a vote count and an id, where the image URL and title are
 * nullable.
 */
package com.torsano.domain

import kotlinx.serialization.Serializable

@Serializable
internal data class AnswersItemDto(
    val imageUrl: String?,
    val voteCount: Int,
    val id: String,
    val title: String?
)
