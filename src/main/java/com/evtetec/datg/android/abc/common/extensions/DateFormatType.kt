/*
 * Holds US-locale date patterns; each read of formatter builds a new DateTimeFormatter bound to
 * the device's default zone at that moment, so a zone change applies on the next use.
 */
package com.evtetec.datg.android.abc.common.extensions

import java.util.Locale

import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

enum class DateFormatType(private val pattern: String) {
    FULL_DATE("EEEE MMM dd yyyy"),
    MONTH_DAY_YEAR("MM/dd/yy"),
    MONTH_DAY_YEAR_SPOKEN("MMMM dd yyyy"),
    DAY_OF_WEEK("EEE"),
    DAY_OF_WEEK_MONTH_AND_YEAR("EEE M/d"),
    YEAR("yyyy"),
    SCHEDULE("yyyyMMdd-HHmm"),
    OFFSET("Z");

    val formatter: DateTimeFormatter
        get() {
            return DateTimeFormatter.ofPattern(pattern, Locale.US).withZone(ZoneId.systemDefault())
        }
}
