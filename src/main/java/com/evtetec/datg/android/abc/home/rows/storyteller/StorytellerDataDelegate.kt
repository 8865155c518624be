/*
 * Receives Storyteller's delegate callbacks for the story row. Every user activity is forwarded to
 * all three analytics handlers. A swipe-up whose URL targets an in-app screen is also recorded in
 * the deep-link helper. userSwipedUpToApp starts deep-link handling only when the previous
 * handling subscription reports itself disposed, and the presenter disposes that subscription on
 * destroy. cardHeader is written by the presenter and sent as the header only for stories played
 * in row mode; other stories get the fixed "deepLink" label.
 */
package com.evtetec.datg.android.abc.home.rows.storyteller

import android.graphics.Bitmap
import android.webkit.WebView

import com.evtetec.datg.android.abc.startup.DeepLink
import com.evtetec.datg.android.abc.startup.DeepLinkManager
import com.evtetec.datg.android.abc.startup.DeepLinkSource
import com.evtetec.datg.groot.Groot
import com.torsano.domain.ClientAd
import com.torsano.domain.ClientStory
import com.torsano.domain.UserActivity
import com.torsano.domain.UserActivity.EventType
import com.torsano.l5.a
import com.torsano.ui.list.StorytellerDelegate

import io.reactivex.disposables.b
import io.reactivex.disposables.c

import java.util.concurrent.TimeUnit

class StorytellerDataDelegate(
    private val deepLinkManager: DeepLinkManager,
    private val storytellerDeepLinkHelper: StorytellerDeepLinkHelper,
    private val storytellerAnalyticsManager: StorytellerAnalyticsManager,
    private val deepLinkScheme: String
) : StorytellerDelegate {

    /**
     * Overwritten by StorytellerPresenter.init with the module title.
     */
    var cardHeader: String = "deeplink"

    /**
     * Replaced only while isDisposed is true, so a swipe-up arriving during an earlier deep link's
     * handling is ignored.
     */
    var deepLinkSubscription: b = c.a()

    override fun configureSwipeUpWebView(
        webView: WebView,
        swipeUpUrl: String?,
        url: Bitmap?
    ) {
        Groot.info("Storyteller", "Storyteller WebView configuration is not needed")
    }

    override fun getAdsForList(
        channels: List<ClientStory>,
        onComplete: (stories: List<ClientAd>?) -> Unit
    ) {
        Groot.info("Storyteller", "getAdsForRow: stories $channels")
    }

    override fun onUserActivityOccurred(
        type: EventType,
        data: UserActivity
    ) {
        Groot.info(
            "Storyteller",
            "onUserActivityOccurred: type $type header ${if (isOpenedFromRow(data)) cardHeader else "deepLink"} $ data $data"
        )
        // The header is chosen per event from the activity's playback mode, not from how the row
        // was configured.
        storytellerAnalyticsManager.handleStorytellerAnalyticsEvent(
            type,
            data,
            if (isOpenedFromRow(data)) cardHeader else "deepLink"
        )
        // Each handler filters by event type itself, so one event can produce several tracker
        // calls.
        storytellerAnalyticsManager.handleTelemetryEvent(type, data)
        storytellerAnalyticsManager.handleTelemetryVideoEvent(type, data)
        if (type == EventType.SWIPED_UP) {
            // A swipe-up with no URL does nothing beyond analytics.
            data.pageSwipeUpUrl?.let { swipeUpUrl ->
                val deepLink = DeepLink(swipeUpUrl, DeepLinkSource.UNKNOWN)
                // The URL counts as in-app only if its scheme equals the injected deepLinkScheme
                // and its host is not "home"; an app-scheme URL with host "home", or any web URL,
                // records nothing.
                val isAbcScheme = deepLink.uri.scheme == deepLinkScheme
                val isHome = deepLink.uri.host == "home"

                if (isAbcScheme && !isHome) {
                    // Track if swipeUpUrl is in-app.
                    storytellerDeepLinkHelper.setInAppSwipeUpPageId(data.pageId)
                    // Records whether the swiped story was played in row mode, alongside the page
                    // id set above.
                    storytellerDeepLinkHelper.setFromRow(isOpenedFromRow(data))
                }
            }
        }
    }

    override fun userSwipedUpToApp(swipeUpUrl: String) {
        Groot.info("Storyteller", "userSwipedUpToApp: swipeUpUrl $swipeUpUrl")

        // Guards against starting a second deep-link handling while one is still active.
        if (deepLinkSubscription.isDisposed) {
            deepLinkSubscription = deepLinkManager.handleDeepLink(
                DeepLink(
                    swipeUpUrl,
                    DeepLinkSource.UNKNOWN
                )
            )
                .d(1)
                .d(10, TimeUnit.SECONDS)
                .b(com.torsano.r5.b.b())
                .a(a.a())
                .a(
                    { Groot.info("Storyteller", "deep link next") },
                    { e ->
                        // Reset the in-app swipe-up page id if the deep link fails
                        storytellerDeepLinkHelper.setInAppSwipeUpPageId(null)
                        Groot.error("Storyteller", "deep link error", e)
                    },
                    { Groot.info("Storyteller", "deep link completed") }
                )
        }
    }

    private fun isOpenedFromRow(activity: UserActivity): Boolean {
        // Case-sensitive exact match on the playback mode "row".
        return activity.storyPlaybackMode == "row"
    }
}
