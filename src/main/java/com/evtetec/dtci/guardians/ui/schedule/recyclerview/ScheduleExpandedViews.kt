/*
 * Binds the views of one expanded schedule item by looking up each id from a ScheduleExpandViewIds
 * in the item view. A field is null when the layout lacks that view. At construction it inflates
 * buttonCount copies of buttonLayoutId into the button container and collects their button text
 * views in order. buttons[i] matches the i-th copy only when every copy contains the button id.
 */
package com.evtetec.dtci.guardians.ui.schedule.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes

open class ScheduleExpandedViews(
    val itemView: View,
    @LayoutRes buttonLayoutId: Int,
    viewIds: ScheduleExpandViewIds,
    buttonCount: Int
) {
    val title: TextView? = itemView.findViewById(viewIds.title)
    val subtitle: TextView? = itemView.findViewById(viewIds.subtitle)
    val description: TextView? = itemView.findViewById(viewIds.description)
    val info: TextView? = itemView.findViewById(viewIds.info)
    val image: ImageView? = itemView.findViewById(viewIds.image)
    val buttonContainer: ViewGroup? = itemView.findViewById(viewIds.buttonContainer)
    val buttons: MutableList<TextView> = mutableListOf()
    val logo: ImageView? = itemView.findViewById(viewIds.logo)
    val logoFallback: TextView? = itemView.findViewById(viewIds.logoFallback)
    val time: TextView? = itemView.findViewById(viewIds.time)
    val close: ImageView? = itemView.findViewById(viewIds.close)

    init {
        // With no container, nothing is inflated and buttons stays empty.
        buttonContainer?.apply {
            repeat(buttonCount) {
                val buttonView = LayoutInflater.from(context).inflate(
                    buttonLayoutId,
                    buttonContainer,
                    false
                )
                buttonView.findViewById<TextView?>(viewIds.button)?.let { this@ScheduleExpandedViews.buttons.add(it) }
                addView(buttonView)
            }
        }
    }
}
