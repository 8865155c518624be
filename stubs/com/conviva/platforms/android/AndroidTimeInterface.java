// Stand-in for the playback-quality SDK's Android clock.
package com.conviva.platforms.android;

import com.conviva.api.system.ITimeInterface;

public class AndroidTimeInterface implements ITimeInterface {
    @Override
    public long getEpochTimeMs() {
        return System.currentTimeMillis();
    }
}
