/*
 * Plays one video inside a fragment and ties the player's lifetime to the fragment's lifecycle.
 * newInstance stores the video in the arguments, and onCreate reads it back. onCreateView inflates
 * the layout, wires the listeners and captions into the player and starts playback. onResume
 * registers the player and prepares it once an HTTP client is known. Teardown happens in onPause,
 * or in onStop when the visible-behind flag is set. Each host setter stores its value and also
 * forwards it at once when the view already exists, so the host may call setters before or after
 * the view is created.
 */
package com.valvalio.fxnow.video.player;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.video.player.exoplayer.FoxVideoPlayerView;
import com.valvalio.fxnow.video.player.interfaces.IAnalyticsListener;
import com.valvalio.fxnow.video.player.interfaces.IControlsListener;
import com.valvalio.fxnow.video.player.interfaces.IConvivaListener;
import com.valvalio.fxnow.video.player.interfaces.IPlayerListener;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.SubtitleLayout;
import com.google.android.exoplayer.text.TextRenderer;

import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Hosts the player view and the captions view of one video, and turns the controls' input into
 * player calls. The player is prepared while the fragment is resumed and released when it pauses
 * (unless it plays visible behind). Listeners and the HTTP client are handed in by the host before
 * or after the view exists; the player gets them when it is created.
 */
public class BaseVideoControllerFragment extends Fragment implements IControlsListener, TextRenderer {
    private static final String TAG = BaseVideoControllerFragment.class.getSimpleName();
    /**
     * Argument key under which newInstance stores the Parcelable video and onCreate reads it back.
     */
    protected static final String ARG_VIDEO = "i_video";

    protected View mRoot;
    protected FoxVideoPlayerView mPlayerManager;
    protected SubtitleLayout mCaptionsView;
    protected IVideo mVideo;

    protected IAnalyticsListener mAnalyticsListener;
    protected IPlayerListener mPlayerListener;
    protected IConvivaListener mConvivaListener;

    protected boolean mShouldSkipPrerolls;
    /**
     * Starts off; the controls switch it on through onToggleCaptions when the user left them on.
     */
    protected boolean mShouldShowCaptions;

    private OkHttpClient mOkHttpClient;
    /**
     * A negative value means no fraction was set; onCreateView applies it only when it is 0 or
     * more. For example, 0.1 is applied, while the initial -1 leaves the captions view's default
     * padding.
     */
    private float mCaptionsBottomPaddingFraction = -1f;
    /**
     * Read only by the play call in onCreateView, so changing it afterwards does not affect a
     * player that is already playing.
     */
    private boolean mShouldMuteAudio;
    /**
     * Chooses where teardown happens: in onPause when false, or in onStop when true so playback
     * survives a pause. It must be set before onPause runs to take effect.
     */
    private boolean mIsVisibleBehind;

    /**
     * Use this factory rather than the constructor, because onCreate expects the video in the
     * arguments.
     */
    public static BaseVideoControllerFragment newInstance(@NonNull IVideo video) {
        BaseVideoControllerFragment fragment = new BaseVideoControllerFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_VIDEO, video);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null if the fragment was built without newInstance, and this line would
        // then throw.
        mVideo = getArguments().getParcelable(ARG_VIDEO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses can swap the layout through getLayoutResourceId, but the layout must still
        // contain exo_surface_view and captions_view, because both casts below assume them.
        mRoot = inflater.inflate(getLayoutResourceId(), container, false);
        mPlayerManager = (FoxVideoPlayerView) mRoot.findViewById(R.id.exo_surface_view);
        mCaptionsView = (SubtitleLayout) mRoot.findViewById(R.id.captions_view);

        // Registering the fragment as the text renderer routes caption cues to onCues.
        mPlayerManager.setTextRenderer(this);
        // The listeners may still be null here if the host has not set them yet; the setters
        // forward them later.
        mPlayerManager.setAnalyticsListener(mAnalyticsListener);
        mPlayerManager.setConvivaListener(mConvivaListener);
        mPlayerManager.setPlayerListener(mPlayerListener);
        // Runs on every view creation, so a recreated view restarts the video from the position
        // the video object reports, with the mute flag as it stands now.
        mPlayerManager.play(mVideo.getUrl(), mVideo.getInitialPosition(), mVideo.getLoadStartMillis(),
                mVideo.shouldZoomToFit(), mShouldMuteAudio);

        if (mCaptionsBottomPaddingFraction >= 0) {
            mCaptionsView.setBottomPaddingFraction(mCaptionsBottomPaddingFraction);
        }
        // Shows or hides the captions view from the stored flag, which may have been toggled
        // before the view existed.
        mCaptionsView.setVisibility(mShouldShowCaptions ? View.VISIBLE : View.GONE);
        return mRoot;
    }

    protected int getLayoutResourceId() {
        return R.layout.fragment_base_video_controller;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A player kept running behind another activity is still prepared.
        mPlayerManager.register();
        // Without a client, preparation waits for setOkHttpClient, which prepares the player if
        // the fragment is resumed by then.
        if (mOkHttpClient != null) {
            mPlayerManager.preparePlayer(mOkHttpClient);
        }
        mPlayerManager.startUpdatingControls();
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the flag is set, onStop does this same teardown instead.
        if (!mIsVisibleBehind) {
            mPlayerManager.stopUpdatingControls();
            // Releasing keeps the position, so the next resume continues from it.
            mPlayerManager.releasePlayer();
            mPlayerManager.unregister();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onPause: only one of onPause and onStop releases the player, depending on the
        // flag.
        if (mIsVisibleBehind) {
            mPlayerManager.stopUpdatingControls();
            mPlayerManager.releasePlayer();
            mPlayerManager.unregister();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can arrive before onCreateView has created the player view.
        if (mPlayerManager != null) {
            mPlayerManager.zoomToFitIfNeeded();
        }
    }

    /*==============================================================================================
    SETTERS FROM THE HOST
    ==============================================================================================*/

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
        // Prepares only while resumed. If the client arrives before resume, onResume prepares with
        // it instead, so the player is prepared in either order.
        if (mPlayerManager != null && isResumed()) {
            mPlayerManager.preparePlayer(okHttpClient);
        }
    }

    public void setAnalyticsListener(IAnalyticsListener analyticsListener) {
        mAnalyticsListener = analyticsListener;
        if (mPlayerManager != null) {
            mPlayerManager.setAnalyticsListener(analyticsListener);
        }
    }

    public void setConvivaListener(IConvivaListener convivaListener) {
        mConvivaListener = convivaListener;
        if (mPlayerManager != null) {
            mPlayerManager.setConvivaListener(convivaListener);
        }
    }

    public void setPlayerListener(IPlayerListener playerListener) {
        mPlayerListener = playerListener;
        if (mPlayerManager != null) {
            mPlayerManager.setPlayerListener(playerListener);
        }
    }

    /**
     * Stored so that onCreateView can apply it if the captions view does not exist yet.
     */
    public void setCaptionsBottomPaddingFraction(float fraction) {
        mCaptionsBottomPaddingFraction = fraction;
        if (mCaptionsView != null) {
            mCaptionsView.setBottomPaddingFraction(fraction);
        }
    }

    /**
     * Only stores the flag; it takes effect on the next onCreateView.
     */
    public void setShouldMuteAudio(boolean shouldMuteAudio) {
        mShouldMuteAudio = shouldMuteAudio;
    }

    public void setShouldSkipPrerolls(boolean shouldSkipPrerolls) {
        mShouldSkipPrerolls = shouldSkipPrerolls;
    }

    /**
     * Must be called before onPause for teardown to move to onStop.
     */
    public void setIsVisibleBehind(boolean isVisibleBehind) {
        mIsVisibleBehind = isVisibleBehind;
    }

    public boolean getIsVisibleBehind() {
        return mIsVisibleBehind;
    }

    public FoxVideoPlayerView getPlayerManager() {
        return mPlayerManager;
    }

    public double getPlayerPositionSeconds() {
        // Returns 0.0 before the view exists. For example, 90500 ms gives 90.5.
        return mPlayerManager == null ? 0.0 : mPlayerManager.getPositionMillis() / 1000.0;
    }

    /*==============================================================================================
    CAPTIONS
    ==============================================================================================*/

    @Override
    public void onCues(List<Cue> cues) {
        // Cues that arrive before the captions view exists are dropped.
        if (mCaptionsView != null) {
            mCaptionsView.setCues(cues);
        }
    }

    /*==============================================================================================
    CONTROLS LISTENER
    ==============================================================================================*/

    @Override
    public void onPlayPause() {
        if (mPlayerManager == null) {
            return;
        }
        // Uses the player's own playing state, so repeated taps alternate between pausing and
        // resuming.
        if (mPlayerManager.isPlaying()) {
            mPlayerManager.pause(true);
        } else {
            mPlayerManager.resumePlayback(true);
        }
    }

    @Override
    public void onToggleCaptions() {
        // The flag flips even with no view, and onCreateView later applies it.
        mShouldShowCaptions = !mShouldShowCaptions;
        if (mCaptionsView != null) {
            mCaptionsView.setVisibility(mShouldShowCaptions ? View.VISIBLE : View.GONE);
        }
        if (mAnalyticsListener != null) {
            // Reports CC_ON or CC_OFF to match the new state, with no extra data.
            mAnalyticsListener.trackVideoEvent(mShouldShowCaptions ? IAnalyticsListener.VideoEvent.CC_ON
                    : IAnalyticsListener.VideoEvent.CC_OFF, null);
        }
    }

    @Override
    public void onToggleAudio() {
        if (mPlayerManager != null) {
            mPlayerManager.toggleAudio();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The player keeps its layout whether or not the controls show.
    }

    @Override
    public void onUpNextVizChanged(float offsetFraction) {
        // The player view itself animates for Up Next (FoxVideoPlayerView.onShowUpNext).
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the end of a drag seeks.
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback continues while the user drags; the seek happens on release.
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mPlayerManager != null) {
            // Passes the bar's progress and its max to the player's seek. For example, 30 of 100
            // is 30 percent of the way.
            mPlayerManager.seek(seekBar.getProgress(), seekBar.getMax());
            // Starts playback again after the seek if the player was paused.
            if (!mPlayerManager.isPlaying()) {
                mPlayerManager.resumePlayback(true);
            }
        }
    }
}
