/*
 * Collects private presenter constants: millisecond delays for the loading state and the
 * authentication status, schedule interval and request-window sizes, header alpha levels for
 * normal and unavailable states, and fixed strings for the image type, the deeplink channel id and
 * logging.
 */
package com.evtetec.datg.android.abc.live;

public final class LivePresenterLegacyKt {
    private static final long LOADING_STATE_DELAY = 600L;
    private static final long HALF_SEC_DELAY = 500L;
    private static final long AUTHENTICATION_STATUS_BUFFER_MILLIS = 300L;
    private static final int SCHEDULE_INTERVAL = 15;
    private static final int INTERVAL_REQUEST_SCHEDULE_IN_HOURS = 2;
    private static final int NUMBER_OF_HOURS_PER_DAY = 24;
    private static final float NORMAL_HEADER_ALPHA = 1.0F;
    private static final float UNAVAILABLE_HEADER_ALPHA = 0.6F;
    private static final String CHANNEL_IMAGE_TYPE = "overlay-schedule";
    private static final String AFFILIATE_CHANNEL_ID_BY_DEEPLINK = "abc-aff";
    private static final String TAG = "LivePresenterLegacy";
}
