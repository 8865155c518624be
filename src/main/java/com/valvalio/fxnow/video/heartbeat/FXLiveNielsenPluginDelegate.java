/*
 * Nielsen delegate for live streams that supplies no data: every getter returns null and setAdInfo
 * ignores its input, so ad events leave it unchanged.
 */
package com.valvalio.fxnow.video.heartbeat;

import com.valvalio.fxnow.video.player.AdEventInfo;

import java.util.Map;

/**
 * Nielsen plugin delegate for live activity
 */
public class FXLiveNielsenPluginDelegate extends AbsFXNielsenPluginDelegate {

    @Override
    public Map<String, Object> getMetadataInfo() { return null; }

    @Override
    public Map<String, Object> getChannelInfo() {
        return null;
    }

    @Override
    protected void setAdInfo(AdEventInfo info) {}

    @Override
    public Map<String, Object> getAdMetadataInfo() {
        return null;
    }
}
