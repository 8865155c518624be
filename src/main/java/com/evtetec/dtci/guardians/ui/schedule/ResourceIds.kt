/*
 * Gathers the schedule's view ids from this package's R.id into one object, so holders look views
 * up by these names. A layout without one of these ids leaves that lookup null.
 */
package com.evtetec.dtci.guardians.ui.schedule

/**
 * The view ids the schedule's view holders look up in the layouts they are given.
 */
object ResourceIds {
    val headerImage = R.id.scheduleHeaderImage
    val headerTitle = R.id.scheduleHeaderTitle
    val headerDivider = R.id.scheduleHeaderDivider
    val headerText = R.id.scheduleHeaderText
    val expandIcon = R.id.scheduleExpandIcon
    val scheduleViewRowRecycler = R.id.scheduleViewRowRecycler
    val rowContainer = R.id.scheduleRowContainer
    val timeSlot = R.id.scheduleTimeSlot
    val slotView = R.id.scheduleSlotView
    val expandedTitle = R.id.scheduleExpandedTitle
    val expandedSubtitle = R.id.scheduleExpandedSubtitle
    val expandedDescription = R.id.scheduleExpandedDescription
    val expandedInfo = R.id.scheduleExpandedInfo
    val expandedImage = R.id.scheduleExpandedImage
    val expandedButtonContainer = R.id.scheduleExpandedButtonContainer
    val expandedButton = R.id.scheduleExpandedButton
    val expandedLogo = R.id.scheduleExpandedLogo
    val expandedLogoFallback = R.id.scheduleExpandedLogoFallback
    val expandedTime = R.id.scheduleExpandedTime
    val expandedClose = R.id.scheduleExpandedClose
    /**
     * ScheduleRowViewHolder reads these four ids. When the program id is absent, it falls back to
     * the item view; the other three are left null.
     */
    val programContainer = R.id.scheduleProgramContainer
    /**
     * ScheduleRowViewHolder replaces the found view's id with a generated one, so this id finds
     * the view only while the holder is being made.
     */
    val program = R.id.scheduleProgram
    val itemTitle = R.id.scheduleItemTitle
    val itemTime = R.id.scheduleItemTime
}
