package com.valvalio.fxnow.simpsonsworld.utils;

import com.valvalio.fxnow.util.AnalyticsUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class SimpsonsAnalyticsUtils extends AnalyticsUtils {

    public static final String SIMPSONS_WORLD_SECTION = "simpsonsworld";

    /**
     * Joins the section and sub-section with a colon, e.g. "episodes" gives
     * "simpsonsworld:episodes".
     */
    public static String getSimpsonsSection(String subSectionName) {
        return SIMPSONS_WORLD_SECTION.concat(":").concat(subSectionName);
    }

    /**
     * Track a 'share' action.  Currently there is no way to retrieve the mechanism in which the
     * content is shared due to android limitations, so we hard-code "unknown platform".
     *
     * @param sharedContent url of content shared.
     */
    public static void trackShare(String sharedContent) {
        // social share
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put("social.name", "unknown platform");
        contextData.put("social.contentShared", sharedContent);
        AnalyticsUtils.trackAction("social.share", contextData);
    }

    /**
     * Retrieve a formatted string of the given duration.  Given a time X in seconds, a format of
     * Hh:Mm:Ss is returned. e.g. X = 7826 seconds => output = 2:10:26
     *
     * @param durationSeconds duration in seconds.
     * @return String representation in the format H:m:s
     */
    public static String getFormattedDuration(int durationSeconds) {
        String formattedDuration = "";

        // time parsing
        int hours = durationSeconds / 60 / 60;
        // Hours are removed first so minutes stay below 60; e.g. 7826 s gives 2 h, leaving 626 s,
        // then 10 min and 26 s.
        durationSeconds -= hours * 3600;
        int minutes = durationSeconds / 60;
        durationSeconds -= minutes * 60;
        int seconds = durationSeconds;

        // Fields are not zero-padded: 3665 seconds gives "1:1:5", not "01:01:05".
        formattedDuration = String.format("%d:%d:%d", hours, minutes, seconds);
        return formattedDuration;
    }

    /**
     * Retrieve the input date, in format MM/dd/yyyy, for analytics tracking.
     *
     * @param date input date to reformat in 'yyyy-MM-dd' format.
     * @return formatted date ('MM/dd/yyyy').
     */
    public static String getFormattedAirDate(String date) {
        String formattedAirDate = "";
        try {
            // Input must be year-month-day separated by dashes; the output reorders it as
            // month/day/year with slashes.
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date dateObj = curFormater.parse(date);

            DateFormat newFormat = new SimpleDateFormat("MM/dd/yyyy");
            formattedAirDate = newFormat.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Stays empty when the input cannot be parsed; the stack trace is only printed.
        return formattedAirDate;
    }
}
