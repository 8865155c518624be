// Stand-in for ExoPlayer r1's DefaultHlsTrackSelector (not served here): starts with the first variant the playlist lists.
package com.google.android.exoplayer.hls;

import android.content.Context;

public final class DefaultHlsTrackSelector implements HlsTrackSelector {

    private DefaultHlsTrackSelector() {
    }

    public static DefaultHlsTrackSelector newDefaultInstance(Context context) {
        return new DefaultHlsTrackSelector();
    }

    @Override
    public int selectVariant(HlsMasterPlaylist playlist) {
        return 0;
    }
}
