/*
 * Describes a swipe-up action whose type decides how urlOrStoreId is read: as a web or in-app URL,
 * or as a Play Store id. Each factory fixes the type and defaults text to an empty string, unlike
 * the constructor, which defaults it to null.
 */
package com.torsano.domain

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
internal data class ClientSwipeUp(
    val type: SwipeUpType,
    val text: String? = null,
    val urlOrStoreId: String? = null,
) {
    @Keep
    companion object {
        fun createWebSwipeUp(
            url: String,
            text: String = "",
        ): ClientSwipeUp {
            return ClientSwipeUp(
                type = SwipeUpType.WEB,
                text = text,
                urlOrStoreId = url,
            )
        }

        fun createInAppSwipeUp(
            url: String,
            text: String = "",
        ): ClientSwipeUp {
            return ClientSwipeUp(
                type = SwipeUpType.IN_APP,
                text = text,
                urlOrStoreId = url,
            )
        }

        /**
         * The store id shares the urlOrStoreId field with the URL variants.
         */
        fun createStoreSwipeUp(
            playStoreId: String,
            text: String = "",
        ): ClientSwipeUp {
            return ClientSwipeUp(
                type = SwipeUpType.STORE,
                text = text,
                urlOrStoreId = playStoreId,
            )
        }
    }
}
