/*
 * Classifies a video player module for playback by running three synchronous checks in a fixed
 * order and wrapping the outcome in a Single. A missing video produces an error Single holding an
 * Oops. An expired video gives EXPIRED, missing authentication access gives NOT_AUTHENTICATED, and
 * anything else gives OK.
 */
package com.evtetec.datg.android.abc.common

import com.evtetec.datg.android.abc.authentication.AuthenticationManager
import com.evtetec.datg.android.abc.authentication.EarlyAuthCheck
import com.evtetec.datg.android.abc.common.extensions.isExpired
import com.evtetec.datg.android.geo.GeoStatusRepository
import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.groot.Oops
import com.evtetec.datg.nebula.pluto.model.module.VideoPlayer
import io.reactivex.Single

class ContentAvailabilityChecker(
        private val authenticationManager: AuthenticationManager,
        private val geoStatusRepository: GeoStatusRepository,
        private val earlyAuthCheck: EarlyAuthCheck
) {
    fun check(videoPlayer: VideoPlayer): Single<ContentAvailability<VideoPlayer>> {
        val video = videoPlayer.video
        // A null video is the only case that errors; every other outcome is a successful Single
        // carrying a result.
        if (video == null) {
            val oops = Oops(
                    "Video is null",
                    null,
                    Component.APPLICATION,
                    Element.VIDEO_FAILURE,
                    ErrorCode.VIDEO_AVAILABILITY_ERROR)
            return Single.error(oops)
        }

        // Expiry is judged against server time, not device time, and is checked before
        // authentication. So expired content reports EXPIRED even for a user who is not
        // authenticated.
        if (video.isExpired(geoStatusRepository.getServerTime())) {
            val expired = ContentAvailability<VideoPlayer>(videoPlayer, ContentAvailability.Result.EXPIRED)
            return Single.just(expired)
        }

        if (!earlyAuthCheck.hasAccessAuthN(video)) {
            val authn = ContentAvailability<VideoPlayer>(videoPlayer, ContentAvailability.Result.NOT_AUTHENTICATED)
            return Single.just(authn)
        }

        val ok = ContentAvailability<VideoPlayer>(videoPlayer, ContentAvailability.Result.OK)
        return Single.just(ok)
    }
}
