/*
 * Holds one expandable schedule row: optional header views found by id, a required horizontal
 * child list, and a slot for expanded content. The constructor gives the child list a shared
 * recycled view pool and a horizontal layout manager whose scrolling is gated by the supplied
 * lambda.
 */
package com.evtetec.dtci.guardians.ui.schedule.recyclerview

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtetec.dtci.guardians.ui.schedule.ResourceIds

open class ExpandableRowViewHolder(
    itemView: View,
    viewPool: RecyclerView.RecycledViewPool,
    scrollingEnabled: () -> Boolean
): BaseViewHolder(itemView) {
    val headerImage: ImageView? = itemView.findViewById(ResourceIds.headerImage)
    val headerTitle: TextView? = itemView.findViewById(ResourceIds.headerTitle)
    val headerDivider: View? = itemView.findViewById(ResourceIds.headerDivider)
    val expandIcon: ImageView? = itemView.findViewById(ResourceIds.expandIcon)
    /**
     * The !! throws during construction if the row layout lacks this list, unlike the nullable
     * header lookups.
     */
    val rowRecycler: RecyclerView = itemView.findViewById<RecyclerView>(ResourceIds.scheduleViewRowRecycler)!!
    val rowContainer: ViewGroup? = itemView.findViewById(ResourceIds.rowContainer)

    /**
     * Stays null until a caller attaches expanded views; nothing here sets it.
     */
    var expandedContent: ScheduleExpandedViews? = null

    init {
        rowRecycler.apply {
            setHasFixedSize(true)
            setRecycledViewPool(viewPool)
            isNestedScrollingEnabled = false
            layoutManager = ScrollToggleLinearLayoutManager(
                itemView.context,
                RecyclerView.HORIZONTAL,
                false,
                scrollingEnabled
            )
        }
    }
}
