/*
 * Groups constants for the OneID session delegate; TAG, the delegate's simple class name, is
 * package-private, while the others are private.
 */
package com.evtetec.datg.android.abc.common.oneid;

public final class OneIdSessionDelegateKt {
  private static final String UNID = "unid";
  private static final String PLATFORM = "%PLATFORM%";
  private static final String EMPTY_MAIL = "";
  private static final long ACCESS_TOKEN_REFRESH_TIMEOUT = 20L;
  static final String TAG = OneIdSessionDelegate.class.getSimpleName();
}
