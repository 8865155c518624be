// Stand-in for ExoPlayer r1's DefaultUriDataSource (not served here): reads http(s) URLs with the given user agent, other schemes through the content resolver.
package com.google.android.exoplayer.upstream;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultUriDataSource implements UriDataSource {
    private final Context mContext;
    private final String mUserAgent;
    private HttpURLConnection mConnection;
    private InputStream mInput;
    private String mUri;

    public DefaultUriDataSource(Context context, String userAgent) {
        mContext = context.getApplicationContext();
        mUserAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        String scheme = dataSpec.uri.getScheme();
        mUri = dataSpec.uri.toString();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            mConnection = (HttpURLConnection) new URL(mUri).openConnection();
            mConnection.setRequestProperty("User-Agent", mUserAgent);
            int code = mConnection.getResponseCode();
            if (code < 200 || code > 299) {
                HttpDataSource.InvalidResponseCodeException e = new HttpDataSource.InvalidResponseCodeException(
                        code, mConnection.getHeaderFields(), dataSpec);
                mConnection.disconnect();
                mConnection = null;
                throw e;
            }
            mUri = mConnection.getURL().toString();
            mInput = mConnection.getInputStream();
            return mConnection.getContentLengthLong();
        }
        // Every scheme other than http(s), files and assets included, goes through the content
        // resolver here; the library has separate sources for files and assets.
        mInput = mContext.getContentResolver().openInputStream(dataSpec.uri);
        if (mInput == null) {
            throw new IOException("Cannot open " + mUri);
        }
        return -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return mInput.read(buffer, offset, readLength);
    }

    @Override
    public void close() throws IOException {
        try {
            if (mInput != null) {
                mInput.close();
            }
        } finally {
            mInput = null;
            if (mConnection != null) {
                mConnection.disconnect();
                mConnection = null;
            }
        }
    }

    @Override
    public String getUri() {
        return mUri;
    }

}
