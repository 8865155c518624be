/*
 * Hosts the video inside a FrameLayout: init builds a centred aspect-ratio frame holding a
 * TextureView, and that view's surface callbacks come back to this class. The class is the
 * listener for the player, the HLS sample source, the video and audio renderers and the texture
 * view; most callbacks here only log under a per-source tag, and subclasses override the ones they
 * need. Every constructor calls init before any subclass constructor body runs. Any subclass field
 * set in an init override must not carry an initializer, or the field would be reset after init.
 */
package com.valvalio.fxnow.video.player.exoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.valvalio.fxnow.util.Lumberjack;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.hls.HlsSampleSource;

/**
 * Interface callbacks not implemented here, such as onSurfaceTextureAvailable, are left to
 * subclasses, which is why the class is abstract.
 */
public abstract class AbsVideoPlayerImpl extends FrameLayout implements ExoPlayer.Listener,
        HlsSampleSource.EventListener, FoxMediaCodecVideoTrackRenderer.EventListener,
        MediaCodecAudioTrackRenderer.EventListener, TextureView.SurfaceTextureListener {

    /*==============================================================================================
    LISTENER TAGS
    ==============================================================================================*/
    protected static final String EXOPLAYER_LISTENER = "exoplayer.listener";
    /**
     * Each listener source logs under its own tag so its events can be filtered apart; the
     * protected tags are also used by subclasses.
     */
    private static final String HLS_SAMPLE_SOURCE_LISTENER = "sample_src.listener";
    protected static final String SURFACE_TEXTURE_LISTENER = "surface_texture.listener";
    private static final String VIDEO_TRACK_RENDERER_LISTENER = "video_track.listener";
    private static final String AUDIO_TRACK_RENDERER_LISTENER = "audio_track.listener";
    private static final String GENERAL_TRACK_RENDERER_LISTENER = "track.listener";


    /**
     * Render target for decoded frames; subclasses wrap its SurfaceTexture in a Surface and send
     * it to the video renderer.
     */
    protected TextureView mTextureView;
    /**
     * Parent of the texture view; subclasses set its aspect ratio and horizontal margins to size
     * or crop the video.
     */
    protected AspectRatioFrameLayout mVideoFrame;


    public AbsVideoPlayerImpl(Context context) {
        super(context);
        init();
    }

    public AbsVideoPlayerImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbsVideoPlayerImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @CallSuper
    protected void init() {
        mVideoFrame = new AspectRatioFrameLayout(getContext());
        // addView must come before getLayoutParams, since the frame only receives FrameLayout
        // params once it is added; reading them earlier would give null.
        addView(mVideoFrame);
        LayoutParams params = (LayoutParams) mVideoFrame.getLayoutParams();
        // Gravity is changed on the params object already attached to the frame, so no
        // setLayoutParams call follows.
        params.gravity = Gravity.CENTER;
        mTextureView = new TextureView(getContext());
        // Routes surface availability to this view, so a subclass can hand the new surface to the
        // renderer once it exists.
        mTextureView.setSurfaceTextureListener(this);

        mVideoFrame.addView(mTextureView);
    }

    /**
     * EXOPLAYER LISTENER
     */
    @Override
    public void onPlayWhenReadyCommitted() {
        Lumberjack.d(EXOPLAYER_LISTENER, "onPlayWhenReadyCommitted");
    }

    /**
     * SURFACE TEXTURE LISTENER
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Lumberjack.d(SURFACE_TEXTURE_LISTENER, "onSurfaceTextureSizeChanged");
        // do nothing
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The Surface built from this texture is not released here; releasePlayer in the subclass
        // does that.
        Lumberjack.d(SURFACE_TEXTURE_LISTENER, "onSurfaceTextureDestroyed");
        //let the TextureView release the surface texture
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // do nothing
    }

    /**
     * VIDEO RENDERER LISTENER
     */
    @Override
    public void onDecoderInitialized(String decoderName, long initializedTimestampMs,
                                     long initializationDurationMs) {
        // Logged under the general track tag rather than the video or audio tag.
        Lumberjack.d(GENERAL_TRACK_RENDERER_LISTENER, "onDecoderInitialized");
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        // Only logs; the count and elapsed time are not used here.
        Lumberjack.d(VIDEO_TRACK_RENDERER_LISTENER, "onDroppedFrames");
    }


    @Override
    public void onDrawnToSurface(Surface surface) {
        Lumberjack.d(VIDEO_TRACK_RENDERER_LISTENER, "onDrawnToSurface");
        // do nothing
    }

    @Override
    public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        Lumberjack.d(AUDIO_TRACK_RENDERER_LISTENER, "onAudioTrackUnderrun");
        // do nothing
    }

    /**
     * SAMPLE SOURCE LISTENER
     */
    @Override
    public void onLoadStarted(int sourceId, long length, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs) {
        // Load callbacks only log; their format and media-time arguments are ignored, so any use
        // of them belongs in a subclass override.
        Lumberjack.d(HLS_SAMPLE_SOURCE_LISTENER, "onLoadStarted");
    }

    @Override
    public void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs) {
        Lumberjack.d(HLS_SAMPLE_SOURCE_LISTENER, "onLoadCompleted");
    }

    @Override
    public void onLoadCanceled(int sourceId, long bytesLoaded) {
        Lumberjack.d(HLS_SAMPLE_SOURCE_LISTENER, "onLoadCanceled");
    }

    @Override
    public void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs) {
        Lumberjack.d(HLS_SAMPLE_SOURCE_LISTENER, "onUpstreamDiscarded");
    }

}
