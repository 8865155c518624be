/*
 * Loads typefaces from the application's assets by path and caches them in a static table shared
 * by every instance. Once a name is loaded, later calls for it return the cached Typeface, while
 * failed loads are not cached and return null.
 */
package com.valvalio.fxnow.ui;

import android.app.Application;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.valvalio.fxnow.util.Lumberjack;

import java.util.Hashtable;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FontManager {
  private static final String TAG = FontManager.class.getSimpleName();
  /**
   * Static, so the cache outlives any single instance; Hashtable rejects null keys, which the
   * empty-name check guards against.
   */
  private static final Hashtable<String, Typeface> mFonts = new Hashtable<>();

  private Application mAppContext;

  @Inject
  public FontManager(Application appContext) {
    mAppContext = appContext;
  }

  public Typeface getTypeface(String typefaceName) {
    Typeface typeface = null;
    // A null or empty name returns null without touching assets.
    if (!TextUtils.isEmpty(typefaceName)) {
      if (!mFonts.containsKey(typefaceName)) {
        try {
          typeface = Typeface.createFromAsset(mAppContext.getAssets(), typefaceName);
          Lumberjack.d(TAG, "Getting Typeface " + typefaceName);
        } catch (Exception e) {
          Lumberjack.e(TAG, String.format("Typeface %s not found or could not be loaded. Returning null", typefaceName));
          return typeface;
        }

        mFonts.put(typefaceName, typeface);
      }

      typeface = mFonts.get(typefaceName);
    }

    return typeface;
  }
}
