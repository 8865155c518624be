/*
 * Turns the app's video, ad and brand data into ComScore measurement calls. Each public method
 * writes a debug line through Groot, creates a new ComScoreMeasurement and forwards one event: ad
 * start, live start or resume, VOD start or resume, stop, or end. Private helpers map Nebula
 * brands to ComScore brand ids, build the c3 and c4 tags and the show code, and format dates. The
 * only state is the isABC flag, set from appName at construction. The tracker does not check the
 * order in which its methods are called.
 */
package com.evtetec.datg.android.abc.analytics.comscore

import com.evtetec.datg.android.abc.common.extensions.isInt
import com.evtetec.datg.android.abc.common.extensions.isMovie
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.groot.comscore.ComScoreMeasurement
import com.evtetec.datg.nebula.ads.model.Ad
import com.evtetec.datg.nebula.ads.model.AdBreak
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.nebula.pluto.model.Video
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The ComScore tracker is a window to the ComScore SDK.
 *
 * Small adaptations are made to data before it enters the SDK, such as formatting dates as yyyy-MM-dd,
 * or adding brand prefixes like "ABC" or "FX" to tags.
 *
 * Live TV and VOD videos are tracked through separate methods, since live TV lacks some of the show/content
 * metadata (such as showCode) that VOD videos carry.
 */
class ComScoreTracker(private val userConfigRepository: UserConfigRepository,
                      private val brand: Brand,
                      private val appName: String) {

    private companion object {
        @Deprecated("ComScore V1 exclusive")
        private const val ABC_PREFIX = "ABC"

        @Deprecated("ComScore V1 exclusive")
        private const val FX_PREFIX = "FX"

        @Deprecated("ComScore V1 exclusive")
        private const val FREEFORM_PREFIX = "FRFM"

        @Deprecated("ComScore V1 exclusive")
        private const val NAT_GET_PREFIX = "NGTV"
    }


    /**
     * Fixed when the object is built, and read by the c3, c4 and show-code helpers. It is true
     * only when appName equals the ABC brand's resourceId.
     */
    private var isABC: Boolean = (appName == Brand.ABC.resourceId)

    /**
     * All calls share this one SimpleDateFormat instance. That class is not thread-safe, so
     * formatDate should not run on more than one thread at a time.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * A null date comes back as null, which the VOD call passes on as a missing date.
     */
    private fun formatDate(date: Date?): String? {
        return if (date != null) dateFormat.format(date) else null
    }

    // ABC and ABC News report the ABC resource id in the ABC app; everything else reports "*null"
    private fun getComScoreC3Tag(isABC: Boolean, brand: Brand?): String {
        return when(isABC){
            false -> "*null"
            true -> when(brand){
                Brand.ABC, Brand.ABC_NEWS -> Brand.ABC.resourceId
                else -> "*null"
            }
        }
    }

    /**
     * In the ABC app, NAT_GEO_WILD gives "NGTV on ABC App", while DISNEY or a null brand falls to
     * the ABC prefix. Outside the ABC app the tag is null, whereas c3 uses the string "*null".
     */
    private fun getComScoreC4Tag(isABC: Boolean, brand: Brand?): String? {
        return when(isABC) {
            true -> when(brand) {
                Brand.FX, Brand.FXM, Brand.FXX -> "$FX_PREFIX on ABC App"
                Brand.NAT_GEO, Brand.NAT_GEO_TV, Brand.NAT_GEO_WILD -> "$NAT_GET_PREFIX on ABC App"
                Brand.FREEFORM -> "${FREEFORM_PREFIX} on ABC App"
                else -> "$ABC_PREFIX on ABC App"
            }
            false -> null
        }
    }


    /**
     * isMovie is false when the video has no show, and the prefix is an empty string when the show
     * or its prefix is missing. Only in the ABC app do FX, Nat Geo and Freeform movies get a
     * generated code. For example, a Freeform movie whose id is "ff" gives "FFMovie", and an FX
     * movie gives its analyticsId followed by "movie". Every other case gets the show prefix.
     */
    private fun getShowCode(isABC: Boolean, brand: Brand, video: Video): String {
        val isMovie: Boolean = video.show?.isMovie == true
        val prefix = video.show?.showPrefix ?: ""

        return when(isABC){
            false -> prefix
            true -> when(brand) {
                Brand.FX, Brand.FXM, Brand.FXX, Brand.NAT_GEO, Brand.NAT_GEO_TV, Brand.NAT_GEO_WILD -> if (isMovie) {
                    "${brand.analyticsId}movie"
                }else {
                    prefix
                }
                Brand.FREEFORM ->{
                    if(isMovie) {
                        "${brand.id.toUpperCase(Locale.ROOT)}${"movie".capitalize(Locale.ROOT)}"
                    }else {
                        prefix
                    }
                }
                else -> prefix
            }
        }
    }

    /**
     * ABC and ABC_NEWS become an Affiliate id only when affiliateId is non-empty. A null or empty
     * affiliateId gives ABC. NAT_GEO_TV, any unlisted brand and a null brand all give INVALID.
     */
    private fun nebulaBrandToComScoreBrand(brand: Brand?, affiliateId: String?= null) : ComScoreMeasurement.ComScoreBrandId {
        return when (brand) {
            Brand.ABC_NEWS, Brand.ABC -> {
                if (affiliateId.isNullOrEmpty()) {
                    ComScoreMeasurement.ComScoreBrandId.ABC
                } else {
                    ComScoreMeasurement.ComScoreBrandId.Affiliate(affiliateId)
                }
            }
            Brand.FREEFORM -> ComScoreMeasurement.ComScoreBrandId.FREEFORM
            Brand.DISNEY -> ComScoreMeasurement.ComScoreBrandId.DISNEY
            Brand.DISNEY_JR -> ComScoreMeasurement.ComScoreBrandId.DISNEY_JR
            Brand.DISNEY_XD -> ComScoreMeasurement.ComScoreBrandId.DISNEY_XD
            Brand.FX -> ComScoreMeasurement.ComScoreBrandId.FX
            Brand.FXX -> ComScoreMeasurement.ComScoreBrandId.FXX
            Brand.FXM -> ComScoreMeasurement.ComScoreBrandId.FXM
            Brand.NAT_GEO -> ComScoreMeasurement.ComScoreBrandId.NAT_GEO
            Brand.NAT_GEO_WILD -> ComScoreMeasurement.ComScoreBrandId.NAT_GEO_WILD
            else -> {
                ComScoreMeasurement.ComScoreBrandId.INVALID
            }
        }
    }

    fun trackAdStart(ab: AdBreak?, ad: Ad) {
        Groot.debug("ComScoreTracker", "ad play")
        val adType = getComScoreAdType(ab)
        // The ad duration is converted to Long before it is passed on.
        ComScoreMeasurement().adStart(adType, ad.duration.toLong())
    }

    fun trackEnd() {
        Groot.debug("ComScoreTracker", "end")
        ComScoreMeasurement().end()
    }

    fun trackLiveStartOrResume(videoId: String,
                               affiliateId: String?,
                               contentBrand: String?,
                               feedType: String?,
                               tier: String?){

        Groot.debug("ComScoreTracker", "live play")
        // The brand found here is passed twice. The content brand takes the affiliate id, so it
        // can become an Affiliate. The publisher brand is mapped without it, so it stays the base
        // brand id.
        val targetBrand = Brand.getBrandFromString(contentBrand)

        ComScoreMeasurement().liveStartOrResume(
            comScorePublisherId = null,
            streamUrl = videoId,
            contentBrand = nebulaBrandToComScoreBrand(targetBrand, affiliateId),
            oaAffiliateId = null,
            publisherBrand = nebulaBrandToComScoreBrand(targetBrand),
            feedType = ComScoreMeasurement.ComScoreFeedType.fromLocaleString(feedType ?: ""),
            tvAppVersion = tier,
            v1c3 = getComScoreC3Tag(isABC, targetBrand),
            v1c4 = getComScoreC4Tag(isABC, targetBrand)
        )
    }

    fun trackStop() {
        Groot.debug("ComScoreTracker", "stop")
        ComScoreMeasurement().stop()
    }

    fun trackVodStartOrResume(video: Video){
        Groot.debug("ComScoreTracker", "content play")
        val brand = video.brand

        // oaAffiliateId takes the affiliate selected in userConfigRepository, while contentBrand
        // ignores it. Missing ids and titles are sent as empty strings.
        ComScoreMeasurement().vodStartOrResume(
            mediaId = video.show?.id ?: "",
            stationTitle = video.id ?: "",
            oaAffiliateId = nebulaBrandToComScoreBrand(brand, userConfigRepository.selectedAffiliateId),
            showCode = getShowCode(isABC, brand, video),
            length = video.duration.toLong(),
            contentBrand = nebulaBrandToComScoreBrand(brand),
            showName = video.show?.title ?: "",
            episodeName = video.title ?: "",
            seasonNumber = if (isInt(video.seasonNumber)) video.seasonNumber?.toInt() else 0,
            episodeNumber = if (isInt(video.episodeNumber)) video.episodeNumber?.toInt() else 0,
            cesGenre = video.show?.genre,
            zap2Id = video.tmsId,
            isLongForm = (video.type == Video.Type.LONG_FORM),
            bestAvailableDate = formatDate(video.availableDate),
            originalAirDate = formatDate(video.airTime),
            v1c3 = getComScoreC3Tag(isABC, brand),
            v1c4 = getComScoreC4Tag(isABC, brand)
        )
    }
}
