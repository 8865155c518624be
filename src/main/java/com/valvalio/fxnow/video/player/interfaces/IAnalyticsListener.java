/*
 * Defines the callbacks through which the player reports playback milestones and ad events for
 * analytics. Video events come with a parameter map keyed by string. Ad events come with an
 * AdEventInfo describing the ad.
 */
package com.valvalio.fxnow.video.player.interfaces;

import com.valvalio.fxnow.video.player.AdEventInfo;

import java.util.HashMap;

public interface IAnalyticsListener {
    public static enum VideoEvent {
        LOAD,
        UNLOAD,
        PLAY,
        PAUSE,
        SEEK_START,
        SEEK_COMPLETE,
        BUFFER_START,
        BUFFER_COMPLETE,
        START, // Play at the very beginning of a media load
        CC_ON,
        CC_OFF,
        ERROR,
        COMPLETED_25,
        COMPLETED_50,
        COMPLETED_75,
        COMPLETED_100,
        LIVE_COMPLETED
    }

    public static enum AdEvent {
        START, COMPLETE, EMPTY_POD
    }

    /**
     * The map can carry values of any type. Which keys appear depends on the caller.
     */
    public void trackVideoEvent(VideoEvent event, HashMap<String, Object> params);

    public void trackAdEvent(AdEvent event, AdEventInfo adEventInfo);
}
