/*
 * Binds a schedule's videos to RecyclerView rows, one row per list entry, and shows zero rows when
 * the videos list is absent. Each row shows the air time, show title, description, duration and
 * rating. The schedule's current video is labelled live now unless the adapter is in national
 * mode, and the last row's divider is turned off.
 */
package com.evtetec.datg.android.abc.live

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.common.extensions.getFormattedAirTime
import com.evtetec.datg.android.abc.common.extensions.getFormattedDuration
import com.evtetec.datg.android.abc.common.extensions.setVisible
import com.evtetec.datg.nebula.pluto.model.Video
import com.evtetec.datg.nebula.pluto.model.module.Schedule

class LiveScheduleAdapter(private val schedule: Schedule,
                          private val isNational: Boolean): RecyclerView.Adapter<LiveScheduleAdapter.ViewHolder>(){

    class ViewHolder(view: View) : RecyclerView.c0(view) {
        val time = itemView.findViewById<TextView>(R.id.time)
        val title = itemView.findViewById<TextView>(R.id.title)
        val description = itemView.findViewById<TextView>(R.id.description)
        val duration = itemView.findViewById<TextView>(R.id.duration)
        val divider = itemView.findViewById<View>(R.id.divider)
        val tvRatingCode = itemView.findViewById<TextView>(R.id.tvRatingCode)
    }

    private fun bindView (holder: LiveScheduleAdapter.ViewHolder, video: Video, position: Int) {
        // The check uses equals, so any video equal to the current one gets the live label, even
        // if it is a different object.
        holder.time.text = if (video == schedule.getCurrentVideo() && !isNational){
            holder.time.context.getString(R.string.schedule_live_now)
        } else {
            video.getFormattedAirTime()
        }
        holder.title.text = video.show?.title
        holder.description.text = video.description
        holder.description.setVisible(!video.description.isNullOrEmpty())
        holder.duration.text = video.getFormattedDuration()
        holder.tvRatingCode.text = video.rating?.value
        // With three videos, positions 0 and 1 keep their divider and position 2 does not.
        holder.divider.setVisible(position != itemCount-1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_schedule, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null entry at this position skips binding, so the recycled holder keeps whatever it
        // showed before.
        schedule.videos?.get(position)?.let {
            bindView(holder,it, position)
        }
    }

    override fun getItemCount(): Int {
        return schedule.videos?.size ?: 0
    }
}
