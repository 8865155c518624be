// Stand-in for ExoPlayer r1's MediaCodecTrackRenderer (not served here): the base of the decoder renderers, with its error type and listener.
package com.google.android.exoplayer;

import android.media.MediaCodec;
import android.os.Handler;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    public interface EventListener {
        void onDecoderInitializationError(DecoderInitializationException e);

        void onCryptoError(MediaCodec.CryptoException e);

        void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);
    }

    public static class DecoderInitializationException extends Exception {
        public DecoderInitializationException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    protected final Handler eventHandler;

    public MediaCodecTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector, Handler eventHandler) {
        super(source);
        this.eventHandler = eventHandler;
    }
}
