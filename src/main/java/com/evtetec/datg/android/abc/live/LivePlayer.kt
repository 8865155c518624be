/*
 * Declares the contract between the live player view and its presenter, building on the shared
 * BaseLivePlayer contracts. The view also takes parental-control input and shows metadata, a
 * fallback, ratings and access messages. The presenter exposes loading state, rating setup and the
 * country.
 */
package com.evtetec.datg.android.abc.live

import com.evtetec.datg.android.abc.common.ui.player.parentalcontrol.ParentalControl
import io.reactivex.q

interface LivePlayer {

    interface View: BaseLivePlayer.View, ParentalControl.InputPresenter, ParentalControl.ViewListener {

        fun getLoadingState(): q<Boolean>

        fun setTransparentBackgroundError()

        /**
         * schedule and nextProgram are each a pair of two text values, and
         * nationalScheduleListener is a callback passed to the view with the metadata.
         */
        fun showVideoMetadata(isLive: Boolean, metadataTitle: String, metadataSubtitle: String,
                              metadataDescription: String,
                              duration: String,
                              schedule: Pair<CharSequence, CharSequence>,
                              previewTrayTitle: String,
                              nextProgram: Pair<CharSequence, CharSequence>,
                              rating: String,
                              network: String,
                              nationalScheduleListener: () -> Unit,
                              button: String,
                              campaign: String)

        fun showFallback(url: String)

        fun showContentRating(ratingCodeResourceId: Int)
        fun hideContentRating()

        fun restartChannel()

        fun displayUserAccessMessaging(channelName: String)

        fun dismissUserAccessMessaging()
    }

    interface Presenter: BaseLivePlayer.Presenter{
        /**
         * ratingDescription may be null, but rating may not.
         */
        fun setupRatingInfo(rating: String, ratingDescription: String?, isTVMAEnabled: Boolean)

        fun getLoadingState(): q<Boolean>

        fun setHasShowPreviewImageValue(flag: Boolean)

        fun onFadeOutAnimationEnded()

        fun getCountry(): String

        fun notifyLoadingStateStart()
        fun notifyLoadingStateEnd()
    }

}
