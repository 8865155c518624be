package com.torsano.domain

import androidx.annotation.Keep

/** The shape of a story tile; [value] is the list view's cellType attribute value. */
@Keep
enum class StorytellerListViewCellType(val value: Int) {
    SQUARE(0),
    ROUND(1)
}
