/*
 * Drives the empty-state row for My List: init saves analytics layout data, reports a view, then
 * follows the list interactor's emptiness stream, showing or hiding the adapter item's empty state
 * for each value. The latest value stays readable through shouldBeDisplayed. goToShows reports a
 * click and a home-page exit before navigating, so it must run after init. destroy stops the
 * stream handling.
 */
package com.evtetec.datg.android.abc.home.rows.mylist.unpopulated

import com.evtetec.datg.android.abc.analytics.AnalyticsLayoutData
import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.common.Navigator
import com.evtetec.datg.android.abc.home.rows.ListInteractor
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule
import com.torsano.l5.a
import com.torsano.n5.g
import io.reactivex.disposables.b
import io.reactivex.v

class MyListUnpopulatedPresenter(
    private val analyticsTracker: AnalyticsTracker,
    private val navigator: Navigator,
    private val listInteractor: ListInteractor,
    private val observeOn: v = a.a()
) : MyListUnpopulated.Presenter {

    private var adapterItem: MyListUnpopulated.AdapterItem? = null
    private var disposable: b? = null

    override var shouldBeDisplayed: Boolean = false
        private set

    /**
     * Set only in init; calling goToShows before init throws UninitializedPropertyAccessException.
     */
    private lateinit var analyticsLayoutData: AnalyticsLayoutData

    override fun init(adapterItem: MyListUnpopulated.AdapterItem, module: LayoutModule, homeLayout: Layout, position: Int) {
        this.adapterItem = adapterItem
        this.analyticsLayoutData = AnalyticsLayoutData(homeLayout, module, position)
        analyticsTracker.trackUnpopulatedMyListView(analyticsLayoutData)

        // The result is kept so destroy can dispose it.
        disposable = listInteractor.isEmptyObservable()
            .a(observeOn).a(
                g<Boolean> { shouldBeDisplayed ->
                    this.shouldBeDisplayed = shouldBeDisplayed
                    // Each value updates shouldBeDisplayed first, then picks the adapter call:
                    // true shows the empty state, false hides it.
                    if (shouldBeDisplayed) {
                        adapterItem.displayEmptyState()
                    } else {
                        adapterItem.hideEmptyState()
                    }
                },
                g<Throwable> { throwable ->
                    Groot.error("MyListUnpopulatedPresenter", throwable.message ?: "", throwable)
                    analyticsTracker.trackError(throwable)
                }
            )
    }

    override fun goToShows() {
        analyticsTracker.trackClick(analyticsLayoutData.moduleTitle, analyticsLayoutData)
        analyticsTracker.trackHomePageExit(false)
        navigator.goToShows()
    }

    override fun destroy() {
        // The safe call makes destroy before init do nothing.
        disposable?.dispose()
    }
}
