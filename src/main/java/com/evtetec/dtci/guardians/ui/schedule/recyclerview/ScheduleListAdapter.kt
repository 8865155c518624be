/*
 * Adapts a flat list of schedule rows into a vertical list of category headers and horizontally
 * scrolling item rows. Each item row gets its own nested adapter, which shares one view pool with
 * the other rows, and is scrolled so the item airing at the current time sits at its left edge.
 * Tapping an item expands its details through the optional ExpandAdapter, either inline inside the
 * row or as one reusable modal view added to the ScheduleView. A single set of fields tracks that
 * expansion, and collapseItem clears it. addItems grows every row into the past or the future in
 * step, and three subjects report expansion changes, the expanded view after layout, and added
 * time ranges.
 */
package com.evtetec.dtci.guardians.ui.schedule.recyclerview

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evtetec.datg.groot.Groot
import com.evtetec.dtci.guardians.ui.schedule.ResourceLayouts
import com.evtetec.dtci.guardians.ui.schedule.ScheduleCategoryRow
import com.evtetec.dtci.guardians.ui.schedule.ScheduleConfiguration
import com.evtetec.dtci.guardians.ui.schedule.ScheduleItem
import com.evtetec.dtci.guardians.ui.schedule.ScheduleItemListRow
import com.evtetec.dtci.guardians.ui.schedule.ScheduleRow
import com.evtetec.dtci.guardians.ui.schedule.ScheduleView
import com.evtetec.dtci.guardians.ui.schedule.util.ScheduleUtils
import scrolling.RowScrollable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * The rows list is kept and mutated in place by reset. When itemAdapterCreator is absent or
 * returns null, each row falls back to a ScheduleItemAdapter built with itemLayout.
 */
open class ScheduleListAdapter(

    private val scheduleView: ScheduleView,

    private val rows: MutableList<ScheduleRow>,

    private val configuration: ScheduleConfiguration,

    private val requestManager: RequestManager,

    private val itemAdapterCreator: ((ScheduleRow, ScheduleConfiguration) -> RecyclerView.Adapter<*>?)? = null,

    @LayoutRes private val categoryLayout: Int = ResourceLayouts.CATEGORY,

    @LayoutRes private val rowLayout: Int = ResourceLayouts.ROW,

    @LayoutRes private val itemLayout: Int = ResourceLayouts.ITEM,

    private val expandAdapter: ExpandAdapter? = null,

    private val expandAsModal: Boolean = false

) : RecyclerView.Adapter<BaseViewHolder>() {

    // Shared pool for the row recyclers
    private val viewPool = RecyclerView.RecycledViewPool()

    /**
     * Gives pixels per millisecond. For example, widthPixels 1920 over maxVisibleMinutes 120
     * (7,200,000 ms) gives about 0.000267, so 30 minutes spans 480 px.
     */
    private val msWidth = configuration.widthPixels / TimeUnit.MINUTES.toMillis(configuration.maxVisibleMinutes.toLong()).toFloat()

    /**
     * These fields describe at most one expanded item: the focus to restore, the clicked item view
     * to deselect, the container to hide, the item used for the toggle check and the modal holder
     * that is reused.
     */
    private var preExpandFocus: View? = null
    private var preExpandRoot: View? = null
    private var expandRoot: View? = null
    private var expandItem: ScheduleItem? = null
    private var expandModalViewHolder: ScheduleExpandedViews? = null

    // Observables
    private val itemsAddedSubject = PublishSubject.create<Pair<Long, Long>>()
    /**
     * Emits true just before an expansion and false after a collapse triggered by a click or a
     * dismiss. collapseItem itself never emits, so each caller does.
     */
    private val expandSubject = PublishSubject.create<Boolean>()
    /**
     * Emits the expanded container once, after its first global layout following an expansion,
     * when its size is known.
     */
    private val expandRootHeightSubject = PublishSubject.create<View>()

    init {
        // Type 0 is the type a nested adapter reports when it does not override getItemViewType.
        // Only that type's cap is raised to 15, and other types keep the pool's default limit.
        viewPool.setMaxRecycledViews(0, MAX_RECYCLED_VIEWS)
    }

    /**
     * Built during construction, and null when no expandAdapter is given. The disposable is kept
     * so onDestroy can end the subscription.
     */
    private val dismissDisposable = expandAdapter?.dismissObservable()
        ?.subscribeOn(Schedulers.io())
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe(
            {
                collapseItem()
                expandSubject.onNext(false)
            },
            { e -> Groot.warn(TAG, "Error on expanded item dismiss", e) })

    /**
     * Each row holder gets the shared pool and a lambda that reads scheduleView.expanded on every
     * call, so it always reflects the current expansion state. An unknown view type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        VIEW_TYPE_CATEGORY -> {
            val root = LayoutInflater.from(parent.context).inflate(categoryLayout, parent, false)
            HeaderViewHolder(root)
        }
        VIEW_TYPE_SCHEDULE_ITEM_LIST -> {
            val root = LayoutInflater.from(parent.context).inflate(rowLayout, parent, false)
            ExpandableRowViewHolder(root, viewPool, { !scheduleView.expanded })
        }
        else -> throw IllegalArgumentException()
    }

    /**
     * Undoes what bindScheduleListRow and onBindHeader set up. The scroll listener is detached,
     * and the Glide request is cleared so a late image cannot land in a reused header.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        if (holder is ExpandableRowViewHolder) {
            scheduleView.scrollListener.detach(holder.rowRecycler)

            // Clean up header image if used
            holder.headerImage?.let { requestManager.clear(it) }
        }
        super.onViewRecycled(holder)
    }

    /**
     * Only the first payload is inspected. The header payload from updateNowPlaying refreshes the
     * header alone and leaves the nested recycler, including its scroll position, untouched, while
     * any other payload falls through to a full bind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        val payload = payloads.firstOrNull()

        if (payload == ROW_HEADER_CHANGE_PAYLOAD && holder is ExpandableRowViewHolder) {
            // Update just the header
            val row = rows[position] as ScheduleItemListRow
            onBindHeader(holder, row)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * The casts rely on getItemViewType, which derives the holder type from the same row.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, i: Int) {
        val row = rows[i]

        when (holder) {
            is HeaderViewHolder ->
                bindCategoryRow(holder, row as ScheduleCategoryRow)

            is ExpandableRowViewHolder ->
                bindScheduleListRow(holder, row as ScheduleItemListRow, i)
        }
    }

    private fun bindCategoryRow(holder: HeaderViewHolder, category: ScheduleCategoryRow) {
        holder.titleView?.text = category.title
    }

    /**
     * Every bind builds a fresh item adapter and subscribes to its clicks. The captured position
     * is the row's position at bind time and is later used to look the row up in rows.
     */
    private fun bindScheduleListRow(holder: ExpandableRowViewHolder, row: ScheduleItemListRow, position: Int) {
        onBindHeader(holder, row)

        val recycler = holder.rowRecycler

        val adapter = (itemAdapterCreator?.invoke(row, configuration)
            ?: ScheduleItemAdapter(row, configuration, itemLayout))
            .also { itemAdapter ->
                (itemAdapter as? ItemClickSource)?.clicks()
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                        { (item, view, itemPosition) ->
                            onItemClick(holder, item, position, itemPosition)
                            // Set after onItemClick on purpose: the collapseItem call inside it
                            // deselects the previously clicked view, not this one.
                            preExpandRoot = view
                        },
                        { e -> Groot.warn(TAG, "Error on schedule item click", e) })
            }

        // Scroll into position and attach the scroll listener once the adapter has been set
        recycler.post {
            // Runs after the adapter below has been set. The nested post delays attaching the
            // listener until after the scroll queued here.
            scrollRowIntoPosition(recycler, row, position)
            recycler.post {
                scheduleView.scrollListener.attach(recycler)
            }
        }

        recycler.adapter = adapter
    }

    /**
     * Walks the items from last to first and picks the last one whose start is not after
     * currentTime. The offset is the elapsed time in pixels, so it is negative. For example, an
     * item that started 15 minutes ago gives -900,000 ms × 0.000267 ≈ -240 px, which puts the
     * current time at the left edge. If the row is empty or every item lies in the future, the
     * method logs an error and does not scroll.
     */
    private fun scrollRowIntoPosition(view: RecyclerView, row: ScheduleItemListRow, position: Int) {
        // Determine scroll position
        var scrollOffset = 0
        var scrollPosition = -1

        // Determine which item contains scheduleView.getCurrentTime().
        for (i in row.items.indices.reversed()) {
            // Get distance to current time
            val distanceMillis = ScheduleUtils.startMillis(row.items[i], configuration) - scheduleView.currentTime
            if (distanceMillis <= 0) {
                scrollPosition = i
                scrollOffset = (distanceMillis * msWidth).roundToInt()
                break
            }
        }

        val lm = view.layoutManager

        if (scrollPosition < 0) {
            Groot.error(TAG, "Unable to calculate scroll position for row index $position")
        } else if (lm is LinearLayoutManager) {
            lm.scrollToPositionWithOffset(scrollPosition, scrollOffset)
            // Calls settle on the next frame and again after 200 ms, but only on recyclers that
            // implement RowScrollable.
            view.post {
                (view as? RowScrollable)?.settle()
            }
            view.postDelayed({
                (view as? RowScrollable)?.settle()
            }, 200)
        } else {
            Groot.warn(TAG, "Cannot scroll newly bound row: LinearLayoutManager required")
        }
    }

    /**
     * With a header image present, the title is hidden and row.title is handed to Glide as the
     * load model, while ImageLoadListener switches to the subtitle if the load fails. The divider
     * shows only for rows that are now playing and not featured, and the expand icon shows only
     * for featured rows. All of them take the row's alpha.
     */
    open fun onBindHeader(holder: ExpandableRowViewHolder, row: ScheduleItemListRow) {
        holder.headerImage?.let { imageView ->
            imageView.visibility = View.VISIBLE
            imageView.alpha = row.alpha
            holder.headerTitle?.visibility = View.GONE

            requestManager.load(row.title)
                .listener(ImageLoadListener(imageView, holder, row))
                .into(imageView)
        }

        holder.headerDivider?.let { divider ->
            if (row.isNowPlaying && !row.isFeatured) {
                divider.alpha = row.alpha
                divider.visibility = View.VISIBLE
            } else {
                divider.visibility = View.GONE
            }
        }

        holder.expandIcon?.let { icon ->
            if (row.isFeatured) {
                icon.alpha = row.alpha
                icon.visibility = View.VISIBLE
            } else {
                icon.visibility = View.GONE
            }
        }

    }

    /**
     * Returning false from both callbacks tells Glide the event was not consumed, so its default
     * handling of the target still runs.
     */
    class ImageLoadListener(
        private val view: ImageView,
        private val holder: ExpandableRowViewHolder,
        private val row: ScheduleItemListRow
    ) :
        RequestListener<Drawable> {

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            view.visibility = View.GONE
            holder.headerTitle?.apply {
                visibility = View.VISIBLE
                alpha = row.alpha
                text = row.subtitle
            }
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }

    /**
     * Items are compared with ==, so tapping the expanded item again collapses it. Tapping any
     * other item expands that one, and the expand methods collapse the previous item first.
     */
    open fun onItemClick(rowHolder: ExpandableRowViewHolder, scheduleItem: ScheduleItem, position: Int, itemPosition: Int) {
        // Check if this is the expanded item
        if (scheduleItem == expandItem) {
            // Collapse the item
            collapseItem()
            expandSubject.onNext(false)
        } else {
            if (expandAsModal) {
                expandItemAsModal(scheduleItem, position, itemPosition)
            } else {
                expandItemInline(rowHolder, scheduleItem, position, itemPosition)
            }
        }
    }

    /**
     * Without an expandAdapter, the method returns before emitting anything. The modal holder is
     * created and added to scheduleView only once, then rebound on each later expansion. If
     * collapseItem hides it, it is made visible again below. Focus is saved from the whole
     * ScheduleView, and null is passed in place of the focus view and the images. itemCount here
     * is the outer row count.
     */
    open fun expandItemAsModal(scheduleItem: ScheduleItem, rowPosition: Int, itemPosition: Int) {
        // Check for expand properties
        val adapter = expandAdapter ?: return

        expandSubject.onNext(true)

        // Collapse any items
        collapseItem()

        // Expand
        preExpandFocus = scheduleView.findFocus()
        scheduleView.expanded = true

        val modalHolder = expandModalViewHolder ?: adapter.onCreateViewHolder(scheduleView).also { createdHolder ->
            scheduleView.addView(createdHolder.itemView)
            expandModalViewHolder = createdHolder
        }

        val row = rows[rowPosition] as ScheduleItemListRow
        adapter.onBindViewHolder(
            modalHolder, scheduleItem, rowPosition, itemCount, itemPosition,
            null,
            row.title,
            row.subtitle,
            row.time,
            getGenericDescription(row, scheduleItem),
            null
        )
        modalHolder.itemView.visibility = View.VISIBLE

        expandRoot = modalHolder.itemView

        setExpandRootViewTreeObserver()
        expandItem = scheduleItem
    }

    /**
     * Requires both an expandAdapter and a row container. The expanded holder is cached on the row
     * holder, so a recycled row reuses it. Unlike the modal path, this one passes the saved focus
     * and the row's images, and it scrolls the outer list to bring the row into view.
     */
    open fun expandItemInline(rowHolder: ExpandableRowViewHolder, scheduleItem: ScheduleItem, rowPosition: Int, itemPosition: Int) {
        // Check for expand properties
        val adapter = expandAdapter
        val root = rowHolder.rowContainer
        if (adapter == null || root == null) {
            return
        }

        expandSubject.onNext(true)

        // Collapse any items
        collapseItem()

        // Expand
        preExpandFocus = rowHolder.rowRecycler.findFocus()
        scheduleView.expanded = true

        val holder = rowHolder.expandedContent ?: adapter.onCreateViewHolder(root).also { createdHolder ->
            root.addView(createdHolder.itemView)             // Add view
            rowHolder.expandedContent = createdHolder
        }

        val row = rows[rowPosition] as ScheduleItemListRow
        adapter.onBindViewHolder(holder, scheduleItem, rowPosition, itemCount, itemPosition,
            preExpandFocus,
            row.title,
            row.subtitle,
            row.time,
            getGenericDescription(row, scheduleItem),
            row.imageBundle?.images
        )

        root.visibility = View.VISIBLE

        // Scroll the expanded row into view
        val parent = rowHolder.itemView.parent
        if (parent is RecyclerView) {
            parent.post {
                (parent.layoutManager as? LinearLayoutManager)?.scrollToPosition(rowHolder.adapterPosition)
            }
        }

        expandRoot = root

        setExpandRootViewTreeObserver()
        expandItem = scheduleItem
    }

    /**
     * A non-empty row description wins. Otherwise the item's description is used, and an empty
     * string when that is null too.
     */
    private fun getGenericDescription(row: ScheduleItemListRow, item: ScheduleItem): String {
        return if (row.description.isNullOrEmpty()) {
            item.description ?: ""
        } else {
            row.description
        }
    }

    /**
     * With nothing expanded, this only resets the fields, clears scheduleView.expanded and calls
     * onCollapse. Focus is restored only when restoreFocus is true, and this happens before the
     * saved view is dropped.
     */
    open fun collapseItem(restoreFocus: Boolean = false) {
        if (restoreFocus) {
            preExpandFocus?.requestFocus()
        }

        preExpandFocus = null

        preExpandRoot?.isSelected = false
        preExpandRoot = null

        expandRoot?.visibility = View.GONE
        scheduleView.expanded = false
        expandRoot = null
        expandItem = null
        expandAdapter?.onCollapse()
    }

    /**
     * Waits one post, then registers a global layout listener that removes itself before emitting,
     * so each expansion emits at most once.
     */
    private fun setExpandRootViewTreeObserver() {
        val root = expandRoot ?: return

        root.post {
            root.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Remove layout listener immediately
                    root.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    expandRootHeightSubject.onNext(root)
                }
            })
        }
    }

    /**
     * newRows must line up index by index with rows, and end must be after start. A range ending
     * at or before minStartTime is prepended, and one starting at or after maxStartTime is
     * appended. A range between the two logs an error and changes no row, but it is still emitted
     * below.
     */
    fun addItems(newRows: List<ScheduleRow>, start: Long, end: Long) {
        if (newRows.size != rows.size) {
            Groot.error(TAG, "Can't add rows. Row counts differ: ${rows.size} vs. ${newRows.size}")
            return
        }

        if (end <= start) {
            Groot.error(TAG, "Can't add rows. End (${Date(end)}) is before start (${Date(start)}).")
            return
        }

        // Is this going back
        if (end <= configuration.minStartTime) {
            addPastItems(newRows, start, end)
        } else if (start >= configuration.maxStartTime) {
            addFutureItems(newRows, start, end)
        } else {
            Groot.error(TAG, "Unable to determine where to add items")
        }

        itemsAddedSubject.onNext(start to end)
    }

    /**
     * For a visible row, the new items are inserted at index 0, and the item that used to be
     * first, now at index numChanged, is rebound. For example, prepending 3 items to 5 inserts
     * positions 0 to 2 and rebinds position 3. Because the insert shifts every position, the row
     * is scrolled back to the current time. A row that is not visible is instead rebound whole at
     * its outer position.
     */
    private fun addPastItems(newRows: List<ScheduleRow>, start: Long, end: Long) {
        configuration.updateStartTime(start)

        // Add new items to row adapters
        val recyclerView = scheduleView.scheduleRecyclerView
        for ((i, newRow) in newRows.withIndex()) {
            // Add all items to existing row
            (newRow as? ScheduleItemListRow)?.let { newListRow ->
                (rows[i] as? ScheduleItemListRow)?.let { currentRow ->
                    val currentSize = currentRow.items.size
                    currentRow.prependItems(newListRow.items, start, end)

                    when (val holder = recyclerView.findViewHolderForAdapterPosition(i)) {
                        is ExpandableRowViewHolder -> {
                            val recycler = holder.rowRecycler
                            val newSize = currentRow.items.size
                            val numChanged = newSize - currentSize
                            recycler.adapter?.notifyItemRangeInserted(0, numChanged)

                            // Rebind the item that was first before the insert
                            if (currentSize > 0 && newSize > numChanged) {
                                recycler.adapter?.notifyItemChanged(numChanged)
                            }
                            recycler.post {
                                scrollRowIntoPosition(recycler, currentRow, i)
                            }
                        }
                        // If the row is not currently visible, just update the full position
                        else -> notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * For a visible row, the previous last item is rebound, and the new items are inserted after
     * it. For example, appending 4 items to 5 rebinds index 4 and inserts 4 items at index 5.
     * Earlier positions do not move, so the row is not scrolled again.
     */
    private fun addFutureItems(newRows: List<ScheduleRow>, start: Long, end: Long) {
        configuration.updateEndTime(end)

        // Add new items to row adapters
        val recyclerView = scheduleView.scheduleRecyclerView
        for ((i, newRow) in newRows.withIndex()) {
            // Add all items to existing row
            (newRow as? ScheduleItemListRow)?.let { newListRow ->
                (rows[i] as? ScheduleItemListRow)?.let { currentRow ->
                    val currentSize = currentRow.items.size
                    currentRow.appendItems(newListRow.items, start, end)

                    when (val holder = recyclerView.findViewHolderForAdapterPosition(i)) {
                        is ExpandableRowViewHolder -> {
                            val recycler = holder.rowRecycler
                            if (currentSize > 0) {
                                recycler.adapter?.notifyItemChanged(currentSize - 1)
                            }
                            val added = currentRow.items.size - currentSize
                            recycler.adapter?.notifyItemRangeInserted(currentSize, added)
                        }
                        // If the row is not currently visible, just update the full position
                        else -> notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Only rows whose flag changes get touched: any row currently now playing and the row at
     * newCurrentIndex. For example, if row 3 was playing and newCurrentIndex is 5, row 3 is
     * cleared and row 5 is set, and both receive the header-only payload. An index that matches no
     * row clears every flag.
     */
    open fun updateNowPlaying(newCurrentIndex: Int) {
        for (i in 0 until rows.size) {
            val row = rows[i] as? ScheduleItemListRow
            row?.let {
                // Update only if this asset is now playing or past playing
                if (it.isNowPlaying || i == newCurrentIndex) {
                    // Update this row
                    it.isNowPlaying = i == newCurrentIndex
                    notifyItemChanged(i, ROW_HEADER_CHANGE_PAYLOAD)
                }
            }
        }
    }

    /**
     * Every list row takes the new start time, so the whole list is rebound.
     */
    fun updateStartTime(startTime: Long) {
        configuration.updateStartTime(startTime)

        // Update start times
        rows.filterIsInstance<ScheduleItemListRow>()
            .forEach { row ->
                row.setStartTime(startTime)
            }
        notifyDataSetChanged()
    }

    open fun updateClockTime(currentTime: Date) {
        expandAdapter?.updateClockTime(currentTime)
    }

    fun isCategoryHeader(position: Int): Boolean = rows[position] is ScheduleCategoryRow

    /**
     * hide() exposes each subject only as an Observable, so subscribers cannot push values into
     * it.
     */
    fun expandObservable(): Observable<Boolean> = expandSubject.hide()

    fun expandRootHeightObservable(): Observable<View> = expandRootHeightSubject.hide()

    fun itemsAddedObservable(): Observable<Pair<Long, Long>> = itemsAddedSubject.hide()

    /**
     * Collapses first so no expansion state refers to the old rows. The new rows are then copied
     * into the list passed to the constructor.
     */
    fun reset(rows: List<ScheduleRow>) {
        collapseItem()
        this.rows.clear()
        this.rows.addAll(rows)
        notifyDataSetChanged()
    }

    /**
     * No else branch is needed because the compiler accepts these two subtypes as covering
     * ScheduleRow.
     */
    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        is ScheduleCategoryRow -> VIEW_TYPE_CATEGORY
        is ScheduleItemListRow -> VIEW_TYPE_SCHEDULE_ITEM_LIST
    }

    override fun getItemCount() = rows.size

    companion object {
        private const val TAG = "ScheduleListAdapter"

        private const val VIEW_TYPE_CATEGORY = 1
        private const val VIEW_TYPE_SCHEDULE_ITEM_LIST = 2

        private const val MAX_RECYCLED_VIEWS = 15

        /**
         * Compared by equality against the first payload in onBindViewHolder.
         */
        private const val ROW_HEADER_CHANGE_PAYLOAD = "rowHeaderChangePayload"
    }

    /**
     * Ends only the dismiss subscription.
     */
    fun onDestroy() {
        dismissDisposable?.dispose()
    }
}
