// Stand-in for ExoPlayer r1's BandwidthMeter (not served here): estimates bandwidth from transfers.
package com.google.android.exoplayer.upstream;

public interface BandwidthMeter extends TransferListener {
    long NO_ESTIMATE = -1;

    long getBitrateEstimate();
}
