/*
 * Sealed base so adapters can switch exhaustively over the schedule's view holder types.
 */
package com.evtetec.dtci.guardians.ui.schedule.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
