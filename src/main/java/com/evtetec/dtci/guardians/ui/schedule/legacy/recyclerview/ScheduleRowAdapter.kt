/*
 * Shows one schedule row's items as horizontal views sized by duration, and reports taps as (item,
 * view, position) triples through a single subject. onBindViewHolder sizes each item view, binds
 * the title and subtitle, then builds one spoken description from the header fallback, the bound
 * texts and the start time. When slot focus is enabled, bindSlotViews then fills the holder's slot
 * container with focusable child views, each at most one time slot wide. These views are chained
 * left to right for focus and share the same click path.
 */
package com.evtetec.dtci.guardians.ui.schedule.legacy.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evtetec.dtci.guardians.ui.schedule.legacy.ScheduleConfiguration
import com.evtetec.dtci.guardians.ui.schedule.legacy.ScheduleDimens
import com.evtetec.dtci.guardians.ui.schedule.legacy.ScheduleItem
import com.evtetec.dtci.guardians.ui.schedule.legacy.ScheduleRow
import com.evtetec.dtci.guardians.ui.schedule.legacy.ScheduleStrings
import com.evtetec.dtci.guardians.ui.schedule.legacy.floorToTimeSlot
import com.evtetec.dtci.guardians.ui.schedule.legacy.setWidthForDuration
import com.evtetec.dtci.guardians.ui.schedule.legacy.util.ScheduleItemTimes
import com.evtetec.dtci.guardians.ui.schedule.legacy.util.ScheduleItemType
import com.evtetec.dtci.guardians.ui.schedule.legacy.util.ScheduleTextBinder
import com.evtetec.dtci.guardians.ui.schedule.legacy.util.ScheduleTextBuilder
import com.evtetec.dtci.guardians.ui.schedule.legacy.util.ViewAccessibilityUtil
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.roundToInt

open class ScheduleRowAdapter(
    private val scheduleRow: ScheduleRow,
    private val configuration: ScheduleConfiguration,
    private val itemLayoutId: Int
) : RecyclerView.Adapter<ScheduleItemViewHolder>(), ScheduleClickSource {

    private val scheduleItems = scheduleRow.items
    /**
     * Fixed US pattern, so labels read like "9:30 PM" whatever the device locale.
     */
    private val timeFormat = SimpleDateFormat("h:mm a", Locale.US)
    /**
     * Length of one slot in milliseconds, e.g. 30 minutes gives 1,800,000.
     */
    private val slotDurationMillis = TimeUnit.MINUTES.toMillis(configuration.timeSlotMinutes.toLong())
    /**
     * Pixels per minute despite the name: a 300 px slot of 30 minutes gives 10.
     */
    private val slotWidthPx = (configuration.timeSlotWidth.toFloat() / configuration.timeSlotMinutes).roundToInt()
    /**
     * Carries the tapped item, the row's item view and the bound position; getClickEvents hands it
     * out read-only.
     */
    private val onClickPublishSubject = PublishSubject.create<Triple<ScheduleItem, View, Int>>()
    /**
     * Five minutes' worth of pixels; leftover row width below this gets no extra slot view.
     */
    private val minSlotWidthPx = slotWidthPx * 5
    /**
     * Filled on the first lookup that finds resources, then reused for every slot view.
     */
    private var cachedStartPadding: Int? = null

    private fun createSlotView(
        parent: ViewGroup,
        width: Int,
        item: ScheduleItem,
        clickView: View,
        position: Int
    ): View {
        // The click selects the row's item view, not this slot view, and emits the position
        // captured when the row was bound.
        return View(parent.context).apply {
            isFocusable = true
            id = View.generateViewId()
            setOnClickListener {
                clickView.isSelected = true
                onClickPublishSubject.onNext(Triple(item, clickView, position))
            }
            ViewAccessibilityUtil.setAccessibilityInfo(this, resources.getString(ScheduleStrings.slotDescription))
            // Added before sizing because addView gives the child default layout params from the
            // parent, so layoutParams is set from here on.
            parent.addView(this)
            layoutParams?.let { params ->
                val startPadding = getStartPaddingPx(parent.context)
                when {
                    // The margin comes out of the width, so the view still spans width pixels:
                    // width 100 with padding 8 gives margin 8 and width 92. A width of 8 or less
                    // keeps its full width and gets no margin.
                    params is ViewGroup.MarginLayoutParams && width > startPadding -> {
                        params.marginStart = startPadding
                        params.width = width - startPadding
                    }
                    else -> params.width = width
                }
            }
        }
    }

    // Splits the item into focusable views of at most one time slot each.
    private fun bindSlotViews(
        holder: ScheduleItemViewHolder,
        item: ScheduleItem,
        position: Int,
        title: CharSequence,
        itemDescription: String
    ) {
        val slotContainer = holder.slotContainer ?: return
        // When slot focus is off, onBindViewHolder already made the whole item view clickable, so
        // no child views are built.
        if (!configuration.isSlotFocusEnabled) return
        // Holders are recycled, so views from a previous item must be dropped before new ones are
        // added.
        slotContainer.removeAllViews()
        val startTime = ScheduleItemTimes.getStartTime(item, configuration)
        val calendar = Calendar.getInstance().apply {
            timeInMillis = startTime
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Milliseconds between the start and the boundary floorToTimeSlot returns for that minute;
        // seconds are zeroed first so they don't add a partial minute.
        val startMinute = startTime - floorToTimeSlot(calendar, configuration.timeSlotMinutes).timeInMillis
        val minutesIntoSlot = TimeUnit.MILLISECONDS.toMinutes(startMinute).toInt()
        val remainingMinutes = configuration.timeSlotMinutes - minutesIntoSlot
        // The first view covers the rest of the current slot, capped by the item's own length:
        // with 30-minute slots, 10 minutes into the slot and a 15-minute item, remainingMinutes is
        // 20 and slotMinutes 15.
        val slotMinutes = min(remainingMinutes, TimeUnit.MILLISECONDS.toMinutes(ScheduleItemTimes.getDuration(item, configuration)).toInt())
        val firstView = createSlotView(
            slotContainer,
            slotMinutes * slotWidthPx,
            item,
            holder.itemView,
            position
        ).apply {
            // Only the first view carries the full row description; later ones announce the title
            // plus their own start time.
            contentDescription = itemDescription
        }
        val availableWidth = slotWidthPx * configuration.timeSlotMinutes
        // Uses the width that onBindViewHolder applied through setWidthForDuration before calling
        // here, so this must run after that step.
        var workingWidth = holder.itemView.layoutParams.width - (slotMinutes * slotWidthPx)
        // The next slot boundary, which is the time the second view announces.
        var time = ScheduleItemTimes.getStartTime(item, configuration) + TimeUnit.MINUTES.toMillis(remainingMinutes.toLong())
        var previousView = firstView
        // Example at 10 px per minute and 30-minute slots: the minimum is 50 and a full slot 300.
        // A 900 px row whose first view took 200 leaves 700, split into 300, 300 and 100, after
        // which 0 remains and the loop stops.
        while (workingWidth >= minSlotWidthPx) {
            val width = min(workingWidth, availableWidth)
            val slotView = createSlotView(
                slotContainer,
                width,
                item,
                holder.itemView,
                position
            )
            slotView.contentDescription = "$title " + slotView.resources.getString(ScheduleStrings.timeSlotAnnounce, timeFormat.format(time))
            // Links neighbours both ways so left and right keys move along the row's slot views.
            previousView.nextFocusRightId = slotView.id
            slotView.nextFocusLeftId = previousView.id
            previousView = slotView
            workingWidth -= width
            time += slotDurationMillis
        }
        if (position == 0) {
            // The first view always exists, so child 0 is never missing; pointing its left focus
            // at itself keeps focus in place at the row's first item.
            slotContainer.getChildAt(0).apply { nextFocusLeftId = id }
        }
        if (position == itemCount - 1) {
            // Does the same on the right for the last view of the last item.
            slotContainer.getChildAt(slotContainer.childCount - 1).apply { nextFocusRightId = id }
        }
    }

    private fun getStartPaddingPx(context: Context): Int {
        // When resources are null the 0 result is not cached, so the lookup is tried again next
        // time.
        cachedStartPadding?.let { return it }
        return context.resources?.getDimensionPixelSize(ScheduleDimens.startPadding)?.also {
            cachedStartPadding = it
        } ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        return ScheduleItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ScheduleItemViewHolder, position: Int) {
        val scheduleItem = scheduleItems[position]

        setWidthForDuration(holder.itemView, ScheduleItemTimes.getDuration(scheduleItem, configuration), slotWidthPx)

        // With slot focus on, the slot views created in bindSlotViews take the clicks instead.
        if (!configuration.isSlotFocusEnabled) {
            holder.itemView.setOnClickListener {
                holder.itemView.isSelected = true
                onClickPublishSubject.onNext(Triple(scheduleItem, holder.itemView, position))
            }
        }

        holder.title?.let { title ->
            val context = title.context

            ScheduleTextBinder.bindText(
                title,
                buildTitle(scheduleItem, context)
            )
        }

        holder.infoTextView?.let { subtitle ->
            val context = subtitle.context

            ScheduleTextBinder.bindText(
                subtitle,
                buildSubtitle(scheduleItem, context)
            )
        }

        val formattedTime = timeFormat.format(ScheduleItemTimes.getStartTime(scheduleItem, configuration))
        // An item that began before the configured window start is announced with the time-slot
        // phrasing, using the start time from ScheduleItemTimes, instead of "starting at".
        val starting = if (scheduleItem.startTime < configuration.startTime) {
            holder.itemView.resources.getString(ScheduleStrings.timeSlotAnnounce, formattedTime)
        } else {
            holder.itemView.resources.getString(ScheduleStrings.startingAt, formattedTime)
        }
        val headerImageFallback =
            holder.itemView.resources.getString(ScheduleStrings.headerImageFallback, scheduleRow.headerImageFallback)

        // Read back from the views after binding, so the description matches what
        // ScheduleTextBinder set; each falls back to empty when its view is absent.
        val itemTitle = holder.title?.text ?: ""
        val itemDescription = holder.infoTextView?.contentDescription ?: ""

        val finalDescription = "$headerImageFallback. $itemTitle. $itemDescription. $starting."
        holder.itemView.contentDescription = finalDescription

        bindSlotViews(holder, scheduleItem, position, itemTitle, finalDescription)
    }

    override fun getItemCount(): Int = scheduleItems.size

    /**
     * hide() keeps callers from casting the stream back to the subject and emitting into it.
     */
    override fun getClickEvents(): Observable<Triple<ScheduleItem, View, Int>> =
        onClickPublishSubject.hide()

    /**
     * Open so subclasses can change how the title is built; the default adds the row title.
     */
    protected open fun buildTitle(scheduleItem: ScheduleItem, context: Context): Pair<CharSequence, CharSequence> =
        ScheduleTextBuilder.create(scheduleItem, context)
            .withTitle(scheduleRow.title)
            .build()

    protected open fun buildSubtitle(scheduleItem: ScheduleItem, context: Context): Pair<CharSequence, CharSequence> =
        ScheduleTextBuilder.create(scheduleItem, context)
            .withEpisodeInfo(ScheduleItemType.STANDARD_EPISODE)
            .withDetails()
            .withAirInfo(ScheduleItemType.DAILY_SHOW)
            .build()
}
