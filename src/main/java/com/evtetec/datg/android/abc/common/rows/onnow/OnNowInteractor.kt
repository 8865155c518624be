/*
 * Loads the channel list for the On Now row from the content manager, limited to the affiliates
 * allowed for the current brand. The affiliate IDs depend on whether the hardware location
 * permission is granted.
 */
package com.evtetec.datg.android.abc.common.rows.onnow

import com.evtetec.datg.android.abc.authentication.EarlyAuthCheck
import com.evtetec.datg.android.abc.common.content.Content
import com.evtetec.datg.android.abc.common.extensions.getAffiliateIds
import com.evtetec.datg.android.abc.live.HardwareLocationManager
import com.evtetec.datg.android.abc.live.multipleaffiliates.AffiliatesManager
import com.evtetec.datg.nebula.config.Guardians
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.nebula.pluto.model.Channel

import io.reactivex.w

import javax.inject.Inject

class OnNowInteractor @Inject constructor(private val affiliatesManager: AffiliatesManager,
                                          private val contentManager: Content.Manager,
                                          private val hardwareLocationManager: HardwareLocationManager) {

    @Inject
    lateinit var earlyAuthCheck: EarlyAuthCheck

    /**
     * Yields null when no brand is set; otherwise the brand derives the IDs from the permission
     * result and the affiliates the manager knows.
     */
    private fun getAffiliateIdsByBrand(brand: Brand?): List<String>? = brand?.getAffiliateIds(hardwareLocationManager.getCurrentPermission().granted,
            affiliatesManager.getAffiliates())

    /**
     * The lambda turns a guide with null channels into an empty list, so callers never receive
     * null.
     */
    fun loadItems(resource: String, pageSize: Long): w<List<Channel>> =
            contentManager.loadGuide(resource, pageSize, getAffiliateIdsByBrand(Guardians.brand))
                    .e { it.channels ?: emptyList() }
}
