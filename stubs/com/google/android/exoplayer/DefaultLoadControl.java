// Stand-in for ExoPlayer r1's DefaultLoadControl (not served here): holds the buffering watermarks; nothing is downloaded ahead here.
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.upstream.Allocator;

public class DefaultLoadControl implements LoadControl {

    public interface EventListener {
        void onLoadingChanged(boolean loading);
    }

    private final int mLowWatermarkMs;
    private final int mHighWatermarkMs;

    /**
     * This stub keeps only the watermarks; ExoPlayer also uses the allocator, listener and
     * buffer-load fractions to drive and report loading.
     */
    public DefaultLoadControl(Allocator allocator, Handler eventHandler, EventListener eventListener,
                              int lowWatermarkMs, int highWatermarkMs, float lowBufferLoad, float highBufferLoad) {
        mLowWatermarkMs = lowWatermarkMs;
        mHighWatermarkMs = highWatermarkMs;
    }

    public int getLowWatermarkMs() {
        return mLowWatermarkMs;
    }

    public int getHighWatermarkMs() {
        return mHighWatermarkMs;
    }
}
