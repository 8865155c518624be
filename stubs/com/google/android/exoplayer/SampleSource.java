// Stand-in for ExoPlayer r1's SampleSource (not served here): where renderers read media from; this stand-in loads what it needs to know the duration and format.
package com.google.android.exoplayer;

import com.google.android.exoplayer.chunk.Format;

import java.io.IOException;

public interface SampleSource {
    /** Loads the media description (blocking, off the main thread); returns the duration in microseconds or -1 when unknown (live). */
    long prepare() throws IOException;

    /** The format being read, or null when not known. */
    Format getFormat();
}
