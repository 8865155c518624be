// Stand-in for ExoPlayer r1's DataSource (not served here): opens, reads and closes a stream of bytes.
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface DataSource {
    /** Opens the data; returns its length in bytes or -1 when not known. */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to readLength bytes; returns -1 at the end of the data. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
