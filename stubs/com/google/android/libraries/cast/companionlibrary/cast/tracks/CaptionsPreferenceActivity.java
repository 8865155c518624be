// Stand-in for the Cast companion library's CaptionsPreferenceActivity (not served here): opens the system caption settings, where the caption style is kept.
package com.google.android.libraries.cast.companionlibrary.cast.tracks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

public class CaptionsPreferenceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivity(new Intent(Settings.ACTION_CAPTIONING_SETTINGS));
        } catch (ActivityNotFoundException e) {
            Log.e("CaptionsPreference", "No caption settings screen on this device", e);
        }
        finish();
    }
}
