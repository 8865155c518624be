/*
 * Base for the player plugin delegates: it owns the VideoInfo they fill in and report, seeds its
 * player name with the device id, and requires a setAdInfo hook the manager calls with ad details
 * or null.
 */
package com.valvalio.fxnow.video.heartbeat;

import com.adobe.primetime.va.plugins.videoplayer.VideoInfo;
import com.adobe.primetime.va.plugins.videoplayer.VideoPlayerPluginDelegate;
import com.valvalio.fxnow.video.player.AdEventInfo;

/**
 * Base class for the Player plugin delegate
 */
public abstract class AbsFXPlayerPluginDelegate extends VideoPlayerPluginDelegate {
    protected VideoInfo mVideoInfo = new VideoInfo();

    public AbsFXPlayerPluginDelegate(String deviceId) {
        mVideoInfo.playerName = deviceId;
    }

    protected abstract void setAdInfo(AdEventInfo adInfo);
}
