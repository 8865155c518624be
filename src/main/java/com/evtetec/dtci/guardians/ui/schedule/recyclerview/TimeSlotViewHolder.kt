/*
 * Holds a time slot cell's label and progress view, each null when the layout lacks it.
 */
package com.evtetec.dtci.guardians.ui.schedule.recyclerview

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtetec.dtci.guardians.ui.schedule.ResourceIds

open class TimeSlotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val timeLabel: TextView? = itemView.findViewById(ResourceIds.timeSlot)
    val slotView: View? = itemView.findViewById(ResourceIds.slotView)
    /**
     * Start of the bound slot in epoch millis; it stays 0 until the holder is bound.
     */
    var slotStart = 0L
}
