/*
 * Extends the schedule adapter so that, after the base clock-time indicator update, the item at
 * position 0 gets a start progress background and every other item gets the regular one.
 */
package com.evtetec.datg.android.abc.live.guide

import com.evtetec.datg.android.abc.R
import com.evtetec.dtci.guardians.ui.schedule.g
import com.evtetec.dtci.guardians.ui.schedule.recyclerview.d0
import com.evtetec.dtci.guardians.ui.schedule.recyclerview.e0

class CustomScheduleTimeAdapter(
    configuration: g,
    columnCount: Int,
) : d0(
    configuration,
    columnCount,
) {
    override fun updateClockTimeIndicator(holder: e0) {
        super.updateClockTimeIndicator(holder)

        // Any position other than 0, including NO_POSITION (-1) for a holder with no binding,
        // falls to the regular background.
        val id = if (holder.bindingAdapterPosition == 0) {
            R.drawable.schedule_view_progress_start_background
        } else {
            R.drawable.schedule_view_progress_background
        }

        // If a() returns null, the safe call skips setting the background.
        holder.a()?.setBackgroundResource(id)
    }
}
