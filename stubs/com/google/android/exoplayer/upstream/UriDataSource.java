// Stand-in for ExoPlayer r1's UriDataSource (not served here): a data source that knows the URI it opened.
package com.google.android.exoplayer.upstream;

public interface UriDataSource extends DataSource {
    String getUri();
}
