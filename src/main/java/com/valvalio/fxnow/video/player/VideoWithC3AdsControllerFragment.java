/*
 * Handles C3 ads, which are stretches of the main stream marked by start and end seconds and
 * supplied through setC3Ads; FreeWheel slot callbacks are ignored. The main player keeps playing
 * through an ad, and the fragment only reports ad start and end to its listeners. Each ad event
 * from the player manager alternates between starting an ad, which schedules its end time, and
 * ending it, which schedules the next start. Seeks are adjusted: a forward seek that crosses an ad
 * start lands at that start and remembers the target in mPendingSeekMillis, while a backward seek
 * into an ad jumps to the ad's end.
 */
package com.valvalio.fxnow.video.player;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.newrelic.agent.android.NewRelic;

import java.util.List;

public class VideoWithC3AdsControllerFragment extends VideoWithAdsControllerFragment {
    private static final String TAG = VideoWithC3AdsControllerFragment.class.getSimpleName();
    /**
     * Scanned in list order by checkNextAd and getC3SlotPostSeek, so earliest-first order is what
     * makes the first match the nearest slot.
     */
    private List<C3AdSlot> mC3AdSlots;
    /**
     * Decides what the next ad event means: true ends the current ad, false starts the scheduled
     * one.
     */
    private boolean mWatchingC3Ad;
    private int mNextC3AdIndex;
    /**
     * Target of a forward seek that is carried out once the crossed ad ends; -1 means none.
     */
    private int mPendingSeekMillis;

    public static VideoWithC3AdsControllerFragment newInstance(@NonNull IVideo video) {
        VideoWithC3AdsControllerFragment fragment = new VideoWithC3AdsControllerFragment();
        Bundle args = new Bundle();
        args.putParcelable("i_video", video);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        NewRelic.setInteractionName(VideoWithC3AdsControllerFragment.class.getSimpleName());
        // These are reset after super.onCreateView, which has already run checkNextAd.
        mWatchingC3Ad = false;
        mNextC3AdIndex = 0;
        mPendingSeekMillis = -1;
        return mRoot;
    }

    public void setC3Ads(List<C3AdSlot> adSlots) {
        mC3AdSlots = adSlots;
    }

    @Override
    public void onAdSlots(SparseBooleanArray adSlots) {
        // Ignored; ad slots come from setC3Ads instead
    }

    @Override
    protected void checkNextAd() {
        if (mPlayerManager == null || mC3AdSlots == null) {
            return;
        }

        int position = mPlayerManager.getPositionMillis() / 1000;
        C3AdSlot adSlot;
        for (int i = 0; i < mC3AdSlots.size(); i++) {
            adSlot = mC3AdSlots.get(i);
            int startTimeSeconds = adSlot.getStartTimeSeconds();
            // A position inside a slot starts that ad at once; a slot starting later is only
            // scheduled. E.g. slot 120–150: at 130 the ad starts, at 100 an event is set for 120.
            // A position past every slot schedules nothing.
            if (position >= startTimeSeconds && position < adSlot.getEndTimeSeconds()) {
                mNextAdPosition = startTimeSeconds;
                mNextC3AdIndex = i;
                startC3Ad();
                return;
            } else if (startTimeSeconds > position) {
                mNextAdPosition = startTimeSeconds;
                mNextC3AdIndex = i;
                mPlayerManager.setNextAdEvent(mNextAdPosition);
                return;
            }
        }
    }

    private void startC3Ad() {
        mWatchingC3Ad = true;
        C3AdSlot adSlot = mC3AdSlots.get(mNextC3AdIndex);
        // The next ad event marks the end of this C3 ad
        mPlayerManager.setNextAdEvent(adSlot.getEndTimeSeconds());
        mPlayerListener.onAdStarted();
        mPlayerListener.onAdInstanceStarted(false, true);
        if (mConvivaListener != null) {
            mConvivaListener.onAdStart(false);
        }
    }

    @Override
    public void onAdEvent() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Check if it's time to start the next C3 ad or finish
        if (mWatchingC3Ad) {
            mWatchingC3Ad = false;
            mPlayerListener.onAdFinished();
            mPlayerListener.onAdInstanceCompleted(true);
            if (mConvivaListener != null) {
                mConvivaListener.onAdEnd();
            }
            // If we finished an ad and seeked X minutes into the video, finish here
            if (mPendingSeekMillis > 0) {
                mPlayerManager.seekTo(mPendingSeekMillis);
                mPendingSeekMillis = -1;
            }
            checkNextAd();
        } else {
            startC3Ad();
        }
    }

    /**
     * Called when the user finished dragging the seek bar on the playback timeline
     * If in an ad break during a seek, we bump playback to the beginning or end of that ad break
     * to simulate real C3 ad behavior
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mPlayerManager != null) {
            int preSeekPositionSeconds = mPlayerManager.getPositionMillis() / 1000;
            // The target is the seek-bar fraction times the duration in seconds, e.g. progress 500
            // of 1000 on 3,600,000 ms gives 0.5 × 3600 = 1800 s.
            int postSeekPositionSeconds = (int) ((((float) seekBar.getProgress() / seekBar.getMax()) *
                    (mPlayerManager.getDurationMillis() / 1000)));

            C3AdSlot seekedC3Ad = getC3SlotPostSeek(preSeekPositionSeconds, postSeekPositionSeconds);
            if (seekedC3Ad != null) {
                // Playback lands at the crossed ad's start, and the event scheduled there begins
                // that C3 ad.
                mPlayerManager.setNextAdEvent(seekedC3Ad.getStartTimeSeconds());
                mPlayerManager.seekTo(seekedC3Ad.getStartTimeSeconds() * 1000);
            } else if (preSeekPositionSeconds > postSeekPositionSeconds && mC3AdSlots != null) {
                // If we're seeking backwards, we only need to check if we're in an ad break
                boolean seekedIntoAd = false;
                for (C3AdSlot adSlot : mC3AdSlots) {
                    if (postSeekPositionSeconds >= adSlot.getStartTimeSeconds() &&
                            postSeekPositionSeconds < adSlot.getEndTimeSeconds()) {
                        // Skips the rest of the ad the seek landed in, then schedules the next
                        // slot.
                        mPlayerManager.seekTo(adSlot.getEndTimeSeconds() * 1000);
                        checkNextAd();
                        seekedIntoAd = true;
                        break;
                    }
                }
                if (!seekedIntoAd) {
                    mPlayerManager.seek(seekBar.getProgress(), seekBar.getMax());
                    checkNextAd();
                }
            } else {
                // Forward seeks that cross no ad start proceed as requested.
                mPlayerManager.seek(seekBar.getProgress(), seekBar.getMax());
            }

            // Playback always resumes after a drag, since onStartTrackingTouch reported it as
            // paused.
            if (!mPlayerManager.isPlaying()) {
                mPlayerManager.resumePlayback(true);
            }
        }
    }

    private C3AdSlot getC3SlotPostSeek(int preSeekPositionSeconds, int postSeekPositionSeconds) {
        C3AdSlot seekedC3Ad = null;
        if (mC3AdSlots == null) {
            return null;
        }

        // Keeps the last crossed slot in list order. E.g. from 100 to 900 across starts 300 and
        // 600, the 600 slot wins.
        for (int i = 0; i < mC3AdSlots.size(); i++) {
            C3AdSlot adSlot = mC3AdSlots.get(i);
            if (didCrossAd(adSlot, preSeekPositionSeconds, postSeekPositionSeconds)) {
                mNextC3AdIndex = i;
                mNextAdPosition = adSlot.getStartTimeSeconds();
                seekedC3Ad = adSlot;
            }
        }

        // A target past the ad's end is deferred until the ad finishes, e.g. slot 600–630 with
        // target 900 stores 900000 ms. A target inside the slot just plays on from the slot start.
        if (seekedC3Ad != null && postSeekPositionSeconds > seekedC3Ad.getEndTimeSeconds()) {
            mPendingSeekMillis = postSeekPositionSeconds * 1000;
        }

        return seekedC3Ad;
    }

    private boolean didCrossAd(C3AdSlot adSlot, int preSeekPositionSeconds, int postSeekPositionSeconds) {
        // Counts an ad as crossed only when its start lies after the old position and at or before
        // the new one, so backward seeks never qualify.
        return preSeekPositionSeconds != postSeekPositionSeconds &&
                adSlot.getStartTimeSeconds() > preSeekPositionSeconds &&
                adSlot.getStartTimeSeconds() <= postSeekPositionSeconds;
    }
}
