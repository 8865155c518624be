/*
 * Carries out marketing module button actions and records their clicks. init stores the row and
 * builds the analytics layout data that every click and deep link uses; destroy drops both, after
 * which clicks are tracked with null layout data. performButtonAction tracks the click and then
 * routes the link to the deep link manager, the external URL flow or the navigator.
 */
package com.evtetec.datg.android.abc.common.rows.marketing

import com.evtetec.datg.android.abc.analytics.AnalyticsLayoutData
import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.common.Navigator
import com.evtetec.datg.android.abc.startup.DeepLink
import com.evtetec.datg.android.abc.startup.DeepLinkManager
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.Link
import com.evtetec.datg.nebula.pluto.model.module.TileGroup

import io.reactivex.q

import javax.inject.Inject

class MarketingModulePresenter @Inject constructor(
    private val navigator: Navigator,
    private val analyticsTracker: AnalyticsTracker,
    private val deepLinkManager: DeepLinkManager,
) {
    private var adapterItem: MarketingRow? = null
    private var analyticsLayoutData: AnalyticsLayoutData? = null

    fun destroy() {
        adapterItem = null
        analyticsLayoutData = null
    }

    fun init(adapterItem: MarketingRow, module: TileGroup, layout: Layout, position: Int) {
        this.adapterItem = adapterItem
        this.analyticsLayoutData = AnalyticsLayoutData(layout, module, position)
    }

    fun performButtonAction(link: Link, label: String?): q<Any> {
        trackClick(label)

        // A "url" link with target "_deeplink" goes to the deep link manager, other "url" links
        // open as external URLs, and any other type is handed to the navigator with "showdetail".
        return when (link.type) {
            "url" -> {
                if (link.target == "_deeplink") {
                    handleDeepLink(link)
                } else {
                    handleURL(link)
                }
            }
            else -> navigator.goToLink(link, "showdetail")
        }
    }

    fun trackClick(label: String?) {
        // A null label is tracked as an empty string.
        analyticsTracker.trackClick(label.orEmpty(), analyticsLayoutData)
    }

    private fun handleDeepLink(link: Link): q<Any> {
        return deepLinkManager.handleDeepLink(
            DeepLink(link.value),
            analyticsLayoutData = analyticsLayoutData
        )
    }

    private fun handleURL(link: Link): q<Any> {
        // When a disclaimer is required, navigation waits for the row's warning callback, so with
        // no row stored nothing opens; the returned value is the same in both branches.
        if (link.shouldShowDisclaimer()) {
            adapterItem?.showExternalLinkWarning {
                navigator.goToUrl(link)
            }
        } else {
            navigator.goToUrl(link)
        }
        return q.c(Any())
    }
}
