// Stand-in for ExoPlayer r1's HlsMasterPlaylist (not served here): the variant streams of an HLS master playlist.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.chunk.Format;

import java.util.List;

public final class HlsMasterPlaylist extends HlsPlaylist {
    public final List<Variant> variants;

    public HlsMasterPlaylist(String baseUri, List<Variant> variants) {
        super(baseUri, TYPE_MASTER);
        this.variants = variants;
    }

    public static final class Variant {
        public final String url;
        public final Format format;

        public Variant(String url, Format format) {
            this.url = url;
            this.format = format;
        }
    }
}
