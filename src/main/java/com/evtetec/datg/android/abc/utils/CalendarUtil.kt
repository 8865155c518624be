/*
 * Produces two schedule-related time values: a URL-encoded time zone offset string, shifted for
 * one channel feed type, and a start timestamp in milliseconds for the programme guide. Both
 * functions keep no state, read the device's current time and default zone, and can be called in
 * any order.
 */
package com.evtetec.datg.android.abc.utils

import com.evtetec.datg.android.abc.common.extensions.scheduleDaysBackward
import com.evtetec.datg.nebula.config.Guardians
import com.evtetec.datg.nebula.config.model.ChannelFeedType
import com.evtetec.dtci.guardians.ui.schedule.a as resetTime

import java.net.URLEncoder
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

object CalendarUtil {

    private const val DATE_FORMAT_TIMEZONE_PATTERN = "Z"
    private const val URL_ENCODER_UTF_8 = "UTF-8"

    // approximate difference between East and West feeds is 3 hours (in Millis)
    private const val DIFFERENCE_BETWEEN_EAST_AND_WEST_SCHEDULES_IN_HOURS = 3 * 60 * 60 * 1000

    /**
     * Formats tomorrow's offset with pattern Z, e.g. "+0100", then URL-encodes it so "+" becomes
     * "%2B". For WEST, 10,800,000 ms are added to the raw offset: -18,000,000 (-0500) becomes
     * -7,200,000, which formats as "-0200".
     */
    @JvmStatic
    fun calculateOffsetByChannelFeedType(localeString: String?): String {
        val today = GregorianCalendar()
        today.add(Calendar.DATE, 1)
        val dateFormat: DateFormat = SimpleDateFormat(DATE_FORMAT_TIMEZONE_PATTERN, Locale.US)
        val channelFeedType = ChannelFeedType.fromLocaleString(localeString)
        if (channelFeedType == ChannelFeedType.WEST) {
            dateFormat.timeZone.rawOffset = dateFormat.timeZone.rawOffset + DIFFERENCE_BETWEEN_EAST_AND_WEST_SCHEDULES_IN_HOURS
        }
        return URLEncoder.encode(dateFormat.format(today.time), URL_ENCODER_UTF_8)
    }

    @JvmStatic
    fun calculateStartTimeMsForEPG(): Long {
        val startDate: Calendar = Calendar.getInstance().apply {
            resetTime()
        }
        // Only the sign is checked: when the value is negative, hour and minute keep whatever
        // resetTime left.
        val scheduleDaysBack = Guardians.scheduleDaysBackward
        if (scheduleDaysBack >= 0) {
            startDate.set(Calendar.HOUR_OF_DAY, 0)
            startDate.set(Calendar.MINUTE, 0)
        }
        return startDate.timeInMillis
    }

}
