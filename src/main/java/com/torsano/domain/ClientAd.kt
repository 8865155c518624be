/*
 * Describes one serializable ad with either an image or a video source, plus optional advertiser,
 * playcard and swipe-up data. The companion factories build image-only or video-only ads, and the
 * type property then picks the page type from whether a video is set.
 */
package com.torsano.domain

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Keep
@Serializable
internal data class ClientAd(
    val id: String,
    val advertiserName: String? = null,
    @Transient val trackingPixels: List<TrackingPixelClientAd> = listOf(),
    val image: String? = null,
    val video: String? = null,
    val duration: Int = DEFAULT_DURATION,
    val playcardUrl: String? = null,
    val swipeUp: ClientSwipeUp?
) {
    @Keep
    companion object {
        const val DEFAULT_DURATION = 5

        fun createImageAd(
            id: String,
            advertiserName: String? = null,
            trackingPixels: List<TrackingPixelClientAd> = listOf(),
            image: String,
            duration: Int = DEFAULT_DURATION,
            swipeUp: ClientSwipeUp? = null
        ): ClientAd {
            // Video is forced to null and playcardUrl stays null, so the result always reports
            // PageType.IMAGE.
            return ClientAd(
                id = id,
                advertiserName = advertiserName,
                trackingPixels = trackingPixels,
                image = image,
                video = null,
                duration = duration,
                swipeUp = swipeUp,
            )
        }

        fun createVideoAd(
            id: String,
            advertiserName: String? = null,
            trackingPixels: List<TrackingPixelClientAd> = listOf(),
            video: String,
            duration: Int = DEFAULT_DURATION,
            playcardUrl: String? = null,
            swipeUp: ClientSwipeUp? = null
        ): ClientAd {
            return ClientAd(
                id = id,
                advertiserName = advertiserName,
                trackingPixels = trackingPixels,
                image = null,
                video = video,
                duration = duration,
                playcardUrl = playcardUrl,
                swipeUp = swipeUp,
            )
        }
    }

    internal val type: PageType
        get() {
            // A non-empty video wins even when image is also set, while a null or empty video,
            // such as video = "", falls back to IMAGE.
            return if (video != null && !video.isEmpty())
                PageType.VIDEO
            else
                PageType.IMAGE
        }
}
