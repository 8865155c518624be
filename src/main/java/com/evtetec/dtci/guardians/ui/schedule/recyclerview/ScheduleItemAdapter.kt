/*
 * Shows one ScheduleItemListRow's programs. Each item view is sized to the part of its airing
 * inside the configuration's range, multiplied by a pixels-per-millisecond scale, and shows its
 * title and start time. Taps are emitted through clicks() as the program, the tapped view and its
 * position. The row's list is read at bind and tap time, so it must match what the adapter was
 * last notified of.
 */
package com.evtetec.dtci.guardians.ui.schedule.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.evtetec.dtci.guardians.ui.schedule.ScheduleConfiguration
import com.evtetec.dtci.guardians.ui.schedule.ScheduleItem
import com.evtetec.dtci.guardians.ui.schedule.ScheduleItemListRow
import com.evtetec.dtci.guardians.ui.schedule.util.ScheduleUtils
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * The programs of one row, each as wide as the time it shows on the schedule (the scale of the
 * time slots: the configuration's visible minutes fill its width), with its title and start time.
 */
open class ScheduleItemAdapter(
    private val row: ScheduleItemListRow,
    private val configuration: ScheduleConfiguration,
    @LayoutRes private val itemLayoutId: Int
) : RecyclerView.Adapter<ScheduleRowViewHolder>(), ItemClickSource {

    /**
     * Uses a fixed US-locale 12-hour format such as "9:05 PM", in the default time zone.
     */
    private val timeFormat = SimpleDateFormat("h:mm a", Locale.US)

    /**
     * Gives pixels per millisecond: with widthPixels 1080 and 30 visible minutes, 1080 / 1,800,000
     * = 0.0006, so a 30-minute program is 1080 px wide. toLong() drops fractional minutes.
     */
    private val msWidth = configuration.widthPixels / TimeUnit.MINUTES.toMillis(configuration.maxVisibleMinutes.toLong()).toFloat()

    private val clickSubject = PublishSubject.create<Triple<ScheduleItem, View, Int>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleRowViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        return ScheduleRowViewHolder(view).apply {
            program.setOnClickListener { clicked ->
                val position = adapterPosition
                // A holder that is being removed or not yet laid out has no position, so the tap
                // is ignored instead of indexing the list.
                if (position != RecyclerView.NO_POSITION) {
                    clicked.isSelected = true
                    clickSubject.onNext(Triple(row.items[position], clicked, position))
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ScheduleRowViewHolder, position: Int) {
        val item = row.items[position]
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
            width = (ScheduleUtils.durationMillis(item, configuration) * msWidth).roundToInt()
        }
        holder.title?.text = item.title
        holder.time?.text = timeFormat.format(Date(item.startTime))
    }

    override fun getItemCount(): Int = row.items.size

    /**
     * hide() keeps subscribers from pushing their own events into the subject.
     */
    override fun clicks(): Observable<Triple<ScheduleItem, View, Int>> = clickSubject.hide()
}
