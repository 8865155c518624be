/*
 * Builds the season/episode metadata line and its spoken counterpart for on-now tiles, adding the
 * program's TV rating when one is present. The two constants steer brand-logo text alignment in
 * OnNowRowViewHolder.
 */
package com.evtetec.datg.android.abc.common.rows.onnow

import android.content.Context
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.live.onnow.OnNowRowTile

internal const val MIN_LENGTH_GRAVITY_END = 15
internal const val UNLOCKED_CHANNEL = "Unlocked Channel"

/**
 * Both non-blank: "A" and "B" give "A  |  B" and "a. B", where "a" is the announcement. Otherwise
 * the parts are concatenated, so a blank first yields just the second.
 */
private fun addInfo(first: String, second: String, firstAnnounce: String, secondAnnounce: String? = null): Pair<String, String> {
    return if (first.isNotBlank() && second.isNotBlank()) {
        "$first  |  $second" to "$firstAnnounce. ${secondAnnounce ?: second}"
    } else {
        (first + second) to (firstAnnounce + (secondAnnounce ?: second))
    }
}

fun OnNowRowTile.formatEpisodeInfo(
    context: Context,
    season: String,
    episode: String
): Pair<String, String> {
    val seasonAnnouncement = context.getString(R.string.on_now_episodic_metadata_announce, season, episode)
    val tvRating = program?.tvrating

    val seasonText = context.getString(R.string.on_now_row_season_episode_metadata, season, episode)

    // A null or blank rating returns the season text and announcement unchanged.
    return if (tvRating.isNullOrBlank()) {
        seasonText to seasonAnnouncement
    } else {
        addInfo(seasonText, tvRating, seasonAnnouncement)
    }
}
