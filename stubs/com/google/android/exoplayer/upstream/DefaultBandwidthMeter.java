// Stand-in for ExoPlayer r1's DefaultBandwidthMeter (not served here): bits per second over all transfers seen.
package com.google.android.exoplayer.upstream;

import android.os.SystemClock;

public class DefaultBandwidthMeter implements BandwidthMeter {
    private long mBytes;
    private long mElapsedMs;
    private long mStartMs;
    private int mOpen;

    @Override
    public synchronized void onTransferStart() {
        if (mOpen++ == 0) {
            mStartMs = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public synchronized void onBytesTransferred(int bytesTransferred) {
        mBytes += bytesTransferred;
    }

    @Override
    public synchronized void onTransferEnd() {
        if (mOpen > 0 && --mOpen == 0) {
            mElapsedMs += SystemClock.elapsedRealtime() - mStartMs;
        }
    }

    @Override
    public synchronized long getBitrateEstimate() {
        // Average over all transfers so far, unlike the library's sliding percentile of recent
        // samples.
        return mElapsedMs <= 0 ? NO_ESTIMATE : mBytes * 8000 / mElapsedMs;
    }
}
