// Stand-in for ExoPlayer r1's DataSpec (not served here): what a data source is asked to open.
package com.google.android.exoplayer.upstream;

import android.net.Uri;

public final class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
