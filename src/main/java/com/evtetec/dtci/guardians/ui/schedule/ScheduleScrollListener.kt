package com.evtetec.dtci.guardians.ui.schedule

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the schedule's recyclers at one horizontal position: a horizontal scroll of one is
 * applied to all the others. The timeline and the list are added for good; row recyclers are
 * attached while they are bound. Each scroll is passed on to the added listeners.
 */
class ScheduleScrollListener : RecyclerView.OnScrollListener() {

    private val recyclerViews = mutableSetOf<RecyclerView>()
    private val attachedViews = mutableSetOf<RecyclerView>()
    private val listeners = mutableListOf<RecyclerView.OnScrollListener>()
    private var syncing = false

    fun addRecyclerView(recyclerView: RecyclerView) {
        if (recyclerViews.add(recyclerView)) {
            recyclerView.addOnScrollListener(this)
        }
    }

    fun attach(recyclerView: RecyclerView) {
        if (attachedViews.add(recyclerView)) {
            recyclerView.addOnScrollListener(this)
        }
    }

    fun detach(recyclerView: RecyclerView) {
        if (attachedViews.remove(recyclerView)) {
            recyclerView.removeOnScrollListener(this)
        }
    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        listeners.add(listener)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The scrolls made here call back in; only the one that started it is applied to others.
        if (dx != 0 && !syncing) {
            syncing = true
            try {
                (recyclerViews + attachedViews)
                    .filter { it !== recyclerView }
                    .forEach { it.scrollBy(dx, 0) }
            } finally {
                syncing = false
            }
        }
        listeners.forEach { it.onScrolled(recyclerView, dx, dy) }
    }
}
