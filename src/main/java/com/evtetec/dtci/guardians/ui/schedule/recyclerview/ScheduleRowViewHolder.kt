package com.evtetec.dtci.guardians.ui.schedule.recyclerview

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtetec.dtci.guardians.ui.schedule.ResourceIds

/**
 * One program of a row. [programContainer] holds the program's focusable view, which gets an id
 * of its own so that the schedule can hand focus to it.
 */
class ScheduleRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val programContainer: ViewGroup? = itemView.findViewById(ResourceIds.programContainer)
    val program: View = itemView.findViewById(ResourceIds.program) ?: itemView
    val title: TextView? = itemView.findViewById(ResourceIds.itemTitle)
    val time: TextView? = itemView.findViewById(ResourceIds.itemTime)

    init {
        program.id = View.generateViewId()
    }
}
