/*
 * Media session that does nothing: every method is empty, so callers can hold one type and still
 * call it where no real session is built.
 */
package com.valvalio.fxnow.util.tv;

import android.content.Context;

import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.data.Video;

public class CompatMediaSession {

    public CompatMediaSession(Context context, Video video, Schedule schedule) {
    }

    public void stopMediaSession() {
    }

    public void updateMediaSessionState(boolean isPlaying, boolean isAd, int positionInSeconds) {
    }

    public void updateMediaSessionMetadata(Context context, Schedule schedule) {
    }
}
