package com.torsano.domain

import kotlinx.serialization.Serializable

/** The settings' sharing instructions; the settings carry an empty one by default. */
@Serializable
internal class SharingInstructions
