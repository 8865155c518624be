/*
 * Encodes an event type as a bare string holding its exact serialName. Decoding scans all eighteen
 * entries for a case-insensitive match.
 */
package com.torsano.services.api

import com.torsano.domain.UserActivity
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A tracking pixel's event type by its wire name, matched without regard to case.
 */
internal object TrackingPixelSerializer : KSerializer<UserActivity.EventType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("TrackingPixelEventType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: UserActivity.EventType) = encoder.encodeString(value.serialName)

    override fun deserialize(decoder: Decoder): UserActivity.EventType {
        val name = decoder.decodeString()
        // For example, shareButtonTapped and SHAREBUTTONTAPPED both give SHARE_TAPPED. A name with
        // no match throws SerializationException rather than returning null.
        return UserActivity.EventType.values().firstOrNull { it.serialName.equals(name, ignoreCase = true) }
            ?: throw SerializationException("Unknown tracking pixel event type $name")
    }
}
