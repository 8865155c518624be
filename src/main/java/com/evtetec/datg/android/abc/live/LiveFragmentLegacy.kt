/*
 * Builds the live TV screen: a player container, a bottom-sheet schedule guide and, on tablets, an
 * On Now tile row and a featured channels row. The injected Live.Presenter drives the screen: the
 * fragment forwards lifecycle and user events to it, and the presenter calls back into the
 * Live.View and OnNow.View methods implemented here, such as populateGuideLegacy, showLivePlayer
 * and displayTiles. onCreate injects dependencies and restores presenter state, onCreateView looks
 * up the row views, and onViewCreated wires the bottom sheet, layout switching, toolbar and On Now
 * adapter before calling presenter.init(). State shared across methods includes
 * livePlayerFragment, which is null whenever no player child is installed,
 * scheduleViewInitialized, which limits full guide setup to one pass, and the disposables that
 * onDestroy releases.
 */
package com.evtetec.datg.android.abc.live

import android.Manifest
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.authentication.EarlyAuthCheck
import com.evtetec.datg.android.abc.chromecast.CastMenuFragment
import com.evtetec.datg.android.abc.common.Navigator
import com.evtetec.datg.android.abc.common.extensions.applicationComponent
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
import com.evtetec.datg.android.abc.common.rows.featuredchannels.FeaturedChannelTile
import com.evtetec.datg.android.abc.common.rows.featuredchannels.FeaturedChannels
import com.evtetec.datg.android.abc.common.rows.featuredchannels.FeaturedChannelsView
import com.evtetec.datg.android.abc.common.rows.featuredchannels.isFeaturedChannelsEnabled
import com.evtetec.datg.android.abc.common.rows.onnow.OnNow
import com.evtetec.datg.android.abc.common.rows.onnow.OnNowRowAdapter
import com.evtetec.datg.android.abc.common.ui.GlobalSearchHandler
import com.evtetec.datg.android.abc.common.ui.InfiniteScrollListener
import com.evtetec.datg.android.abc.common.ui.NavigationItemFragment
import com.evtetec.datg.android.abc.common.ui.dialog.CustomAlertDialogBuilder
import com.evtetec.datg.android.abc.common.ui.player.PlayType
import com.evtetec.datg.android.abc.live.datedialog.DayPickerDialogFragment
import com.evtetec.datg.android.abc.live.guide.LiveScheduleExpandAdapterLegacy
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
import com.evtetec.dtci.guardians.ui.schedule.i as ScheduleItem
import com.evtetec.dtci.guardians.ui.schedule.legacy.ScheduleRow
import com.evtetec.dtci.guardians.ui.schedule.legacy.f as ScheduleConfiguration
import com.evtetec.dtci.guardians.ui.schedule.legacy.recyclerview.b0 as ScheduleColumnHeaderAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Named

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import kotlinx.android.synthetic.main.fragment_live_legacy.*

class LiveFragmentLegacy : NavigationItemFragment(), Live.View, OnNow.View, GlobalSearchHandler {

    // Every @Inject field in this class is filled by inject() during onCreate, so none of them may
    // be read before onCreate runs.
    @Inject
    lateinit var presenter: Live.Presenter

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var affiliatesManager: AffiliatesManager

    @Inject
    lateinit var hardwareLocationManager: HardwareLocationManager

    @Inject
    lateinit var onNowPresenter: OnNow.Presenter

    @Inject
    lateinit var liveScheduleExpandAdapterFactory: LiveScheduleExpandAdapterLegacy.Factory

    @Inject
    lateinit var featuredChannelsPresenter: FeaturedChannels.Presenter

    @Inject
    @Named("appName")
    lateinit var appName: String

    @Inject
    lateinit var earlyAuthCheck: EarlyAuthCheck

    // Holds the featured channels, schedule date and pagination subscriptions, and is disposed
    // once in onDestroy; RxJava disposes any subscription added to it after that point straight
    // away.
    private val disposables = CompositeDisposable()

    private var featuredChannelsView: FeaturedChannelsView? = null
    private var onNowRowRecyclerView: RecyclerView? = null
    // Created in onViewCreated, so On Now callbacks that arrive before then have no adapter to
    // update.
    private var onOnNowRowAdapter: OnNowRowAdapter? = null
    // Kept so the same instance can be removed again in resetPagination and onDestroy; a new
    // listener replaces it instead of being reset.
    private var infiniteScrollListener: InfiniteScrollListener? = null
    private var onNowTitle: TextView? = null
    private var onNowRowView: LinearLayout? = null
    private var headerView: HeaderScheduleViewLegacy? = null
    private var scheduleAdapter: HeaderScheduleListAdapterLegacy? = null
    // This field and expandRootHeightAdapterDisposable track the two schedule adapter streams, and
    // both are released only through disposeExpandAdapterObserver.
    private var expandAdapterDisposable: Disposable? = null
    // Non-null only while a LivePlayerFragment is the child in livePlayerContainer; showCasting
    // and removePlayer clear it, and showLivePlayer uses null to decide whether to create a player
    // or update the current one.
    private var livePlayerFragment: LivePlayerFragment? = null
    // Remembered so a dialog that is still showing can be dismissed before
    // showLocationSettingsDialog builds a new one.
    private var locationDialog: AlertDialog? = null
    private var loginPromptDialog: PromptDialogFragment? = null
    private var expandRootHeightAdapterDisposable: Disposable? = null
    private var fadeView: View? = null
    // Stays null when the layout has no scheduleViewBottomSheet, which turns dismissSchedule into
    // a no-op.
    private var scheduleViewBehavior: BottomSheetBehavior<NestedScrollView>? = null
    // Set at the end of the first full populateGuideLegacy pass; later passes only reset rows, so
    // adapters and subscriptions are never built twice.
    private var scheduleViewInitialized = false
    private var shouldKeepPreviousActivity = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the next two lines because presenter is lateinit and unset
        // until inject() runs.
        inject()
        presenter.setLiveFragmentShowing(true)
        presenter.restoreInstanceState(savedInstanceState)
    }

    // Only looks views up; if the layout has no featuredChannelsRowView, featuredChannelsView
    // stays null and every later bind or tile count call on it does nothing.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_live_legacy, container, false)

        onNowRowView = view.findViewById(R.id.onNowRowView)
        onNowTitle = onNowRowView?.findViewById(R.id.rowTitle)
        onNowRowRecyclerView = onNowRowView?.findViewById(R.id.tilesRecyclerView)
        fadeView = view.findViewById(R.id.liveFade)
        view.findViewById<View>(R.id.featuredChannelsRowView)?.let {
            featuredChannelsView = FeaturedChannelsView(
                it,
                ::onFeaturedChannelTileClick,
                featuredChannelsPresenter::loadMore
            )
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupScheduleViewBehavior()
        // Switch the player between portrait and full screen layout as the system bars show or hide
        activity?.window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            activity?.findViewById<ConstraintLayout?>(R.id.constraintLayout)?.let { layout ->
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    // SYSTEM_UI_FLAG_VISIBLE means no UI flags are set, so any other flag value,
                    // even one that hides only the navigation bar, selects the full-screen
                    // constraints.
                    getPortraitConstraintSet().applyTo(layout)
                } else {
                    getFullScreenConstraintSet().applyTo(layout)
                }
            }
        }

        // The presenter starts here and may call back into the view methods below, such as
        // populateGuideLegacy or showLivePlayer.
        presenter.init()
        // The toolbar is colored, installed as the action bar and given the cast menu only while a
        // context exists.
        context?.let { ctx ->
            val color = ctx.getColorCompat(R.color.defaultBackgroundColor)
            abcToolbar.setBackgroundColor(color)
            setupCustomActionBar(abcToolbar, false)
            CastMenuFragment.showFromActivity(requireActivity() as AppCompatActivity)
        }

        // The row gets its own view pool and no nested scrolling so it scrolls only horizontally
        // inside the outer screen.
        onNowRowRecyclerView?.run {
            setRecycledViewPool(RecyclerView.RecycledViewPool())
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.modules_tile_spacing), 0))
            // A tile click hands the presenter a copy of the On Now analytics data whose first
            // field is LAYOUT_TITLE_LIVE_TV and whose title and rowName are both the On Now row
            // title; if the presenter has no analytics data, null is passed.
            onOnNowRowAdapter = OnNowRowAdapter(
                isTileAccessible = { tile -> tile.isTileAccessible(earlyAuthCheck) },
                isTileUnlocked = { tile -> tile.isTileUnlocked(earlyAuthCheck) },
                tileClick = { tile, position ->
                    presenter.changeChannelFromOnNowTile(
                        tile,
                        position,
                        onNowPresenter.analyticsLayoutData?.copy(
                            LAYOUT_TITLE_LIVE_TV,
                            title = resources.getString(R.string.on_now_row_title),
                            rowName = resources.getString(R.string.on_now_row_title)
                        ),
                        tile.program
                    )
                }
            )
            adapter = onOnNowRowAdapter
            // The listener is stored when attached so resetPagination and onDestroy can detach
            // this exact instance.
            addOnScrollListener(getInfiniteScrollListener().also { infiniteScrollListener = it })
        }
        if (isTablet()) {
            onNowRowRecyclerView?.let {
                ViewCompat.setNestedScrollingEnabled(it, false)
            }
        }

        // Each featured channels state emission rebinds the whole featured row.
        disposables += featuredChannelsPresenter.state
            .subscribe {
                featuredChannelsView?.bind(it)
            }
    }

    // A disposable is disposed and nulled only when it is still live; one that is already disposed
    // keeps its reference, and the next subscribe overwrites it. Runs before guide setup
    // resubscribes, in prepareReloadSchedule and in onDestroy.
    private fun disposeExpandAdapterObserver() {
        if (expandAdapterDisposable != null && !expandAdapterDisposable!!.isDisposed) {
            expandAdapterDisposable?.dispose()
            expandAdapterDisposable = null
        }

        if (expandRootHeightAdapterDisposable != null && !expandRootHeightAdapterDisposable!!.isDisposed) {
            expandRootHeightAdapterDisposable?.dispose()
            expandRootHeightAdapterDisposable = null
        }
    }

    // The presenters are told first, then the scroll listener and adapter are detached from the On
    // Now list, and subscriptions are disposed last, before super.onDestroy.
    override fun onDestroy() {
        presenter.setLiveFragmentShowing(false)
        presenter.onDestroy()
        onNowPresenter.destroy()
        featuredChannelsPresenter.destroy()
        onNowRowRecyclerView?.run {
            infiniteScrollListener?.let { removeOnScrollListener(it) }
            adapter = null
        }
        disposeExpandAdapterObserver()
        disposables.dispose()
        super.onDestroy()
    }

    // The player hears about the exit before the presenter records page exit analytics.
    override fun onExitNavigationItem() {
        super.onExitNavigationItem()
        livePlayerFragment?.onExitNavigationItem()
        presenter.trackPageExit()
    }

    override fun onPause() {
        super.onPause()
        // The showing flag follows pause and resume as well as create and destroy, so the
        // presenter sees the screen as showing only while it is in the foreground.
        presenter.setLiveFragmentShowing(false)
        presenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.setLiveFragmentShowing(true)
        presenter.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveInstanceState(outState)
    }

    // Code 1 comes from the first request and code 2 from the rationale dialog. Empty arrays,
    // which Android delivers when the request is interrupted, are ignored. The grant result itself
    // is not forwarded, only whether this was the second request.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if ((requestCode == 1 || requestCode == 2) && permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            // Request code 2 is used when asking again after the rationale dialog
            presenter.handlePermissionChange(requestCode == 2)
        }
    }

    // Each back press is consumed by the first matching case in order: leave full screen, collapse
    // an expanded schedule item, finish the activity when launched with the keep-previous flag, or
    // else track exit and defer to the base class. For example, in full screen with an item
    // expanded, the first press only leaves full screen and the second collapses the item.
    override fun onBackPressed(): Boolean {
        shouldKeepPreviousActivity = arguments?.getBoolean("extra_should_keep_previous_activity") ?: false
        return when {
            livePlayerFragment?.isFullScreen == true -> {
                livePlayerFragment?.exitFullScreen()
                true
            }
            mainScheduleView.expanded -> {
                scheduleAdapter?.collapseItem()
                true
            }
            shouldKeepPreviousActivity -> {
                activity?.finish()
                true
            }
            else -> {
                presenter.trackPageExit()
                super.onBackPressed()
            }
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        livePlayerFragment?.onUserInteraction()
    }

    // An existing player is updated in place. Otherwise a new one is committed into
    // livePlayerContainer with the VideoStartSource argument, and the spinner, fallback text and
    // action bar are hidden. A channel without a locale is passed as an empty string.
    override fun showLivePlayer(playType: PlayType, isChannelChange: Boolean) {
        val currentChannel = presenter.getCurrentChannel()
        val currentAiring = presenter.getCurrentAiring()
        if (livePlayerFragment != null) {
            livePlayerFragment?.updatePlayer(playType, currentChannel?.locale ?: "", currentAiring, isChannelChange)
        } else {
            childFragmentManager.beginTransaction().replace(
                R.id.livePlayerContainer,
                LivePlayerFragment.newInstance(
                    playType,
                    arguments?.getString("com.evtetec.datg.android.abc.details.VideoStartSource"),
                    currentChannel?.locale ?: "",
                    currentAiring
                ).also { livePlayerFragment = it }
            ).commit()

            preLiveProgress.setVisible(false)
            liveLandingFallback.setVisible(false)
            liveFragmentActionBar?.setVisible(false)
        }
    }

    fun restartChannel() {
        presenter.restartChannel()
    }

    override fun updateNowPlaying(channelId: String, position: Int) {
        // The schedule highlights the row at this position, and the featured channels presenter
        // marks the same channel by id.
        scheduleAdapter?.updateNowPlaying(position)
        featuredChannelsPresenter.setCurrentChannel(channelId)
    }

    override fun clearNowPlaying() {
        // Uses -1 as the position, which matches no row index.
        scheduleAdapter?.updateNowPlaying(-1)
    }

    override fun setChannelSelectLoadingStart(channelId: String) {
        featuredChannelsPresenter.setChannelSelectionLoadingStart(channelId)
    }

    override fun setChannelSelectLoadingComplete() {
        featuredChannelsPresenter.setChannelSelectionLoadingComplete()
    }

    override fun dismissSchedule() {
        scheduleViewBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun populateGuide(
        schedule: List<ScheduleItem>,
        rowHeight: Long,
        timeWidth: Long,
        watchButtonText: String,
        restartButtonText: String,
        moreButtonText: String
    ) {
    }

    override fun addGuidePage(scheduleRows: List<ScheduleItem>) {
    }

    // On the first call, builds the schedule configuration, expand adapter, list adapter, header,
    // column headers and the expand, date and pagination subscriptions. After that it only swaps
    // in the new rows. Either way it hides the loading container and shows the schedule.
    override fun populateGuideLegacy(scheduleRows: List<ScheduleRow>, rowHeight: Long, timeWidth: Long, watchButtonText: String, restartButtonText: String, moreButtonText: String) {

        progressBarContainer.setVisible(false)
        mainScheduleView.setVisible(true)

        if (scheduleViewInitialized) {
            resetGuideLegacy(scheduleRows, mainScheduleView.currentTime)
            return
        }

        // A detached fragment returns before scheduleViewInitialized is set, so the next call
        // tries the full setup again.
        val ctx = context ?: return

        // The displayRating resource flag becomes the expand adapter's showDuration argument.
        val isDisplayRating = resources.getBoolean(R.bool.displayRating)

        // The 30-minute item width falls back to 0f when resources are unavailable.
        val config = ScheduleConfiguration(
            rowHeight,
            timeWidth,
            ctx.resources?.getDimension(R.dimen.schedule_item_30_minute_width) ?: 0f,
            30,
            false
        )
        val liveScheduleExpandAdapter = liveScheduleExpandAdapterFactory.newInstance(
            presenter, watchButtonText, restartButtonText, moreButtonText, config,
            showDuration = isDisplayRating
        )
        scheduleAdapter?.collapseItem()
        // Looked up once here; the expand handler hides this cast mini controller while an item is
        // expanded in cast mode and shows it again on collapse.
        val castDeviceController = activity?.findViewById<View>(R.id.miniControllerStubInflated)

        scheduleAdapter = HeaderScheduleListAdapterLegacy(
            scheduleView = mainScheduleView,
            scheduleRows = scheduleRows.toMutableList(),
            config = config,
            imageRequestManager = Glide.with(this),
            castDeviceController = null,
            tileLayoutId = if (isFeaturedChannelsEnabled()) R.layout.schedule_view_legacy_row_new_live_ui else R.layout.schedule_view_legacy_row,
            scheduleItemLayout = R.layout.schedule_view_legacy_item,
            scheduleStateProvider = liveScheduleExpandAdapter,
            isPhone = ctx.isPhone,
            selectChannelCallback = { position -> presenter.changeChannelFromOnNowTile(position) }
        )
        // Clears subscriptions left over from an earlier adapter before subscribing to the new
        // one.
        disposeExpandAdapterObserver()
        scheduleAdapter?.expandObservable()?.let {
            // true maps to scheduleExpanded and false to scheduleCollapsed. An error is tracked
            // and logged and ends this subscription, so expand events stop reaching the presenter
            // until the guide is set up again.
            expandAdapterDisposable = it.subscribe({ isExpanded ->
                if (isExpanded) {
                    presenter.scheduleExpanded()
                } else {
                    presenter.scheduleCollapsed()
                }

                if (presenter.isCastModeOn()) {
                    castDeviceController?.setVisible(!isExpanded)
                }
            }, { error ->
                presenter.trackPageError(error)
                Groot.error("It wasn't possible to expand the live schedule item", error)
            })
        }
        scheduleAdapter?.expandRootHeightObservable()?.let {
            // Each emitted item view is scrolled into view through scrollScheduleView.
            expandRootHeightAdapterDisposable = it.subscribe({ itemView ->
                scrollScheduleView(itemView)
            }, { error ->
                Groot.error("There is an error getting the expand root height", error)
            })
        }

        mainScheduleView.setColumnHeaderAdapter(ScheduleColumnHeaderAdapter(config, R.layout.schedule_view_legacy_time_item))
        mainScheduleView.setScheduleAdapter(scheduleAdapter)

        // The header shows the selected day, and tapping it opens the day picker.
        val header = HeaderScheduleViewLegacy(ctx)
        headerView = header
        mainScheduleView.v(
            header,
            config,
            ctx.resources.getDimensionPixelSize(R.dimen.schedule_view_vertical_offset),
            30L
        )

        header.setOnClickListener {
            showDayPickerDialog()
        }
        // The default language locale from the geo status repository formats the header date.
        val locale = Locale(applicationComponent.geoStatusRepository().getDefaultLanguageLocale())
        // The date is applied on the main thread because header.setDate changes views, while
        // subscription happens on an io thread.
        disposables += mainScheduleView.s()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { date ->
                    header.setDate(
                        date,
                        locale
                    )
                },
                { presenter.trackLiveGenericError("Live schedule date change error", it) }
            )

        // Each date from mainScheduleView.u asks the presenter for a page, with the second
        // argument being date.time capped at config.c(). For example, date.time 1,000 with
        // config.c() at 800 sends 800, while 600 with 800 sends 600. There is no observeOn, so
        // requestGuidePage runs on an io thread.
        disposables +=
            mainScheduleView.u(TimeUnit.HOURS.toMillis(4), true)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { date ->
                        presenter.requestGuidePage(date, if (date.time <= config.c()) date.time else config.c())
                    },
                    { presenter.trackLiveGenericError("Live schedule pagination error", it) }
                )

        // Set only after every step above has succeeded, which keeps the full setup from running
        // twice.
        scheduleViewInitialized = true
    }

    override fun resetGuide(resetSchedule: List<ScheduleItem>, timeWidth: Long) {

    }

    // Rows and the width value go straight to mainScheduleView.y, then the loading container is
    // hidden and the schedule shown.
    override fun resetGuideLegacy(resetSchedule: List<ScheduleRow>, timeWidth: Long) {
        mainScheduleView.y(
            resetSchedule,
            timeWidth
        )

        progressBarContainer.setVisible(false)
        mainScheduleView.setVisible(true)
    }

    override fun addGuidePageLegacy(scheduleRows: List<ScheduleRow>) {
        // An empty page is dropped, which also keeps scheduleRows[0] from failing.
        if (scheduleRows.isEmpty()) {
            return
        }
        scheduleAdapter?.addItems(scheduleRows, scheduleRows[0].n(), scheduleRows[0].d())
    }

    // Shows the unavailable message in the inline fallback text view instead of a dialog, with
    // both progress views hidden.
    override fun showGenericErrorDialog() {
        liveLandingFallback.text = getString(R.string.live_landing_unavailable)

        preLiveProgress.setVisible(false)
        progressBarContainer.setVisible(false)
        liveLandingFallback.setVisible(true)
    }

    override fun showErrorDialog(message: String, distributorError: String?) {
        context?.let {
            it.showErrorDialog(message, distributorError)
        }

        // Leaves full screen after the error dialog is requested.
        livePlayerFragment?.exitFullScreen()
    }

    override fun showDistributorNotAvailableError(distributorName: String) {
        val message = getString(R.string.distributor_no_longer_available_error_message, distributorName)
        context?.let {
            // Each dialog button press is tracked with its action string.
            it.showErrorDialog(message, onClick = { action: String ->
                presenter.trackClick(action)
            })
        }
    }

    override fun showNoInternetConnectionError() {
        liveLandingFallback.text = getString(R.string.no_internet_connection_error_message)

        preLiveProgress.setVisible(false)
        progressBarContainer.setVisible(false)
        liveLandingFallback.setVisible(true)
    }

    // Confirming and cancelling, for example with back or a tap outside, both ask again with code
    // 2, so the system prompt appears either way.
    override fun showPermissionRationale() {
        val ctx = activity ?: return

        CustomAlertDialogBuilder(ctx)
            .setTitle(R.string.location_permission_rationale_title)
            .setMessage(R.string.location_permission_rationale_text)
            .setPositiveButton(R.string.location_permission_rationale_button) { _, _ ->
                presenter.trackClick(getString(R.string.location_permission_rationale_button))
                requestPermission(2)
            }
            .setOnCancelListener {
                requestPermission(2)
            }
            .create()
            .show()
    }

    // Only the positive button sends the user to permission settings; the negative button is just
    // tracked.
    override fun showPermissionSettingsDialog() {
        val ctx = activity ?: return

        CustomAlertDialogBuilder(ctx)
            .setTitle(R.string.location_permission_rationale_title)
            .setMessage(R.string.location_permission_rationale_text)
            .setPositiveButton(R.string.location_permission_settings_positive_button) { _, _ ->
                presenter.trackClick(getString(R.string.location_permission_settings_positive_button))
                presenter.goToPermissionSettings()
            }
            .setNegativeButton(R.string.location_permission_settings_negative_button) { _, _ ->
                presenter.trackClick(getString(R.string.location_permission_settings_negative_button))
            }
            .create()
            .show()
    }

    override fun showLocationSettingsDialog() {
        val ctx = activity ?: return
        // A previous location dialog that is still showing is dismissed first, so this field only
        // tracks the dialog currently on screen.
        locationDialog?.run {
            (if (isShowing) this else null)?.dismiss()
        }
        CustomAlertDialogBuilder(ctx)
            .setTitle(R.string.location_rationale_title)
            .setMessage(R.string.location_rationale_text)
            .setPositiveButton(R.string.location_settings_positive_button) { _, _ ->
                presenter.trackClick(getString(R.string.location_settings_positive_button))
                presenter.goToLocationSettings()
            }
            .setNegativeButton(R.string.location_settings_negative_button) { _, _ ->
                presenter.trackClick(getString(R.string.location_settings_negative_button))
            }
            .create()
            .also { locationDialog = it }
            .show()
    }

    // Clearing the field means the next showLivePlayer commits a new player instead of updating
    // the removed one.
    override fun removePlayer() {
        livePlayerFragment?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
            livePlayerFragment = null
        }
    }

    override fun updateOnNowRow() {
        // Every item is notified with the RefreshRow payload, so the adapter receives it in its
        // payload bind path instead of a plain full rebind.
        onNowRowRecyclerView?.adapter?.apply { notifyItemRangeChanged(0, itemCount, RefreshRow) }
    }

    // The On Now row exists only on tablets, so phones never load tile groups.
    override fun validateChannelListForOnNowRow(channels: List<Channel>) {
        if (isTablet()) {
            onNowPresenter.loadTileGroup(channels)
        }
    }

    override fun displayEmptyState() {
        onNowRowView?.setVisible(false)
        onNowTitle?.setVisible(false)
        onNowRowRecyclerView?.setVisible(false)
    }

    // The new tiles replace the adapter's list, and the row and list become visible.
    override fun displayTiles(tiles: List<OnNowRowTile>) {
        onNowRowView?.setVisible(true)
        onNowRowRecyclerView?.setVisible(true)
        onOnNowRowAdapter?.swapItems(tiles)
    }

    override fun displayTitle(title: String) {
        onNowRowView?.setVisible(true)
        onNowTitle?.setVisible(true)
        onNowTitle?.text = title
    }

    // The full list is swapped in and only the new range is announced; startPosition 10 with
    // itemCount 5 reports positions 10 to 14 as inserted.
    override fun displayMoreTiles(tiles: List<OnNowRowTile>, startPosition: Int, itemCount: Int) {
        onOnNowRowAdapter?.swapItems(tiles)
        onOnNowRowAdapter?.notifyItemRangeInserted(startPosition, itemCount)
        onNowRowRecyclerView?.setVisible(true)
    }

    // The old listener is removed before a new one is added, so only one listener triggers
    // loadMoreTiles on scroll.
    override fun resetPagination() {
        onNowRowRecyclerView?.run {
            infiniteScrollListener?.let { removeOnScrollListener(it) }
            addOnScrollListener(getInfiniteScrollListener().also { infiniteScrollListener = it })
        }
    }

    override fun refreshNowRowTile(tile: OnNowRowTile) {
        onOnNowRowAdapter?.refreshTile(tile)
    }

    override fun showCasting(deviceName: String?) {

        // The casting fragment takes the player's container, so livePlayerFragment is cleared and
        // getLoadingState returns an empty stream until a new player is created.
        childFragmentManager.beginTransaction().replace(
            R.id.livePlayerContainer,
            LiveCastingFragment.newInstance(deviceName)
        ).commit()
        livePlayerFragment = null

        preLiveProgress.setVisible(false)
        liveFragmentActionBar?.setVisible(false)
    }

    override fun showToastMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun requestPermission() {
        // Code 1 marks the first request; onRequestPermissionsResult tells it apart from the code
        // 2 retry.
        requestPermission(1)
    }

    override fun showPromptDialog(
        bgImageId: Int,
        title: String?,
        message: String?,
        icon: String?,
        primaryText: String?,
        secondaryText: String?,
        primaryAction: () -> Unit,
        secondaryAction: () -> Unit,
        backAction: () -> Unit
    ) {
        // The prompt replaces whatever occupies livePlayerContainer and gets the tablet schedule
        // peek offset; primary and secondary actions are set before the commit.
        progressBarContainer.setVisible(false)
        val peek = resources.getDimensionPixelOffset(R.dimen.live_view_schedule_tablet_peek)
        PromptDialogFragment.newInstance(bgImageId, title, message, icon, primaryText, secondaryText, peek).apply {
            setPrimaryAction(primaryAction)
            setSecondaryAction(secondaryAction)
        }.run {
            childFragmentManager
                .beginTransaction()
                .replace(R.id.livePlayerContainer, this)
                .commit()
            preLiveProgress.setVisible(false)
            // Kept so removePromptDialog can remove this prompt later.
            loginPromptDialog = this
        }
    }

    override fun removePromptDialog() {
        loginPromptDialog?.run {
            childFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    override fun showLoading() {
        loadingIndicator.setVisible(true)
    }

    override fun hideLoading() {
        loadingIndicator.setVisible(false)
    }

    override fun showPreLiveIndicator() {
        preLiveProgress.setVisible(true)
    }

    override fun hidePreLiveIndicator() {
        preLiveProgress.setVisible(false)
    }

    // Showing the landing page means hiding progressBarContainer, and hideLandingPage shows it
    // again.
    override fun showLandingPage() {
        progressBarContainer.setVisible(false)
    }

    override fun hideLandingPage() {
        progressBarContainer.setVisible(true)
    }

    // Returns false while the fragment has no context.
    override fun isTablet(): Boolean =
        context?.isTablet ?: false

    private fun requestPermission(requestCode: Int) {
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), requestCode)
    }

    // Without a player this completes at once without emitting.
    override fun getLoadingState(): Observable<Boolean> =
        livePlayerFragment?.getLoadingState() ?: Observable.empty()

    // Prepares for a reload by dropping the expand subscriptions, showing the loading container
    // and hiding the schedule until new rows arrive. scheduleViewInitialized stays true, so the
    // next populateGuideLegacy only resets rows.
    override fun prepareReloadSchedule() {
        disposeExpandAdapterObserver()
        progressBarContainer.setVisible(true)
        mainScheduleView.setVisible(false)
    }

    // On Now and featured channels presenters are initialised only on tablets.
    override fun provideOnNowLayoutModule(layoutModule: LayoutModule, layout: Layout) {
        if (isTablet()) {
            onNowPresenter.init(this, layoutModule, layout, 1)
        }
    }

    override fun provideFeaturedChannelsLayoutModule(layoutModule: LayoutModule, layout: Layout) {
        if (isTablet()) {
            featuredChannelsPresenter.init(layoutModule, layout, 1)
        }
    }

    // Installs one callback that forwards slide offsets and ignores state changes, replacing any
    // callback set earlier. It returns the behavior for chaining.
    private fun BottomSheetBehavior<NestedScrollView>.onSlide(function: (Float) -> Unit): BottomSheetBehavior<NestedScrollView> {
        setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) =
                function(slideOffset)

            override fun onStateChanged(bottomSheet: View, newState: Int) =
                Unit
        })

        return this
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only phones switch layouts on rotation, landscape to full screen and anything else to
        // portrait; tablets keep their layout.
        if (context.isPhone) {
            (if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getFullScreenConstraintSet()
            } else {
                getPortraitConstraintSet()
            }).applyTo(constraintLayout)
        }
    }

    // Starts from the current constraints, applies the default video aspect ratio and frees the
    // bottom edge, so the container's height follows its width.
    private fun getPortraitConstraintSet(): ConstraintSet {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.setDimensionRatio(R.id.livePlayerContainer, getString(R.string.video_aspect_ratio_default))
        constraintSet.clear(R.id.livePlayerContainer, ConstraintSet.BOTTOM)
        return constraintSet
    }

    // Drops the ratio and pins the container's bottom to the parent's bottom, so the player fills
    // the layout.
    private fun getFullScreenConstraintSet(): ConstraintSet {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.setDimensionRatio(R.id.livePlayerContainer, null)
        constraintSet.connect(
            R.id.livePlayerContainer,
            ConstraintSet.BOTTOM, constraintLayout.id,
            ConstraintSet.BOTTOM, 0
        )
        return constraintSet
    }

    // Scrolls the schedule sheet when an expanded item is not fully visible above the bottom
    // navigation. For example, an item 300 high with 120 visible and a 56-high bar scrolls by 180
    // plus 56, which is 236. The sheet scrolls only while it is visible.
    private fun scrollScheduleView(itemView: View) {
        val bottomNavigationHeight = (requireActivity() as? MainActivity)?.getBottomNavigationHeight() ?: 0
        if (!itemView.isCompletelyVisible(bottomNavigationHeight)) {
            val visibleScrollHeight = getVisibleScrollHeight(itemView)
            val scrollUpHeight = itemView.height - visibleScrollHeight
            val diff = bottomNavigationHeight + abs(scrollUpHeight)
            scheduleViewBottomSheet
                ?.takeIf { it.visibility == View.VISIBLE }
                ?.scrollBy(0, diff)
        }
    }

    // Returns the vertical overlap between the view's window bounds and the visible display frame,
    // never below zero. For example, with a frame from 0 to 1000 and a view from 900 to 1200,
    // min(1000, 1200) minus max(0, 900) gives 100.
    private fun getVisibleScrollHeight(view: View): Int {
        val scrollBounds = Rect()
        view.getWindowVisibleDisplayFrame(scrollBounds)
        val locationInWindow = IntArray(2)
        view.getLocationInWindow(locationInWindow)
        val left = locationInWindow[0]
        val top = locationInWindow[1]
        val right = left + view.width
        val bottom = top + view.height
        val rect = Rect(left, top, right, bottom)
        return max(0, min(scrollBounds.bottom, rect.bottom) - max(scrollBounds.top, rect.top))
    }

    private fun setupScheduleViewBehavior() {
        // Slide offset drives the fade overlay's alpha and is passed to the player; on tablets,
        // any offset below 1 collapses an expanded schedule item.
        scheduleViewBehavior = scheduleViewBottomSheet?.let { view ->
            BottomSheetBehavior.from(view).onSlide { slideOffset ->
                if (isTablet() && slideOffset < 1f) {
                    mainScheduleView?.expanded = false
                }

                fadeView?.alpha = slideOffset
                livePlayerFragment?.onBottomSheetSlide(slideOffset)
            }
        }
        // The flag is removed after use, so recreating the fragment from its retained arguments
        // does not expand the sheet again.
        if (arguments?.getBoolean("extra_show_schedule") == true) {
            scheduleViewBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            arguments?.remove("extra_show_schedule")
        }
    }

    // The total tile count falls back to 0 when the featured channels view is absent.
    private fun onFeaturedChannelTileClick(tile: FeaturedChannelTile, position: Int) {
        presenter.changeChannelFromFeaturedChannelTile(
            tile,
            position,
            featuredChannelsPresenter.analyticsLayoutData,
            featuredChannelsView?.totalTileCount() ?: 0
        )
    }

    // Builds a LiveModule subcomponent from this fragment and its activity, so the fragment must
    // already be attached.
    private fun inject() {
        applicationComponent
            .plus(LiveModule(this, requireActivity()))
            .inject(this)
    }

    private fun getInfiniteScrollListener(): InfiniteScrollListener {
        // Scrolling past the presenter's threshold calls loadMoreTiles.
        return InfiniteScrollListener(onNowPresenter.paginationScrollThreshold, { onNowPresenter.loadMoreTiles() })
    }

    private fun showDayPickerDialog() {
        val calendar = Calendar.getInstance()
        // The picker opens on the schedule's current time, or on now when there is none; the
        // chosen date goes to presenter.selectDate.
        calendar.timeInMillis = mainScheduleView?.currentTime ?: Calendar.getInstance().timeInMillis
        DayPickerDialogFragment.newInstance(calendar.time).apply {
            setSelectionAction(presenter::selectDate)
        }.show(childFragmentManager, "DatePicker")
    }

    companion object {

        private const val LAYOUT_TITLE_LIVE_TV = "Live TV"

        /**
         * These argument keys are read back by setupScheduleViewBehavior, showLivePlayer and
         * onBackPressed.
         */
        fun newInstance(
            showScheduleOnStart: Boolean = false,
            videoStartSource: String? = null,
            shouldKeepPreviousActivity: Boolean = false
        ): Fragment =
            LiveFragmentLegacy().apply {
                val bundle = Bundle().apply {
                    putBoolean("extra_show_schedule", showScheduleOnStart)
                    putString("com.evtetec.datg.android.abc.details.VideoStartSource", videoStartSource)
                    putBoolean("extra_should_keep_previous_activity", shouldKeepPreviousActivity)
                }
                arguments = bundle
            }
    }
}
