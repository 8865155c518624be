package com.valvalio.fxnow.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.valvalio.fxnow.ui.FontManager;

/**
 * Typefaces by asset name for code outside the injected graph; backed by {@link FontManager}'s
 * process-wide cache.
 */
public final class TypefaceCache {

    private static final TypefaceCache INSTANCE = new TypefaceCache();
    private FontManager mFontManager;

    private TypefaceCache() {
    }

    public static TypefaceCache getInstance() {
        return INSTANCE;
    }

    public synchronized Typeface getTypefaceByName(Context context, String name) {
        if (mFontManager == null) {
            mFontManager = new FontManager((Application) context.getApplicationContext());
        }
        return mFontManager.getTypeface(name);
    }
}
