/*
 * Fetches stream data over HTTP for the player. open builds a request, adding a Range header when
 * only part of the resource is wanted, and runs it synchronously. It then checks the status code
 * and content type, keeps the body stream and returns the length. read copies from that stream and
 * reports the byte counts, and close reports the end of the transfer and closes the body. open
 * must succeed before read is called.
 */
package com.valvalio.fxnow.video.player.exoplayer;

import com.google.android.exoplayer.C;
import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.HttpDataSource;
import com.google.android.exoplayer.upstream.TransferListener;
import com.google.android.exoplayer.util.Predicate;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An {@link HttpDataSource} that loads the stream's segments and playlists through the app's
 * OkHttp client, so they share its connection pool and interceptors.
 */
public class OkHttpDataSource implements HttpDataSource {

    private final OkHttpClient mOkHttpClient;
    private final String mUserAgent;
    private final Predicate<String> mContentTypePredicate;
    private final TransferListener mListener;

    /**
     * Holds the spec of the latest open.
     */
    private DataSpec mDataSpec;
    private Response mResponse;
    private InputStream mResponseStream;
    /**
     * Set only after open succeeds, so onTransferEnd fires once per successful open and never
     * after a failed one.
     */
    private boolean mOpened;

    /**
     * @param contentTypePredicate when not null, a response whose content type it rejects fails
     * @param listener when not null, told about every transfer
     */
    public OkHttpDataSource(OkHttpClient client, String userAgent, Predicate<String> contentTypePredicate,
                            TransferListener listener) {
        mOkHttpClient = client;
        mUserAgent = userAgent;
        mContentTypePredicate = contentTypePredicate;
        mListener = listener;
    }

    @Override
    public String getUri() {
        // Returns null until open has received a response. It still answers after close, because
        // closeConnection keeps mResponse.
        return mResponse == null ? null : mResponse.request().url().toString();
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        mDataSpec = dataSpec;
        Request.Builder builder = new Request.Builder()
                .url(dataSpec.uri.toString())
                .header("User-Agent", mUserAgent);
        // Position 100 with length 50 gives bytes=100-149, and position 100 with unbounded length
        // gives bytes=100-. Position 0 with unbounded length sends no Range header.
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNBOUNDED) {
            String range = "bytes=" + dataSpec.position + "-";
            if (dataSpec.length != C.LENGTH_UNBOUNDED) {
                range += (dataSpec.position + dataSpec.length - 1);
            }
            builder.header("Range", range);
        }
        Request request = builder.build();
        // execute blocks the calling thread until the response headers arrive, and throws
        // IOException on network failure.
        mResponse = mOkHttpClient.newCall(request).execute();
        int responseCode = mResponse.code();
        if (!mResponse.isSuccessful()) {
            // The exception is built from the status and headers before the body is closed.
            InvalidResponseCodeException e = new InvalidResponseCodeException(responseCode,
                    mResponse.headers().toMultimap(), dataSpec);
            closeConnection();
            throw e;
        }
        // The type is null when the server sends none, and the predicate then decides on null.
        String contentType = mResponse.body().contentType() == null ? null
                : mResponse.body().contentType().toString();
        if (mContentTypePredicate != null && !mContentTypePredicate.evaluate(contentType)) {
            closeConnection();
            throw new IOException("Invalid content type: " + contentType);
        }
        mResponseStream = mResponse.body().byteStream();
        mOpened = true;
        if (mListener != null) {
            mListener.onTransferStart();
        }
        // OkHttp reports -1 when the length is unknown, and that value is passed on unchanged.
        long contentLength = mResponse.body().contentLength();
        return contentLength >= 0 ? contentLength : -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // The stream returns -1 at its end; only positive counts reach the listener.
        int read = mResponseStream.read(buffer, offset, readLength);
        if (read > 0 && mListener != null) {
            mListener.onBytesTransferred(read);
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        // A close without a successful open skips onTransferEnd but still closes the connection.
        if (mOpened) {
            mOpened = false;
            if (mListener != null) {
                mListener.onTransferEnd();
            }
        }
        closeConnection();
    }

    private void closeConnection() {
        if (mResponse != null) {
            mResponse.body().close();
        }
        mResponseStream = null;
    }
}
