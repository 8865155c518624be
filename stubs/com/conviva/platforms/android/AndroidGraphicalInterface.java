// Stand-in for the playback-quality SDK's Android display service.
package com.conviva.platforms.android;

import android.content.Context;

import com.conviva.api.system.IGraphicalInterface;

public class AndroidGraphicalInterface implements IGraphicalInterface {
    public AndroidGraphicalInterface(Context context) {
    }
}
