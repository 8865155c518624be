package com.evtetec.dtci.guardians.ui.schedule.util

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The item view of the nearest recycler holding this view, or this view when none does. */
fun View.findContainingItemView(): View {
    var view: View = this
    while (true) {
        val parent = view.parent as? View ?: return this
        if (parent is RecyclerView) {
            return view
        }
        view = parent
    }
}

/** The holder of the first visible item, when a linear layout manager lays them out. */
fun RecyclerView.findFirstVisibleViewHolder(): RecyclerView.ViewHolder? {
    val position = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return null
    return findViewHolderForAdapterPosition(position)
}
