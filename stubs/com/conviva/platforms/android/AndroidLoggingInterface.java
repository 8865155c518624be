// Stand-in for the playback-quality SDK's Android logging: android.util.Log.
package com.conviva.platforms.android;

import android.util.Log;

import com.conviva.api.system.ILoggingInterface;

public class AndroidLoggingInterface implements ILoggingInterface {
    @Override
    public void consoleLog(String message) {
        Log.d("PlaybackQuality", message);
    }
}
