// Stand-in for ExoPlayer r1's HlsSampleSource (not served here): prepares by loading the variant's media playlist, reporting the load and format to its listener.
package com.google.android.exoplayer.hls;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.chunk.Format;

import java.io.IOException;

public final class HlsSampleSource implements SampleSource {
    private static final int TYPE_MANIFEST = 4;
    private static final int TRIGGER_INITIAL = 1;

    public interface EventListener {
        void onLoadStarted(int sourceId, long length, int type, int trigger, Format format,
                           long mediaStartTimeMs, long mediaEndTimeMs);

        void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format,
                             long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs);

        void onLoadCanceled(int sourceId, long bytesLoaded);

        void onLoadError(int sourceId, IOException e);

        void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs);

        void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long mediaTimeMs);
    }

    private final HlsChunkSource mChunkSource;
    private final Handler mEventHandler;
    private final EventListener mEventListener;
    private final int mEventSourceId;

    /**
     * The load control and buffer size are ignored, and no media samples are ever read: prepare
     * only loads the media playlist, while ExoPlayer's source buffers and demuxes segments under
     * the load control.
     */
    public HlsSampleSource(HlsChunkSource chunkSource, LoadControl loadControl, int bufferSizeContribution,
                           Handler eventHandler, EventListener eventListener, int eventSourceId) {
        mChunkSource = chunkSource;
        mEventHandler = eventHandler;
        mEventListener = eventListener;
        mEventSourceId = eventSourceId;
    }

    @Override
    public long prepare() throws IOException {
        final Format format = mChunkSource.getFormat();
        final long start = SystemClock.elapsedRealtime();
        post(() -> mEventListener.onLoadStarted(mEventSourceId, -1, TYPE_MANIFEST, TRIGGER_INITIAL, format, -1, -1));
        HlsMediaPlaylist playlist;
        try {
            playlist = mChunkSource.loadMediaPlaylist();
        } catch (final IOException e) {
            post(() -> mEventListener.onLoadError(mEventSourceId, e));
            throw e;
        }
        final long end = SystemClock.elapsedRealtime();
        final long bytes = mChunkSource.getBytesLoaded();
        post(() -> {
            mEventListener.onLoadCompleted(mEventSourceId, bytes, TYPE_MANIFEST, TRIGGER_INITIAL, format, -1, -1,
                    end, end - start);
            if (format != null) {
                mEventListener.onDownstreamFormatChanged(mEventSourceId, format, TRIGGER_INITIAL, 0);
            }
        });
        return playlist.live ? -1 : playlist.durationUs;
    }

    @Override
    public Format getFormat() {
        return mChunkSource.getFormat();
    }

    private void post(Runnable event) {
        if (mEventHandler != null && mEventListener != null) {
            mEventHandler.post(event);
        }
    }
}
