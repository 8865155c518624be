// Stand-in for the playback-quality SDK's Android device description.
package com.conviva.platforms.android;

import android.content.Context;
import android.os.Build;

import com.conviva.api.system.IMetadataInterface;

public class AndroidMetadataInterface implements IMetadataInterface {
    public AndroidMetadataInterface(Context context) {
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }
}
