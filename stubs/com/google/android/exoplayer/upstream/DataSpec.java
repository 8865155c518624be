// Stand-in for ExoPlayer r1's DataSpec (not served here): what a data source is asked to open.
package com.google.android.exoplayer.upstream;

import android.net.Uri;

import com.google.android.exoplayer.C;

public final class DataSpec {
    public final Uri uri;
    /** The offset of the data in the resource, in bytes. */
    public final long position;
    /** The length of the data in bytes, or {@link C#LENGTH_UNBOUNDED}. */
    public final long length;

    public DataSpec(Uri uri) {
        this.uri = uri;
        this.position = 0;
        this.length = C.LENGTH_UNBOUNDED;
    }
}
