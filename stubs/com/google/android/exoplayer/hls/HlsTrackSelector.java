// Stand-in for ExoPlayer r1's HlsTrackSelector (not served here): picks the variant to play from a master playlist.
package com.google.android.exoplayer.hls;

public interface HlsTrackSelector {
    /** Index into playlist.variants. */
    int selectVariant(HlsMasterPlaylist playlist);
}
