/*
 * Public string keys named for a play type and a channel locale.
 */
package com.evtetec.datg.android.abc.live;

public final class BaseLivePlayerFragmentKt {
  public static final String KEY_PLAY_TYPE = "playType";

  public static final String EXTRA_CHANNEL_LOCALE = "channelLocale";

}
