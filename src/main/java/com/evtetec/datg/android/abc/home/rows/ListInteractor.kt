/*
 * Loads pages of tiles for a resource through Content.Manager, either with loading and caching or
 * from the cache alone. It publishes whether the first page is empty on a BehaviorSubject, which
 * replays the latest value to new observers. Nothing is emitted until a page 0 result arrives.
 */
package com.evtetec.datg.android.abc.home.rows

import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.common.content.Content
import com.evtetec.datg.android.abc.common.di.FragmentScope
import com.evtetec.datg.nebula.pluto.model.Tile
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

@FragmentScope
class ListInteractor @Inject constructor(
    private val contentManager: Content.Manager,
    private val analyticsTracker: AnalyticsTracker
) {
    /** Subject to observe if something is in the list */
    private val isEmptySubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    fun isEmptyObservable(): Observable<Boolean> = isEmptySubject

    fun loadTiles(resource: String, page: Int): Single<List<Tile>> {
        return contentManager.loadAndCacheTileGroupPage(resource, page)
            .map { tileGroup ->
                // transform NPE-able list into empty list.
                tileGroup.tiles ?: emptyList()
            }
            .doOnSuccess { tiles ->
                if (page == 0) isEmptySubject.onNext(tiles.isEmpty())
            }
            .doOnError { throwable ->
                analyticsTracker.trackError(throwable)
                // A failed load is published as not empty, never as empty, after the error is
                // tracked.
                isEmptySubject.onNext(false)
            }
    }

    fun loadTilesFromCache(resource: String, page: Int): List<Tile>? =
        contentManager.loadTileGroupPageFromCache(resource, page)
            ?.tiles
            ?.also {
                // A cache miss returns null and publishes nothing.
                if (page == 0) isEmptySubject.onNext(it.isEmpty())
            }

}
