/*
 * Turns content, configuration, channel, ad and player models into display strings, accessibility
 * text, drawable ids, flags and fallback values. The video helpers build on one another: category
 * decides what getMetaData passes on, formattedSeasonEpisode feeds formattedEpisodeTitle, and the
 * three duration formatters split milliseconds into hours, minutes and seconds the same way.
 * Guardians extensions read optional config sections and fall back to fixed defaults, many through
 * orDefaultSize, which also treats zero and negative values as missing. Channel helpers combine
 * EarlyAuthCheck with each channel's location requirement to classify access and build
 * OnNowRowTile items. The file keeps no state of its own; getCurrentChannel reads the saved
 * selection from UserConfigRepository.
 */
package com.evtetec.datg.android.abc.common.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned

import androidx.constraintlayout.widget.ConstraintLayout

import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.analytics.AnalyticsLayoutData
import com.evtetec.datg.android.abc.analytics.GooglePlayServicesAdvertiserIdProvider
import com.evtetec.datg.android.abc.analytics.KindleAdvertiserIdProvider
import com.evtetec.datg.android.abc.authentication.AuthenticationManager
import com.evtetec.datg.android.abc.authentication.EarlyAuthCheck
import com.evtetec.datg.android.abc.chromecast.isGooglePlayServicesAvailable
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.android.abc.common.ui.player.PlayerData
import com.evtetec.datg.android.abc.live.ChannelAccess
import com.evtetec.datg.android.abc.live.onnow.LBS
import com.evtetec.datg.android.abc.live.onnow.OnNowRowTile
import com.evtetec.datg.android.abc.profile.UserProfileList
import com.evtetec.datg.groot.nielsen.NielsenMeasurement
import com.evtetec.datg.groot.telemetry.Environment
import com.evtetec.datg.nebula.ads.model.Ad
import com.evtetec.datg.nebula.ads.model.AdBreak
import com.evtetec.datg.nebula.ads.model.AdGroup
import com.evtetec.datg.nebula.config.Guardians
import com.evtetec.datg.nebula.config.model.AnalyticSuite
import com.evtetec.datg.nebula.config.model.AuthLevel
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.nebula.entitlement.param.EntitlementParams
import com.evtetec.datg.nebula.geo.model.Affiliate
import com.evtetec.datg.nebula.pluto.model.Airing
import com.evtetec.datg.nebula.pluto.model.Channel
import com.evtetec.datg.nebula.pluto.model.Image
import com.evtetec.datg.nebula.pluto.model.ImageBundle
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.LayoutModuleType
import com.evtetec.datg.nebula.pluto.model.Show
import com.evtetec.datg.nebula.pluto.model.ShowTile
import com.evtetec.datg.nebula.pluto.model.Theme
import com.evtetec.datg.nebula.pluto.model.ThemeColor
import com.evtetec.datg.nebula.pluto.model.Tile
import com.evtetec.datg.nebula.pluto.model.Video
import com.evtetec.datg.nebula.pluto.model.module.About
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule
import com.evtetec.datg.nebula.pluto.model.module.TileGroup
import com.evtetec.datg.nebula.pluto.model.module.UserProfile
import com.evtetec.datg.nebula.pluto.model.module.VideoPlayer
import com.evtetec.datg.nebula.presentation.model.Distributor
import com.evtetec.datg.nebula.profile.model.User
import com.evtetec.datg.novacorps.auth.Authenticated
import com.evtetec.datg.novacorps.player.MediaPlayer
import com.evtetec.datg.novacorps.player.ad.Ads
import com.evtetec.datg.novacorps.player.model.StreamQuality
import com.evtetec.datg.novacorps.player.videoprogress.VideoProgress
import com.evtetec.dtci.guardians.ui.schedule.g as ScheduleItem

import com.torsano.n5.i
import com.torsano.n5.k
import com.torsano.r5.b

import io.reactivex.g
import io.reactivex.q

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import org.json.JSONObject

/**
 * Key into Guardians.layouts shared by isOnNowEnabled and onNowRowMinTileCount, so both read the
 * same layout entry.
 */
private const val ON_NOW_LAYOUT_CONFIGURATION_NAME = "onNow"

/**
 * Fallback trigger for nrfUserAccessMessagingTrigger; configured triggers are lowercased before
 * use, and this default is already lowercase.
 */
private const val GUIDE_DIGITAL_PROGRAMMING_TRIGGER = "digital programming"

/**
 * Default for nrfUserAccessMessagingDuration, used when the configured duration is null, zero or
 * negative.
 */
private const val USER_ACCESS_MESSAGING_DURATION = 5000L

/**
 * Compared to Show.type ignoring case in Show.isMovie.
 */
private const val SHOW_PREFIX_MOVIE = "movie"

/**
 * Compared to Show.showPrefix ignoring case in Show.isMovie.
 */
private const val SHOW_PREFIX_DCOM = "dcom"

/**
 * Single entry that getAffiliateIds returns for an affiliate brand when affiliate filtering is
 * off.
 */
private const val NO_AFFILIATE_ID_PLACEHOLDER = "no_aff"

/**
 * Default for onNowRowMinTileCount when the On Now layout gives no positive minTileCount.
 */
private const val MIN_ON_NOW_ROW_TILE_COUNT = 3

/**
 * Passed with TimeUnit.SECONDS to g.a in playheadPositionLiveStreamObservable.
 */
private const val PLAYHEAD_PERIOD = 1L

/**
 * Branch order decides the result: the short-form check comes first, so a short-form video from a
 * movie show is still CLIP, and a daily show whose type is "special" becomes SPECIAL_MOVIE before
 * isDailyShow is checked.
 */
val Video.category: VideoCategory
    get() {
        // The show's type wins; the collection's type is read only when there is no show or its
        // type is null.
        val type = show?.type ?: collection?.type
        val showPrefix = show?.showPrefix
        return when {
            this.type == Video.Type.SHORT_FORM -> VideoCategory.CLIP
            // A null type fails both case-insensitive comparisons, so the prefix check is the only
            // way into this branch then.
            type.equals(ShowType.MOVIE.toString(), true)
                    || type.equals(ShowType.SPECIAL.toString(), true)
                    || (showPrefix != null && showPrefix.equals(
                    ShowPrefix.DCOM.toString(),
                    true
                )) ->
                VideoCategory.SPECIAL_MOVIE
            // Compared to true so a null isDailyShow counts as false.
            show?.isDailyShow == true -> VideoCategory.DAILY_SHOW
            // Any remaining video that belongs to a collection is grouped with specials and
            // movies.
            collection != null -> VideoCategory.SPECIAL_MOVIE
            else -> VideoCategory.TYPICAL_SHOW
        }
    }

/**
 * Both checks ignore case, so a prefix of "DCOM" or a type of "Movie" also counts.
 */
fun Show.isMovie(): Boolean {
    return showPrefix.equals(SHOW_PREFIX_DCOM, true) || type.equals(SHOW_PREFIX_MOVIE, true)
}

/**
 * Returns "" only when both numbers are blank; when just one is blank, "" fills its slot in the
 * format string, so the season-only call passes (seasonNumber, "").
 */
fun Video.formattedSeasonEpisode(context: Context): String {
    return when {
        !(seasonNumber.isNullOrBlank() && episodeNumber.isNullOrBlank()) -> {
            when {
                episodeNumber.isNullOrBlank() ->
                    context.getString(
                        R.string.video_tile_formatted_season_episode,
                        seasonNumber, ""
                    )
                seasonNumber.isNullOrBlank() ->
                    context.getString(
                        R.string.video_tile_formatted_season_episode,
                        "", episodeNumber
                    )
                else ->
                    context.getString(
                        R.string.video_tile_formatted_season_episode,
                        seasonNumber, episodeNumber
                    )
            }
        }
        else -> ""
    }
}

/**
 * The season part carries a trailing space to separate it from the episode part, so a season-only
 * result ends with a space and a result with neither number is "".
 */
fun Video.seasonEpisodeContentDescription(context: Context) =
    StringBuilder().apply {
        if (!seasonNumber.isNullOrBlank()) {
            append(
                context.getString(
                    R.string.video_tile_season_content_description,
                    seasonNumber
                ) + " "
            )
        }
        if (!episodeNumber.isNullOrBlank()) {
            append(
                context.getString(
                    R.string.video_tile_episode_content_description,
                    episodeNumber
                )
            )
        }
    }.toString()

/**
 * Two spaces separate the code from the title. With a 5-character code and the title "Pilot", the
 * text has 12 characters: the regular span covers 0 to 5 and the extra-light span 5 to 12,
 * including the spaces. When the code is "", the regular span has zero length and the whole text
 * is extra light.
 */
fun Video.formattedEpisodeTitle(context: Context): CharSequence {
    val formattedEpisodeCode = formattedSeasonEpisode(context)
    val titleText = "$formattedEpisodeCode  ${title ?: ""}"
    return SpannableStringBuilder(titleText).apply {
        setSpan(
            context.createTypefaceSpan(R.string.typeface_regular),
            0,
            formattedEpisodeCode.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        setSpan(
            context.createTypefaceSpan(R.string.typeface_extra_light),
            formattedEpisodeCode.length,
            length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
}

/**
 * Always puts one space after the season/episode part, so when that part is empty the result
 * starts with a space.
 */
fun Video.episodeTitleContentDescription(context: Context) =
    StringBuilder().apply {
        append(seasonEpisodeContentDescription(context)).append(" ")
        append(title ?: "")
    }.toString()

/**
 * The local copy lets the null check smart-cast; a blank number gives "" rather than null, and "5"
 * gives "E5".
 */
val Video.formattedEpisode: String?
    get() {
        val episodeNumber = episodeNumber
        return if (episodeNumber.isNullOrBlank()) "" else "E$episodeNumber"
    }

/**
 * Null unless both numbers are present. Season "3" with episode "7" gives "ep307" and with episode
 * "12" gives "ep312"; only the episode is padded, so season "10" with episode "4" gives "ep1004".
 */
val Video.trackCode: String?
    get() {
        if (seasonNumber.isNullOrBlank() || episodeNumber.isNullOrBlank()) {
            return null
        }
        // Single digit episode numbers are zero padded
        return if (episodeNumber.length == 1) {
            "ep${seasonNumber}0$episodeNumber"
        } else {
            "ep$seasonNumber$episodeNumber"
        }
    }

/**
 * SimpleDateFormat uses the device's default time zone, and the US locale keeps day names in
 * English, for example "Tue 3/5".
 */
val Video.formattedAirDate: String?
    get() {
        val airTime = airTime ?: return null
        val calendar = Calendar.getInstance()
        calendar.time = airTime
        return SimpleDateFormat("EEE M/d", Locale.US).format(airTime)
    }

val Video.formattedAirTime: String?
    get() {
        val airTime = airTime ?: return null
        val calendar = Calendar.getInstance()
        calendar.time = airTime
        return if (calendar.get(Calendar.MINUTE) > 0) {
            SimpleDateFormat("h:mma", Locale.US).format(airTime)
        } else {
            SimpleDateFormat("ha", Locale.US).format(airTime)
        }
    }

/**
 * Hands body a primary and a secondary string chosen by category: the season/episode code and
 * title for typical shows, the title alone for clips, specials and movies, and the air date for
 * daily shows; any other category gets two empty strings.
 */
fun Video.getMetaData(context: Context, body: (String, String) -> Unit) {
    when (category) {
        VideoCategory.TYPICAL_SHOW -> {
            val description = formattedSeasonEpisode(context)
            body.invoke(description, title ?: "")
        }
        VideoCategory.CLIP,
        VideoCategory.SPECIAL_MOVIE -> {
            body.invoke(title ?: "", "")
        }
        VideoCategory.DAILY_SHOW -> {
            body.invoke(formattedAirDate ?: "", "")
        }
        else -> {
            body.invoke("", "")
        }
    }
}

/**
 * Formatted duration for UI display like "03:47" or "01:23:03"
 */
val Video.formattedDuration: String
    get() {
        // A negative duration is clamped to 0, giving "00:00".
        val durationMs = duration.coerceAtLeast(0).toLong()
        val hours = TimeUnit.MILLISECONDS.toHours(durationMs)
        // Whole hours are taken out first, then seconds drop both: 3,723,000 ms gives 1 h, 2 min,
        // 3 s and "01:02:03", while 227,000 ms gives "03:47".
        val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs) - TimeUnit.HOURS.toMinutes(hours)
        val seconds =
            TimeUnit.MILLISECONDS.toSeconds(durationMs) - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(
                hours
            )
        return if (hours > 0L) {
            String.format(
                Locale.US,
                "%02d:%02d:%02d", hours, minutes, seconds
            )
        } else {
            String.format(
                Locale.US,
                "%02d:%02d", minutes, seconds
            )
        }
    }

/**
 * Plural when the absolute value is above 1: 2 gives "2 hours" and 1 gives "1 hour". Callers pass
 * only values of at least 1.
 */
private fun pluralText(unit: String, value: Number) =
    "$value $unit${if (abs(value.toInt()) > 1) "s" else ""}"

/**
 * Duration for accessibility consumption as in "1 minute and 2 seconds"
 *
 * Hours and minutes won't be shown if zero
 */
val Video.durationContentDescription: String
    get() {
        // Seconds are also left out when zero, and a duration of zero or less gives "". For
        // example, 3,723,000 ms reads "1 hour and 2 minutes and 3 seconds" and 60,000 ms reads "1
        // minute".
        val durationMs = duration.coerceAtLeast(0).toLong()
        val hours = TimeUnit.MILLISECONDS.toHours(durationMs)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs) - TimeUnit.HOURS.toMinutes(hours)
        val seconds =
            TimeUnit.MILLISECONDS.toSeconds(durationMs) - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(
                hours
            )
        return StringBuilder().apply {
            if (hours >= 1) {
                append(pluralText("hour", hours))
            }
            if (minutes >= 1) {
                if (isNotEmpty()) append(" and ")
                append(pluralText("minute", minutes))
            }
            if (seconds >= 1) {
                if (isNotEmpty()) append(" and ")
                append(pluralText("second", seconds))
            }
        }.toString()
    }

/**
 * The receiver is a position in milliseconds, and totalDuration only picks the format, so a
 * position inside a video of an hour or more still shows hours: 65000.toMetaFormat(4000000) gives
 * "00:01:05", while 65000.toMetaFormat() gives "01:05". Unlike formattedDuration, the receiver is
 * not clamped.
 */
fun Int.toMetaFormat(totalDuration: Int = this): String {
    val durationMs = toLong()
    val hours = TimeUnit.MILLISECONDS.toHours(durationMs)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs) - TimeUnit.HOURS.toMinutes(hours)
    val seconds =
        TimeUnit.MILLISECONDS.toSeconds(durationMs) - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(
            hours
        )
    return if (totalDuration >= TimeUnit.HOURS.toMillis(1L)) {
        String.format(
            Locale.US,
            "%02d:%02d:%02d", hours, minutes, seconds
        )
    } else {
        String.format(
            Locale.US,
            "%02d:%02d", minutes, seconds
        )
    }
}

/**
 * Every type other than SHORT_FORM gets an end card.
 */
val Video.shouldShowEndCard: Boolean
    get() = type != Video.Type.SHORT_FORM

/**
 * Takes the last cue whose type is "ec"; null when there are no cues or none matches.
 */
val Video.endCreditsPosition: Long?
    get() = cues?.lastOrNull { it.type == "ec" }?.let { it.location }

fun Show.getAncineRatingIconResourceId(): Int {
    return ancineChooseRatingIconResourceId(this.tvRating)
}

/**
 * True only when the receiver equals "BRA", ignoring case, and the flag is on.
 */
fun String.ancineRatingVisibility(isBrazilAncineFlagEnabled: Boolean) =
    equals("BRA", true) && isBrazilAncineFlagEnabled

fun ScheduleItem.getAncineRatingIconResourceId(): Int {
    return ancineChooseRatingIconResourceId(r())
}

fun String.getAncineRatingIconResourceId(): Int = ancineChooseRatingIconResourceId(this)

/**
 * Rating codes are matched exactly and case-sensitively; null or any unlisted code falls back to
 * the 18 icon.
 */
private fun ancineChooseRatingIconResourceId(ratingCode: String?): Int =
    when (ratingCode) {
        "L" -> R.drawable.ic_ancine_libre
        "10" -> R.drawable.ic_ancine_10
        "12" -> R.drawable.ic_ancine_12
        "14" -> R.drawable.ic_ancine_14
        "16" -> R.drawable.ic_ancine_16
        "18" -> R.drawable.ic_ancine_18
        else -> getAncineIconResourceFallback()
    }

fun getAncineIconResourceFallback(): Int {
    return R.drawable.ic_ancine_18
}


/**
 * Layout and module analytics fields come from the receiver, and the video, source name and images
 * come from the arguments; onNowPosition is 0 unless given.
 */
fun AnalyticsLayoutData.createPlayerData(
    video: Video,
    onNowPositionInModule: Int = 0,
    sourceName: String? = null,
    imageBundle: ImageBundle? = null
): PlayerData {
    return PlayerData(
        video = video,
        collectionId = collectionId,
        sourceName = sourceName,
        layoutTitle = layoutTitle,
        layoutType = layoutType,
        moduleTitle = moduleTitle,
        moduleType = moduleType,
        modulePosition = modulePosition,
        onNowPosition = onNowPositionInModule,
        videoImages = imageBundle
    )
}

/**
 * True only for a TileGroup whose descriptors include DISPLAY_SHOW_TITLE; any other module type
 * gives false.
 */
val LayoutModule.shouldDisplayShowTitle: Boolean
    get() {
        return (this as? TileGroup)?.descriptors?.contains(TileGroup.Descriptor.DISPLAY_SHOW_TITLE) == true
    }

val Layout.heroTheme: Theme?
    get() {
        return themes?.firstOrNull { it.type == "hero" }
    }

val Layout.playerModule: LayoutModule?
    get() {
        return modules?.firstOrNull { it.type == LayoutModuleType.VIDEO_PLAYER }
    }

val Layout.showTheme: Theme?
    get() {
        return themes?.firstOrNull { it.type == "show" }
    }

/**
 * Takes the first theme of type "endcard", then that theme's first image of the same type.
 */
val Layout.endCardShowThumbnail: Image?
    get() {
        return themes
            ?.firstOrNull { it.type == "endcard" }
            ?.images
            ?.getFirstImage("endcard")
    }

/**
 * Null show or type gives false; "movie" in any case matches.
 */
val Layout.isMovie: Boolean
    get() {
        return show?.type?.equals("Movie", ignoreCase = true) ?: false
    }

val Layout.isShow: Boolean
    get() {
        return show?.type?.equals("Show", ignoreCase = true) ?: false
    }

val Layout.hasValidShowId: Boolean
    get() {
        return show?.id != null
    }

/**
 * Reads the same descriptor as shouldDisplayShowTitle, so the two always give the same result.
 */
val LayoutModule.hasTilesFromMultipleShows: Boolean
    get() {
        return (this as? TileGroup)?.descriptors?.contains(
            TileGroup.Descriptor.DISPLAY_SHOW_TITLE
        ) == true
    }

val Distributor.mainLogoUrl: String? get() = getLogoUrl(this, "main")

val Distributor.selectorLogoUrl: String? get() = getLogoUrl(this, "selector")

/**
 * Null when the distributor has no images or none of the requested type.
 */
private fun getLogoUrl(distributor: Distributor, type: String): String? {
    return distributor.images
        ?.getFirstImage(type)
        ?.assetUrl
}

/**
 * A null distributor gives false, while a non-null one with null or empty availabilities gives
 * true.
 */
val Distributor?.liveNotAvailable: Boolean
    get() = when {
        this == null -> false
        else -> availabilities?.any { it.isLiveAvailable } != true
    }

/**
 * Needs one availability that is both live and for this affiliate, ignoring case; null
 * availabilities give false.
 */
fun Distributor.isAffiliateAvailable(affiliateId: String): Boolean {
    return availabilities?.any { it.isLiveAvailable && affiliateId.equals(it.affiliate, true) }
        ?: false
}

/**
 * Substitutes the application id for each %PACKAGE% in the configured link; an empty link,
 * including one missing from config, gives null.
 */
fun Guardians.storeUri(applicationId: String): String? =
    if (storeLink.isNotEmpty()) {
        Uri.parse(storeLink.replace("%PACKAGE%", applicationId))
            .toString()
    } else null

/**
 * Defaults to true when there is no "mylist" layout or no enabled value, unlike search, which
 * needs an explicit true.
 */
fun Guardians.isMyListEnabled() : Boolean = layouts?.get("mylist")?.enabled ?: true

/**
 * A missing, zero or negative interval becomes 300000.
 */
val Guardians.eventRefreshIntervalFallback: Long
    get() = layouts?.get("event")?.refreshInterval.orDefaultSize(300000L)

fun Guardians.isSearchEnabled() : Boolean = layouts?.get("search")?.enabled == true

/**
 * A missing, zero or negative debounce becomes 300.
 */
val Guardians.searchDebounceDuration: Long
    get() = layouts?.get("search")?.debounceDuration.orDefaultSize(300L)

fun Guardians.isCcpaPrivacyPolicyEnabled() : Boolean = layouts?.get("ccpaPrivacyPolicy")?.enabled ?: false

/**
 * Only LONG_FORM uses the long-form timing; every other type uses the short-form one.
 */
fun Guardians.endCardCountDownTime(videoType: Video.Type) : Int {
    return if (videoType == Video.Type.LONG_FORM) {
        endCardCountDownTimeLf
    } else {
        endCardCountDownTimeSf
    }
}

fun Guardians.isComScoreEnabled(): Boolean = comscore?.enabled ?: false

fun Guardians.isNielsenEnabled(): Boolean = nielsen?.enabled ?: false

val Guardians.comscore: AnalyticSuite?
    get() = analytics?.get("comscore")

val Guardians.nielsen: AnalyticSuite?
    get() = analytics?.get("nielsen")

val Guardians.nielsenSfCode: String
    get() = nielsen?.sfCode ?: ""

val Guardians.nielsenAppId: String
    get() = nielsen?.id ?: ""

/**
 * A null adLoadType gives DEFAULT; "linear" in any case gives LINEAR, and any other non-null
 * value, even "", gives DYNAMIC.
 */
val Guardians.nielsenAdLoadType: NielsenMeasurement.NielsenAdModel
    get() {
        nielsen?.adLoadType?.let {
            return if (it.equals("linear", true))
                NielsenMeasurement.NielsenAdModel.LINEAR
            else
                NielsenMeasurement.NielsenAdModel.DYNAMIC
        }
        return NielsenMeasurement.NielsenAdModel.DEFAULT
    }

/**
 * Same mapping as nielsenAdLoadType, but read from adModelType.
 */
val Guardians.nielsenAdModelType: NielsenMeasurement.NielsenAdModel
    get() {
        nielsen?.adModelType?.let {
            return if (it.equals("linear", true))
                NielsenMeasurement.NielsenAdModel.LINEAR
            else
                NielsenMeasurement.NielsenAdModel.DYNAMIC
        }
        return NielsenMeasurement.NielsenAdModel.DEFAULT
    }

fun Guardians.isTelemetryEnabled(): Boolean = telemetry?.enabled ?: false

fun Guardians.isOmnitureEnabled(): Boolean = omniture?.enabled ?: false

fun Guardians.isHeartbeatEnabled(): Boolean = heartbeat?.enabled ?: false

val Guardians.telemetry: AnalyticSuite?
    get() = analytics?.get("telemetry")

val Guardians.omniture: AnalyticSuite?
    get() = analytics?.get("omniture")

/**
 * Looked up under the "adobeHeartbeat" key, not "heartbeat".
 */
val Guardians.heartbeat: AnalyticSuite?
    get() = analytics?.get("adobeHeartbeat")

val Guardians.braze: AnalyticSuite?
    get() = analytics?.get("braze")

val Guardians.prerollOnResume: Boolean
    get() = videoPlayer?.prerollOnResume ?: false

/**
 * A missing, zero or negative timeout becomes 20000.
 */
val Guardians.liveTimeout: Long
    get() = videoPlayer?.live?.timeout.orDefaultSize(20000L)

/**
 * Only ShowTile can match. A null prefix scores 0.0, which fails any positive similarityFactor,
 * and a score at or above the factor counts as similar.
 */
fun Tile.isPrefixSimilarTo(searchText: String, similarityFactor: Double = 0.65): Boolean {
    return when (this) {
        is ShowTile ->
            (show?.showPrefix?.similarity(searchText) ?: 0.0) >= similarityFactor
        else -> false
    }
}

val Guardians.multiLanguageSupported: Boolean
    get() = init?.multiLanguageSupported ?: false

val Guardians.optionalUpdate: String
    get() = init?.optionalUpdateLink ?: ""

val Guardians.forceUpdate: String
    get() = init?.forceUpdateLink ?: ""

/**
 * Falls back in two steps: the home layout's initialRequest, then allLayouts' initialRequest, then
 * 30, skipping any value that is zero or less.
 */
val Guardians.initialLoadSizeHome: Int
    get() {
        return layouts?.get("home")?.initialRequest.orDefaultSize(initialLoadSize)
    }

val Guardians.paginationSizeShow: Int
    get() {
        return layouts?.get("show")?.paginationSize.orDefaultSize(paginationSize)
    }

/**
 * Defaults to half the show page size by integer division, so 30 gives 15 and 25 gives 12.
 */
val Guardians.paginationScrollThresholdShow: Int
    get() {
        return layouts?.get("show")?.paginationScrollThreshold.orDefaultSize(
            paginationSizeShow / 2
        )
    }

fun Guardians.isRateThisAppEnabled() = init?.isRateThisAppEnabled ?: false

val Guardians.requestorId: String
    get() {
        return auth?.requestorId ?: ""
    }

val Guardians.storeLink: String
    get() {
        return init?.storeLink ?: ""
    }

fun Guardians.isPushNotificationsEnabled() = braze?.enabled ?: false

/**
 * A missing, zero or negative value becomes 30; initialLoadSizeHome and paginationSizeShow fall
 * back to this.
 */
val Guardians.initialLoadSize: Int
    get() = layouts?.get("allLayouts")?.initialRequest.orDefaultSize(30)

val Guardians.paginationSize: Int
    get() = layouts?.get("allLayouts")?.paginationSize.orDefaultSize(30)

/**
 * Same halving as the show threshold, but based on the allLayouts page size.
 */
val Guardians.paginationScrollThreshold: Int
    get() {
        return layouts?.get("allLayouts")?.paginationScrollThreshold.orDefaultSize(
            paginationSize / 2
        )
    }

val Guardians.authRequiresOneId: Boolean
    get() = auth?.oneIdRequired ?: false

fun Guardians.isStorytellerEnabled() = stories?.enabled ?: false

fun Guardians.isOnNowEnabled() = layouts?.get(ON_NOW_LAYOUT_CONFIGURATION_NAME)?.enabled ?: false

/**
 * Falls back to a fixed avatar id when the profile section or its defaultAvatarId is missing.
 */
val Guardians.defaultAvatarId: String
    get() = profile?.defaultAvatarId ?: "2053016"

val Guardians.externalDisplaysEnabled: Boolean
    get() = videoPlayer?.hardwiredExternalDisplaysEnabled ?: false

fun Guardians.isKochavaEnabled(): Boolean = kochava?.enabled ?: false

val Guardians.kochava: AnalyticSuite?
    get() = analytics?.get("kochava")

val Guardians.kochavaAppId: String
    get() = kochava?.id ?: ""

/**
 * Uses a plain elvis rather than orDefaultSize, so a configured 0 is kept, and only null becomes
 * 3000.
 */
val Guardians.kochavaTimeout: Long
    get() {
        return kochava?.timeout ?: 3000L
    }

val Guardians.endCardCountDownTimeSf: Int
    get() {
        // Unlike the long-form timing, a missing value becomes 0, and a zero or negative value is
        // kept.
        return (videoPlayer?.continuousPlayback?.sfTiming ?: 0L).toInt()
    }

val Guardians.endCardCountDownTimeLf: Int
    get() {
        // A missing, zero or negative timing becomes 30,000, then narrowed to Int.
        return videoPlayer?.continuousPlayback?.lfTiming.orDefaultSize(30_000L).toInt()
    }

val Guardians.continuousPlaybackEnabled: Boolean
    get() {
        return videoPlayer?.continuousPlayback?.enabled ?: false
    }

/**
 * A missing, zero or negative size becomes 10.
 */
val Guardians.endCardPlaylistSize: Int
    get() {
        return videoPlayer?.continuousPlayback?.playlistSize.orDefaultSize(10)
    }

/**
 * Defaults to true when the player section or the value is missing.
 */
val Guardians.secureExternalOutput: Boolean
    get() {
        return videoPlayer?.secureExternalOutput ?: true
    }

val Guardians.concurrencyMonitoringEnabled: Boolean
    get() {
        return videoPlayer?.concurrencyMonitoringEnabled ?: false
    }

val Guardians.isNrfUserAccessMessagingEnabled: Boolean
    get() {
        return videoPlayer?.live?.nrfUserAccessMessaging?.enabled ?: false
    }

val Guardians.nrfUserAccessMessagingTrigger: String
    get() {
        // The configured trigger is lowercased so comparisons can use lowercase text, and the
        // default is used when any link in the chain is null.
        return videoPlayer
            ?.live
            ?.nrfUserAccessMessaging
            ?.guideDigitalProgrammingTrigger?.toLowerCase()
            ?: GUIDE_DIGITAL_PROGRAMMING_TRIGGER
    }

val Guardians.nrfUserAccessMessagingDuration: Long
    get() = videoPlayer
        ?.live
        ?.nrfUserAccessMessaging
        ?.duration
        .orDefaultSize(USER_ACCESS_MESSAGING_DURATION)

val Guardians.oneIdEnvironment: String?
    get() = oneIdConfiguration?.environment

val Guardians.onNowRowMinTileCount: Int
    get() {
        // A missing, zero or negative count becomes 3.
        return layouts?.get(ON_NOW_LAYOUT_CONFIGURATION_NAME)?.minTileCount.orDefaultSize(
            MIN_ON_NOW_ROW_TILE_COUNT
        )
    }

/**
 * Keeps modules that have a title and, for TileGroup and About, content; a null module list gives
 * an empty list.
 */
val Layout.nonEmptyModules: List<LayoutModule> get() =
    modules?.filter { !it.isNullOrEmptyOrNoTitle }.orEmpty()

val Guardians.isOpenMeasurementEnabled: Boolean
    get() = openMeasurement?.enabled ?: false

val Guardians.openMeasurement: AnalyticSuite?
    get() = analytics?.get("openMeasurement")

val Guardians.openMeasurementJsServiceUrl: String
    get() = openMeasurement?.url ?: "https://cdn.example/omsdk/omsdk-v1.js"

/**
 * A missing auth section or list gives an empty list, never null.
 */
val Guardians.preauthorizedResources: List<Brand>
    get() = auth?.preAuthChannels ?: emptyList()

val Guardians.hasMultipleBrands: Boolean
    get() {
        return brand?.hasMultipleBrands ?: false
    }

val Guardians.themeNetworkLogoEnabled: Boolean
    get() {
        // When the contentDetails layout has a networkLogos list, whether it contains "theme"
        // decides, even if false; only when the layout or list is missing does hasMultipleBrands
        // decide, then false.
        return layouts?.get("contentDetails")
            ?.networkLogos
            ?.contains("theme")
            ?: brand?.hasMultipleBrands
            ?: false
    }

val Guardians.tileNetworkLogoEnabled: Boolean
    get() {
        // Same rule as themeNetworkLogoEnabled, using the "global" layout and the "tile" entry.
        return layouts?.get("global")
            ?.networkLogos
            ?.contains("tile")
            ?: brand?.hasMultipleBrands
            ?: false
    }

val Tile.detailheroUrl: String? get() = images?.getFirstImage("detailhero")?.assetUrl

val Tile.image: Image? get() = images?.getFirstImage("1x1")

val Tile.overlayUrl: String? get() = images?.getFirstImage("overlay")?.assetUrl

val Channel.currentAiring: Airing?
    get() {
        // First airing flagged as currently live; null when none is.
        return airings?.firstOrNull { it.isCurrentlyLive }
    }

val Channel.imageLogoUrl: String?
    get() {
        return images?.getFirstImage("overlay-schedule")?.assetUrl
    }

/**
 * The two flags map to four access values, one for each combination: for example, a channel that
 * needs authentication but not location gives GATED_AND_NO_GEO_REQUIRED.
 */
fun Channel.getChannelAccess(earlyAuthCheck: EarlyAuthCheck): ChannelAccess {
    // Asked once and reused, so every branch sees the same answer.
    val isAuthenticationRequired = earlyAuthCheck.requiresAuthN(this)
    return when {
        isAuthenticationRequired && this.requiresLbs -> ChannelAccess.GATED_AND_GEO_REQUIRED
        isAuthenticationRequired && !this.requiresLbs -> ChannelAccess.GATED_AND_NO_GEO_REQUIRED
        !isAuthenticationRequired && this.requiresLbs -> ChannelAccess.UNGATED_AND_GEO_REQUIRED
        !isAuthenticationRequired && !this.requiresLbs -> ChannelAccess.UNGATED_AND_NO_GEO_REQUIRED
        else -> ChannelAccess.UNKNOWN
    }
}

/**
 * True for both gated results, whatever the location requirement.
 */
fun Channel.requiresAuthentication(earlyAuthCheck: EarlyAuthCheck): Boolean {
    val channelAccess = getChannelAccess(earlyAuthCheck)
    return channelAccess == ChannelAccess.GATED_AND_NO_GEO_REQUIRED ||
            channelAccess == ChannelAccess.GATED_AND_GEO_REQUIRED
}

/**
 * A channel that does not need location gives NO_REQUIRED whatever hasLbsAccess says. Program
 * description and duration come from the current live airing, so both are null when nothing is
 * live, while title and programTitle are both the channel title.
 */
fun Channel.toOnNowRowTile(hasLbsAccess: Boolean, resources: Resources): OnNowRowTile {
    val currentAiring = currentAiring
    val lbs = when {
        requiresLbs && hasLbsAccess -> LBS.ACCESS
        requiresLbs && !hasLbsAccess -> LBS.NO_ACCESS
        else -> LBS.NO_REQUIRED
    }
    return OnNowRowTile(
        id = id.orEmpty(),
        title = title.orEmpty(),
        logoUrl = getImageUrl(images, "overlay-top"),
        programTitle = title.orEmpty(),
        programDescription = currentAiring?.program,
        formattedDurationFinish = currentAiring?.duration,
        formattedLiveNowChannel = formatChannelTitle(resources),
        thumbnailUrl = getImageUrl(images, "1x1"),
        heroImageUrl = getImageUrl(images, "background"),
        brand = brand,
        lbs = lbs,
        affiliateId = affiliateId,
        accessLevel = accessLevel,
        accessTags = accessTags
    )
}

/**
 * When isAccessible is false the result is empty whatever the channels; otherwise one tile per
 * channel, in order.
 */
fun List<Channel>.toOnNowRowTileList(
    isAccessible: Boolean,
    hasLbsAccess: Boolean,
    resources: Resources
): List<OnNowRowTile> {
    if (!isAccessible) {
        return emptyList()
    }
    return map { it.toOnNowRowTile(hasLbsAccess, resources) }
}

fun Theme?.imageUrl(type: String): String? {
    return this?.images?.getFirstImage(type)?.assetUrl
}

/**
 * A null or blank description is replaced by the generic programming string, built from the
 * channel title or, if that is null, the brand's display name.
 */
fun Channel.formatChannelTitle(resources: Resources): String {
    return if (description.isNullOrBlank()) {
        val showOrNetworkName = title ?: brand.displayName
        resources.getString(R.string.live_controls_generic_programming, showOrNetworkName)
    } else {
        description
    }
}

val Theme.primaryColor: Int?
    get() = colors?.firstOrNull { it.type == "primary" }?.toColor

val Theme.secondaryColor: Int?
    get() = colors?.firstOrNull { it.type == "secondary" }?.toColor

/**
 * Needs a non-blank link value plus a non-blank title or text.
 */
fun Theme.hasCTA(): Boolean =
    !link?.value.isNullOrBlank() && (!title.isNullOrBlank() || !text.isNullOrBlank())

/**
 * Goes through getImage, so tablets first try an orientation-specific background.
 */
fun Theme.getShowDetailsBackgroundImage(context: Context): Image? {
    return images?.getImage("show-background", context)
}

/**
 * Alpha is a fraction scaled to 0–255 and truncated, so 0.5 gives 127; red, green and blue pass
 * through unchanged.
 */
val ThemeColor.toColor: Int
    get() = Color.argb((alpha * 255).toInt(), red, green, blue)

fun setBackgroundColor(layout: ConstraintLayout?, color: Int?) {
    // Nothing happens when either the color or the layout is null.
    color?.apply { layout?.setBackgroundColor(this) }
}

/**
 * Each interactive ad removes its duration minus its vpaidDuration from the break: a 60 break with
 * one interactive 30 ad whose vpaidDuration is 10 gives 40. Null group or ad lists are skipped.
 */
fun AdBreak.durationMinusInteractiveAds(): Int {
    var durationMinusInteractive = duration
    adGroups?.forEach { adGroup ->
        adGroup.ads?.forEach { ad ->
            if (ad.isInteractive) {
                durationMinusInteractive -= (ad.duration - ad.vpaidDuration)
            }
        }
    }
    return durationMinusInteractive
}

/**
 * Needs both the interactive flag and a domain containing "truex", matched case-sensitively.
 */
val Ad.isTrueXAd: Boolean
    get() = isInteractive && domain?.contains("truex") == true

fun PlayerData.network(videoNetwork: String): String = video.network(videoNetwork)

val PlayerData.brand: Brand
    get() = video.show.brand

/**
 * Joins the show title, show prefix and module title with colons only when all three are
 * non-empty, for example "Title:prefix:Episodes"; otherwise the module title alone, which may be
 * null.
 */
fun PlayerData.getGenericModuleTitle(): String? =
    if (!video.show.title.isNullOrEmpty() && !video.show.showPrefix.isNullOrEmpty() && !moduleTitle.isNullOrEmpty()) {
        "${video.show?.title}:${video.show?.showPrefix}:$moduleTitle"
    } else {
        moduleTitle
    }

fun PlayerData.getImageOrNull(type: String): Image? {
    // First image of the type in the player's image bundle; null when there is no bundle, no list
    // or no match.
    return videoImages?.images?.filter { it.type == type }?.getOrNull(0)
}

/**
 * Selection order: the saved channel id, then the saved affiliate id matched ignoring case, then
 * the first channel. A null module or channel list gives null, and so does an empty list when
 * nothing matched.
 */
fun getCurrentChannel(videoPlayerModule: VideoPlayer?, userConfigRepository: UserConfigRepository): Channel? {
    val channels = videoPlayerModule?.channels
    if (channels == null) {
        return null
    }
    var selectedChannel: Channel? = null
    val selectedChannelId = userConfigRepository.selectedChannelId
    if (selectedChannelId != null) {
        selectedChannel = channels.find { it.id == selectedChannelId }
    }
    if (selectedChannel == null) {
        val selectedAffiliateId = userConfigRepository.selectedAffiliateId
        if (selectedAffiliateId != null) {
            selectedChannel = channels.find { selectedAffiliateId.equals(it.affiliateId, ignoreCase = true) }
        }
    }
    if (selectedChannel == null) {
        // Default to the first channel
        selectedChannel = channels.firstOrNull()
    }
    return selectedChannel
}

val AuthenticationManager.currentAuthLevel: AuthLevel
    get() = if (isAuthenticated()) AuthLevel.AUTHENTICATED else AuthLevel.UNAUTHENTICATED

/**
 * Only an Authenticated last status yields an MVPD; any other status gives null.
 */
val AuthenticationManager.lastKnownMvpd: String?
    get() = (lastKnownAuthenticationStatus as? Authenticated)?.authentication?.mvpd

/**
 * The lambda divides the pair's first value by its second as floats, so (1920, 1080) gives about
 * 1.778.
 */
fun MediaPlayer.aspectRatioObservable(): q<Float> {
    return videoSizeChangedObservable()
        .g { it.first.toFloat() / it.second.toFloat() }
}

/**
 * A null break gives 0. Placement must be exactly "bumper" here, case-sensitively, while isBumper
 * ignores case.
 */
val AdBreak?.totalBumperDuration: Int
    get() {
        var bumperDuration = 0
        this?.adGroups?.forEach { adGroup ->
            adGroup.ads?.filter { ad -> ad.placement == "bumper" }?.forEach { ad -> bumperDuration += ad.duration }
        }
        return bumperDuration
    }

/**
 * Counts ads that are neither bumpers nor TrueX ads: a group of bumper, video, TrueX, video gives
 * 2. A null break gives 0.
 */
val AdBreak?.sizeExcludingBumper: Int
    get() {
        var count = 0
        this?.adGroups?.forEach { adGroup ->
            count += adGroup.ads?.filter { ad -> ad.placement != "bumper" && !ad.isTrueXAd }?.size ?: 0
        }
        return count
    }

/**
 * Uses the first ad whose asset type is VIDEO, gathers click trackers across all its analytics
 * trackers and returns the first "clickthrough" value; a missing step anywhere gives null.
 */
val AdGroup.sponsorUrl: String?
    get() {
        val videoAd = ads?.find { it.assetType === Ad.AssetType.VIDEO }
        return videoAd
                ?.analyticsTrackers
                ?.map { it.clicks ?: listOf() }
                ?.flatten()
                ?.find { it.type == "clickthrough" }
                ?.value
    }

/**
 * Null when the break has no groups or the index is at or past the end.
 */
fun AdBreak.sponsorUrlFor(index: Int): String? {
    return if ((adGroups != null) && index < (adGroups?.size ?: 0)) {
        adGroups?.get(index)?.sponsorUrl
    } else null
}

/**
 * -1 when the break list is null or does not hold this break.
 */
fun Ads.indexOf(adBreak: AdBreak?) = adBreaks?.indexOf(adBreak) ?: -1

/**
 * True only for a non-null id without "pre"; a null break or id gives false.
 */
fun isNotPreroll(adBreak: AdBreak?): Boolean = adBreak?.id?.contains("pre", ignoreCase = true) == false

/**
 * True when the id contains "pre" or "mid", so a preroll also counts as not postroll; a null break
 * or id gives false.
 */
fun isNotPostroll(adBreak: AdBreak?): Boolean =
    adBreak?.id?.let { it.contains("pre", ignoreCase = true) || it.contains("mid", ignoreCase = true) } ?: false

fun isBumper(ad: Ad?): Boolean = ad?.placement?.equals("bumper", ignoreCase = true) ?: false

fun Guardians.isOneIdEnabled() = oneIdConfiguration?.enabled ?: false

/**
 * Any module type other than TileGroup and About counts as having content.
 */
fun LayoutModule?.isNullOrEmpty(): Boolean {
    if (this == null) {
        return true
    }
    return when (this) {
        is TileGroup -> totalNumberOfTiles <= 0
        is About -> description.isNullOrEmpty()
        else -> false
    }
}

/**
 * Not the inverse of isNullOrEmpty: an About with a description is neither empty nor isNotEmpty. A
 * GROUP checks its children recursively, so one non-empty nested TileGroup is enough.
 */
val LayoutModule?.isNotEmpty: Boolean
    get() {
        if (this == null) {
            return false
        }
        return when {
            this is TileGroup && totalNumberOfTiles > 0 -> true
            type == LayoutModuleType.GROUP -> {
                modules?.any { it.isNotEmpty } == true
            }

            else -> false
        }
    }

/**
 * Brand.UNKNOWN is treated like a missing brand.
 */
fun isBrandKnown(brand: Brand?): Boolean = brand != null && brand != Brand.UNKNOWN

/**
 * Prefers the show's brand, then the collection's, then the video's own; null when all are missing
 * or UNKNOWN.
 */
fun Video.contentBrandOrNull(): Brand? = when {
    isBrandKnown(show?.brand) -> show.brand
    isBrandKnown(collection?.brand) -> collection.brand
    isBrandKnown(brand) -> brand
    else -> null
}

/**
 * Non-affiliate brands give null; an affiliate brand gives the single placeholder when filtering
 * is off, otherwise the given affiliates' ids, which may be an empty list.
 */
fun Brand.getAffiliateIds(isAffiliateIdFilteringEnabled: Boolean, affiliates: List<Affiliate>): List<String>? {
    return if (!hasAffiliates) {
        null
    } else if (!isAffiliateIdFilteringEnabled) {
        listOf(NO_AFFILIATE_ID_PLACEHOLDER)
    } else {
        affiliates.map { affiliate -> affiliate.id }
    }
}

/**
 * Only Brand.ABC has affiliates.
 */
val Brand.hasAffiliates: Boolean
    get() = this == Brand.ABC

fun List<Any?>.buildStringList(): String {
    val nonNullItems = filterNotNull()
    if (nonNullItems.isEmpty()) {
        return ""
    }
    // The first non-null item picks the formatter, but the whole list is joined, nulls included:
    // in the Brand and Affiliate branches a null or an item of another type becomes an empty
    // entry, so [brandA, null] gives "idA,".
    return when (nonNullItems.first()) {
        is Brand -> joinToString(separator = ",") { (it as? Brand)?.analyticsId.orEmpty() }
        is Affiliate -> joinToString(separator = ",") { (it as? Affiliate)?.id.orEmpty() }
        else -> joinToString(separator = ",") { it.toString() }
    }
}

fun Video.network(videoNetwork: String): String {
    // The show brand's analytics id wins; the passed name is used only when the show, its brand or
    // the id is missing.
    return show?.brand?.analyticsId ?: videoNetwork
}

fun Show?.network(videoNetwork: String): String {
    return this?.brand?.analyticsId ?: videoNetwork
}

/**
 * A video without an air time is never new; otherwise the daysBefore result from air time to now
 * must be under 7.
 */
fun Video.isNew(currentDate: Date): Boolean {
    if (airTime == null) {
        return false
    }

    return daysBefore(airTime, currentDate) < 7
}

/**
 * No expiry date means never expiring; otherwise the days from now to expiry must be under 7.
 */
fun Video.isExpiring(currentDate: Date): Boolean {
    if (expiredDate == null) {
        return false
    }

    return daysBefore(currentDate, expiredDate) < 7
}

fun Video.isExpired(currentDate: Date): Boolean {
    if (expiredDate == null) {
        return false
    }

    // Strictly after, so the exact expiry instant is not yet expired.
    return currentDate.after(expiredDate)
}

fun Video.statusMessage(context: Context, currentDate: Date): String {
    return when {
        // An expiring video shows the leaving message even if it is also new; neither gives "".
        isExpiring(currentDate) -> leavingMessage(this, context, currentDate)
        isNew(currentDate) -> context.getString(R.string.video_thumbnail_new_message)
        else -> ""
    }
}

/**
 * An unknown or missing brand leaves an empty name in the message.
 */
fun Video.unavailableMessage(context: Context): String {
    return context.getString(
        R.string.video_thumbnail_unavailable_message,
        contentBrandOrNull()?.displayName.orEmpty()
    )
}

private fun leavingMessage(video: Video, context: Context, currentDate: Date): String {
    val days = daysBefore(
        currentDate,
        video.expiredDate
    )
    // Zero or fewer days give the "leaving today" string; otherwise days is both the plural
    // quantity and the format argument, so 3 picks the plural form and inserts 3.
    return when {
        days <= 0 -> context.getString(R.string.video_thumbnail_leaving_today_message)
        else -> context.resources.getQuantityString(
            R.plurals.video_thumbnail_leaving_in_message,
            days, days
        )
    }
}

/**
 * A GROUP sums its children's counts recursively; a TileGroup counts its tiles list, not
 * totalNumberOfTiles; null or other modules give 0.
 */
val LayoutModule?.numberOfTiles: Int
    get() = if (this?.type == LayoutModuleType.GROUP) this?.modules?.numberOfTiles ?: 0 else (this as? TileGroup)?.tiles?.size
        ?: 0


/**
 * Like isNullOrEmpty, but a module with a null or empty title also counts as empty;
 * nonEmptyModules filters with this.
 */
val LayoutModule?.isNullOrEmptyOrNoTitle: Boolean
    get() {
        if (this == null) {
            return true
        }

        if (title.isNullOrEmpty()) {
            return true
        }

        return when (this) {
            is TileGroup -> (totalNumberOfTiles <= 0)
            is About -> (description.isNullOrEmpty())
            else -> false
        }
    }

private val List<LayoutModule>.numberOfTiles: Int
    get() {
        var numberOfTiles = 0
        // Each module.numberOfTiles call recurses into groups, so nested groups are counted at
        // every depth.
        for (module in this) {
            numberOfTiles += module.numberOfTiles
        }
        return numberOfTiles
    }

/**
 * True for a null list and for a null or empty profiles list.
 */
val UserProfileList?.isNullOrEmpty: Boolean
    get() = this == null || profiles.isNullOrEmpty()

/**
 * Empty only when all four fields are empty; any one present makes the profile non-empty.
 */
val UserProfile.isEmpty: Boolean
    get() = username.isNullOrEmpty() &&
            avatar.isNullOrEmpty &&
            group.isNullOrEmpty() &&
            profileId.isNullOrEmpty()

val String?.groupType: User.Group
    get() {
        return User.Group.getGroupFromString(this)
    }

fun Context.isLimitAdTrackingEnabled(): Boolean {
    // A new provider is made on each call, picked by whether Google Play services are available.
    return if (isGooglePlayServicesAvailable) {
        GooglePlayServicesAdvertiserIdProvider(this).isLimitAdTrackingEnabled
    } else {
        KindleAdvertiserIdProvider(this).isLimitAdTrackingEnabled
    }
}

fun Context.advertisingIdThenUpdate(): String {
    // Same provider choice as isLimitAdTrackingEnabled.
    return if (isGooglePlayServicesAvailable) {
        GooglePlayServicesAdvertiserIdProvider(this).provideAdvertiserIdThenUpdate()
    } else {
        KindleAdvertiserIdProvider(this).provideAdvertiserIdThenUpdate()
    }
}

fun Context.advertiserId(): q<String> {
    // Makes the same provider choice inside the Callable passed to q.b.
    return q.b(Callable {
        if (isGooglePlayServicesAvailable) {
            GooglePlayServicesAdvertiserIdProvider(this)
                    .provideAdvertiserId()
        } else {
            KindleAdvertiserIdProvider(this)
                    .provideAdvertiserId()
        }
    })
}

fun getDeferredDeepLinkUri(item: JSONObject?): String? {
    // A value of the wrong type under "click" or "deeplink" becomes null through the safe casts.
    val clickObject = item?.get("click") as? JSONObject
    val value = clickObject?.get("deeplink") as? String
    // A blank link becomes null, so callers never get "" or whitespace.
    if (value?.isBlank() == true) {
        return null
    }
    return value
}

fun CharSequence?.defaultIfEmptyOrNull(defaultValue: String?): String {
    // Null or empty input yields defaultValue, or "" when that is null too.
    return if (isNullOrEmpty()) defaultValue ?: "" else toString()
}

/**
 * Null, zero and negative all become the default, so a configured 0 cannot switch a size off.
 */
private fun Int?.orDefaultSize(defaultSize: Int): Int {
    return if (this == null || this <= 0) defaultSize else this
}

private fun Long?.orDefaultSize(defaultSize: Long): Long {
    return if (this == null || this <= 0L) defaultSize else this
}

val ImageBundle?.isNullOrEmpty: Boolean
    get() = this == null || images.isNullOrEmpty()

fun ImageBundle.getImage(type: String, context: Context, capitalize: Boolean = false): Image? {

    // Only tablets try an orientation-specific type first: if orientationAsText were "landscape",
    // "hero" would become "hero-landscape", or "heroLandscape" when capitalize is true. If no such
    // image exists, the plain type is used, and phones use the plain type directly.
    if (context.isTablet) {
        val orientationText = context.orientationAsText
        val imageType = if (capitalize) "$type${orientationText.capitalize()}" else "$type-$orientationText"
        return getFirstImage(imageType) ?: getFirstImage(type)
    }

    return getFirstImage(type)
}

/**
 * First image of the type in the bundle; null for a null bundle, a null image list or no match.
 */
fun getImageUrl(bundle: ImageBundle?, type: String): String? {
    return bundle?.images?.firstOrNull { it.type == type }?.assetUrl
}

fun String.addEllipseEndAt(index: Int): String {
    // At or past the end the string is unchanged; otherwise "abcdef".addEllipseEndAt(3) gives
    // "abc...".
    if (index >= length) {
        return this
    }
    return "${substring(0, index)}..."
}

fun MediaPlayer.playheadPositionLiveStreamObservable(): g<Long> {
    // The lambda passed as k reads isPlaying on each item, and the one passed as i ignores its
    // input and returns the current position in whole seconds.
    return g.a(PLAYHEAD_PERIOD, TimeUnit.SECONDS, b.b())
            .e()
            .a(k<Long> { isPlaying })
            .e(i<Long, Long> { getCurrentPosition(TimeUnit.SECONDS).toLong() })
}

val List<Affiliate>.liveNotAvailable: Boolean
    get() = isNotEmpty() && none { it.isChannelAvailable }

/**
 * Removes everything but ASCII letters and digits: "Grey's Anatomy 2" gives "GreysAnatomy2".
 */
fun String.analyticsFormat(): String = replace("[^a-zA-Z0-9]".toRegex(), "")

fun String.toTelemetryEnvironment(): Environment {
    // Matching is case-sensitive; "gameTest", "debug" and "develop" all map to DEV, and any
    // unknown value to PROD.
    return when (this) {
        "staging" -> Environment.STAGING
        "gameTest" -> Environment.DEV
        "qa" -> Environment.QA
        "prod" -> Environment.PROD
        "debug" -> Environment.DEV
        "develop" -> Environment.DEV
        else -> Environment.PROD
    }
}

fun Int?.toStreamQuality(): StreamQuality {
    // Null and any value other than 0 or 1 give HIGH.
    return when (this) {
        0 -> StreamQuality.LOW
        1 -> StreamQuality.MEDIUM
        else -> StreamQuality.HIGH
    }
}

fun OnNowRowTile.isTileAccessible(earlyAuthCheck: EarlyAuthCheck): Boolean {
    return earlyAuthCheck.hasAccessAuthZ(this)
}

fun OnNowRowTile.isTileUnlocked(earlyAuthCheck: EarlyAuthCheck): Boolean {
    // Needs authentication access plus location access that is not NO_ACCESS, so both ACCESS and
    // NO_REQUIRED pass.
    return earlyAuthCheck.hasAccessAuthN(this) && hasLBSAccess != LBS.NO_ACCESS
}

/**
 * Zero progress or a completed video restarts at the beginning.
 */
inline val VideoProgress.shouldStartFromBeginning: Boolean get() { return progress == 0 || isComplete }

fun getEntitlementLocale(channelSelected: Channel?): EntitlementParams.Locale? {
    // First locale whose value equals the channel's locale, ignoring case; a null channel or
    // locale gives null.
    return EntitlementParams.Locale.entries
        .find { it.value.equals(channelSelected?.locale, true) }
}

/**
 * Falls back to -1 when there is no schedule section or no value.
 */
val Guardians.scheduleDaysBackward: Int get() = schedule?.daysBackward ?: -1

/**
 * Falls back to 7 when there is no schedule section or no value.
 */
val Guardians.scheduleDaysForward: Int get() = schedule?.daysForward ?: 7
