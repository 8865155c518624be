/*
 * Constants for the live screen. Only EXTRA_SHOW_SCHEDULE is public; the rest are private, so they
 * are readable only inside this class. Their units come from their names: minutes, hours and
 * seconds.
 */
package com.evtetec.datg.android.abc.live;

public final class LiveFragmentKt {
  public static final String EXTRA_SHOW_SCHEDULE = "extra_show_schedule";

  private static final double SCHEDULE_VIEW_COMPLETE_VISIBILITY_OFFSET = 1;

  private static final int TIME_INTERVAL_MINUTES = 30;

  private static final long PAGINATION_WINDOW_HOURS = 10L;

  private static final long CLOCK_INTERVAL_SECONDS = 30L;

  private static final int ON_NOW_ROW_MODULE_POSITION = 1;

  private static final int REGULAR_PERMISSION_REQUEST = 1;

  private static final int RATIONALE_PERMISSION_REQUEST = 2;

  private static final int CLEAR_NOW_PLAYING = -1;

}
