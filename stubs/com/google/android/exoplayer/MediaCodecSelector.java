// Stand-in for ExoPlayer r1's MediaCodecSelector (not served here): which decoders to use; this stand-in decodes nothing, so only the default exists.
package com.google.android.exoplayer;

public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
