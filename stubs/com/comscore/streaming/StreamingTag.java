// Stand-in for the audience-measurement library's streaming tag: logs each content or ad part played and when it stops.
package com.comscore.streaming;

import android.util.Log;

import java.util.Map;

public class StreamingTag {
    private static final String TAG = "Measurement";

    private String mPlaying;
    private long mStartedAt;

    /**
     * Plays and stops are only logged here with their elapsed time; the comScore streaming tag
     * sends them as streaming measurement events.
     */
    public void playVideoContentPart(Map<String, String> labels, ContentType type) {
        start("content " + type + " " + labels);
    }

    public void playVideoAdvertisement(Map<String, String> labels, AdType type) {
        start("ad " + type + " " + labels);
    }

    public void stop() {
        if (mPlaying != null) {
            Log.d(TAG, "stop " + mPlaying + " after " + (System.currentTimeMillis() - mStartedAt) + " ms");
            mPlaying = null;
        }
    }

    private void start(String what) {
        stop();
        mPlaying = what;
        mStartedAt = System.currentTimeMillis();
        Log.d(TAG, "play " + what);
    }
}
