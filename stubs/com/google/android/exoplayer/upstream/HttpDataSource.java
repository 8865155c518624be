// Stand-in for ExoPlayer r1's HttpDataSource (not served here): an HTTP data source and its bad-status error.
package com.google.android.exoplayer.upstream;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface HttpDataSource extends UriDataSource {

    final class InvalidResponseCodeException extends IOException {
        public final int responseCode;
        public final Map<String, List<String>> headerFields;
        public final DataSpec dataSpec;

        public InvalidResponseCodeException(int responseCode, Map<String, List<String>> headerFields, DataSpec dataSpec) {
            super("Response code: " + responseCode);
            this.responseCode = responseCode;
            this.headerFields = headerFields;
            this.dataSpec = dataSpec;
        }
    }
}
