/*
 * Player delegate for on-demand video: video id, name and length come from the manager's Video at
 * construction, while the playhead is read from the fragment on every getVideoInfo call. Ad break
 * and ad info are built from the last AdEventInfo passed to setAdInfo, and both getters return
 * null while none is set.
 */
package com.valvalio.fxnow.video.heartbeat;

import com.adobe.primetime.va.plugins.videoplayer.AdBreakInfo;
import com.adobe.primetime.va.plugins.videoplayer.AdInfo;
import com.adobe.primetime.va.plugins.videoplayer.VideoInfo;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.video.player.AdEventInfo;

public class FXPlayerPluginDelegate extends AbsFXPlayerPluginDelegate {

    private VodAnalyticsManager mManager;
    private static final String PREROLL = "preroll_";
    private static final String MIDROLL = "midroll_";
    private AdEventInfo mAdData;
    private AdBreakInfo mAdBreakInfo;
    private AdInfo mAdInfo;


    public FXPlayerPluginDelegate(VodAnalyticsManager manager) {
        super(manager.getDeviceId());

        mManager = manager;

        Video video = mManager.getVideo();
        mVideoInfo.id = video.getGuid();
        mVideoInfo.name = video.getName();
        mVideoInfo.length = video.getDuration();
        mVideoInfo.streamType = "vod";

        mAdBreakInfo = new AdBreakInfo();
        // The ad break reports the device id as its player name, the same value the base class
        // puts in the video info.
        mAdBreakInfo.playerName = mManager.getDeviceId();

        mAdInfo = new AdInfo();
    }

    @Override
    public VideoInfo getVideoInfo() {
        // Reports 0.0 when no fragment is registered, for example after unregister.
        mVideoInfo.playhead = mManager.getFragment() == null ? 0.0 : mManager.getFragment().getPlayerPositionSeconds();

        return mVideoInfo;
    }

    @Override
    public AdBreakInfo getAdBreakInfo() {
        if (mAdData == null) return null;
        else {
            // The break position is zero-based in AdEventInfo and reported one-based: a preroll at
            // position 0 gives the name preroll_1 and position 1, a midroll at position 2 gives
            // midroll_3 and 3.
            mAdBreakInfo.name = String.format("%s%d", mAdData.isPrerolls() ? PREROLL : MIDROLL, mAdData.getAdBreakPosition() + 1);
            mAdBreakInfo.position = mAdData.getAdBreakPosition() + 1;
            return mAdBreakInfo;
        }
    }

    @Override
    public AdInfo getAdInfo() {
        if (mAdData == null) return null;
        else {
            // The same AdInfo instance is refilled on each call. Its position is the ad's place
            // inside its break, plus one.
            mAdInfo.id = mAdData.getId();
            mAdInfo.name = mAdData.getName();
            mAdInfo.length = mAdData.getDurationSeconds();
            mAdInfo.position = mAdData.getAdPositionInBreak() + 1;
            return mAdInfo;
        }
    }

    @Override
    public void setAdInfo(AdEventInfo adInfo) {
        // The manager passes null on every content event and on ad complete, which makes both ad
        // getters return null until the next ad event.
        mAdData = adInfo;
    }
}
