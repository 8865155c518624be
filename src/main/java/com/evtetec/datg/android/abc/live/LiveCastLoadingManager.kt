/*
 * Provides the live stream's cast metadata: a title and subtitle read once from resources when the
 * object is built, plus a channel layout and a logo. The layout and the logo each use the user's
 * saved selection first and fall back to defaults.
 */
package com.evtetec.datg.android.abc.live

import android.content.Context
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.chromecast.Cast
import com.evtetec.datg.android.abc.common.content.Content
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.android.abc.live.multipleaffiliates.AffiliatesManager
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.nebula.pluto.model.Layout
import io.reactivex.w

class LiveCastLoadingManager(
    context: Context,
    private val appBrand: Brand,
    private val contentManager: Content.Manager,
    private val affiliatesManager: AffiliatesManager,
    private val userConfigRepository: UserConfigRepository) : Cast.LiveLoader {

    override val metadataTitle = context.getString(R.string.cast_live_stream_title)
    override val metadataSubtitle = context.getString(R.string.cast_live_streaming_subtitle)
    override fun getLiveLayoutSingle(): w<Layout> {
        // With no saved affiliate id the literal "-1" is passed, and with no saved channel brand
        // the app brand is used.
        return contentManager.loadChannel(
            userConfigRepository.getSelectedAffiliateId() ?: "-1",
            userConfigRepository.getSelectedChannelBrand() ?: appBrand
        )
    }

    /**
     * Recomputed on every read; the saved channel logo is used only when the affiliates manager
     * returns null, so the result can still be null.
     */
    override val ratioImage: String?
        get() = affiliatesManager.getSelectedAffiliateLogo() ?: userConfigRepository.getSelectedChannelLogo()
}
