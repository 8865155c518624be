// Stand-in for ExoPlayer r1's PlayerControl (not served here): media-controller style play/pause/seek on an ExoPlayer.
package com.google.android.exoplayer.util;

import com.google.android.exoplayer.ExoPlayer;

public class PlayerControl {
    private final ExoPlayer mPlayer;

    public PlayerControl(ExoPlayer player) {
        mPlayer = player;
    }

    public boolean isPlaying() {
        return mPlayer.getPlayWhenReady();
    }

    public void start() {
        mPlayer.setPlayWhenReady(true);
    }

    public void pause() {
        mPlayer.setPlayWhenReady(false);
    }

    public void seekTo(int timeMillis) {
        mPlayer.seekTo(timeMillis);
    }
}
