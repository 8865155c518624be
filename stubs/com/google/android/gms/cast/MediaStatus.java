// Stand-in for the play-services cast MediaStatus (not served here): a snapshot of the receiver's player (state, idle reason, position, media, active tracks).
package com.google.android.gms.cast;

public final class MediaStatus {
    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;

    public static final int IDLE_REASON_NONE = 0;
    public static final int IDLE_REASON_FINISHED = 1;
    public static final int IDLE_REASON_CANCELED = 2;
    public static final int IDLE_REASON_INTERRUPTED = 3;
    public static final int IDLE_REASON_ERROR = 4;

    private final MediaInfo mMediaInfo;
    private final int mPlayerState;
    private final int mIdleReason;
    private final long mStreamPosition;
    private final long[] mActiveTrackIds;
    private final double mStreamVolume;
    private final boolean mMute;

    /**
     * Built straight from values here; play-services fills a status from the receiver's messages.
     */
    public MediaStatus(MediaInfo mediaInfo, int playerState, int idleReason, long streamPosition,
                       long[] activeTrackIds, double streamVolume, boolean mute) {
        mMediaInfo = mediaInfo;
        mPlayerState = playerState;
        mIdleReason = idleReason;
        mStreamPosition = streamPosition;
        mActiveTrackIds = activeTrackIds;
        mStreamVolume = streamVolume;
        mMute = mute;
    }

    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    public int getIdleReason() {
        return mIdleReason;
    }

    /** Position in milliseconds. */
    public long getStreamPosition() {
        return mStreamPosition;
    }

    public long[] getActiveTrackIds() {
        return mActiveTrackIds;
    }

    public double getStreamVolume() {
        return mStreamVolume;
    }

    public boolean isMute() {
        return mMute;
    }
}
