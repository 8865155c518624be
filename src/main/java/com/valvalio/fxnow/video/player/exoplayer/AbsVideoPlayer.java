package com.valvalio.fxnow.video.player.exoplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Surface;

import com.valvalio.fxnow.util.Lumberjack;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.upstream.HttpDataSource;
import com.google.android.exoplayer.util.PlayerControl;

import okhttp3.OkHttpClient;

/**
 * This view is the base for the exoplayer implementation.  It deals with building renderers, and the major
 * lifecycle events like preparing the player and stopping it.
 */
public abstract class AbsVideoPlayer extends AbsVideoPlayerImpl implements HlsRendererBuilder.Listener {

    // minimum buffer before playback will start
    private static final int MIN_BUFFER_MS = 1500;
    // minimum buffer before playback will resume after a rebuffer
    private static final int MIN_REBUFFER_MS = 4000;
    // allowed join time of 5 seconds
    public static final int ALLOWED_JOIN_TIME_MS = 5 * 1000;
    // number of renderers
    public static final int RENDERER_COUNT = 3;
    // index for video renderer
    public static final int VIDEO_RENDERER = 0;
    // index for audio renderer
    public static final int AUDIO_RENDERER = 1;
    // index for caption renderer
    public static final int CAPTION_RENDERER = 2;
    // buffer segment size in bytes
    public static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    // maximum number of dropped frames
    public static final int MAX_DROPPED_FRAMES = 50;
    private static final String TAG = AbsVideoPlayer.class.getSimpleName();
    private static final String HLS_RENDERER_BUILDER_LISTENER = "builder.listener";
    // minimum buffer (milliseconds) before we will switch up to a higher bitrate
    public final static long MIN_BUFFER_TO_SWITCH_UP_MS = 20 * 1000;
    // maximum buffer (milliseconds) before we will switch down to a lower bitrate
    public final static long MAX_BUFFER_TO_SWITCH_DOWN_MS = 30 * 1000;

    // surface that the video will be rendered
    protected Surface mSurface;

    protected ExoPlayer mExoPlayer;
    protected FoxMediaCodecVideoTrackRenderer mVideoRenderer;
    protected MediaCodecAudioTrackRenderer mAudioRenderer;
    private TextRenderer mTextRenderer;

    protected PlayerControl mController;
    private HlsRendererBuilder mBuilder;

    // to keep track of when a request was made relative to rendering the first frame
    protected long mLoadStartMillis;
    private Handler mHandler;
    private boolean mRegisteredReceiver;
    protected long mInitialPositionMillis;
    protected String mHlsUrl;
    protected boolean mMuted;
    private boolean mZoomToFit;
    protected boolean mCanceled;



    public AbsVideoPlayer(Context context) {
        super(context);
    }

    public AbsVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Handler for configuration changes, such as rotating the device, or locking rotation.
     * @param newConfig  New configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void init() {
        super.init();
        // init() runs from the AbsVideoPlayerImpl constructor, before this class's constructor
        // body. Fields assigned here must keep having no initializers, or those initializers would
        // overwrite these values afterwards.
        mBuilder = new HlsRendererBuilder(getContext(), this);
        // A Handler built without a Looper binds to the thread that constructs this view, and
        // getMainHandler hands out that same Handler.
        mHandler = new Handler();
        mRegisteredReceiver = false;
    }

    /**
     * Store the parameters needed to start playing a video stream.
     * @param hls    The HLS stream to use
     * @param position  The time code in seconds that the stream should be started from
     * @param loadStartMillis The time the play() method was initially called, used for tracking time to first frame
     * @param zoomToFit Whether to crop the video to fill the width of the screen and cut off the top/bottom
     * @param mute  Whether to mute the video
     */
    public void play(String hls, int position, long loadStartMillis, boolean zoomToFit, boolean mute) {
        Lumberjack.d(TAG, "hls : " + hls + ", position : " + position);

        mHlsUrl = hls;
        // initialPositionMillis is in milliseconds
        mInitialPositionMillis = position * 1000;
        mLoadStartMillis = loadStartMillis;
        mZoomToFit = zoomToFit;
        mMuted = mute;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
            float pixelWidthHeightRatio) {
        Lumberjack.d(TAG, "onVideoSizeChanged");
        // A zero height would divide by zero, so it falls back to a square ratio. For example,
        // 1920x1080 gives about 1.778.
        final float ratio = height != 0 ? (width * pixelWidthHeightRatio) / height : 1f;
        mVideoFrame.setAspectRatio(ratio);
        zoomToFitIfNeeded();
    }

    public void zoomToFitIfNeeded() {
        if (mZoomToFit) {
            zoomToFit();
        } else {
            setVideoFrameHorizontalMargins(0);
        }
    }

    /**
     * Figure out how to resize the video, such that we can crop some of the edges (top/bottom for 16:9
     * screens) and fill up the entire width of the screen.  The result is applied as horizontal margins
     * of the video frame.
     */
    private void zoomToFit() {
        // Before the first layout pass both sizes are 0, which yields a margin of 0.
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        float newVideoWidth;

        final float VIDEO_16BY9_HEIGHT_TO_WIDTH_RATIO = .5625f;
        final float VIDEO_16BY9_WIDTH_TO_HEIGHT_RATIO = 1.7777778f;    // 160/90
        final float VIDEO_16BY9_HEIGHT_OVER_WIDTH = 1.3333334f;        // 120/90

        float scaledVideoHeight = width * VIDEO_16BY9_HEIGHT_TO_WIDTH_RATIO;


        // For a 1080x1080 view, scaledVideoHeight is 607.5 and scaledToRatio is 810. That is no
        // more than 1080, so the first branch applies.
        final float scaledToRatio = VIDEO_16BY9_HEIGHT_OVER_WIDTH * scaledVideoHeight;
        if (scaledToRatio <= height) {
            // screen has enough height for the zoomed video, so scale the width directly
            newVideoWidth = width * VIDEO_16BY9_HEIGHT_OVER_WIDTH;
        } else {
            // screen has proportionally less height, so derive the width from the height at 16:9
            newVideoWidth = height * VIDEO_16BY9_WIDTH_TO_HEIGHT_RATIO;
        }

        // Continuing the example, the width becomes 1080 * 1.3333 = 1440, the diff is -360 and
        // each side gets a margin of -180. A 1920x1080 view takes the second branch, where 1080 *
        // 1.7778 = 1920, so the margin is 0.
        float diff = width - newVideoWidth;
        float margin = diff / 2;

        // negative left/right margins let the video frame grow past the screen edges
        int intMargin = Math.round(margin);
        setVideoFrameHorizontalMargins(intMargin);
    }

    private void setVideoFrameHorizontalMargins(int intMargin) {
        // The cast holds because mVideoFrame is a child of this FrameLayout, so its params are
        // FrameLayout.LayoutParams.
        LayoutParams params = (LayoutParams) mVideoFrame.getLayoutParams();
        params.setMargins(intMargin, params.topMargin, intMargin, params.bottomMargin);
        mVideoFrame.setLayoutParams(params);
    }

    /**
     * Mark the player as not canceled, so that it may be prepared, and register the receiver.
     */
    public void register() {
        // The flag is cleared first because registerReceiver only marks the receiver as registered
        // when the player is not canceled.
        mCanceled = false;
        registerReceiver();
    }

    /**
     * Mark the player as canceled, which will stop it from being prepared, and unregister the receiver.
     */
    public void unregister() {
        // Once canceled, preparePlayer creates nothing until register() is called again.
        mCanceled = true;
        unregisterReceiver();
    }

    /**
     * Hook for any views that require a receiver to be set
     */
    protected void registerReceiver() {
        // subclasses to override
        if (!mCanceled) {
            mRegisteredReceiver = true;
        }
    }

    /**
     * Hook for any views that require a receiver to be unset
     */
    protected void unregisterReceiver() {
        if (mRegisteredReceiver) {
            mRegisteredReceiver = false;
        }
    }

    /**
     * Release the exoplayer, remembering the current position, and release the surface.
     */
    @CallSuper
    public void releasePlayer() {
        if (mExoPlayer != null) {
            // The position is saved before release so that the next preparePlayer/onSuccess seeks
            // back to where playback stopped.
            mInitialPositionMillis = mExoPlayer.getCurrentPosition();
            mExoPlayer.release();
            mExoPlayer = null;
            mController = null;
            // The builder's onSuccess dereferences mExoPlayer, which is now null, so the pending
            // build is canceled.
            mBuilder.cancel();
            // The surface is released only when a player existed; a surface created without a
            // player is left as is.
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
        }
    }

    /**
     * Create the exoplayer and start building the renderers for the HLS stream.
     * @param okHttpClient an okHttpClient
     */
    @CallSuper
    public void preparePlayer(@NonNull OkHttpClient okHttpClient) {
        // Repeated calls never create a second player, and a canceled view never creates one.
        if (!mCanceled && mExoPlayer == null) {
            // The renderer count must match the VIDEO/AUDIO/CAPTION indices that onSuccess reads.
            mExoPlayer = ExoPlayer.Factory.newInstance(RENDERER_COUNT, MIN_BUFFER_MS, MIN_REBUFFER_MS);
            mController = new PlayerControl(mExoPlayer);
            mExoPlayer.setPlayWhenReady(true);
            mExoPlayer.addListener(this);

            // The result arrives asynchronously through onSuccess or onFailure.
            mBuilder.build(mHlsUrl, okHttpClient);
        }
    }

    /*==============================================================================================
    SURFACE TEXTURE LISTENER
    ==============================================================================================*/
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Lumberjack.d(SURFACE_TEXTURE_LISTENER, "onSurfaceTextureAvailable");
        //pass the new surface texture to the exoplayer to be rendered
        if (mVideoRenderer != null && mExoPlayer != null && surfaceTexture != null) {
            mSurface = new Surface(surfaceTexture);
            mExoPlayer.sendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
        }
    }

    public Handler getMainHandler() {
        return mHandler;
    }

    public void setTextRenderer(TextRenderer textRenderer) {
        mTextRenderer = textRenderer;
    }

    public TextRenderer getTextRenderer() {
        return mTextRenderer;
    }

    /*==============================================================================================
    RENDERER BUILDER LISTENER
    ==============================================================================================*/
    @Override
    public void onSuccess(@NonNull TrackRenderer[] trackRenderers) {
        Lumberjack.d(HLS_RENDERER_BUILDER_LISTENER, "onSuccess");
        // This relies on the builder placing a FoxMediaCodecVideoTrackRenderer at index 0 and an
        // audio renderer at index 1; otherwise the casts throw.
        mVideoRenderer = (FoxMediaCodecVideoTrackRenderer) trackRenderers[VIDEO_RENDERER];
        mAudioRenderer = (MediaCodecAudioTrackRenderer) trackRenderers[AUDIO_RENDERER];
        if (mMuted) {
            mExoPlayer.sendMessage(mAudioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, 0f);
        }

        // If the texture already exists, it is wrapped here because onSurfaceTextureAvailable will
        // not fire again.
        SurfaceTexture surfaceTexture = mTextureView.getSurfaceTexture();
        if (surfaceTexture != null) {
            mSurface = new Surface(surfaceTexture);
        }

        // mSurface may still be null here; onSurfaceTextureAvailable sends the real surface later.
        mExoPlayer.sendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
        // The seek is issued before prepare so playback begins at the stored position.
        mExoPlayer.seekTo(mInitialPositionMillis);
        mExoPlayer.prepare(trackRenderers);
    }

    @Override
    public void onFailure(@Nullable Exception e) {
        Lumberjack.e(HLS_RENDERER_BUILDER_LISTENER, "onFailure", e);
        // Only an InvalidResponseCodeException reports true; a null exception or any other type
        // reports false.
        onVideoError(e instanceof HttpDataSource.InvalidResponseCodeException);
    }

    /**
     * The video can't play because of some error when creating the renderers.
     * @param invalidResponseCode whether the error was an invalid HTTP response code
     */
    public abstract void onVideoError(boolean invalidResponseCode);
}
