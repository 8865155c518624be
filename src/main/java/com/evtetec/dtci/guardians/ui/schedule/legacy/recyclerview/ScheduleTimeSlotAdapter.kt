/*
 * Produces the time header: one labelled view per time slot, kept in two parallel lists of start
 * times and formatted labels that must change together. The constructor fills the configured
 * range. addTimeSlots extends the range at either end, and updateStartTime trims slots from the
 * front. setStartTime moves the time marker that updateItemLayout draws with each row's guideline.
 */
package com.evtetec.dtci.guardians.ui.schedule.legacy.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evtetec.dtci.guardians.ui.schedule.legacy.ScheduleConfiguration
import com.evtetec.dtci.guardians.ui.schedule.legacy.getTimeSlots
import com.evtetec.dtci.guardians.ui.schedule.legacy.setWidthForDuration
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.roundToInt

open class ScheduleTimeSlotAdapter(
    private val configuration: ScheduleConfiguration,
    private val itemLayoutId: Int
) : RecyclerView.Adapter<TimeSlotViewHolder>() {

    private val slotDurationMillis = TimeUnit.MINUTES.toMillis(configuration.timeSlotMinutes.toLong())
    private val timeFormat = SimpleDateFormat("h:mm a", Locale.US)
    /**
     * Shares indices with labels; every change here is mirrored there.
     */
    private val startTimes = mutableListOf<Long>()
    private val labels = mutableListOf<String>()
    /**
     * The same per-minute ratio the row adapter computes, e.g. 300 px over 30 minutes gives 10.
     */
    private val slotCount = (configuration.timeSlotWidth.toFloat() / configuration.timeSlotMinutes.toFloat()).roundToInt()
    private var startTime = Date()

    init {
        addTimeSlots(configuration.startTime, configuration.endTime)
    }

    fun updateStartTime(newTime: Long) {
        // Mutates the configuration object, so anything holding that same instance sees the new
        // start.
        configuration.startTime = newTime
        val firstSlotIndex = startTimes.indexOfFirst { it >= newTime }
        // Removes every slot before the first one starting at or after newTime, going from the
        // highest index down so lower indices stay valid: with slots at 9:00, 9:30 and 10:00 and
        // newTime 9:45, it removes index 1 and then index 0.
        for (i in firstSlotIndex - 1 downTo 0) {
            startTimes.removeAt(i)
            labels.removeAt(i)
        }
        notifyDataSetChanged()
    }

    fun getFirstStartTime(): Long? = startTimes.firstOrNull()

    /**
     * End of the last slot, one slot length after its start.
     */
    fun getLastEndTime(): Long? = startTimes.lastOrNull()?.plus(slotDurationMillis)

    fun getTimeSegmentIndex(currentTime: Long = System.currentTimeMillis()): Int {
        // index of the last slot starting at or before the given time, or 0 if there is none
        val last = startTimes.indexOfLast { it <= currentTime }
        return max(0, last)
    }

    fun addTimeSlots(start: Long, end: Long) {
        val newSlots = getTimeSlots(Date(start), Date(end), TimeUnit.MILLISECONDS.toMinutes(slotDurationMillis))
        val newLabels = newSlots.map { timeFormat.format(it) }

        // A range ending at or before the current first slot is prepended. Anything else is
        // appended, including the first call on empty lists, where the fallback is 0.
        if (end <= (startTimes.firstOrNull() ?: 0L)) {
            startTimes.addAll(0, newSlots)
            labels.addAll(0, newLabels)
            notifyItemRangeInserted(0, newSlots.size)
        } else {
            // Captured before adding so the insertion notice starts at the old end.
            val newIndex = itemCount
            startTimes.addAll(newSlots)
            labels.addAll(newLabels)
            notifyItemRangeInserted(newIndex, newSlots.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeSlotViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        return TimeSlotViewHolder(view)
    }

    override fun onBindViewHolder(holder: TimeSlotViewHolder, position: Int) {
        // Every header view gets the same slot length.
        setWidthForDuration(holder.itemView, slotDurationMillis, slotCount)

        holder.timeLabel?.text = labels[position]

        // Stored on the holder so updateItemLayout can compare it with startTime.
        holder.startTime = startTimes[position]

        updateItemLayout(holder)
    }

    override fun getItemCount(): Int = labels.size

    fun setStartTime(time: Date) {
        // Rebinds every row so each guideline is recomputed against the new time.
        startTime = time
        notifyDataSetChanged()
    }

    // Places the guideline at the part of the slot that lies before startTime.
    protected open fun updateItemLayout(holder: TimeSlotViewHolder) {
        val guideline = holder.guideline ?: return
        val params = guideline.layoutParams as? ConstraintLayout.LayoutParams ?: return
        when {
            // The slot ended before startTime, so the guideline is shown with 1f. A slot ending
            // exactly at startTime falls to the else branch and gets the same value.
            holder.startTime + slotDurationMillis < startTime.time -> {
                guideline.visibility = View.VISIBLE
                params.O = 1f
                params.a()
                guideline.requestLayout()
            }
            // The slot begins after startTime, so none of it lies before the marker and the
            // guideline is hidden.
            holder.startTime > startTime.time -> {
                guideline.visibility = View.GONE
            }
            else -> {
                guideline.visibility = View.VISIBLE
                // Fraction of the slot before startTime: 10 minutes into a 30-minute slot gives
                // about 0.333.
                params.O = (startTime.time - holder.startTime).toFloat() / slotDurationMillis
                params.a()
                guideline.requestLayout()
            }
        }
    }
}
