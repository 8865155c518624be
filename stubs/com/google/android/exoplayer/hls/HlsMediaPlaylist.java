// Stand-in for ExoPlayer r1's HlsMediaPlaylist (not served here): an HLS media playlist's segment count, total duration and whether it is live.
package com.google.android.exoplayer.hls;

public final class HlsMediaPlaylist extends HlsPlaylist {
    public final int segmentCount;
    public final long durationUs;
    public final boolean live;

    public HlsMediaPlaylist(String baseUri, int segmentCount, long durationUs, boolean live) {
        super(baseUri, TYPE_MEDIA);
        this.segmentCount = segmentCount;
        this.durationUs = durationUs;
        this.live = live;
    }
}
