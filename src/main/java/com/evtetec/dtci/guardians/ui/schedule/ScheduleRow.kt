package com.evtetec.dtci.guardians.ui.schedule

/**
 * One row of the schedule grid: a category header or a list of programs.
 */
sealed class ScheduleRow

/** A header row with a [title] that groups the rows below it. */
class ScheduleCategoryRow(val title: String?) : ScheduleRow()
