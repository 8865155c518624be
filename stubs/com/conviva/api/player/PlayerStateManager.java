// Stand-in for the playback-quality SDK's player state manager: keeps the player's state, bitrate and duration and reports changes to its session.
package com.conviva.api.player;

import com.conviva.api.Client;
import com.conviva.api.SystemFactory;

public class PlayerStateManager {
    public enum PlayerState {
        STOPPED,
        PLAYING,
        BUFFERING,
        PAUSED
    }

    private Client mClient;
    private int mSessionKey;
    private String mPlayerType;
    private String mPlayerVersion;
    private PlayerState mState = PlayerState.STOPPED;
    private int mBitrateKbps;
    private int mDuration;

    public PlayerStateManager(SystemFactory factory) {
        if (factory == null) {
            throw new IllegalArgumentException("system factory required");
        }
    }

    /** Called by the client when the manager is attached to, or detached from, a session. */
    public void attach(Client client, int sessionKey) {
        mClient = client;
        mSessionKey = sessionKey;
        report("player " + mPlayerType + " " + mPlayerVersion + " attached in state " + mState);
    }

    public void setPlayerType(String type) {
        mPlayerType = type;
    }

    public void setPlayerVersion(String version) {
        mPlayerVersion = version;
    }

    public void setBitrateKbps(int kbps) {
        if (kbps != mBitrateKbps) {
            mBitrateKbps = kbps;
            report("bitrate " + kbps + " kbps");
        }
    }

    public void setPlayerState(PlayerState state) {
        if (state != mState) {
            mState = state;
            report("state " + state);
        }
    }

    public void sendError(String message, Client.ErrorSeverity severity) {
        report("error (" + severity + "): " + message);
    }

    public void setDuration(int seconds) {
        mDuration = seconds;
        report("duration " + seconds + " s");
    }

    public void release() {
        report("player released after state " + mState + ", duration " + mDuration + " s");
        mClient = null;
    }

    private void report(String event) {
        if (mClient != null) {
            mClient.report(mSessionKey, event);
        }
    }
}
