/*
 * Builds the video, audio and caption renderers for an HLS stream with ExoPlayer. build creates a
 * fetcher that loads the playlist once. On success the callback builds load control, a chunk
 * source and a shared sample source, then the three renderers, and hands them to the player
 * surface through onSuccess. A load error or a playlist that is not a master playlist goes to
 * onFailure instead. cancel sets a flag so later callbacks do nothing, and devices in TV UI mode
 * get larger buffers and watermarks.
 */
package com.valvalio.fxnow.video.player.exoplayer;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valvalio.fxnow.R;
import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.hls.DefaultHlsTrackSelector;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsMasterPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.text.eia608.Eia608TrackRenderer;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;
import com.google.android.exoplayer.util.Util;

import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * Builds {@link TrackRenderer}s for HLS playback. Contains a nested {@link HlsRendererBuilder.AsyncManifestFetcher}
 * that asynchronously extracts the manifest via an {@link ManifestFetcher} and constructs renderers
 * via the callback methods.
 */
public class HlsRendererBuilder {

    private final static String TAG = HlsRendererBuilder.class.getSimpleName();

    private Context mContext;
    private String mUserAgent;
    private AbsVideoPlayer mPlayerSurface;
    private AsyncManifestFetcher mAsyncFetcher;

    public HlsRendererBuilder(Context context, AbsVideoPlayer playerSurface) {
        mContext = context;
        // The user agent is built from the app name and used both for the playlist request and for
        // segment requests made through the OkHttp data source.
        mUserAgent = Util.getUserAgent(mContext, mContext.getString(R.string.app_name));
        mPlayerSurface = playerSurface;
    }

    /**
     * Stores the new fetcher so cancel can reach it. Results arrive later through the player
     * surface's onSuccess or onFailure, not through a return value.
     */
    public void build(String hlsUrl, @NonNull OkHttpClient okHttpClient) {
        mAsyncFetcher = new AsyncManifestFetcher(mContext, mUserAgent, hlsUrl, mPlayerSurface,
                okHttpClient);
        mAsyncFetcher.build();
    }

    public interface Listener {
        /**
         * Invoked with the results from a {@link HlsRendererBuilder}.
         *
         * @param renderers
         *            The renderers to load.
         */
        void onSuccess(@NonNull TrackRenderer[] renderers);

        /**
         * Invoked when a {@link HlsRendererBuilder} encounters an error.
         *
         * @param e
         *            Describes the error.
         */
        void onFailure(@Nullable Exception e);
    }

    /**
     * Only the fetcher from the latest build is flagged. Clearing the field makes a second cancel
     * do nothing.
     */
    public void cancel() {
        if (mAsyncFetcher != null) {
            mAsyncFetcher.cancel();
            mAsyncFetcher = null;
        }
    }

    /**
     * Fetches the playlist once and turns a master playlist into renderers inside the manifest
     * callback. Each instance serves a single build.
     */
    private static final class AsyncManifestFetcher
            implements ManifestFetcher.ManifestCallback<HlsPlaylist> {

        private final Context mContext;
        private final String mUserAgent;
        private final String mUrl;
        private final AbsVideoPlayer mPlayerSurface;
        private final OkHttpClient mOkHttpClient;
        private final ManifestFetcher<HlsPlaylist> mPlaylistFetcher;
        /**
         * Read once at construction. It picks between the large and normal memory class and
         * between the TV and default watermarks.
         */
        private final boolean mIsTV;

        /**
         * Set by cancel and cleared by build. Both callbacks check it first, so a playlist that
         * arrives after cancel is dropped without reaching the player.
         */
        private boolean mCanceled;

        public AsyncManifestFetcher(Context context, String userAgent, String url,
                AbsVideoPlayer isurface, OkHttpClient okHttpClient) {
            mContext = context;
            mUserAgent = userAgent;
            mUrl = url;
            mPlayerSurface = isurface;
            HlsPlaylistParser parser = new HlsPlaylistParser();
            // The playlist is fetched with a DefaultUriDataSource, while media segments are later
            // fetched through the OkHttp client passed in here.
            mPlaylistFetcher = new ManifestFetcher<HlsPlaylist>(mUrl,
                    new DefaultUriDataSource(mContext, mUserAgent), parser);
            mOkHttpClient = okHttpClient;
            UiModeManager ui = (UiModeManager)
                    mContext.getSystemService(Context.UI_MODE_SERVICE);
            mIsTV = ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        }

        public void build() {
            mCanceled = false;
            // singleLoad delivers the callback on the looper of the player's main handler, so
            // renderer construction and the onSuccess or onFailure calls run on that thread.
            mPlaylistFetcher.singleLoad(mPlayerSurface.getMainHandler().getLooper(), this);
        }

        public void cancel() {
            mCanceled = true;
        }

        @Override
        public void onSingleManifest(HlsPlaylist manifest) {

            if (mCanceled) {
                return;
            }

            // Only a master playlist goes on, which matches the chunk source below being created
            // as a master source. A media playlist or null is reported as an
            // IllegalStateException.
            if (manifest == null || !(manifest instanceof HlsMasterPlaylist)) {
                mPlayerSurface.onFailure(
                        new IllegalStateException("Failed to retrieve a valid hlsPlaylist"));
                return;
            }

            // build basic components
            Handler mainHandler = mPlayerSurface.getMainHandler();
            DefaultAllocator allocator = new DefaultAllocator(AbsVideoPlayer.BUFFER_SEGMENT_SIZE);
            DefaultLoadControl loadControl;

            // On TV both watermarks are 90000 ms. Otherwise they are 45000 ms low and 90000 ms
            // high, so loading resumes sooner once the buffer drains.
            int lowWm = mIsTV ? TV_LOAD_CONTROL_LOW_WATERMARK_MS :
                    LOAD_CONTROL_LOW_WATERMARK_MS;

            int highWm = mIsTV ? TV_LOAD_CONTROL_HIGH_WATERMARK_MS :
                    LOAD_CONTROL_HIGH_WATERMARK_MS;

            // The two nulls mean no event handler or listener, so load control events are not
            // reported. The last two arguments are buffer fill fractions: 0.2 is low and 0.8 is
            // high.
            loadControl = new DefaultLoadControl(allocator, null, null, lowWm, highWm,
                    LOAD_CONTROL_LOW_BUFFER_LOAD, LOAD_CONTROL_HIGH_BUFFER_LOAD);
            // A single meter is shared: the data source records transfers into it, and the chunk
            // source reads it to choose a variant bitrate.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

            // Build the video/audio/caption renderers.
            PtsTimestampAdjusterProvider timestampAdjusterProvider =
                    new PtsTimestampAdjusterProvider();
            DataSource dataSource = new OkHttpDataSource(mOkHttpClient, mUserAgent,
                    null, bandwidthMeter);
            DefaultHlsTrackSelector trackSelector =
                    DefaultHlsTrackSelector.newDefaultInstance(mContext);
            // The first argument, true, tells the chunk source the playlist is a master playlist.
            // Variant switching uses the bandwidth meter together with the AbsVideoPlayer buffer
            // thresholds for switching up or down.
            HlsChunkSource chunkSource = new HlsChunkSource(true, dataSource,
                    manifest, trackSelector, bandwidthMeter, timestampAdjusterProvider,
                    AbsVideoPlayer.MIN_BUFFER_TO_SWITCH_UP_MS, AbsVideoPlayer.MAX_BUFFER_TO_SWITCH_DOWN_MS);

            ActivityManager activityManager = (ActivityManager)
                    mContext.getSystemService(Context.ACTIVITY_SERVICE);

            // The memory class is in megabytes. For example, a class of 128 gives 512 segments, so
            // the sample buffer is 512 times BUFFER_SEGMENT_SIZE bytes.
            int heapSize = mIsTV ? activityManager.getLargeMemoryClass() :
                    activityManager.getMemoryClass();
            int bufferSegmentCount = heapSize * 4;
            int bufferSize = bufferSegmentCount * AbsVideoPlayer.BUFFER_SEGMENT_SIZE;

            // Audio, video and captions all read from this one sample source. Its events go to the
            // player surface on the main handler with source id 0.
            HlsSampleSource sampleSource = new HlsSampleSource(chunkSource, loadControl,
                    bufferSize, mainHandler, mPlayerSurface, 0);

            // The video is scaled to fill the surface and cropped. The player surface is notified
            // once MAX_DROPPED_FRAMES frames have been dropped.
            MediaCodecVideoTrackRenderer videoRenderer =
                    new FoxMediaCodecVideoTrackRenderer(mContext, sampleSource,
                            MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING,
                            AbsVideoPlayer.ALLOWED_JOIN_TIME_MS, mainHandler,
                            mPlayerSurface, AbsVideoPlayer.MAX_DROPPED_FRAMES);

            // There is no DRM session manager, and the true flag allows clear samples to play
            // without keys. Output goes to the music audio stream, using the device's reported
            // audio capabilities.
            MediaCodecAudioTrackRenderer audioRenderer =
                    new MediaCodecAudioTrackRenderer(sampleSource,
                            MediaCodecSelector.DEFAULT, null, true,
                            mainHandler, mPlayerSurface,
                            AudioCapabilities.getCapabilities(mContext),
                            AudioManager.STREAM_MUSIC);

            TextRenderer textRenderer = mPlayerSurface.getTextRenderer();
            Looper looper = mainHandler.getLooper();
            // muxed captions
            TrackRenderer captionsRenderer = new Eia608TrackRenderer(sampleSource,
                    textRenderer, looper);

            // video, audio, captions
            TrackRenderer[] renderers = new TrackRenderer[AbsVideoPlayer.RENDERER_COUNT];
            // The slot indices and the array length come from AbsVideoPlayer. Any slot not filled
            // here stays null.
            renderers[AbsVideoPlayer.VIDEO_RENDERER] = videoRenderer;
            renderers[AbsVideoPlayer.AUDIO_RENDERER] = audioRenderer;
            renderers[AbsVideoPlayer.CAPTION_RENDERER] = captionsRenderer;
            // Handing the renderers to the player surface is the only way a successful build
            // reports its result.
            mPlayerSurface.onSuccess(renderers);
        }

        @Override
        public void onSingleManifestError(IOException e) {
            if (mCanceled) {
                return;
            }
            // The IOException from the playlist load is passed to the player unchanged.
            mPlayerSurface.onFailure(e);
        }

        // for TV
        public static final int TV_LOAD_CONTROL_LOW_WATERMARK_MS = 90000;
        /**
         * On TV the low and high watermarks are equal, so loading starts and stops at the same
         * buffered duration.
         */
        public static final int TV_LOAD_CONTROL_HIGH_WATERMARK_MS = 90000;

        // otherwise
        public static final int LOAD_CONTROL_LOW_WATERMARK_MS = 45000;
        /**
         * These defaults apply to non-TV devices. The 45-second gap between the low and high marks
         * lets loading pause and resume in bursts.
         */
        public static final int LOAD_CONTROL_HIGH_WATERMARK_MS = 90000;
        /**
         * This is the buffer fraction at or below which the load control treats the buffer as low.
         */
        public static final float LOAD_CONTROL_LOW_BUFFER_LOAD = 0.2F;
        /**
         * This is the buffer fraction at or above which the load control treats the buffer as
         * high.
         */
        public static final float LOAD_CONTROL_HIGH_BUFFER_LOAD = 0.8F;
    }
}
