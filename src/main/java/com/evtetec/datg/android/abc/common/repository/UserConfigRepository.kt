package com.evtetec.datg.android.abc.common.repository

/**
 * The user's app settings.
 */
interface UserConfigRepository {

    /** True when video is to play over Wi-Fi only (the cellular-playback setting is off). */
    fun getVideoPlaybackSettings(): Boolean
}
