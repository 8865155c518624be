package com.evtetec.datg.android.abc.startup

import io.reactivex.Observable

/**
 * Takes the app to the screen that a [DeepLink] names; the result is emitted once it has been
 * handled.
 */
interface DeepLinkManager {
    fun handleDeepLink(deepLink: DeepLink): Observable<Any>
}
