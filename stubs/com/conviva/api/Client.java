// Stand-in for the playback-quality SDK's client: numbers sessions, ties player state managers to them and logs session and ad events.
package com.conviva.api;

import com.conviva.api.player.PlayerStateManager;

import java.util.HashMap;
import java.util.Map;

public class Client {
    public enum ErrorSeverity {
        FATAL,
        WARNING
    }

    public enum AdStream {
        CONTENT,
        SEPARATE
    }

    public enum AdPlayer {
        CONTENT,
        SEPARATE
    }

    public enum AdPosition {
        PREROLL,
        MIDROLL
    }

    private final SystemFactory mFactory;
    private final Map<Integer, PlayerStateManager> mSessions = new HashMap<>();
    private int mNextKey = 1;
    private boolean mReleased;

    public Client(ClientSettings settings, SystemFactory factory) {
        factory.checkUsable();
        mFactory = factory;
        factory.log("client for key " + settings.customerKey + ", install " + factory.clientId() + ", device " + factory.device());
    }

    /**
     * Sessions here are only numbered, mapped to their player and logged; the Conviva library's
     * client also reports each session to its backend.
     */
    public int createSession(ContentMetadata metadata) {
        checkUsable();
        int key = mNextKey++;
        mSessions.put(key, null);
        mFactory.log("session " + key + " created: " + metadata);
        return key;
    }

    public void attachPlayer(int sessionKey, PlayerStateManager player) {
        session(sessionKey);
        mSessions.put(sessionKey, player);
        player.attach(this, sessionKey);
    }

    public void adStart(int sessionKey, AdStream stream, AdPlayer player, AdPosition position) {
        session(sessionKey);
        mFactory.log("session " + sessionKey + " ad start " + position + " (stream " + stream + ", player " + player + ")");
    }

    public void adEnd(int sessionKey) {
        session(sessionKey);
        mFactory.log("session " + sessionKey + " ad end");
    }

    public void cleanupSession(int sessionKey) {
        PlayerStateManager player = session(sessionKey);
        if (player != null) {
            player.attach(null, 0);
        }
        mSessions.remove(sessionKey);
        mFactory.log("session " + sessionKey + " cleaned up");
    }

    public void release() {
        mSessions.clear();
        mReleased = true;
    }

    /** Logs one event of a session's player. */
    public void report(int sessionKey, String event) {
        mFactory.log("session " + sessionKey + " " + event);
    }

    private PlayerStateManager session(int sessionKey) {
        checkUsable();
        if (!mSessions.containsKey(sessionKey)) {
            throw new IllegalArgumentException("no session " + sessionKey);
        }
        return mSessions.get(sessionKey);
    }

    private void checkUsable() {
        if (mReleased) {
            throw new IllegalStateException("client released");
        }
    }
}
