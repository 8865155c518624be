// Stand-in for the live-stream SDK's stream: filled in by the session from the service's answer, it hands its playback (manifest) URL to its listeners.
package com.rentario.android;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Stream {
    Session session;
    StreamContext streamContext;
    String streamLocation;
    String manifestUrl;
    String hdManifestUrl;
    String lowManifestUrl;
    String streamActivity;
    String streamTimeEvents;
    String timedMetadataEvents;
    JSONObject streamData;
    Stream preRollStream;

    private final List<OnStreamLoadedListener> mListeners = new ArrayList<>();
    /** Null while loading; then "" once ready, or the error. Late listeners hear it at once. */
    private String mOutcome;
    private boolean mDestroyed;

    Stream(StreamContext streamContext) {
        this.streamContext = streamContext;
    }

    public void addOnStreamLoadedListener(OnStreamLoadedListener listener) {
        String outcome;
        synchronized (this) {
            mListeners.add(listener);
            outcome = mOutcome;
        }
        if (outcome != null) {
            deliver(listener, outcome);
        }
    }

    /** The playback URL, or null while the stream has none (not loaded, failed or destroyed). */
    public URL getManifestURL() {
        if (mDestroyed || manifestUrl == null) {
            return null;
        }
        try {
            return new URL(manifestUrl);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public void destroy() {
        synchronized (this) {
            mDestroyed = true;
            mListeners.clear();
        }
        if (session != null && preRollStream != null) {
            session.destroyPreRollStream();
        }
    }

    void setStreamLocation(String location) {
        streamLocation = location;
    }

    /** A stream answered with only its location plays from that location; its activity URL is pinged. */
    void prepare() {
        if (manifestUrl == null) {
            manifestUrl = streamLocation;
        }
        if (session != null) {
            session.pingTrackingURLs(streamActivity);
        }
    }

    void notifyReady() {
        if (manifestUrl == null) {
            notifyError("stream has no manifest");
            return;
        }
        finish("");
    }

    void notifyError(String error) {
        finish(error == null ? "unknown error" : error);
    }

    private void finish(String outcome) {
        List<OnStreamLoadedListener> listeners;
        synchronized (this) {
            if (mDestroyed || mOutcome != null) {
                return;
            }
            mOutcome = outcome;
            listeners = new ArrayList<>(mListeners);
        }
        for (OnStreamLoadedListener listener : listeners) {
            deliver(listener, outcome);
        }
    }

    private static void deliver(OnStreamLoadedListener listener, String outcome) {
        if (outcome.isEmpty()) {
            listener.streamLoaded();
        } else {
            listener.streamFailed(outcome);
        }
    }
}
