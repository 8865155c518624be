package com.valvalio.fxnow.simpsonsworld.ui;

import android.app.Application;
import android.graphics.Typeface;

import com.valvalio.fxnow.util.Lumberjack;

import java.util.Hashtable;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Rather than instantiating typefaces all the time, we are going to just use this
 * in order to obtain fonts.
 */
@Singleton
public class FontManager {
	private static final String TAG = FontManager.class.getSimpleName();
	
	/**
	 * Static, so every instance shares one cache, and typefaces stay cached for as long as the
	 * class is loaded.
	 */
	private static final Hashtable<String, Typeface> mFonts = new Hashtable<String, Typeface>();
	private Application mAppContext;

	@Inject
	public FontManager(Application context) {
		mAppContext = context;		
	}
	
	public Typeface getTypeface(String name) {
		Typeface typeface;
		
		// If we don't have that font, create it and store it
		if(!mFonts.containsKey(name)) {
			// Failures are not cached, so a missing asset is retried and logged on every call,
			// returning null each time.
			try {
				typeface = Typeface.createFromAsset(mAppContext.getAssets(), name);
				mFonts.put(name, typeface);
			} catch (Exception e) {
				Lumberjack.e(TAG, String.format("Typeface %s not found or could not be loaded. Returning null", name));
				return null;
			}
		}
		
		return mFonts.get(name);
	}
}
