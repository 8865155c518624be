/*
 * Shared yyyy-MM-dd air-date formatter, pinned to English locale so device locale doesn't change
 * its output.
 */
package com.valvalio.fxnow.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {
    public static final DateFormat AIR_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
}
