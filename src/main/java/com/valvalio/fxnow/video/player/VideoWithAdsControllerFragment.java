/*
 * Interleaves FreeWheel ads with main video playback by switching the video container between the
 * main player and the ad player. FreeWheel delivers slot positions in seconds through onAdSlots.
 * checkNextAd then registers the first unplayed slot after the current position with the player
 * manager, and its onAdEvent callback hides the main player, marks the slot played and starts that
 * ad. onAdsFinished restores the main player and schedules the next slot. Prerolls use a two-flag
 * handshake, so whichever of onReadyForPrerolls and onPrerollsLoaded arrives second starts the ad
 * queue. Lifecycle, play/pause and seek-bar events are forwarded to the ad container as activity
 * and video states.
 */
package com.valvalio.fxnow.video.player;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.video.player.exoplayer.FoxVideoPlayerView;
import com.valvalio.fxnow.video.player.interfaces.IAnalyticsListener;
import com.valvalio.fxnow.video.player.interfaces.IPlayerListener;
import com.newrelic.agent.android.NewRelic;

import java.util.ArrayList;
import java.util.List;

public class VideoWithAdsControllerFragment extends BaseVideoControllerFragment
        implements AdPlayerContainer.FreeWheelListener, FoxVideoPlayerView.IAdCoordinator {
    private static final String TAG = VideoWithAdsControllerFragment.class.getSimpleName();

    private VideoContainerLayout mVideoContainer;
    /**
     * Second of the slot currently registered with the player manager, or -1 for none; checkNextAd
     * searches only while this is not positive, so a registered slot is not replaced.
     */
    protected int mNextAdPosition;
    /**
     * Keys are slot positions in seconds, compared with the playback position; a value of true
     * means the slot has not played yet, and onAdEvent sets it to false.
     */
    private SparseBooleanArray mAdSlots;
    private AdPlayerContainer mAdPlayerContainer;
    /**
     * Set once the player reports it can take prerolls; paired with mPrerollsLoaded so the queue
     * starts only when both sides are ready.
     */
    private boolean mReadyForPrerolls;
    private boolean mPrerollsLoaded;
    /**
     * Set by onCompleted so that onStop does not report STOPPED for a video that has already
     * finished.
     */
    private boolean mIsCompleted;

    public static VideoWithAdsControllerFragment newInstance(@NonNull IVideo video) {
        VideoWithAdsControllerFragment fragment = new VideoWithAdsControllerFragment();
        Bundle args = new Bundle();
        args.putParcelable("i_video", video);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName(VideoWithAdsControllerFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Looks views up in mRoot, so super.onCreateView must have run first.
        mVideoContainer = (VideoContainerLayout) mRoot.findViewById(R.id.video_container_layout);
        // Lets the player manager call back into this fragment's ad-coordinator methods.
        mPlayerManager.setAdCoordinator(this);
        mAdPlayerContainer = (AdPlayerContainer) mRoot.findViewById(R.id.ad_player_view);
        mReadyForPrerolls = false;
        mPrerollsLoaded = false;

        if (mAnalyticsListener != null) {
            mAdPlayerContainer.setAnalyticsListener(mAnalyticsListener);
        }

        // FreeWheel is only contacted once a player listener exists; if none is set yet,
        // setPlayerListener does the init later.
        if (mPlayerListener != null) {
            mAdPlayerContainer.setPlayerListener(mPlayerListener);
            mAdPlayerContainer.setShouldSkipPrerolls(mShouldSkipPrerolls);
            // Also hit FreeWheel for new ads
            mAdPlayerContainer.initFreeWheel(getActivity(), mVideo.getFreeWheelId(), this);
        }

        if (mConvivaListener != null) {
            mAdPlayerContainer.setConvivaListener(mConvivaListener);
        }
        // Clearing the scheduled slot lets checkNextAd search again; it returns at once while no
        // slots have arrived.
        mNextAdPosition = -1;
        checkNextAd();
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdPlayerContainer != null) {
            Lumberjack.d(TAG, TAG + "\tonResume ");
            mAdPlayerContainer.updateActivityState(AdPlayerContainer.ActivityState.RESUME);
            // An ad still running after resume keeps the main content paused, so the two never
            // play together.
            if (mAdPlayerContainer.isPlaying()) {
                mPlayerManager.pause(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mAdPlayerContainer != null) {
            Lumberjack.d(TAG, TAG + "\tonStart ");
            mAdPlayerContainer.updateActivityState(AdPlayerContainer.ActivityState.START);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdPlayerContainer != null) {
            Lumberjack.d(TAG, TAG + "\tonPause ");
            mAdPlayerContainer.updateActivityState(AdPlayerContainer.ActivityState.PAUSE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdPlayerContainer != null) {
            Lumberjack.d(TAG, TAG + "\tonStop ");
            if (!mIsCompleted) {
                mAdPlayerContainer.updateVideoState(AdPlayerContainer.VideoState.STOPPED);
            }
            mAdPlayerContainer.updateActivityState(AdPlayerContainer.ActivityState.STOP);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mAdPlayerContainer != null && mAdPlayerContainer.isPlaying()) {
            mAdPlayerContainer.detachFreeWheelListeners();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Captured now because the layout callbacks run later, after the ad state may have
        // changed.
        boolean adIsPlaying = mAdPlayerContainer != null && mAdPlayerContainer.isPlaying();
        // Waits for the root and then the video container to finish laying out with the new
        // configuration before zooming. Each listener removes itself, so it fires only once per
        // change.
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mVideoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mVideoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mPlayerManager.zoomToFitIfNeeded();
                        if (adIsPlaying) {
                            mVideoContainer.showChildId(R.id.ad_player_view);
                        }
                    }
                });
            }
        });
        // Forces the layout pass that triggers the listeners above.
        mRoot.requestLayout();
    }

    public void onCompleted() {
        if (mAdPlayerContainer != null) {
            Lumberjack.d(TAG, TAG + "\tonCompleted ");
            mIsCompleted = true;
            mAdPlayerContainer.updateVideoState(AdPlayerContainer.VideoState.COMPLETED);
        }
    }

    @Override
    public void onPlayPause() {
        if (mAdPlayerContainer != null) {
            Lumberjack.d(TAG, TAG + "\tonPlayPause mIsPlaying=" + mPlayerManager.isPlaying());
            // The state is read before super toggles playback: a player that is playing now is
            // about to pause, so PAUSED is reported.
            mAdPlayerContainer.updateVideoState(
                    mPlayerManager.isPlaying() ? AdPlayerContainer.VideoState.PAUSED : AdPlayerContainer.VideoState.PLAYING);
        }
        super.onPlayPause();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Lumberjack.d(TAG, TAG + "\tonStartTrackingTouch ");
        if (mAdPlayerContainer != null) {
            // Dragging the seek bar counts as paused for the ad container until the drag ends.
            mAdPlayerContainer.updateVideoState(AdPlayerContainer.VideoState.PAUSED);
        }
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Lumberjack.d(TAG, TAG + "\tonStopTrackingTouch ");
        if (mAdPlayerContainer != null) {
            mAdPlayerContainer.updateVideoState(AdPlayerContainer.VideoState.PLAYING);
        }
        super.onStopTrackingTouch(seekBar);
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.video_with_ads_controller;
    }

    @Override
    public void setAnalyticsListener(IAnalyticsListener analyticsListener) {
        super.setAnalyticsListener(analyticsListener);
        if (mAdPlayerContainer != null) {
            mAdPlayerContainer.setAnalyticsListener(analyticsListener);
        }
    }

    @Override
    public void setPlayerListener(IPlayerListener playerListener) {
        super.setPlayerListener(playerListener);
        if (mAdPlayerContainer != null) {
            mAdPlayerContainer.setPlayerListener(playerListener);
            // Also hit FreeWheel for new ads
            mAdPlayerContainer.initFreeWheel(getActivity(), mVideo.getFreeWheelId(), this);
        }
    }

    /**
     * Pauses the main content, hides it and the captions, and shows the ad view; callers then
     * start the actual ad in the container.
     */
    private void startAd() {
        mPlayerManager.pause(false);
        mPlayerManager.setVisibility(View.GONE);
        mVideoContainer.showChildId(R.id.ad_player_view);
        mAdPlayerContainer.setVisibility(View.VISIBLE);
        mCaptionsView.setVisibility(View.GONE);
        mPlayerListener.onAdStarted();
    }

    @Override
    public void onAdSlots(SparseBooleanArray adSlots) {
        // Callbacks that arrive after the activity is gone or finishing are dropped, because they
        // would touch views and listeners.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mAdSlots = adSlots;
        List<Integer> adBreaks = new ArrayList<>();
        // SparseBooleanArray keys come back in ascending order, so listeners get every break in
        // time order, whether it has played or not.
        for (int i = 0; i < mAdSlots.size(); i++) {
            adBreaks.add(mAdSlots.keyAt(i));
        }
        mPlayerListener.onAdBreaksCreated(adBreaks);
        checkNextAd();
    }

    @Override
    public void onPrerollsLoaded() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Prerolls loaded after the player signalled readiness: end buffering and start the queue
        // now. Otherwise the flag is set and onReadyForPrerolls starts them.
        if (mReadyForPrerolls) {
            mPlayerListener.onEndBuffering();
            startAd();
            mAdPlayerContainer.startAdQueue();
        } else {
            mPrerollsLoaded = true;
        }
    }

    @Override
    public void onAdsFinished() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        mPlayerManager.setVisibility(View.VISIBLE);
        mVideoContainer.showChildId(R.id.exo_surface_view);
        mAdPlayerContainer.setVisibility(View.GONE);
        // Captions come back only if the user had them enabled.
        if (mShouldShowCaptions) {
            mCaptionsView.setVisibility(View.VISIBLE);
        }
        mPlayerManager.resumePlayback(false);
        mPlayerListener.onAdFinished();
        // Clears the finished slot so checkNextAd can pick the next one.
        mNextAdPosition = -1;
        checkNextAd();
    }

    protected void checkNextAd() {
        if (mPlayerManager == null) {
            return;
        }

        // Whole seconds of playback, e.g. 95400 ms becomes 95.
        int position = mPlayerManager.getPositionMillis() / 1000;
        // Returns while the position is negative, slots are unknown or a slot is already
        // registered.
        if (position < 0 || mAdSlots == null || mNextAdPosition > 0) return;

        // Keys ascend, so the first match is the nearest unplayed slot strictly after the
        // position. E.g. slots {0:false, 300:true, 600:true} at position 95 picks 300. A slot
        // equal to the position is skipped.
        for (int i = 0; i < mAdSlots.size(); i++) {
            int slot = mAdSlots.keyAt(i);
            if (slot > position && mAdSlots.get(slot)) {
                mNextAdPosition = slot;
                mPlayerManager.setNextAdEvent(mNextAdPosition);
                return;
            }
        }
    }

    @Override
    public void onVideoRendererReady() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Retries the search now that the renderer can report a real position.
        checkNextAd();
    }

    @Override
    public void onAdEvent() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        startAd();
        // Marks the slot played before the ad starts, so a later checkNextAd never picks it again.
        mAdSlots.put(mNextAdPosition, false);
        mAdPlayerContainer.startAd(mNextAdPosition);
    }


    @Override
    public void onReadyForPrerolls() {
        // If prerolls already loaded, start them now and clear the flag. Otherwise show buffering
        // and hold the main content paused until onPrerollsLoaded arrives.
        mReadyForPrerolls = true;
        if (mPrerollsLoaded) {
            mPrerollsLoaded = false;
            startAd();
            mAdPlayerContainer.startAdQueue();
        } else {
            mPlayerListener.onStartBuffering();
            mPlayerManager.pause(false, false);
        }
    }
}
