/*
 * Holder for a section header row, exposing its title text view when the layout has one.
 */
package com.evtetec.dtci.guardians.ui.schedule.recyclerview

import android.view.View
import android.widget.TextView
import com.evtetec.dtci.guardians.ui.schedule.ResourceIds

class HeaderViewHolder(
    itemView: View
) : BaseViewHolder(itemView) {
    val titleView: TextView? = itemView.findViewById(ResourceIds.headerText)
}
