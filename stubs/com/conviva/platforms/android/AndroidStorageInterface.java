// Stand-in for the playback-quality SDK's Android storage: values kept in a SharedPreferences file.
package com.conviva.platforms.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.conviva.api.system.IStorageInterface;

public class AndroidStorageInterface implements IStorageInterface {
    private final SharedPreferences mPrefs;

    public AndroidStorageInterface(Context context) {
        mPrefs = context.getSharedPreferences("playback_quality_stub", Context.MODE_PRIVATE);
    }

    @Override
    public String load(String key) {
        return mPrefs.getString(key, null);
    }

    @Override
    public void save(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}
