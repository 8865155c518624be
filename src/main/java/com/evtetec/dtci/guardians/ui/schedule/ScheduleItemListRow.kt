package com.evtetec.dtci.guardians.ui.schedule

/**
 * A row of programs (a channel): its header shows the image at [title] (or [subtitle] when the
 * image fails), a divider while [isNowPlaying] and an expand icon when [isFeatured], at [alpha].
 * [time], [description] and [imageBundle] go to the expanded view of a program of the row.
 */
class ScheduleItemListRow(
    val title: String?,
    val subtitle: String?,
    items: List<ScheduleItem>,
    val time: String? = null,
    val description: String? = null,
    val imageBundle: ImageBundle? = null,
    val isFeatured: Boolean = false,
    val alpha: Float = 1f,
    var isNowPlaying: Boolean = false
) : ScheduleRow() {

    private val itemList = items.toMutableList()

    /** The programs in order of their start. */
    val items: List<ScheduleItem> get() = itemList

    /**
     * Adds the programs of an earlier page from [start] to [end] before the first one; a program
     * that runs across the page edge is already here and is not added twice.
     */
    fun prependItems(newItems: List<ScheduleItem>, start: Long, end: Long) {
        val firstStart = itemList.firstOrNull()?.startTime ?: Long.MAX_VALUE
        itemList.addAll(0, newItems.filter { it.endTime > start && it.startTime < end && it.startTime < firstStart })
    }

    /** Adds the programs of a later page from [start] to [end] after the last one, as [prependItems]. */
    fun appendItems(newItems: List<ScheduleItem>, start: Long, end: Long) {
        val lastStart = itemList.lastOrNull()?.startTime ?: Long.MIN_VALUE
        itemList.addAll(newItems.filter { it.endTime > start && it.startTime < end && it.startTime > lastStart })
    }

    /** Drops the programs that ended by [startTime], the schedule's new start. */
    fun setStartTime(startTime: Long) {
        itemList.removeAll { it.endTime <= startTime }
    }

    /** The addresses of the row's images. */
    class ImageBundle(val images: List<String>)
}
