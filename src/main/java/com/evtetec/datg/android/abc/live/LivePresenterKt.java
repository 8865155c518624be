/*
 * Private constants for the live presenter, readable only inside this class.
 */
package com.evtetec.datg.android.abc.live;

public final class LivePresenterKt {
  private static final String TAG = "LivePresenter";

  private static final String CHANNEL_IMAGE_TYPE = "overlay-schedule";

  private static final int SCHEDULE_INTERVAL = 15;

  /**
   * In Java date-pattern letters this gives eight digits with no separators: a four-digit year,
   * then a two-digit month, then a two-digit day.
   */
  private static final String GUIDE_DATE_PATTERN = "yyyyMMdd";

  private static final float NORMAL_HEADER_ALPHA = 1.0F;

  /**
   * At 0.6 an unavailable header draws at 60 percent opacity, against 100 percent for
   * NORMAL_HEADER_ALPHA.
   */
  private static final float UNAVAILABLE_HEADER_ALPHA = 0.6F;

  private static final long LOADING_STATE_DELAY = 600L;

  private static final long AUTHENTICATION_STATUS_BUFFER_MILLIS = 300L;

}
