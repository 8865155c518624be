/*
 * Holds private constants for the live screen: a clock interval, a pagination window in hours, two
 * permission request codes, a full-visibility offset, a time step, a row position and a clear
 * marker.
 */
package com.evtetec.datg.android.abc.live;

public final class LiveFragmentLegacyKt {
    private static final long CLOCK_INTERVAL_SECONDS = 30;
    private static final long PAGINATION_WINDOW_HOURS = 4;
    private static final int RATIONALE_PERMISSION_REQUEST = 2;
    private static final int REGULAR_PERMISSION_REQUEST = 1;
    private static final double SCHEDULE_VIEW_COMPLETE_VISIBILITY_OFFSET = 1.0;
    private static final int ON_NOW_ROW_MODULE_POSITION = 1;
    private static final int TIME_INTERVAL_MINUTES = 30;
    private static final int CLEAR_NOW_PLAYING = -1;
}
