package com.valvalio.fxnow.video;

import com.comscore.streaming.AdType;
import com.comscore.streaming.ContentType;
import com.comscore.streaming.StreamingTag;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.HashMap;

/**
 * Tracks at most one ComScore heartbeat at a time. mPlaying marks a content heartbeat and
 * mAdPlaying an ad heartbeat, and each blocks the other from starting.
 */
public class ComScoreManager {

    private static final String TAG = ComScoreManager.class.getSimpleName();

    private HashMap<String, String> mMetadata;
    private ContentType mType;
    private StreamingTag mStreamingTag = new StreamingTag();

    private boolean mAdPlaying;
    private boolean mPlaying;

    /**
     * The metadata map is kept by reference, so later changes to it show up in the next content
     * heartbeat.
     */
    public ComScoreManager(HashMap<String, String> metadata, ContentType type) {
        mMetadata = metadata;
        mType = type;
    }

    public void onResumePlayer() {
        if (!mAdPlaying) { // only start if there isn't already an active heartbeat from the ad
            mPlaying = true;

            mStreamingTag.playVideoContentPart(mMetadata, mType);
            Lumberjack.d(TAG, "onResumePlayer");
        }
    }

    public void onAdStarted(boolean isPreroll) {
        // don't start a heartbeat while playing if there's an unnecessary ad start
        // (i.e. from middle ads when user is advancing through the content quickly, before the prior
        // heartbeat is stopped.
        if (!mPlaying) {
            mAdPlaying = true;

            // Ads are reported with empty metadata. The preroll flag alone chooses pre-roll or
            // mid-roll.
            mStreamingTag.playVideoAdvertisement(new HashMap<String, String>(), isPreroll ?
                    AdType.LinearOnDemandPreRoll : AdType.LinearOnDemandMidRoll);
            Lumberjack.d(TAG, "onAdStarted");
        }
    }

    public void stop() {
        // only stop if its currently playing (i.e. don't stop if already stopped).
        if (mPlaying || mAdPlaying) {
            if (mPlaying) {
                mPlaying = false;
            }

            if (mAdPlaying) {
                mAdPlaying = false;
            }

            // Clearing both flags means that after a stop, either a content heartbeat or an ad
            // heartbeat may start next.
            mStreamingTag.stop();
            Lumberjack.d(TAG, "stop");
        }
    }

}
