// Stand-in for ExoPlayer r1's PtsTimestampAdjusterProvider (not served here): shared timestamp state of HLS chunk sources; nothing is demuxed here.
package com.google.android.exoplayer.hls;

public final class PtsTimestampAdjusterProvider {
}
