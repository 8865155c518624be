/*
 * Looks up a Storyteller row's title, story list and root ViewGroup once at creation, so binding
 * code reuses them.
 */
package com.evtetec.datg.android.abc.home.rows.storyteller

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evtetec.datg.android.abc.R
import com.torsano.ui.list.StorytellerListView

class StorytellerRowViewHolder(itemView: View) : RecyclerView.c0(itemView) {

    val rowTitle: TextView = itemView.findViewById(R.id.rowTitle)
    val storytellerRow: StorytellerListView = itemView.findViewById(R.id.rowStoryteller)
    /**
     * Throws ClassCastException if the row layout's root is not a ViewGroup.
     */
    val view = itemView as ViewGroup
}
