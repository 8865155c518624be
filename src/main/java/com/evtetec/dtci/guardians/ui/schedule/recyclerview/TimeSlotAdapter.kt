package com.evtetec.dtci.guardians.ui.schedule.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evtetec.dtci.guardians.ui.schedule.ScheduleConfiguration
import com.evtetec.dtci.guardians.ui.schedule.getTimeSlotStarts
import com.evtetec.dtci.guardians.ui.schedule.sizeForTimeSlot
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * An adapter that displays time slot labels and sizes each slot based
 * on the [configuration]
 *
 * @property timeFormat The simple date format to be used for the time slot label
 * @property slotDurationMillis The duration for the program elements in millis, which
 * determines how many slots should be shown
 * @property visibleSlotCount The number of visible slots, from the configuration's
 * visible minutes and slot duration
 * @property labels The set of labels to be used for each slot. Currently only one
 * label per slot is supported
 * @property slotStarts The start time for each slot
 * @property startTime The start time for the program view. [updateProgress] will compare
 * its value to the slot's start time to determine whether progress indicators should be
 * updated for the current visible program elements
 */
open class TimeSlotAdapter (
    private val configuration: ScheduleConfiguration,
    @LayoutRes private val itemLayoutId: Int
) : RecyclerView.Adapter<TimeSlotViewHolder>() {
    /**
     * Locale.US keeps the AM/PM marker the same whatever the device locale.
     */
    private val timeFormat = SimpleDateFormat("h:mm a", Locale.US)

    private val slotDurationMillis = TimeUnit.MINUTES.toMillis(configuration.duration)

    /**
     * For example, 90 visible minutes with 30-minute slots gives 3 slots per viewport.
     */
    private val visibleSlotCount = (configuration.maxVisibleMinutes / configuration.duration).roundToInt()

    private val slotStarts = mutableListOf<Long>()

    private val labels = mutableListOf<String>()

    private var startTime = Date()

    init {
        extendTimeRange(configuration.minStartTime, configuration.maxStartTime)
    }

    val firstSlotStart: Long? get() = slotStarts.firstOrNull()

    /**
     * Null when empty; otherwise the last slot's start plus one slot duration.
     */
    val lastSlotEnd: Long? get() = slotStarts.lastOrNull()?.plus(slotDurationMillis)

    fun extendTimeRange(min: Long, max: Long) {
        val slotDuration = TimeUnit.MILLISECONDS.toMinutes(slotDurationMillis)
        val times = getTimeSlotStarts(
            Date(min),
            Date(max),
            slotDuration
        )
        val labels = times.map { timeFormat.format(it) }.toList()

        // Prepends when max is at or before the first slot's start, which counts as 0 when empty;
        // otherwise appends. Both lists and the notified range stay in step.
        if (max <= (slotStarts.firstOrNull() ?: 0L)) {
            slotStarts.addAll(0, times)
            this@TimeSlotAdapter.labels.addAll(0, labels)
            this@TimeSlotAdapter.notifyItemRangeInserted(0, times.size)
        } else {
            val startPosition = this.itemCount
            slotStarts.addAll(times)
            this@TimeSlotAdapter.labels.addAll(labels)
            this@TimeSlotAdapter.notifyItemRangeInserted(startPosition, times.size)
        }
    }

    /**
     * Index of the last slot starting at or before time. For example, starts 10:00, 10:30 and
     * 11:00 with time 10:45 give 1. Earlier times and an empty list give 0.
     */
    fun findSlotIndex(time: Long = System.currentTimeMillis()): Int {
        val previousIndex = slotStarts.listIterator(slotStarts.size).let { listIterator ->
            var index = -1
            while (listIterator.hasPrevious()) {
                val value = listIterator.previous()
                if (value <= time) {
                    // After previous(), nextIndex() is the index of the value just returned.
                    index = listIterator.nextIndex()
                    break
                }
            }

            return@let index
        }

        return maxOf(0, previousIndex)
    }

    override fun onBindViewHolder(holder: TimeSlotViewHolder, position: Int) {
        holder.itemView.sizeForTimeSlot(slotDurationMillis, visibleSlotCount)

        holder.timeLabel?.text = labels[position]

        // slotStart must be set before updateProgress, which reads it.
        holder.slotStart = slotStarts[position]
        updateProgress(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeSlotViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        return TimeSlotViewHolder(view)
    }

    fun setStartTime(value: Date) {
        startTime = value
        // Rebinds every item so updateProgress runs against the new start time.
        notifyDataSetChanged()
    }

    protected open fun updateProgress(holder: TimeSlotViewHolder) {
        val cell = holder.slotView ?: return
        val layoutParams = cell.layoutParams as? ConstraintLayout.LayoutParams
            ?: return

        // Slots that ended before startTime are filled fully and slots starting after it are
        // hidden. The slot containing it is filled proportionally: a 30-minute slot starting 10:00
        // with startTime 10:12 gets 0.4.
        when {
            holder.slotStart + slotDurationMillis < startTime.time -> {
                cell.visibility = View.VISIBLE
                layoutParams.matchConstraintPercentWidth = 1f
                // validate() refreshes the params' derived state after the percent width changes;
                // requestLayout applies it.
                layoutParams.validate()
                cell.requestLayout()
            }
            holder.slotStart > startTime.time -> cell.visibility = View.GONE

            else -> {
                cell.visibility = View.VISIBLE
                layoutParams.matchConstraintPercentWidth = (startTime.time - holder.slotStart).toFloat() /
                        slotDurationMillis.toFloat()
                layoutParams.validate()
                cell.requestLayout()
            }
        }
    }

    override fun getItemCount(): Int = labels.size

    fun updateStartTime(startTime: Long) {
        configuration.updateStartTime(startTime)
        // Drops every slot before the first one starting at or after startTime. Indices are walked
        // downward so each removeAt leaves lower indices intact. If no slot qualifies,
        // indexOfFirst yields -1 and nothing is removed.
        slotStarts.withIndex()
                .indexOfFirst { it.value >= startTime }
                .let { it - 1 }
                .downTo(0)
                .forEach {
                    slotStarts.removeAt(it)
                    labels.removeAt(it)
                }

        notifyDataSetChanged()
    }
}
