/*
 * Groups five private static string constants for the splash screen, among them a log tag and a
 * fully qualified key for an update page URL.
 */
package com.evtetec.datg.android.abc.startup;

public final class SplashScreenActivityKt {
  private static final String DEEPLINK = "deeplink";

  private static final String PROFILE_ID = "profile_id";

  private static final String SPLASH_SCREEN_UPDATE_DIALOG = "update app";

  private static final String TAG = "SplashScreenActivity";

  private static final String UPDATE_PAGE_URL_KEY = "com.evtetec.datg.android.starlord.startup.SplashScreenActivity.updatePageUrl";
}
