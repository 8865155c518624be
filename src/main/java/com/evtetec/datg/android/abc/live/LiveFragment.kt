/*
 * Runs the live TV screen: a player area, a program guide inside a bottom sheet and, on tablets, a
 * paginated on-now tile row. The fragment is the view for two injected presenters. Lifecycle
 * events, permission results, clicks and guide events go to Live.Presenter and OnNow.Presenter,
 * and the presenters call back into display methods such as showLivePlayer, populateGuide,
 * displayTiles and the error and dialog methods. Player, casting and prompt fragments take turns
 * in livePlayerContainer, but only the live player is kept in livePlayerFragment, so back presses,
 * user interaction and sheet slides can be forwarded to it. Injection happens in onCreate, so no
 * injected field may be touched before that.
 */
package com.evtetec.datg.android.abc.live

import android.Manifest
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.d as AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.c
import androidx.core.view.a0
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.authentication.EarlyAuthCheck
import com.evtetec.datg.android.abc.common.Navigator
import com.evtetec.datg.android.abc.common.extensions.getApplicationComponent
import com.evtetec.datg.android.abc.common.extensions.getColorCompat
import com.evtetec.datg.android.abc.common.extensions.isPhone
import com.evtetec.datg.android.abc.common.extensions.isTablet
import com.evtetec.datg.android.abc.common.extensions.isTileAccessible
import com.evtetec.datg.android.abc.common.extensions.isTileUnlocked
import com.evtetec.datg.android.abc.common.extensions.plusAssign
import com.evtetec.datg.android.abc.common.extensions.setVisible
import com.evtetec.datg.android.abc.common.extensions.setupCustomActionBar
import com.evtetec.datg.android.abc.common.extensions.showErrorDialog
import com.evtetec.datg.android.abc.common.rows.RefreshRow
import com.evtetec.datg.android.abc.common.rows.onnow.OnNow
import com.evtetec.datg.android.abc.common.rows.onnow.OnNowRowAdapter
import com.evtetec.datg.android.abc.common.ui.GlobalSearchHandler
import com.evtetec.datg.android.abc.common.ui.InfiniteScrollListener
import com.evtetec.datg.android.abc.common.ui.NavigationItemFragment
import com.evtetec.datg.android.abc.common.ui.appbar.CollapsibleActionBar
import com.evtetec.datg.android.abc.common.ui.dialog.CustomAlertDialogBuilder
import com.evtetec.datg.android.abc.common.ui.player.PlayType
import com.evtetec.datg.android.abc.live.datedialog.DayPickerDialogFragment
import com.evtetec.datg.android.abc.live.guide.LiveScheduleExpandAdapter
import com.evtetec.datg.android.abc.live.multipleaffiliates.AffiliatesManager
import com.evtetec.datg.android.abc.live.onnow.OnNowRowTile
import com.evtetec.datg.android.abc.live.promptdialog.PromptDialogFragment
import com.evtetec.datg.android.abc.main.MainActivity
import com.evtetec.datg.android.abc.utils.decoration.SpacingItemDecoration
import com.evtetec.datg.android.uicomponents.extentions.isCompletelyVisible
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.pluto.model.Channel
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule
import com.evtetec.dtci.guardians.ui.schedule.ScheduleRow
import com.evtetec.dtci.guardians.ui.schedule.ScheduleView
import com.evtetec.dtci.guardians.ui.schedule.f
import com.evtetec.dtci.guardians.ui.schedule.recyclerview.h
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torsano.n5.g

import io.reactivex.disposables.a as CompositeDisposable
import io.reactivex.disposables.b as Disposable
import io.reactivex.q

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Named

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class LiveFragment : NavigationItemFragment(), Live.View, OnNow.View, GlobalSearchHandler {

    @Inject @Named("appName") lateinit var appName: String
    @Inject lateinit var hardwareLocationManager: HardwareLocationManager
    @Inject lateinit var liveScheduleExpandAdapterFactory: LiveScheduleExpandAdapter.Factory
    @Inject lateinit var navigator: Navigator
    /**
     * Main presenter: receives lifecycle, permission, guide and back-press events, and drives most
     * of the display methods in this class.
     */
    @Inject lateinit var presenter: Live.Presenter
    @Inject lateinit var affiliatesManager: AffiliatesManager
    @Inject lateinit var earlyAuthCheck: EarlyAuthCheck
    /**
     * Drives the on-now row; it is initialised only from provideLayoutModule, and only on tablets.
     */
    @Inject lateinit var onNowPresenter: OnNow.Presenter

    /**
     * Set only by showLivePlayer and cleared by showCasting and removePlayer; while null, every
     * player-forwarding call in this class does nothing.
     */
    private var livePlayerFragment: LivePlayerFragment? = null
    /**
     * Becomes true after the first complete guide setup in populateGuide, after which
     * populateGuide only refreshes data through resetGuide.
     */
    private var scheduleViewInitialized = false
    /**
     * Kept so that showing the location settings dialog again can first dismiss a copy that is
     * still on screen.
     */
    private var locationDialog: AlertDialog? = null
    private var headerView: HeaderScheduleView? = null
    private var scheduleViewBehavior: BottomSheetBehavior<NestedScrollView>? = null
    /**
     * The expand and root-height subscriptions are held one by one rather than in disposables, so
     * disposeExpandAdapterObserver can drop them whenever the guide is rebuilt or reloaded, not
     * only in onDestroy.
     */
    private var expandAdapterDisposable: Disposable? = null
    private var expandRootHeightAdapterDisposable: Disposable? = null
    /**
     * Null until populateGuide first builds the guide; calls such as updateNowPlaying or
     * collapseItem do nothing before then.
     */
    private var scheduleAdapter: HeaderScheduleListAdapter? = null
    private var onNowRowRecyclerView: RecyclerView? = null
    private var onNowRowView: LinearLayout? = null
    private var onNowTitle: TextView? = null
    private var onOnNowRowAdapter: OnNowRowAdapter? = null
    /**
     * The listener currently attached to onNowRowRecyclerView, kept so resetPagination and
     * onDestroy can detach that exact instance.
     */
    private var infiniteScrollListener: InfiniteScrollListener? = null

    /**
     * Holds the guide's date-change and pagination subscriptions, which are disposed only in
     * onDestroy.
     */
    private val disposables = CompositeDisposable()

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    /**
     * inject must run before restoreInstanceState, because presenter is an injected lateinit field
     * and reading it earlier would throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject()
        presenter.restoreInstanceState(savedInstanceState)
    }

    /**
     * Caches the on-now views; the title and the tile list are looked up inside onNowRowView, so
     * if that view is missing, all three stay null and the on-now display methods do nothing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live, container, false).apply {
            onNowRowView = findViewById(R.id.onNowRowView)
            onNowTitle = onNowRowView?.findViewById(R.id.rowTitle)
            onNowRowRecyclerView = onNowRowView?.findViewById(R.id.tilesRecyclerView)
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveInstanceState(outState)
    }

    /**
     * Order: the presenters are torn down first, then the scroll listener and adapter are detached
     * from the RecyclerView, releasing the adapter lambdas that capture both presenters, then the
     * guide subscriptions are disposed, and only then does the framework run its own teardown.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        onNowPresenter.destroy()
        onNowRowRecyclerView?.run {
            infiniteScrollListener?.let { removeOnScrollListener(it) }
            adapter = null
        }
        disposeExpandAdapterObserver()
        disposables.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bottom sheet behavior is set up before presenter.init, so callbacks that init
        // triggers, such as dismissSchedule, already find scheduleViewBehavior.
        setupScheduleViewBehavior()
        // Whenever the system UI visibility changes, getFullScreenConstraintSet is chosen for any
        // value other than SYSTEM_UI_FLAG_VISIBLE and getPortraitConstraintSet otherwise, and the
        // activity's constraintLayout is passed to it; if that layout cannot be found, nothing
        // happens.
        activity?.window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            activity?.findViewById<ConstraintLayout>(R.id.constraintLayout)?.let {
                if (visibility != View.SYSTEM_UI_FLAG_VISIBLE) {
                    getFullScreenConstraintSet().a(it)
                } else {
                    getPortraitConstraintSet().a(it)
                }
            }
        }
        presenter.init()

        // The toolbar gets the default background color before it is handed to
        // setupCustomActionBar; the block is skipped while no context is attached.
        context?.run {
            val backgroundColor = getColorCompat(R.color.defaultBackgroundColor)
            requireView().findViewById<Toolbar>(R.id.abcToolbar).setBackgroundColor(backgroundColor)
            setupCustomActionBar(requireView().findViewById<Toolbar>(R.id.abcToolbar), false)
        }

        onNowRowRecyclerView?.run {
            setRecycledViewPool(RecyclerView.u())
            isNestedScrollingEnabled = false
            // With a fixed size, adapter content changes do not make the RecyclerView measure its
            // own size again.
            setHasFixedSize(true)
            addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.modules_tile_spacing), 0))
            // The adapter gets three lambdas: two decide a tile's accessible and unlocked states
            // through earlyAuthCheck, and the third handles a tile click by building analytics
            // data and asking the presenter to switch channel.
            onOnNowRowAdapter = OnNowRowAdapter(
                { tile -> isTileAccessible(tile, earlyAuthCheck) },
                { tile -> isTileUnlocked(tile, earlyAuthCheck) },
                { tile, position ->
                    val channelName = onNowPresenter.getAnalyticsLayoutData()?.let {
                        val title = resources.getString(R.string.on_now_row_title)
                        it.copy(
                            pageName = LAYOUT_TITLE_LIVE_TV,
                            layoutName = title,
                            moduleName = title
                        )
                    }

                    presenter.changeChannelFromOnNowTile(tile, position, channelName, tile.program)
                }
            )
            adapter = onOnNowRowAdapter
            // The listener is kept in infiniteScrollListener at the same moment it is attached, so
            // later removal targets the right instance.
            addOnScrollListener(getInfiniteScrollListener().also { infiniteScrollListener = it })
        }

        if (isTablet()) onNowRowRecyclerView?.run { a0.d(this, false) }

    }

    override fun requestPermission() {
        // 1: first location permission request
        requestPermission(1)
    }

    override fun validateChannelListForOnNowRow(channels: List<Channel>) {
        // The tile group is loaded only on tablets, matching provideLayoutModule, which
        // initialises onNowPresenter only there.
        if (isTablet()) onNowPresenter.loadTileGroup()
    }

    /**
     * Showing the title also makes the enclosing row visible, undoing displayEmptyState.
     */
    override fun displayTitle(title: String) {
        onNowRowView?.setVisible(true)
        onNowTitle?.setVisible(true)
        onNowTitle?.text = title
    }

    /**
     * The first batch of tiles: the row and the list are made visible and the adapter's items are
     * replaced.
     */
    override fun displayTiles(tiles: List<OnNowRowTile>) {
        onNowRowView?.setVisible(true)
        onNowRowRecyclerView?.setVisible(true)
        onOnNowRowAdapter?.swapItems(tiles)
    }

    /**
     * Used for later pages: it replaces the adapter's items, then reports an inserted range to the
     * RecyclerView, and leaves the row container and the title as they are.
     */
    override fun displayMoreTiles(tiles: List<OnNowRowTile>, startRange: Int, endRange: Int) {
        onOnNowRowAdapter?.swapItems(tiles)
        onOnNowRowAdapter?.notifyItemRangeInserted(startRange, endRange)
        onNowRowRecyclerView?.setVisible(true)
    }

    override fun refreshNowRowTile(tile: OnNowRowTile) {
        onOnNowRowAdapter?.refreshTile(tile)
    }

    /**
     * Marks every current item as changed with the RefreshRow payload, so bound tiles can do a
     * partial rebind instead of a full one; with zero items, nothing is notified.
     */
    override fun updateOnNowRow() {
        onNowRowRecyclerView?.adapter?.run {
            val payload = RefreshRow
            notifyItemRangeChanged(0, itemCount, payload)
        }
    }

    override fun provideLayoutModule(layoutModule: LayoutModule, layout: Layout) {
        // Phones never initialise onNowPresenter, so the on-now row stays unloaded there.
        if (isTablet()) {
            onNowPresenter.init(this, layoutModule, layout, 1)
        }
    }

    /**
     * Hides the row, its title and its list together; displayTitle and displayTiles each make the
     * row visible again.
     */
    override fun displayEmptyState() {
        onNowRowView?.setVisible(false)
        onNowTitle?.setVisible(false)
        onNowRowRecyclerView?.setVisible(false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only phones switch layouts on rotation: landscape gets the full-screen set and every
        // other orientation gets the portrait set, while tablets keep their layout here.
        if (isPhone(context)) {
            when (newConfig.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    getFullScreenConstraintSet().a(requireView().findViewById<ConstraintLayout>(R.id.constraintLayout))
                }
                else -> {
                    getPortraitConstraintSet().a(requireView().findViewById<ConstraintLayout>(R.id.constraintLayout))
                }
            }
        }
    }

    /**
     * When a live player already exists, it is updated in place with the current channel's locale,
     * or an empty string when there is no channel or locale, and the method returns early; the
     * indicator and fallback hiding below therefore runs only when a new player is created.
     */
    override fun showLivePlayer(playType: PlayType) {
        livePlayerFragment?.let {
            val stationCode = presenter.getCurrentChannel()?.locale.orEmpty()
            it.updatePlayer(playType, stationCode)
            return
        }

        // A new player receives the video start source passed through newInstance's arguments and
        // the current channel's locale, and is stored in livePlayerFragment through also.
        childFragmentManager
            .b()
            .b(R.id.livePlayerContainer, LivePlayerFragment.newInstance(
                playType,
                arguments?.getString("com.evtetec.datg.android.abc.details.VideoStartSource"),
                presenter.getCurrentChannel()?.locale ?: "")
                .also { livePlayerFragment = it })
            .b()

        // Once a player exists, the pre-live spinner, the fallback message and the collapsible
        // action bar are hidden.
        requireView().findViewById<ProgressBar>(R.id.preLiveProgress).setVisible(false)
        requireView().findViewById<TextView>(R.id.liveLandingFallback).setVisible(false)
        requireView().findViewById<CollapsibleActionBar>(R.id.liveFragmentActionBar)?.setVisible(false)
    }

    /**
     * Casting takes over the player container. The livePlayerFragment reference is cleared.
     */
    override fun showCasting(castingUrl: String?) {
        // Because the reference is cleared after this, the next showLivePlayer builds a fresh
        // LivePlayerFragment instead of updating one; unlike showLivePlayer, this leaves the
        // fallback message as it is.
        childFragmentManager
            .b()
            .b(R.id.livePlayerContainer, LiveCastingFragment.newInstance(castingUrl))
            .b()
        livePlayerFragment = null

        requireView().findViewById<ProgressBar>(R.id.preLiveProgress).setVisible(false)
        requireView().findViewById<CollapsibleActionBar>(R.id.liveFragmentActionBar)?.setVisible(false)
    }

    /**
     * Acts only on a tracked live player; casting or prompt fragments placed in the container are
     * not removed by this method.
     */
    override fun removePlayer() {
        livePlayerFragment?.let {
            childFragmentManager.b().b(it).b()
            livePlayerFragment = null
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        livePlayerFragment?.onUserInteraction()
    }

    /**
     * Back handling by priority: a full-screen player leaves full screen, otherwise an expanded
     * guide item is collapsed; both return true to consume the press, and only when neither
     * applies is the page exit tracked and the press passed to the base class.
     */
    override fun onBackPressed(): Boolean {
        return if (livePlayerFragment?.isFullScreen() == true) {
            livePlayerFragment?.exitFullScreen()
            true
        } else if (requireView().findViewById<ScheduleView>(R.id.mainScheduleView).expanded) {
            scheduleAdapter?.collapseItem()
            true
        } else {
            presenter.trackPageExit()
            super.onBackPressed()
        }
    }

    /**
     * Reports false while the fragment has no context, so tablet-only paths are skipped when
     * detached.
     */
    override fun isTablet(): Boolean {
        return context?.run { isTablet(this) } ?: false
    }

    override fun dismissSchedule() {
        scheduleViewBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * The prompt is placed in livePlayerContainer, where the player goes, with the tablet peek
     * height taken from resources; livePlayerFragment is not cleared here.
     */
    override fun showPromptDialog(
        mode: Int,
        title: String?,
        message: String?,
        primaryActionButtonText: String?,
        secondaryActionButtonText: String?,
        dismissButtonText: String?,
        primaryAction: () -> Unit,
        secondaryAction: () -> Unit,
        backToHomeAction: () -> Unit
    ) {
        // Both spinners are hidden so the prompt is not shown under a loading indicator.
        requireView().findViewById<ProgressBar>(R.id.progressBarContainer).setVisible(false)
        val peekHeight = resources.getDimensionPixelOffset(R.dimen.live_view_schedule_tablet_peek)
        val promptDialogFragment = PromptDialogFragment.newInstance(
            mode = mode,
            title = title,
            message = message,
            primaryActionButtonText = primaryActionButtonText,
            secondaryActionButtonText = secondaryActionButtonText,
            dismissButtonText = dismissButtonText,
            peekHeight = peekHeight).apply {
            // The three actions are attached before the fragment is added, so they are in place
            // before the fragment can show or be dismissed.
            setPrimaryAction(primaryAction)
            setSecondaryAction(secondaryAction)
            setDismissAction(backToHomeAction)
        }

        childFragmentManager
            .b()
            .b(R.id.livePlayerContainer, promptDialogFragment)
            .b()
        requireView().findViewById<ProgressBar>(R.id.preLiveProgress).setVisible(false)
    }

    /**
     * The first call builds the whole guide; later calls go to resetGuide with the schedule view's
     * own currentTime rather than the date argument, keeping the user's position.
     */
    override fun populateGuide(
        channelSchedules: List<ScheduleRow>,
        date: Long,
        guidePadding: Long,
        watchText: String,
        restartText: String,
        moreText: String
    ) {
        requireView().findViewById<ProgressBar>(R.id.progressBarContainer).setVisible(false)

        requireView().findViewById<ScheduleView>(R.id.mainScheduleView).setVisible(true)
        if (scheduleViewInitialized) {
            resetGuide(channelSchedules, requireView().findViewById<ScheduleView>(R.id.mainScheduleView).currentTime)
            return
        }

        context?.let {
            val displayRating = resources.getBoolean(R.bool.displayRating)
            // Falls back to 0f when the context has no resources.
            val cellWidthInPx = it.resources?.getDimension(R.dimen.schedule_item_30_minute_width) ?: 0f
            // Cells of 30 minutes
            val scheduleConfiguration = f(date, guidePadding, cellWidthInPx, 30, false)
            val scheduleItemBottomSheetAdapter =
                liveScheduleExpandAdapterFactory.newInstance(
                    presenter,
                    watchText,
                    restartText,
                    moreText,
                    scheduleConfiguration,
                    displayRating = displayRating
                )

            // Collapses any item left expanded by an earlier adapter before it is replaced; this
            // does nothing while no adapter exists.
            scheduleAdapter?.collapseItem()

            // Looked up once here; if the activity has no inflated mini controller, the cast-mode
            // toggle below does nothing.
            val miniControllerStub = getActivity()?.findViewById<View>(R.id.miniControllerStubInflated)

            requireView().findViewById<ScheduleView>(R.id.mainScheduleView).also { scheduleView ->
                scheduleAdapter = HeaderScheduleListAdapter(
                    scheduleView = scheduleView,
                    channelSchedules = channelSchedules.toMutableList(),
                    rowScheduleConfig = scheduleConfiguration,
                    baseUrl = null,
                    scheduledRowItemLayout = R.layout.schedule_view_row,
                    expandedScheduleItemLayout = R.layout.schedule_view_item,
                    expandedViewAdapter = scheduleItemBottomSheetAdapter,
                    isPhone = isPhone(it),
                    onItemClicked = { channelPosition -> presenter.changeChannelFromOnNowTile(channelPosition) }
                )

                // Any earlier expand subscriptions are disposed first, so running this setup again
                // does not leave two observers reacting to each expand.
                disposeExpandAdapterObserver()
                // Each expanded flag is reported to the presenter as scheduleExpanded or
                // scheduleCollapsed; in cast mode, the mini controller is hidden while an item is
                // expanded and shown again on collapse, and errors are tracked and logged.
                scheduleAdapter?.expandObservable()?.a(
                    g<Boolean> { expanded ->
                        if (expanded) {
                            presenter.scheduleExpanded()
                        } else {
                            presenter.scheduleCollapsed()
                        }
                        if (presenter.isCastModeOn()) {
                            miniControllerStub?.setVisible(!expanded)
                        }
                    },
                    g<Throwable> { error ->
                        presenter.trackPageError(error)
                        Groot.error("It wasn't possible to expand the live schedule item", error)
                    }
                )?.let { expandAdapterDisposable = it }

                // Each emitted expanded view goes to scrollScheduleView, so an expanded item that
                // is partly hidden is scrolled into sight.
                scheduleAdapter?.expandRootHeightObservable()
                    ?.a(
                        g<View> { expandedView -> scrollScheduleView(expandedView) },
                        g<Throwable> { error -> Groot.error("There is an error getting the expand root height", error) }
                    )?.let { expandRootHeightAdapterDisposable = it }

                scheduleView.setColumnHeaderAdapter(h(scheduleConfiguration, R.layout.schedule_view_time_item))
                scheduleView.setScheduleAdapter(scheduleAdapter)
                headerView = HeaderScheduleView(it).also { header ->
                    scheduleView.a(
                        header,
                        scheduleConfiguration,
                        it.resources.getDimensionPixelSize(R.dimen.schedule_view_vertical_offset),
                        30L
                    )
                    // Tapping the date header opens the day picker, whose selection goes to
                    // presenter.onDateSelected.
                    header.setOnClickListener { showDayPickerDialog() }

                    val defaultLanguageLocaleTag = getApplicationComponent().geoStatusRepository().getDefaultLanguageLocale()
                    // The repository's tag is used as a language code for the locale in which
                    // header dates are formatted.
                    val defaultLocale = Locale(defaultLanguageLocaleTag)
                    // Every date emitted by the schedule view is written into the header with
                    // defaultLocale; errors go to the presenter as a generic live error.
                    disposables += scheduleView.a()
                        .b(com.torsano.r5.b.b())
                        .a(com.torsano.l5.a.a())
                        .a(
                            g<Date> { selectedDate -> header.setDate(selectedDate, defaultLocale) },
                            g<Throwable> { error -> presenter.trackLiveGenericError("Live schedule date change error", error) }
                        )

                    // Requests guide pages for emitted dates; 10 hours is 36,000,000 ms. A date at
                    // or before scheduleConfiguration.c() is requested one day earlier, so a date
                    // exactly equal to c() asks for the page starting 86,400,000 ms before it,
                    // while a later date is requested unchanged.
                    disposables += scheduleView.a(TimeUnit.HOURS.toMillis(10), true)
                        .b(com.torsano.r5.b.b())
                        .a(
                            g<Date> { pageDate ->
                                if (pageDate.time <= scheduleConfiguration.c()) {
                                    presenter.requestGuidePage(
                                        Date(pageDate.time - TimeUnit.DAYS.toMillis(1)),
                                        scheduleConfiguration.c()
                                    )
                                } else {
                                    presenter.requestGuidePage(pageDate, scheduleConfiguration.c())
                                }
                            },
                            g<Throwable> { error -> presenter.trackLiveGenericError("Live schedule pagination error", error) }
                        )
                }
            }
            // Set only when a context was available; otherwise nothing was built and the next
            // populateGuide call tries the full setup again.
            scheduleViewInitialized = true
        }
    }

    override fun addGuidePage(channelSchedules: List<ScheduleRow>) {
        // An empty page is ignored; otherwise values from the first row are passed along with the
        // whole page.
        if (channelSchedules.isNotEmpty()) {
            scheduleAdapter?.addItems(
                channelSchedules,
                channelSchedules[0].k(),
                channelSchedules[0].a()
            )
        }
    }

    override fun updateNowPlaying(channelPosition: Int) {
        scheduleAdapter?.updateNowPlaying(channelPosition)
    }

    override fun clearNowPlaying() {
        // Passing -1 marks no channel as playing.
        scheduleAdapter?.updateNowPlaying(-1)
    }

    /**
     * Replaces the fallback text, then hides both spinners before showing it, so no loading
     * indicator stays on top of the message.
     */
    override fun showNoInternetConnectionError() {
        requireView().findViewById<TextView>(R.id.liveLandingFallback).text =
            getString(R.string.no_internet_connection_error_message)
        requireView().findViewById<ProgressBar>(R.id.preLiveProgress).setVisible(false)
        requireView().findViewById<ProgressBar>(R.id.progressBarContainer).setVisible(false)
        requireView().findViewById<TextView>(R.id.liveLandingFallback).setVisible(true)
    }

    /**
     * Hiding the landing page here only means showing the guide spinner; showLandingPage hides it
     * again.
     */
    override fun hideLandingPage() {
        requireView().findViewById<ProgressBar>(R.id.progressBarContainer).setVisible(true)
    }

    override fun showLandingPage() {
        requireView().findViewById<ProgressBar>(R.id.progressBarContainer).setVisible(false)
    }

    /**
     * Hands new rows and a time to the schedule view, then hides the spinner and shows the guide,
     * undoing prepareReloadSchedule.
     */
    override fun resetGuide(channelSchedules: List<ScheduleRow>, date: Long) {
        requireView().findViewById<ScheduleView>(R.id.mainScheduleView).a(channelSchedules, date)
        requireView().findViewById<ProgressBar>(R.id.progressBarContainer).setVisible(false)
        requireView().findViewById<ScheduleView>(R.id.mainScheduleView).setVisible(true)
    }

    /**
     * Swaps the old listener for a new one built with the presenter's current pagination
     * threshold, so paging the on-now row starts over.
     */
    override fun resetPagination() {
        infiniteScrollListener?.let { onNowRowRecyclerView?.removeOnScrollListener(it) }
        onNowRowRecyclerView?.addOnScrollListener(getInfiniteScrollListener().also { infiniteScrollListener = it })
    }

    /**
     * Only the expand and root-height subscriptions are disposed here; the date-change and
     * pagination subscriptions in disposables stay active.
     */
    override fun prepareReloadSchedule() {
        disposeExpandAdapterObserver()
        requireView().findViewById<ProgressBar>(R.id.progressBarContainer).setVisible(true)
        requireView().findViewById<ScheduleView>(R.id.mainScheduleView).setVisible(false)
    }

    /**
     * Forwards the exit to the player, if one exists, and records the page exit.
     */
    override fun onExitNavigationItem() {
        super.onExitNavigationItem()
        livePlayerFragment?.onExitNavigationItem()
        presenter.trackPageExit()
    }

    override fun showProgressIndicator() {
        // The OnNow.View implementation is chosen explicitly for this method that both view
        // interfaces share.
        super<OnNow.View>.showProgressIndicator()
    }

    override fun hideProgressIndicator() {
        super<OnNow.View>.hideProgressIndicator()
    }

    /**
     * Returns how many pixels of the view fall inside the window's visible frame, never below 0.
     * Example: a frame from 0 to 1800 and a view at 1500 that is 600 tall, so its bottom is 2100,
     * give min(1800, 2100) - max(0, 1500) = 300; a view entirely below the frame would give a
     * negative value and returns 0.
     */
    private fun getVisibleScrollHeight(view: View): Int {
        val windowVisibleDisplayFrame = Rect().apply {
            view.getWindowVisibleDisplayFrame(this)
        }
        val locationInWindow = IntArray(2)
        view.getLocationInWindow(locationInWindow)

        val scrollRect = Rect(
            locationInWindow[0],
            locationInWindow[1],
            locationInWindow[0] + view.width,
            locationInWindow[1] + view.height
        )

        return max(
            0, min(
                windowVisibleDisplayFrame.bottom,
                scrollRect.bottom
            ) - max(windowVisibleDisplayFrame.top, scrollRect.top)
        )
    }

    /**
     * When the view is not fully visible above the bottom navigation, the sheet scrolls by the
     * hidden part plus the navigation height. Example: height 600, visible 300 and navigation 150
     * give a scroll of 450. The navigation height counts as 0 when the host is not a MainActivity,
     * and no scroll happens while the sheet is not visible.
     */
    private fun scrollScheduleView(view: View) {
        val activity: MainActivity? = requireActivity() as? MainActivity
        val bottomNavigationHeight = activity?.getBottomNavigationHeight() ?: 0
        if (!view.isCompletelyVisible(bottomNavigationHeight)) {
            val other = getVisibleScrollHeight(view)
            val scrollDistance = abs(view.height - other) + bottomNavigationHeight
            requireView().findViewById<NestedScrollView>(R.id.scheduleViewBottomSheet)?.run {
                if (visibility == View.VISIBLE) {
                    scrollBy(0, scrollDistance)
                }
            }
        }
    }

    /**
     * The private onSlide helper returns the behavior it configured, which is why its result can
     * be stored in scheduleViewBehavior.
     */
    private fun setupScheduleViewBehavior() {
        scheduleViewBehavior = requireView().findViewById<NestedScrollView>(R.id.scheduleViewBottomSheet)?.run {
            onSlide(BottomSheetBehavior.from(this)) {
                // On tablets, any offset below 1, meaning the sheet is not fully expanded, forces
                // the guide out of its expanded state; every offset is also passed to the live
                // player.
                if (isTablet() && it < 1f) {
                    requireView().findViewById<ScheduleView>(R.id.mainScheduleView)?.expanded = false
                }

                livePlayerFragment?.onBottomSheetSlide(it)
            }
        }

        // The flag is removed after first use, so restoring the fragment later does not expand the
        // sheet again.
        if (arguments?.getBoolean("extra_show_schedule") == true) {
            scheduleViewBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            arguments?.remove("extra_show_schedule")
        }
    }

    override fun showLoading() {
        requireView().findViewById<FrameLayout>(R.id.loadingIndicator).setVisible(true)
    }

    override fun hideLoading() {
        requireView().findViewById<FrameLayout>(R.id.loadingIndicator).setVisible(false)
    }

    override fun getLoadingState(): q<Boolean> {
        // With no live player, the loading state comes from q.p() instead of the player.
        return livePlayerFragment?.getLoadingState() ?: q.p()
    }

    /**
     * setBottomSheetCallback replaces any callback set earlier, so only the most recent action
     * receives slides; state changes are ignored.
     */
    private fun onSlide(behavior: BottomSheetBehavior<NestedScrollView>, action: (Float) -> Unit) =
        behavior.apply {
            setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) = Unit

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    action(slideOffset)
                }
            })
        }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 1: first request, 2: request made again after the rationale
        when (requestCode) {
            1, 2 -> {
                // Empty arrays, as returned when a request is interrupted, are ignored; only the
                // request kind goes to the presenter, true for a request made after the rationale,
                // and the grant results are not passed on.
                if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
                    presenter.handlePermissionChange(requestCode == 2)
                }
            }
        }
    }

    override fun showLocationSettingsDialog() {
        // Any copy of this dialog still on screen is dismissed first, so at most one is kept in
        // locationDialog; each button reports its own label as the tracked click.
        activity?.let {
            locationDialog?.run {
                if (isShowing) dismiss()
            }

            locationDialog = CustomAlertDialogBuilder(it)
                .setTitle(R.string.location_rationale_title)
                .setMessage(R.string.location_rationale_text)
                .setPositiveButton(R.string.location_settings_positive_button) { _, _ ->
                    getString(R.string.location_settings_positive_button).let(presenter::trackClick)
                    presenter.goToLocationSettings()
                }
                .setNegativeButton(R.string.location_settings_negative_button) { _, _ ->
                    getString(R.string.location_settings_negative_button).let(presenter::trackClick)
                }
                .create()
            locationDialog?.show()
        }
    }

    /**
     * Both the button and cancelling the dialog make a second request with code 2, so the result
     * reaches handlePermissionChange with true either way.
     */
    override fun showPermissionRationale() {
        activity?.let {
            CustomAlertDialogBuilder(it)
                .setTitle(R.string.location_permission_rationale_title)
                .setMessage(R.string.location_permission_rationale_text)
                .setPositiveButton(R.string.location_permission_rationale_button) { _, _ ->
                    getString(R.string.location_permission_rationale_button).let(presenter::trackClick)
                    requestPermission(2)
                }
                .setOnCancelListener {
                    requestPermission(2)
                }
                .create()
                .show()
        }
    }

    /**
     * Both buttons report their own label as the tracked click; only the positive one sends the
     * user to the permission settings.
     */
    override fun showPermissionSettingsDialog() {
        activity?.let {
            CustomAlertDialogBuilder(it)
                .setTitle(R.string.location_permission_rationale_title)
                .setMessage(R.string.location_permission_rationale_text)
                .setPositiveButton(R.string.location_permission_settings_positive_button) { _, _ ->
                    getString(R.string.location_permission_settings_positive_button).let(presenter::trackClick)
                    presenter.goToPermissionSettings()
                }
                .setNegativeButton(R.string.location_permission_settings_negative_button) { _, _ ->
                    getString(R.string.location_permission_settings_negative_button).let(presenter::trackClick)
                }
                .create()
                .show()
        }
    }

    override fun showDistributorNotAvailableError(distributorName: String) {
        val message = getString(R.string.distributor_no_longer_available_error_message, distributorName)
        // The error dialog shows the distributor's name in its message, and its clicks are
        // reported to the presenter; nothing is shown without a context.
        context?.let { it.showErrorDialog(message, presenterClick = { click -> presenter.trackClick(click) }) }
    }

    override fun showToastMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun showErrorDialog(errorDescription: String, message: String?) {
        context?.let {
            it.showErrorDialog(errorDescription, message)
        }
    }

    private fun requestPermission(permissionRequestCode: Int) {
        // Requests only fine location, under the code that onRequestPermissionsResult uses to tell
        // a first request (1) from a repeat after the rationale (2).
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), permissionRequestCode)
    }

    /**
     * The threshold is read from the presenter each time a listener is built, and the listener's
     * callback asks onNowPresenter for more tiles.
     */
    private fun getInfiniteScrollListener(): InfiniteScrollListener {
        val scrollThreshold = onNowPresenter.getPaginationScrollThreshold()
        return InfiniteScrollListener(scrollThreshold, { onNowPresenter.loadMoreTiles() })
    }

    /**
     * Each subscription is disposed and its field cleared only while still active; a reference
     * that is already disposed is left in its field.
     */
    private fun disposeExpandAdapterObserver() {
        if (expandAdapterDisposable?.isDisposed == false) {
            expandAdapterDisposable?.dispose()
            expandAdapterDisposable = null
        }

        if (expandRootHeightAdapterDisposable?.isDisposed == false) {
            expandRootHeightAdapterDisposable?.dispose()
            expandRootHeightAdapterDisposable = null
        }
    }

    /**
     * Follows the same steps as showNoInternetConnectionError, but shows the
     * live-landing-unavailable text.
     */
    override fun showGenericErrorDialog() {
        requireView().findViewById<TextView>(R.id.liveLandingFallback).text =
            getString(R.string.live_landing_unavailable)
        requireView().findViewById<ProgressBar>(R.id.preLiveProgress).setVisible(false)
        requireView().findViewById<ProgressBar>(R.id.progressBarContainer).setVisible(false)
        requireView().findViewById<TextView>(R.id.liveLandingFallback).setVisible(true)
    }

    private fun showDayPickerDialog() {
        // The picker opens on the day the guide is showing, or on the current time when the
        // schedule view cannot be found.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = requireView().findViewById<ScheduleView>(R.id.mainScheduleView)?.currentTime
            ?: Calendar.getInstance().timeInMillis
        val dialogFragment = DayPickerDialogFragment.newInstance(calendar.time)
        dialogFragment.selectionAction = presenter::onDateSelected
        dialogFragment.show(childFragmentManager, "DatePicker")
    }

    /**
     * A new set is built from the current constraintLayout on each call, and the container id is
     * passed with the default video aspect ratio string.
     */
    private fun getPortraitConstraintSet(): c {
        return c().apply {
            b(requireView().findViewById<ConstraintLayout>(R.id.constraintLayout))
            a(R.id.livePlayerContainer, getString(R.string.video_aspect_ratio_default))
            // 4 is the bottom side: the player loses its bottom constraint
            a(R.id.livePlayerContainer, 4)
        }
    }

    /**
     * Unlike getPortraitConstraintSet, this passes a null string instead of the default aspect
     * ratio for the player container.
     */
    private fun getFullScreenConstraintSet() = c().apply {
        b(requireView().findViewById<ConstraintLayout>(R.id.constraintLayout))
        a(R.id.livePlayerContainer, null as String?)
        // 4 is the bottom side: the player's bottom is tied to the layout's bottom
        a(R.id.livePlayerContainer, 4, requireView().findViewById<ConstraintLayout>(R.id.constraintLayout).id, 4, 0)
    }

    fun restartChannel() {
        presenter.restartChannel()
    }

    /**
     * Builds a subcomponent with a LiveModule for this fragment and its activity and injects the
     * fields; requireActivity throws if the fragment is not attached.
     */
    private fun inject() {
        getApplicationComponent()
            .plus(
                LiveModule(
                    fragment = this,
                    activity = requireActivity()
                )
            )
            .inject(this)
    }

    companion object {
        /**
         * Used as the page name in the analytics data sent with on-now tile clicks.
         */
        private const val LAYOUT_TITLE_LIVE_TV = "Live TV"

        /**
         * The two arguments are read elsewhere in this class: extra_show_schedule by
         * setupScheduleViewBehavior, which removes it after use, and the video start source by
         * showLivePlayer when it first creates the player.
         */
        fun newInstance(showSchedule: Boolean = false, videoStartSource: String? = null): Fragment {
            val args = Bundle().apply {
                putBoolean("extra_show_schedule", showSchedule)
                putString("com.evtetec.datg.android.abc.details.VideoStartSource", videoStartSource)
            }
            val fragment = LiveFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
