package com.evtetec.dtci.guardians.ui.schedule.recyclerview

import android.view.View
import com.evtetec.dtci.guardians.ui.schedule.ScheduleItem
import io.reactivex.Observable

/**
 * An adapter whose programs can be tapped: each tap gives the program, its view and its position.
 */
interface ItemClickSource {
    fun clicks(): Observable<Triple<ScheduleItem, View, Int>>
}
