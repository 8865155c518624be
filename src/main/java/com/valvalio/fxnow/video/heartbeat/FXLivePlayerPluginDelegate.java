/*
 * Player delegate for live streams: it reports fixed placeholder identity, a length of -1 and the
 * live stream type, with the playhead read from the manager on each getVideoInfo call. It reports
 * no ad break or ad data and ignores setAdInfo.
 */
package com.valvalio.fxnow.video.heartbeat;

import com.adobe.primetime.va.plugins.videoplayer.AdBreakInfo;
import com.adobe.primetime.va.plugins.videoplayer.AdInfo;
import com.adobe.primetime.va.plugins.videoplayer.VideoInfo;
import com.valvalio.fxnow.video.player.AdEventInfo;

/**
 * Player plugin delegate for live activity
 */
public class FXLivePlayerPluginDelegate extends AbsFXPlayerPluginDelegate {

    public LiveAnalyticsManager mManager;

    public FXLivePlayerPluginDelegate(LiveAnalyticsManager manager) {
        super(manager.getDeviceId());

        mManager = manager;

        mVideoInfo.streamType = "live";
        mVideoInfo.id = "no identifier";
        mVideoInfo.name = "no title";
        mVideoInfo.length = -1;
    }

    @Override
    public VideoInfo getVideoInfo() {
        // Refreshed on every call, since the same VideoInfo instance is returned each time.
        mVideoInfo.playhead = mManager.getPlayhead();

        return mVideoInfo;
    }

    @Override
    public AdBreakInfo getAdBreakInfo() {
        return null;
    }

    @Override
    public AdInfo getAdInfo() {
        return null;
    }

    @Override
    protected void setAdInfo(AdEventInfo adInfo) {}
}
