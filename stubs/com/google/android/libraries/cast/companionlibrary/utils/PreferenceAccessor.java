// Stand-in for the Cast companion library's PreferenceAccessor (not served here): reads and writes booleans in the default shared preferences.
package com.google.android.libraries.cast.companionlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceAccessor {
    private final SharedPreferences mPreferences;

    public PreferenceAccessor(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public boolean getBooleanFromPreference(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void saveBooleanToPreference(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
