/*
 * Presents a paginated row of channels that are on now. Once init runs, a combined location and
 * authentication stream re-reads the location permission on each emission and, while it is
 * granted, loads channels through the interactor. Loaded lists go into a BehaviorSubject whose
 * subscriber, set up in the constructor, skips repeated lists, rebuilds the tile list, resets
 * paging, registers a live-content observer for each channel that has an id, and shows the first
 * page. The view asks for further pages with loadMoreTiles, tile taps are tracked and routed to
 * the live section or to sign-in, and destroy releases observers and subscriptions.
 */
package com.evtetec.datg.android.abc.common.rows.onnow

import android.content.res.Resources

import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.analytics.AnalyticsLayoutData
import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.authentication.AuthenticationManager
import com.evtetec.datg.android.abc.common.Navigator
import com.evtetec.datg.android.abc.common.extensions.getOnNowRowMinTileCount
import com.evtetec.datg.android.abc.common.extensions.getPaginationScrollThreshold
import com.evtetec.datg.android.abc.common.extensions.isOnNowEnabled
import com.evtetec.datg.android.abc.common.extensions.plusAssign
import com.evtetec.datg.android.abc.common.extensions.toOnNowRowTile
import com.evtetec.datg.android.abc.common.extensions.toOnNowRowTileList
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.android.abc.live.HardwareLocationManager
import com.evtetec.datg.android.abc.live.LiveContentChangeObserver
import com.evtetec.datg.android.abc.live.onnow.OnNowRowTile
import com.evtetec.datg.android.abc.utils.CalendarUtil
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.config.Guardians
import com.evtetec.datg.nebula.pluto.model.Channel
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * Streams are subscribed on subscribeOn and delivered on observeOn. Because
 * hardwareLocationManager comes last and has no default, callers that rely on the scheduler
 * defaults must pass it as a named argument.
 */
class OnNowPresenter(
        private val resources: Resources,
        private val interactor: OnNowInteractor,
        private val navigator: Navigator,
        private val analyticsTracker: AnalyticsTracker,
        private val authenticationManager: AuthenticationManager,
        private val userConfigRepository: UserConfigRepository,
        private val subscribeOn: Scheduler = Schedulers.io(),
        private val observeOn: Scheduler = AndroidSchedulers.mainThread(),
        private val hardwareLocationManager: HardwareLocationManager): OnNow.Presenter {

    /**
     * This is only assigned in init, so any path that reaches the view earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: OnNow.View
    private lateinit var resource: String
    private lateinit var moduleTitle: String
    override var analyticsLayoutData: AnalyticsLayoutData? = null
    /**
     * This is captured on every location or authentication emission and passed into both the full
     * tile rebuild and the single-tile live refreshes.
     */
    private var hasCurrentPermission = false
    /**
     * Keyed by channel id, so there is at most one live observer per id.
     */
    private val contentObservers: HashMap<String, LiveContentChangeObserver> = HashMap()
    /**
     * The BehaviorSubject keeps the latest list. The distinctUntilChanged below drops a list equal
     * to the previous one, so reloading unchanged data does not reset paging.
     */
    private val onNowTilesSubject: Subject<List<Channel>> = BehaviorSubject.create()
    private var compositeDisposable = CompositeDisposable()

    // Pagination fields
    private var totalTiles = emptyList<OnNowRowTile>()
    /**
     * Holds the tiles already handed to the view, which is the pages 1 through currentPage.
     */
    private var paginatedTiles = mutableListOf<OnNowRowTile>()
    /**
     * Pages are 1-based. With a threshold T, page n covers indices (n-1)*T up to n*T, exclusive.
     */
    private var currentPage: Int = 1

    init {
        val onNowTilesDisposable = onNowTilesSubject.hide()
                .distinctUntilChanged { t1, t2 -> t1 == t2 }
                .subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .subscribe { validateChannelListForOnNowRow(it) }

        compositeDisposable += onNowTilesDisposable
    }

    override fun destroy() {
        contentObservers.forEach { (_, observer) -> observer.dispose() }
        contentObservers.clear()
        compositeDisposable.clear()
    }

    override fun getPaginationScrollThreshold(): Int = Guardians.getPaginationScrollThreshold()

    override fun init(view: OnNow.View, layoutModule: LayoutModule, layout: Layout, index: Int) {
        this.view = view
        this.resource = layoutModule.resource ?: ""
        this.moduleTitle = layoutModule.title ?: ""
        analyticsLayoutData = AnalyticsLayoutData(layout, layoutModule, index)

        // This must run after view and resource are set, because its subscriber can call
        // loadTileGroup, which reads both.
        addLocationAndAuthenticationObservable()
    }

    override fun loadMoreTiles() {
        // Increase the number of pages to load
        currentPage += 1

        // Calculate correct subList of tiles to be added
        val subListOfTiles = calculateSubList()

        // currentPage stays incremented here. Later pages start even further past the end, so they
        // also return empty.
        if (subListOfTiles.isEmpty()) return

        val subListOfTilesSize = subListOfTiles.size
        // Gives the insertion range for the view. For example, with T = 10 and 25 tiles, page 2
        // appends at start 10 with size 10, and page 3 appends at start 20 with size 5.
        val start = paginatedTiles.size

        // Load the sublist of tiles into the correct position
        paginatedTiles.addAll(subListOfTiles)

        view.displayMoreTiles(paginatedTiles, start, subListOfTilesSize)
    }

    override fun loadTileGroup() {
        // The progress indicator shows on subscribe and hides on success, error or disposal. A
        // successful list is pushed into the subject instead of being rendered here, so every list
        // goes through the dedupe and rebuild path.
        val onNowTilesDisposable = interactor.loadItems(resource, CalendarUtil.calculateStartTimeMsForEPG())
                .subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .doOnSubscribe { view.showProgressIndicator() }
                .doFinally { view.hideProgressIndicator() }
                .subscribe({
                    onNowTilesSubject.onNext(it)
                }, { e ->
                    Groot.error(TAG, ON_NOW_LOAD_ITEMS_ERROR_MESSAGE, e)
                    // On failure the error is logged and an empty state is shown, and the subject
                    // receives nothing.
                    view.displayEmptyState()
                })

        compositeDisposable += onNowTilesDisposable

    }

    override fun performTileAction(tile: OnNowRowTile, position: Int, ignoreAuth: Boolean) {
        val onNowRowTitle = tile.title
        // This is null until init has run. Otherwise the copy overrides both section and page
        // title with the row's title string.
        val layoutData = analyticsLayoutData?.let {
            it.copy(
                sectionTitle = resources.getString(R.string.on_now_row_title),
                pageTitle = resources.getString(R.string.on_now_row_title)
            )
        }

        analyticsTracker.trackOnNowRowVideoClick(onNowRowTitle, position, layoutData, tile.program, tile.id)

        // ignoreAuth lets the caller skip sign-in. The selected channel id is stored before
        // navigating to the live section.
        if (authenticationManager.isAuthenticated || ignoreAuth) {
            userConfigRepository.selectedChannelId = tile.id
            navigator.goToLiveSection(channelId = tile.id)
        } else {
            navigator.goToSignInForOnNowRow(tile.id)
        }
    }

    override fun showTiles() {
        paginatedTiles.clear()
        paginatedTiles.addAll(calculateSubList())

        // With no tiles, neither the tiles nor the title are sent to the view.
        if (paginatedTiles.isEmpty()) return

        view.displayTiles(paginatedTiles)
        view.displayTitle(getRowTitle())
    }

    private fun addLocationAndAuthenticationObservable() {
        val disposable = locationAndAuthenticationObservable()
            .subscribeOn(subscribeOn)
            .observeOn(observeOn)
            .subscribe {
                // Tiles are only loaded while permission is granted, so losing it leaves the last
                // list on screen.
                hasCurrentPermission = hardwareLocationManager.currentPermission.granted
                if (hasCurrentPermission) {
                    loadTileGroup()
                }
            }
        compositeDisposable += disposable
    }

    private fun calculateEndPosition(): Int {
        // For example, with T = 10 and page 2, the end is 20 and the start (below) is 10.
        return currentPage * getPaginationScrollThreshold()
    }

    private fun calculateStartPosition(): Int {
        return (currentPage - 1) * getPaginationScrollThreshold()
    }

    private fun calculateSubList(): List<OnNowRowTile> {
        val subListStart = calculateStartPosition()

        // bail if start is greater than list size (all items loaded)
        if (subListStart >= totalTiles.size) return emptyList()

        // calculate the sublist end position
        var subListEnd = calculateEndPosition()

        // if end position > list position then calculate correct end postion
        if (subListEnd > totalTiles.size) {
            // The difference is negative here, so adding it clamps the end to the list size. For
            // example, with 25 tiles and an end of 30, the difference is -5 and the end becomes
            // 25.
            val difference = totalTiles.size - subListEnd
            subListEnd += difference

            // bail if end still exceeds list size (all items loaded)
            if (subListEnd > totalTiles.size) return emptyList()
        }
        return totalTiles.subList(subListStart, subListEnd)
    }

    private fun getRowTitle() =
            moduleTitle.ifEmpty {
                // Used only when the module has no title. It substitutes the total tile count, not
                // the paginated count, into the placeholder.
                resources.getString(R.string.on_now_row_title_with_channel_count)
                        .replace(NUM_OF_CHANNELS, totalTiles.size.toString())
            }

    /**
     * Requires the feature flag to be on and the channel count to reach the configured minimum.
     * The result is passed into the tile-list conversion.
     */
    private fun isOnNowEnabled(channels: List<Channel>) =
            isOnNowEnabled(Guardians) && channels.size >= getOnNowRowMinTileCount(Guardians)

    private fun locationAndAuthenticationObservable() =
            Observable.combineLatest(hardwareLocationManager.permissionAndLocationEnabledObservable(),
                authenticationManager.isAuthenticatedObservable(),
                BiFunction { locationEnabled: Boolean, authenticated: Boolean -> Pair(locationEnabled, authenticated) })

    private fun registerLiveContentObserver(channel: Channel) {
        channel.id?.let {
            // The lambda's channel is the updated channel delivered by the observer, not the outer
            // parameter. Its tile is rebuilt with the current permission flag.
            val liveContentChangeObserver = LiveContentChangeObserver { channel ->
                view.refreshNowRowTile(toOnNowRowTile(channel, hasCurrentPermission, resources))
            }
            liveContentChangeObserver.observeContent(channel)

            // Disposing any existing observer for the same id keeps duplicate ids in a list from
            // leaking observers.
            contentObservers[it]?.dispose()
            contentObservers[it] = liveContentChangeObserver
        }
    }

    private fun resetPagination() {
        currentPage = 1
        paginatedTiles.clear()
        view.resetPagination()
    }

    private fun validateChannelListForOnNowRow(channels: List<Channel>) {
        // totalTiles must be rebuilt before the paging reset and showTiles, so that page 1 is cut
        // from the new list.
        totalTiles = toOnNowRowTileList(channels, isOnNowEnabled(channels), hasCurrentPermission, resources)

        // Initial pagination state
        resetPagination()

        // Stop the observers of the previous channel list before replacing them
        contentObservers.values.forEach { it.dispose() }
        contentObservers.clear()
        channels.forEach { channel -> registerLiveContentObserver(channel) }
        showTiles()
    }

    companion object {
        private const val ON_NOW_LOAD_ITEMS_ERROR_MESSAGE = "There was an error reading On Now"
        private const val NUM_OF_CHANNELS = "%NUM_OF_CHANNELS%"
        private val TAG = OnNowPresenter::class.java.simpleName
    }
}
