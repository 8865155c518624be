/*
 * Models a tracking pixel that ties an event type to a URL. It is serialized by kotlinx with a
 * custom event type serializer and is parcelled by hand.
 */
package com.torsano.domain

import android.os.Parcel
import android.os.Parcelable

import com.torsano.services.api.TrackingPixelSerializer

import kotlin.random.Random

import kotlinx.serialization.Serializable

@Serializable
public data class TrackingPixel(
    val id: String = Random.nextInt().toString(),
    @Serializable(with = TrackingPixelSerializer::class)
    val eventType: UserActivity.EventType,
    val url: String
) : Parcelable {

    /**
     * Builds from a client-ad pixel, keeping its event type and URL and taking a fresh random id.
     */
    internal constructor(trackingPixelClientAd: TrackingPixelClientAd) :
        this(
            eventType = trackingPixelClientAd.eventType,
            url = trackingPixelClientAd.url
        )

    override fun describeContents(): Int = 0

    /**
     * Writes the id, the event type name and the url in this order, and createFromParcel must read
     * them back in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(eventType.name)
        out.writeString(url)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<TrackingPixel> = PixelCreator()

        private class PixelCreator : Parcelable.Creator<TrackingPixel> {
            // Restores the event type with valueOf on its name, which throws for an unknown name.
            override fun createFromParcel(input: Parcel): TrackingPixel =
                TrackingPixel(
                    input.readString()!!,
                    UserActivity.EventType.valueOf(input.readString()!!),
                    input.readString()!!,
                )

            override fun newArray(size: Int): Array<TrackingPixel?> = arrayOfNulls(size)
        }
    }
}
