// Stand-in for ExoPlayer r1's MediaCodecVideoTrackRenderer (not served here): takes the surface, reports the stream's video size and runs an output step per clock tick; draws no frames.
package com.google.android.exoplayer;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.chunk.Format;

import java.nio.ByteBuffer;

public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {
    public static final int MSG_SET_SURFACE = 1;

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onDroppedFrames(int count, long elapsed);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onDrawnToSurface(Surface surface);
    }

    private final EventListener mEventListener;
    private Surface mSurface;

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector,
                                        int videoScalingMode, long allowedJoiningTimeMs, Handler eventHandler,
                                        EventListener eventListener, int maxDroppedFrameCountToNotify) {
        super(source, mediaCodecSelector, eventHandler);
        mEventListener = eventListener;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_SURFACE) {
            // The surface is only stored here; ExoPlayer's renderer also sets it on its decoder.
            mSurface = (Surface) message;
        }
    }

    @Override
    protected void onPrepared(long durationUs) {
        final Format format = source.getFormat();
        if (format != null && format.width > 0 && format.height > 0 && mEventListener != null && eventHandler != null) {
            // This stub reports the source format's size with no rotation and square pixels, while
            // ExoPlayer reports the decoder's output size and pixel ratio.
            eventHandler.post(() -> mEventListener.onVideoSizeChanged(format.width, format.height, 0, 1f));
        }
    }

    @Override
    protected void onPositionAdvanced(long positionUs, long elapsedRealtimeUs) {
        processOutputBuffer(positionUs, elapsedRealtimeUs, null, null, null, -1, false);
    }

    /** One output step at positionUs; there is no decoded buffer, so codec and buffer are null. */
    protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec codec, ByteBuffer buffer,
                                          MediaCodec.BufferInfo bufferInfo, int bufferIndex, boolean shouldSkip) {
        return true;
    }
}
