/*
 * Hosts a program schedule: a horizontal timeline of time slots above a vertical list of rows,
 * inflated from a layout chosen by a styled attribute. Once the adapters are set and initialize()
 * has installed layout managers, decorations, scroll listeners and an optional clock, each scroll
 * reported through scrollListener recomputes currentTime from the timeline's first visible slot.
 * The same scroll checks whether a pagination threshold was crossed. Day changes and pagination
 * requests leave through two subjects exposed as plain observables. Items added by the schedule
 * adapter extend the timeline's range, reset the thresholds and bring the focused program back
 * into view.
 */
package com.evtetec.dtci.guardians.ui.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtetec.datg.groot.Groot
import com.evtetec.dtci.guardians.ui.schedule.recyclerview.ExpandableRowViewHolder
import com.evtetec.dtci.guardians.ui.schedule.recyclerview.ScheduleListAdapter
import com.evtetec.dtci.guardians.ui.schedule.recyclerview.ScheduleOffsetLayoutManager
import com.evtetec.dtci.guardians.ui.schedule.recyclerview.ScheduleRowViewHolder
import com.evtetec.dtci.guardians.ui.schedule.recyclerview.ScrollToggleLinearLayoutManager
import com.evtetec.dtci.guardians.ui.schedule.recyclerview.StickyHeaderDecoration
import com.evtetec.dtci.guardians.ui.schedule.recyclerview.TimeSlotAdapter
import com.evtetec.dtci.guardians.ui.schedule.recyclerview.TimeSlotViewHolder
import com.evtetec.dtci.guardians.ui.schedule.util.findContainingItemView
import com.evtetec.dtci.guardians.ui.schedule.util.findFirstVisibleViewHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class ScheduleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver {

    var scheduleConfiguration: ScheduleConfiguration? = null
        private set

    /**
     * For an expandable configuration the schedule layout manager is a
     * ScheduleOffsetLayoutManager: expanding sets its offset to 0 and collapsing clears it. The
     * layout managers built in initialize() read this flag through a lambda on each call, so
     * toggling it needs no rebuild.
     */
    var expanded: Boolean = false
        set(value) {
            (scheduleRecyclerView.layoutManager as? ScheduleOffsetLayoutManager)?.apply {
                if (value) {
                    this.setOffset(0)
                } else {
                    this.clearOffset()
                }
            }
            field = value
        }

    var hasStickyHeader: Boolean = false
        private set

    private var stickyHeaderDecoration: StickyHeaderDecoration? = null

    private var lastFocusedView: View? = null

    /**
     * Length of one timeline slot in milliseconds, set from the configuration's duration in
     * minutes; while null, scrolling does not update currentTime.
     */
    private var scrollRangeMillis: Long? = null

    var currentTime: Long = 0L
        private set
    private var clockDisposable: Disposable? = null

    /**
     * Timeline positions that trigger the next pagination request forward (start) or backward
     * (end); each is set to null once it fires, so it emits once until updatePagination() sets it
     * again.
     */
    private var pendingPaginationStart: Long? = null
    private var pendingPaginationEnd: Long? = null
    private var paginationBaseTime: Long? = null
    private var bidirectionalPagination: Boolean = false
    private var itemsAddedDisposable: Disposable? = null

    val scrollListener = ScheduleScrollListener()

    /**
     * Receives every recomputed currentTime; observeDateChanges() reduces it to day changes.
     */
    private val dateSubject: PublishSubject<Date> = PublishSubject.create<Date>()

    private val paginationSubject: PublishSubject<Date> = PublishSubject.create<Date>()

    private var titleContainer: FrameLayout? = null
    private var columnHeaderRecyclerView: RecyclerView? = null
    val scheduleRecyclerView: RecyclerView

    var columnHeaderAdapter: TimeSlotAdapter?
        get() = columnHeaderRecyclerView?.adapter as TimeSlotAdapter?
        set(adapter) {
            columnHeaderRecyclerView?.adapter = adapter
            // A null adapter scrolls to position 0; pagination thresholds are then recomputed from
            // the new adapter's slot range.
            val slotIndex = adapter?.findSlotIndex() ?: 0
            (columnHeaderRecyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(slotIndex, 0)
            updatePagination()
        }

    var scheduleAdapter: ScheduleListAdapter?
        get() = scheduleRecyclerView.adapter as ScheduleListAdapter?
        set(adapter) {
            scheduleRecyclerView.adapter = adapter
            // The old adapter's subscription is disposed first, so only the current adapter can
            // extend the timeline; a null adapter leaves no subscription.
            itemsAddedDisposable?.dispose()
            itemsAddedDisposable = adapter
                ?.itemsAddedObservable()
                ?.subscribeOn(Schedulers.computation())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ onItemsAdded(it) }, { Groot.error(TAG, "Error adding items", it) })
        }

    init {
        val attr = context.theme.obtainStyledAttributes(attrs, R.styleable.ScheduleView, defStyleAttr, 0)
        // The typed array must be recycled even if the lookup throws, hence the finally block;
        // without the attribute the default layout is used.
        val layoutId = try {
            attr.getResourceId(R.styleable.ScheduleView_scheduleViewLayout, R.layout.schedule_view)
        } finally {
            attr.recycle()
        }

        LayoutInflater.from(context).inflate(layoutId, this, true)

        titleContainer = findViewById(R.id.scheduleViewTitleContainer)
        columnHeaderRecyclerView = findViewById(R.id.scheduleViewTimelineRecycler)
        // The inflated layout must contain this recycler, or the !! throws; the title container
        // and timeline are optional.
        scheduleRecyclerView = findViewById<RecyclerView>(R.id.scheduleViewRecycler)!!

        (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    internal fun updateCurrentTimeOnScroll() {
        val range = scrollRangeMillis ?: return

        val viewHolder = columnHeaderRecyclerView
            ?.findFirstVisibleViewHolder() as TimeSlotViewHolder?
            ?: return

        // Example: a 300 px slot whose left edge sits at -75 px gives percentage 0.25; with a 30
        // minute duration the range is 1,800,000 ms, so currentTime = slotStart + 450,000.
        val scrollOffset = -viewHolder.itemView.left
        val scrollExtent = viewHolder.itemView.width

        val percentage = scrollOffset.toFloat() / scrollExtent.toFloat()
        val offsetMillis = (percentage * range).roundToInt()

        currentTime = viewHolder.slotStart + offsetMillis

        dateSubject.onNext(Date(currentTime))
    }

    private fun updatePagination() {
        // Forward threshold: lastSlotEnd minus paginationBaseTime, e.g. a last slot ending at
        // 10:00 with a two-hour base gives 08:00. It stays unchanged until observePagination() has
        // supplied a base time.
        columnHeaderAdapter?.lastSlotEnd.ifBothNotNull(
            paginationBaseTime,
            { slotEnd, baseTime -> pendingPaginationStart = slotEnd - baseTime }
        )
        if (bidirectionalPagination) {
            // Backward threshold mirrors the forward one: firstSlotStart plus the base time.
            columnHeaderAdapter?.firstSlotStart.ifBothNotNull(
                paginationBaseTime,
                { slotStart, baseTime -> pendingPaginationEnd = slotStart + baseTime }
            )
        }
    }

    private fun onItemsAdded(pair: Pair<Long, Long>) {
        val (slotStart, slotEnd) = pair
        columnHeaderAdapter?.extendTimeRange(slotStart, slotEnd)
        updatePagination()
        // The added range can shift the layout, so the focused program is realigned.
        scrollFocusedViewIntoView(findFocus())
    }

    private fun checkPaginationEdges() {
        val recyclerView = columnHeaderRecyclerView ?: return
        val layoutManager = columnHeaderRecyclerView?.layoutManager as? LinearLayoutManager ?: return

        val pendingStart = pendingPaginationStart
        val currentEnd = columnHeaderAdapter?.lastSlotEnd
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(layoutManager.findLastVisibleItemPosition()) as? TimeSlotViewHolder
        // Fires when the last visible slot starts at or after the threshold, asking for data from
        // the current last slot end onward; a NO_POSITION lookup yields a null holder and skips
        // the check.
        if (pendingStart != null && currentEnd != null && viewHolder != null && viewHolder.slotStart >= pendingStart) {
            pendingPaginationStart = null
            paginationSubject.onNext(Date(currentEnd))
        }

        if (bidirectionalPagination) {
            val pendingEnd = pendingPaginationEnd
            val currentStart = columnHeaderAdapter?.firstSlotStart
            val firstVisibleHolder = recyclerView.findViewHolderForAdapterPosition(layoutManager.findFirstVisibleItemPosition()) as? TimeSlotViewHolder

            // Fires when the first visible slot starts at or before the threshold, asking for data
            // before the current first slot start.
            if (pendingEnd != null && currentStart != null && firstVisibleHolder != null && firstVisibleHolder.slotStart <= pendingEnd) {
                pendingPaginationEnd = null
                paginationSubject.onNext(Date(currentStart))
            }
        }
    }

    private fun setupScrollListeners() {
        columnHeaderRecyclerView?.let { scrollListener.addRecyclerView(it) }
        scrollListener.addRecyclerView(scheduleRecyclerView)
        scrollListener.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    updateCurrentTimeOnScroll()
                    checkPaginationEdges()
                }
            }
        )
    }

    // Scrolls the timeline so that the focused program is no longer mostly hidden at either edge.
    private fun scrollFocusedViewIntoView(focusedView: View?) {
        // Nothing happens while expanded or for a non-expandable schedule.
        if (focusedView == null || scheduleConfiguration?.isExpandable != true || expanded) {
            return
        }

        val columnHeader = columnHeaderRecyclerView ?: return
        val layoutMgr = columnHeader.layoutManager as? LinearLayoutManager ?: return
        val firstViewVisible = layoutMgr.findFirstVisibleItemPosition()
        val firstItemView = columnHeader.findViewHolderForAdapterPosition(firstViewVisible)?.itemView ?: return

        val containingView = focusedView.findContainingItemView()
        val selectedViewMarginLeft = focusedView.left + containingView.left

        // A negative position means the focused program starts left of the visible area.
        if (selectedViewMarginLeft < 0) {
            if (selectedViewMarginLeft >= firstItemView.left) {
                // Example: first slot left -200, focused left -50: scrolls by -200 - (-50) = -150.
                columnHeader.smoothScrollBy(firstItemView.left - selectedViewMarginLeft, 0)
                return
            }

            val scrollIncrement = firstItemView.width
            // Example: slot width 300, first slot left -100, focused left -500: gap 400, clipped
            // 100, mask 200, which is below 285 (95% of 300), so it scrolls by -200. A mask of 290
            // or more causes no scroll.
            val selectionClipped = (firstItemView.left - selectedViewMarginLeft) % scrollIncrement
            val selectionMaskClipped = scrollIncrement - selectionClipped
            if (selectionClipped > 0 && selectionMaskClipped < scrollIncrement * 0.95f) {
                columnHeader.smoothScrollBy(-selectionMaskClipped, 0)
            }
            return
        }

        // Walks from the rightmost visible slot leftward and scrolls the first slot whose start,
        // minus a 5% width tolerance, is at or left of the focused program to the left edge.
        // Example: width 300, tolerance 15, slot left 600, focused left 590: 585 <= 590, so it
        // scrolls by 600.
        for (position in layoutMgr.findLastVisibleItemPosition() downTo firstViewVisible) {
            val completelyVisibleView = columnHeader.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            val selectionMaskBorder = completelyVisibleView.width * (1 - 0.95f)
            if (completelyVisibleView.left - selectionMaskBorder <= selectedViewMarginLeft) {
                columnHeader.smoothScrollBy(completelyVisibleView.left, 0)
                return
            }
        }
    }

    fun updateStartTime(startTime: Long) {
        scheduleConfiguration?.let { configuration ->
            if (startTime < configuration.minStartTime) {
                Groot.warn(TAG, "updateStartTime() can only be used to move start time towards the future")
                return
            }

            if (startTime > configuration.minStartTime) {
                configuration.updateStartTime(startTime)

                columnHeaderAdapter?.updateStartTime(startTime)
                scheduleAdapter?.updateStartTime(startTime)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cleanup() {
        clockDisposable?.dispose()
        clockDisposable = null

        scheduleAdapter?.onDestroy()
    }

    fun getFocusGainViewId(): Int {
        if (scheduleConfiguration?.isExpandable != true) {
            return NO_ID
        }

        val layoutMgr = scheduleRecyclerView.layoutManager as? LinearLayoutManager
        var clippedViewHolder: RecyclerView.ViewHolder? = null


        if (layoutMgr != null) {
            val firstViewVisible = layoutMgr.findFirstVisibleItemPosition()
            // If the first visible row is not expandable, such as a header, the next position is
            // used instead.
            clippedViewHolder = scheduleRecyclerView.findViewHolderForAdapterPosition(firstViewVisible)
                ?.let { it as? ExpandableRowViewHolder }
                ?: scheduleRecyclerView.findViewHolderForAdapterPosition(firstViewVisible + 1)
        }

        val rowViewHolder = (clippedViewHolder as? ExpandableRowViewHolder)?.rowRecycler
            ?.findFirstVisibleViewHolder() as ScheduleRowViewHolder?


        if (rowViewHolder != null) {
            val mask = rowViewHolder.programContainer

            if (mask != null) {
                val selectionViewCount = mask.childCount

                // Returns the id of the first program whose right edge extends past the list's
                // left edge. Example: row left -400, program right 350 gives -50 and is skipped;
                // right 500 gives 100 and is chosen.
                for (i in 0..selectionViewCount - 1) {
                    val scheduledView = mask.getChildAt(i)
                    val visibleClipped = scheduledView.right + rowViewHolder.itemView.left

                    if (visibleClipped > 0) {
                        return scheduledView.id
                    }
                }
            }
        }

        return NO_ID
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        focused?.let {
            // Focus moving within the same view does not rescroll.
            if (lastFocusedView != focused) {
                lastFocusedView = focused
                scrollFocusedViewIntoView(focused)
            }
        }
    }

    fun observeDateChanges(): Observable<Date> {
        // The deprecated Date(year, month, date) constructor drops the time of day, so together
        // with distinctUntilChanged an emission happens only when the calendar day changes.
        return dateSubject.map { Date(it.year, it.month, it.date) }.distinctUntilChanged().hide()
    }

    fun observePagination(baseTime: Long, bidirectional: Boolean): Observable<Date> {
        // These settings are shared by every subscriber of the returned observable; a later call
        // replaces them for all.
        paginationBaseTime = baseTime
        bidirectionalPagination = bidirectional
        updatePagination()
        return paginationSubject.hide()
    }

    fun initialize(titleView: View, scheduleConfiguration: ScheduleConfiguration, hasStickyHeader: Boolean, maxDuration: Int, clockSpeed: Long) {
        this.scheduleConfiguration = scheduleConfiguration
        this.hasStickyHeader = hasStickyHeader

        // Must be set before scroll listeners run, since updateCurrentTimeOnScroll() relies on it.
        scrollRangeMillis = TimeUnit.MINUTES.toMillis(scheduleConfiguration.duration)

        columnHeaderRecyclerView?.let { rv ->
            rv.isFocusable = false
            rv.isNestedScrollingEnabled = false
        }

        if (hasStickyHeader) {
            // Removes any decoration from an earlier call so repeated initialization does not
            // stack headers.
            stickyHeaderDecoration?.let { scheduleRecyclerView.removeItemDecoration(it) }
            stickyHeaderDecoration = StickyHeaderDecoration(
                scheduleRecyclerView,
                { scheduleAdapter?.isCategoryHeader(it) ?: false }
            )
            scheduleRecyclerView.addItemDecoration(stickyHeaderDecoration!!)
        }

        currentTime = truncateToInterval(Calendar.getInstance(), scheduleConfiguration.duration).timeInMillis

        titleContainer?.addView(titleView)

        columnHeaderRecyclerView?.setHasFixedSize(true)

        scheduleRecyclerView
            .apply {
                setHasFixedSize(true)
                // With no extra view cache, rows scrolled back into view come from the recycled
                // pool and are rebound.
                setItemViewCacheSize(0)
            }

        val columnHeaderLayoutManager = ScrollToggleLinearLayoutManager(
            this.context,
            RecyclerView.HORIZONTAL,
            false,
            { !expanded }
        )

        columnHeaderRecyclerView?.layoutManager = columnHeaderLayoutManager

        if (scheduleConfiguration.isExpandable) {
            scheduleRecyclerView.layoutManager = ScheduleOffsetLayoutManager(this.context, RecyclerView.VERTICAL, maxDuration)
        } else {
            val scheduleLayoutManager = ScrollToggleLinearLayoutManager(
                this.context,
                RecyclerView.VERTICAL,
                false,
                { !expanded }
            )
            scheduleRecyclerView.layoutManager = scheduleLayoutManager
        }

        // An adapter set before initialize() could not scroll yet because no layout manager
        // existed; this applies its starting slot now.
        columnHeaderAdapter?.let { adapter ->
            val firstVisibleSlotIndex = adapter.findSlotIndex()
            columnHeaderLayoutManager.scrollToPositionWithOffset(firstVisibleSlotIndex, 0)
        }

        setupScrollListeners()

        clockDisposable?.dispose()
        clockDisposable = null

        // clockSpeed is a period in seconds; zero or less disables clock ticks. Ticks are moved to
        // the main thread because they update both adapters.
        if (clockSpeed > 0) {
            clockDisposable = Observable.interval(clockSpeed, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateClockTime(Date()) }
        }
    }

    fun updateClockTime(selectionClock: Date) {
        columnHeaderAdapter?.setStartTime(selectionClock)
        scheduleAdapter?.updateClockTime(selectionClock)
    }

    fun setTimelineRecyclerView(columnHeaderRecyclerView: RecyclerView) {
        // Only replaces the reference; initialize() must run afterwards for the layout manager and
        // scroll listeners to apply to this recycler.
        this.columnHeaderRecyclerView = columnHeaderRecyclerView
    }

    companion object {
        private const val TAG = "ScheduleView"
    }
}
