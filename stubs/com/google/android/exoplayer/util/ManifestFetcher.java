// Stand-in for ExoPlayer r1's ManifestFetcher (not served here): loads and parses a manifest on a background thread, answering on the given looper.
package com.google.android.exoplayer.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.UriDataSource;
import com.google.android.exoplayer.upstream.UriLoadable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ManifestFetcher<T> {

    public interface ManifestCallback<T> {
        void onSingleManifest(T manifest);

        void onSingleManifestError(IOException e);
    }

    private final String mManifestUri;
    private final UriDataSource mDataSource;
    private final UriLoadable.Parser<T> mParser;

    public ManifestFetcher(String manifestUri, UriDataSource uriDataSource, UriLoadable.Parser<T> parser) {
        mManifestUri = manifestUri;
        mDataSource = uriDataSource;
        mParser = parser;
    }

    public void singleLoad(Looper callbackLooper, final ManifestCallback<T> callback) {
        final Handler handler = new Handler(callbackLooper);
        // Each call starts its own thread, which cannot be cancelled; the library's fetcher runs a
        // single load through its own loader instead.
        new Thread(() -> {
            try {
                final T manifest = load();
                handler.post(() -> callback.onSingleManifest(manifest));
            } catch (final IOException e) {
                handler.post(() -> callback.onSingleManifestError(e));
            }
        }, "ManifestFetcher").start();
    }

    private T load() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String connectionUrl;
        try {
            mDataSource.open(new DataSpec(Uri.parse(mManifestUri)));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = mDataSource.read(buffer, 0, buffer.length)) != -1) {
                bytes.write(buffer, 0, n);
            }
            connectionUrl = mDataSource.getUri() != null ? mDataSource.getUri() : mManifestUri;
        } finally {
            mDataSource.close();
        }
        return mParser.parse(connectionUrl, new ByteArrayInputStream(bytes.toByteArray()));
    }
}
