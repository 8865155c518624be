/*
 * Serializable engagement unit carrying its type, id, title and status text.
 */
package com.torsano.domain

import kotlinx.serialization.Serializable

@Serializable
data class EngagementUnit(val unitType: EngagementUnitType = EngagementUnitType.NONE, val id: String, val title: String, val status: String)
