package com.torsano.domain

import androidx.annotation.Keep

/** How a button's text is cased: as written, upper or lower case. */
@Keep
enum class TextCase {
    DEFAULT,
    UPPER,
    LOWER
}
