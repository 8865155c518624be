/*
 * Turns an incoming deep link into a navigation call, returned as a q<Any> from the Navigator or
 * from a layout lookup. handleDeepLink picks a handler by URI host: app hosts such as show,
 * collection and shows read their path segments, the host equal to deeplinkScheme goes to
 * handleHttpDeepLink, and the web hosts from string resources go to handleUniversalLink. Universal
 * links first drop a leading tv or locale segment, then branch on the first remaining segment and
 * on a count that ignores a trailing empty segment. Badly shaped paths end in fallbackToHome,
 * while an unmatched host returns q.c(false) without navigating.
 */
package com.evtetec.datg.android.abc.startup

import android.content.Context
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.analytics.AnalyticsLayoutData
import com.evtetec.datg.android.abc.common.Navigator
import com.evtetec.datg.android.abc.common.extensions.isLocale
import com.evtetec.datg.android.abc.common.extensions.lowerCase
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule
import com.torsano.Storyteller
import io.reactivex.q
import io.reactivex.t

private const val TAG = "AbcDeepLinkManager"

private const val BROWSE = "browse"
private const val NEWS = "news"
private const val SHOWS = "shows"
private const val EPISODE_GUIDE = "episode-guide"
private const val CAST = "cast"
private const val CATEGORY = "category"
private const val LIVE = "live"
private const val TV = "tv"
private const val SHOW = "show"
private const val VIDEO = "video"
private const val PLAYLISTS = "playlists"
private const val COLLECTION = "collection"
private const val SCHEDULE = "schedule"
private const val WATCH_LIVE = "watch-live"
private const val MOVIES_AND_SPECIALS = "movies-and-specials"
private const val REGISTER = "registration"

private const val NATGEO = "Nat Geo TV"

class AbcDeepLinkManager(private val context: Context,
                         private val navigator: Navigator,
                         private val userConfigRepository: UserConfigRepository,
                         private val deeplinkScheme: String,
                         private val apiProxy: ApiProxy) : DeepLinkManager {

    override var deepLink: DeepLink? = null

    override fun handleDeepLink(deepLink: DeepLink, router: Int?, data: AnalyticsLayoutData?): q<Any> {
        Groot.debug(TAG, "Deep link URI = ${deepLink.uri}")

        // This check runs before the host dispatch, so a link Storyteller recognises goes home
        // whatever its host is.
        if (Storyteller.isStorytellerDeepLink(deepLink.uri.toString())) {
            return navigator.deepLinkToHome(deepLink)
        }

        // The branches are tried in order and the first matching host wins.
        return when {
            deepLink.uri.host == HOME -> navigator.deepLinkToHome(deepLink)
            deepLink.uri.host == SHOWS || deepLink.uri.host == BROWSE -> handleShowsDeeplink(deepLink)
            deepLink.uri.host == LIVE -> navigator.deepLinkToLiveSection(deepLink)
            deepLink.uri.host == SHOW -> handleShowDeepLink(deepLink, router, data)
            deepLink.uri.host == COLLECTION -> handleCollectionDeepLink(deepLink)
            deepLink.uri.host == deeplinkScheme -> handleHttpDeepLink(deepLink)
            deepLink.uri.host == REGISTER -> handleOnboardingDeeplink()
            // Four host strings come from resources and are looked up from the context each time
            // this branch is evaluated.
            deepLink.uri.host == context.getString(R.string.deeplink_host)
                    || deepLink.uri.host == context.getString(R.string.deeplink_host_www)
                    || deepLink.uri.host == context.getString(R.string.deeplink_host_feqa)
                    || deepLink.uri.host == context.getString(R.string.deeplink_host_fesb)
            -> handleUniversalLink(deepLink)
            else -> q.c(false)
        }
    }

    /**
     * Handle deep links whose host is the configured deep link scheme
     */
    private fun handleHttpDeepLink(deepLink: DeepLink): q<Any> {
        val pathSegments = deepLink.uri.pathSegments
        // A scheme link with no path at all cannot name a destination, so it goes to the fallback
        // screen.
        if (pathSegments.isEmpty()) return fallbackToHome()
        return when (pathSegments.first()) {
            HOME ->
                navigator.deepLinkToHome(deepLink)
            SHOW ->
                handleHttpShowDeepLink(deepLink)
            LIVE ->
                navigator.deepLinkToLiveSection(deepLink)
            SHOWS ->
                navigator.deepLinkToShows()
            else ->
                fallbackToHome()
        }
    }

    /**
     * Handle show paths of those deep links
     * Example: show/{showUrlBeautified}/video/{videoId}
     */
    private fun handleHttpShowDeepLink(deepLink: DeepLink): q<Any> {
        val pathSegments = deepLink.uri.pathSegments
        // The first segment is "show" here, so the show name is at index 1. For show/abc this
        // gives show details for abc. The check is for an exact "video" segment anywhere in the
        // path.
        if (pathSegments.size > 1 && !pathSegments.contains("video"))
            return navigator.deepLinkToShowDetails(pathSegments[1], deepLink)

        // For show/abc/video/123, index 2 is "video", so the player opens export ID 123 under abc.
        // Both show and show/abc/video (three segments) fall through to the fallback.
        return if (pathSegments.size >= 4 && pathSegments[2] == "video")
            navigator.deepLinkToPlayerWithShow(videoExportID = pathSegments[3], urlBeautified = pathSegments[1], deepLink = deepLink)
        else
            fallbackToHome()
    }

    /**
     * Handle show deep links
     */
    private fun handleShowDeepLink(deepLink: DeepLink, router: Int?, data: AnalyticsLayoutData?): q<Any> {
        // The host is "show", so the show name is the first path segment: show/abc gives details
        // for abc, and show/abc/video/123 gives the player with ID 123. Only the details branch
        // receives router and data.
        val pathSegments = deepLink.uri.pathSegments
        return when {
            pathSegments.isNotEmpty() && "video" !in pathSegments ->
                navigator.deepLinkToShowDetails(pathSegments.first(), deepLink, router, data)
            pathSegments.size >= 3 && pathSegments[1] == "video" ->
                navigator.deepLinkToPlayerWithShow(videoExportID = pathSegments[2], urlBeautified = pathSegments.first(), deepLink = deepLink)
            else -> {
                fallbackToHome()
            }
        }
    }

    /**
     * Handle collection deep links
     * Example: collection/{collectionUrlBeautified}/video/{videoExportID}
     */
    private fun handleCollectionDeepLink(deepLink: DeepLink): q<Any> {
        // The indexes follow handleShowDeepLink: collection/abc gives collection details, and
        // collection/abc/video/9 plays video 9 with urlBeautified abc.
        val pathSegments = deepLink.uri.pathSegments
        return when {
            pathSegments.isNotEmpty() && "video" !in pathSegments ->
                navigator.deepLinkToCollectionDetails(pathSegments.first(), deepLink)
            pathSegments.size >= 3 && pathSegments[1] == "video" ->
                navigator.deepLinkToPlayerWithCollection(collectionVideoId = pathSegments[2], urlBeautified = pathSegments.first(), deepLink = deepLink)
            else -> fallbackToHome()
        }
    }

    override fun saveCampaignId(deepLink: DeepLink) {
        val uri = deepLink.uri
        // The query parameters are tried in this order: cid, then refid, then bappid. The first
        // one present wins, and if none is present null is saved.
        val campaignId = uri.getQueryParameter("cid") ?: uri.getQueryParameter("refid")
        ?: uri.getQueryParameter("bappid")
        userConfigRepository.saveCampaignId(campaignId)
    }

    private fun handleOnboardingDeeplink() = navigator.goToOnboarding(true)

    /**
     * Handle shows and browse deep links
     */
    private fun handleShowsDeeplink(deepLink: DeepLink): q<Any> {
        val pathSegments = deepLink.uri.pathSegments
        return when {
            // For a link like shows/drama?category=comedy, getDeeplinkUri gives "/drama/comedy"
            // and the route becomes "/browse/drama/comedy". In the NATGEO app it becomes
            // "/tv/browse/drama/comedy". A missing or empty first segment opens the plain shows
            // screen.
            pathSegments.firstOrNull()?.isNotEmpty() == true -> {
                Groot.info(TAG, "Universal linking to show VOD for ${deepLink.uri.path}")
                var layoutRoute = "/browse${getDeeplinkUri(deepLink)}"
                if (context.getString(R.string.app_name) == NATGEO) layoutRoute = "/tv${layoutRoute}"
                getLayoutByRoute(layoutRoute)
            }
            else -> {
                navigator.deepLinkToShows()
            }
        }
    }

    /**
     * Handle all universal links on the configured deep link hosts
     *
     */
    private fun handleUniversalLink(deepLink: DeepLink): q<Any> {
        // The return inside this block leaves the whole function, so a link with no path goes
        // straight home.
        return with(getSegments(deepLink)) {
            if (isEmpty()) {
                return navigator.deepLinkToHome(deepLink)
            }

            // A trailing empty segment (trailing slash) is not counted
            val size = size - if (lastOrNull()?.isNotEmpty() == true) 0 else 1

            // The first segment is matched in lower case. The shows, movies and collection
            // handlers get the adjusted size, while browse receives the raw list. For [shows, abc,
            // ""], size is 2.
            when (first().lowerCase) {
                SHOWS -> handleShowsUniversalDeepLink(deepLink, this, size)
                BROWSE -> handleBrowseUniversalDeepLink(deepLink, this)
                WATCH_LIVE -> navigator.universalDeepLinkToLive(deepLink)
                SCHEDULE -> navigator.deepLinkToLiveSchedule()
                MOVIES_AND_SPECIALS -> handleMoviesAndSpecialsDeeplink(deepLink, size)
                COLLECTION -> handleCollectionUniversalDeeplink(deepLink, size)
                "" -> navigator.deepLinkToHome(deepLink)
                // The whole URI path is passed, including any tv or locale prefix that getSegments
                // removed.
                PLAYLISTS -> navigator.universalLinkToPlayerWithShow(deepLink.uri.path!!, deepLink)
                else -> fallbackToHome()
            }
        }
    }

    private fun getSegments(deepLink: DeepLink): List<String> {
        val segments = deepLink.uri.pathSegments.toTypedArray()
        val list = segments.toList()
        val firstLowerCase = list.firstOrNull()?.lowerCase
        // Only one leading segment is dropped: tv, or one that isLocale accepts. So [en, shows,
        // abc] becomes [shows, abc] when "en" is a locale. The paths later passed to the navigator
        // still come from the full URI.
        return if (firstLowerCase == TV || isLocale(firstLowerCase)) list.subList(1, list.size) else list
    }

    private fun handleBrowseUniversalDeepLink(deepLink: DeepLink, segments: List<String>): q<Any> {
        return when {
            // A bare browse with no query at all opens the shows list. If there is no second
            // segment and no category parameter, the link goes to the fallback.
            segments.size == 1 && deepLink.uri.query.isNullOrEmpty()  -> {
                navigator.deepLinkToShows()
            }
            segments.getOrNull(1).isNullOrEmpty() && deepLink.uri.getQueryParameter(CATEGORY).isNullOrEmpty()  -> {
                fallbackToHome()
            }
            else -> {
                Groot.info(TAG, "Universal linking to show VOD for ${deepLink.uri.path}")
                // Unlike handleShowsDeeplink, the route is the URI path itself, with no /browse or
                // /tv added in front.
                getLayoutByRoute(getDeeplinkUri(deepLink))
            }
        }
    }

    private fun handleCollectionUniversalDeeplink(deepLink: DeepLink, size: Int): q<Any> {
        // The size counts segments after the prefix is stripped: collection alone gives 1,
        // collection/abc gives 2, and collection/abc/video/9 gives 4. Any other count goes to the
        // fallback.
        return when (size) {
            1 -> navigator.deepLinkToShows()
            2, 3 -> {
                Groot.info(TAG, "Universal linking to collection details for ${deepLink.uri.path}")
                navigator.universalLinkToCollectionDetails(deepLink.uri.path!!, deepLink)
            }
            4 -> {
                Groot.info(TAG, "Universal linking to collection VOD for ${deepLink.uri.path}")
                navigator.universalLinkToPlayerWithCollection(deepLink.uri.path!!, deepLink)
            }
            else -> fallbackToHome()
        }
    }

    /**
     * With path /browse/drama and category=comedy the result is "/browse/drama/comedy". Without
     * the category it is the path alone, and a null path gives "".
     */
    private fun getDeeplinkUri(deepLink: DeepLink): String =
        deepLink.uri.getQueryParameter(CATEGORY)?.let {
            deepLink.uri.path + "/" + it
        } ?: deepLink.uri.path ?: ""

    /**
     * The fetched layout opens the Shows screen on the id of the last module marked selected. If
     * modules is null or no module is selected, the tab id is null.
     */
    private fun getLayoutByRoute(deepLinkPath: String): q<Any> =
        apiProxy.getLayoutByRoute(deepLinkPath).j().d { layout: Layout ->
            val selectedTabId = layout.modules?.lastOrNull { module: LayoutModule -> module.selected }?.id
            navigator.deepLinkToShows(selectedTabId)
        }

    private fun fallbackToHome(): q<Any> {
        // Each malformed link logs this warning before the navigator is asked for the fallback
        // destination.
        Groot.warn(TAG, "Deep link URI isn't properly formatted. Redirecting user to the fallback (home) screen.")
        return navigator.deepLinkToFallback()
    }

    /**
     * Handle all universal links whose first segment is shows
     *
     */
    private fun handleShowsUniversalDeepLink(deepLink: DeepLink, segments: List<String>, size: Int): q<Any> {
        // The conditions are checked in order, so any two-segment link opens show details before
        // the third segment is looked at. A trailing empty segment is already subtracted from
        // size, but it is still present in segments.
        return when {
            size == 1 -> {
                Groot.info(TAG, "Universal linking to show details for ${deepLink.uri.path}")
                navigator.deepLinkToShows()
            }

            size == 2 -> {
                Groot.info(TAG, "Universal linking to show details for ${deepLink.uri.path}")
                navigator.universalLinkToShowDetails(deepLink.uri.path!!, deepLink)
            }

            // The third segment must be exactly "news" or "cast", matched case-sensitively. Such
            // links open the full URI in a web view instead of a native screen.
            segments.getOrNull(2) == NEWS || segments.getOrNull(2) == CAST -> {
                Groot.info(TAG, "Universal linking to Web Browser Blog Post for ${deepLink.uri}")
                navigator.openDeepLinkOnWebView(deepLink.uri)
            }

            // Here "episode-guide" must match the whole segment, ignoring case. "video" only has
            // to appear somewhere in the segment, so "videos" or "Video-clip" also open the
            // player.
            segments.getOrNull(2).equals(EPISODE_GUIDE, true) ||
            segments.getOrNull(2)?.contains(VIDEO, true) == true -> {
                Groot.info(TAG, "Universal linking to show VOD for ${deepLink.uri.path}")
                navigator.universalLinkToPlayerWithShow(deepLink.uri.path!!, deepLink)
            }

            else -> fallbackToHome()
        }
    }

    private fun handleMoviesAndSpecialsDeeplink(deepLink: DeepLink, size: Int): q<Any> {
        // Only a two-segment path such as movies-and-specials/title opens details. A bare
        // movies-and-specials goes to the fallback.
        return when (size) {
            2 -> {
                Groot.info(TAG, "Universal deep linking to movie-and-specials details for ${deepLink.uri.path}")
                navigator.universalLinkToShowDetails(deepLink.uri.path!!, deepLink)
            }
            else -> fallbackToHome()
        }
    }

    companion object {
        /**
         * The same value is compared against the URI host in handleDeepLink and against the first
         * path segment in handleHttpDeepLink.
         */
        const val HOME = "home"
    }
}
