/*
 * Tracks the playback position of one video and saves it when unregistered. register supplies the
 * player view that the position is read from. getTimeSeconds turns that stream position into
 * content time by subtracting C3 ad time, and unregister saves it through VideoStateManager.
 * getNetPositionSeconds does the reverse, mapping a content time back onto stream time.
 */
package com.valvalio.fxnow.video.state;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.util.SmilParser;
import com.valvalio.fxnow.video.player.exoplayer.FoxVideoPlayerView;

import java.util.List;

/**
 * Stores position information for a video during playback and saves it through the
 * {@link VideoStateManager}.
 *
 */
public class PositionManager {

    private static final String TAG = PositionManager.class.getSimpleName();

    private Video mVideo;
    private List<SmilChapter> mChapters;
    private FoxVideoPlayerView mPlayerManager;
    /**
     * Holds the last saved content position in seconds. It stays 0 until savePosition runs for a
     * long-form video.
     */
    private int mSavedPosition = 0;

    /**
     * Constructor
     *
     * @param video
     *            the {@link Video} object for the current video
     * @param chapters
     *            the list of {@link SmilChapter} objects
     */
    public PositionManager(Video video, List<SmilChapter> chapters) {
        mVideo = video;
        mChapters = chapters;
    }

    /**
     * Sets the player manager reference for position stats
     *
     * @param playerManager the player manager
     */
    public void register(FoxVideoPlayerView playerManager) {
        mPlayerManager = playerManager;
    }

    /**
     * Saves position values
     */
    public void unregister(@Nullable SharedPreferences prefs, @Nullable SharedPreferences mainSharedPreferences) {
        unregister(prefs, mainSharedPreferences, false);
    }

    /**
     * Saves position values
     *
     * @param isDestroying whether to skip saving the position
     */
    public void unregister(@Nullable SharedPreferences prefs, @Nullable SharedPreferences mainSharedPreferences,
            boolean isDestroying) {
        // When destroying, the position is not saved, but the show guid below is still written.
        if (!isDestroying) {
            savePosition(prefs, mainSharedPreferences);
        }
        saveSimpsonsContinueWatching(mainSharedPreferences);
    }

    private void savePosition(@Nullable SharedPreferences prefs, @Nullable SharedPreferences mainSharedPreferences) {
        // Short-form videos never save a position, and mSavedPosition keeps its previous value.
        if (!mVideo.isShortForm()) {
            mSavedPosition = getTimeSeconds();
            // The saved state is in milliseconds, the positions here in seconds.
            VideoStateManager.saveVideoState(mSavedPosition * 1000, mVideo.getDuration().intValue() * 1000, mVideo, prefs,
                    mainSharedPreferences);
        }
    }

    public int getSavedPosition() {
        return mSavedPosition;
    }

    /**
     * For one fixed show id, and only for long-form videos with a non-null main preference set,
     * stores this video's guid. apply writes it asynchronously.
     */
    private void saveSimpsonsContinueWatching(@Nullable SharedPreferences prefs) {
        if (prefs != null
                && "9aad7da1-093f-40f5-b371-fec4122f0d86".equals(mVideo.getShowId())
                && !mVideo.isShortForm()) {
            prefs.edit().putString("most_recent_simpsons_guid",
                    mVideo.getGuid()).apply();
        }
    }

    public int getTimeSeconds() {
        int positionSeconds;
        // Without a registered player the position is reported as 0.
        if (mPlayerManager == null) {
            positionSeconds = 0;
        } else {
            if (!SmilParser.containsC3Ads(mChapters)) {
                positionSeconds = mPlayerManager.getPositionMillis() / 1000;
            } else {
                int currentSeconds = mPlayerManager.getPositionMillis() / 1000;
                positionSeconds = currentSeconds;
                for (SmilChapter chapter : mChapters) {
                    if (chapter.video.isC3Ad()) {
                        int adStartSeconds = chapter.video.getClipStart();
                        int adEndSeconds = chapter.video.getClipEnd();
                        // Only ads that start before the current position count, and an ad still
                        // playing counts only up to now. For example, with ads at 0–30 and 600–630
                        // and a stream position of 615 s, the result is 615 − 30 − 15 = 570.
                        if (adStartSeconds < currentSeconds) {
                            int adSecondsTotal = Math.min(currentSeconds, adEndSeconds)
                                    - adStartSeconds;
                            positionSeconds -= adSecondsTotal;
                        }
                    }
                }
            }
        }
        return positionSeconds;
    }

    /**
     * Adds each C3 ad's length in turn until it reaches an ad that ends at or after the adjusted
     * time. That ad's length is taken back off and the loop stops. For example, with ads at 0–30
     * and 600–630, a content time of 100 becomes 130.
     */
    public static int getNetPositionSeconds(List<SmilChapter> chapters, int timeSeconds) {
        if (SmilParser.containsC3Ads(chapters)) {
            int netTimeSeconds = timeSeconds;
            for (SmilChapter chapter : chapters) {
                if (!chapter.video.isC3Ad()) {
                    continue;
                }
                int clipStart = chapter.video.getClipStart();
                int clipEnd = chapter.video.getClipEnd();
                int clipLength = clipEnd - clipStart;
                netTimeSeconds += clipLength;
                if (netTimeSeconds <= clipEnd) {
                    netTimeSeconds -= clipLength;
                    break;
                }
            }
            return netTimeSeconds;
        } else {
            return timeSeconds;
        }
    }
}
