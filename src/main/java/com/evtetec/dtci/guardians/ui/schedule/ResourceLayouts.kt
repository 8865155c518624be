package com.evtetec.dtci.guardians.ui.schedule

/**
 * The schedule list's default layouts: a category header, a row of programs and one program.
 */
object ResourceLayouts {
    val CATEGORY = R.layout.schedule_view_category
    val ROW = R.layout.schedule_view_row
    val ITEM = R.layout.schedule_view_item
}
