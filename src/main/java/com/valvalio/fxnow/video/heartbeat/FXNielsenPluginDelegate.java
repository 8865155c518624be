/*
 * Nielsen delegate for on-demand video: content metadata and channel info are built once from the
 * Video at construction, while ad metadata is a map the manager fills and resets through
 * setAdInfo. The getters return the stored maps themselves, not copies, so later changes to the ad
 * map show through to any holder of the same instance.
 */
package com.valvalio.fxnow.video.heartbeat;

import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.video.player.AdEventInfo;

import java.util.HashMap;
import java.util.Map;

public class FXNielsenPluginDelegate extends AbsFXNielsenPluginDelegate {

    private HashMap<String, Object> mChannel;
    private HashMap<String, Object> mMetadata = new HashMap<>();
    private HashMap<String, Object> mAdMetadata;

    public FXNielsenPluginDelegate(Video video) {
        mMetadata.put("type", "content");
        mMetadata.put("assetid", video.getGuid());
        mMetadata.put("assetName", video.getName());
        // A video with no show gets the fixed "no program name" text instead of a show title.
        mMetadata.put("program", video.getShow() == null ? "no program name" : video.getShow().getTitle());
        mMetadata.put("title", video.getName());
        mMetadata.put("length", video.getDuration());
        // A C3 video gets adloadtype "1" and any other "2"; a short-form video gets isfullepisode
        // "n" and a full-length one "y".
        mMetadata.put("adloadtype", video.getIsC3() ? "1" : "2");
        mMetadata.put("isfullepisode", video.isShortForm() ? "n" : "y");
        mMetadata.put("tv", "false");
        mMetadata.put("airdate", video.getNielsenAirDate());

        mChannel = new HashMap<>();
        mChannel.put("channelName", "Adobe");

        mAdMetadata = new HashMap<>();
    }

    @Override
    public Map<String, Object> getMetadataInfo() {
        return mMetadata;
    }

    @Override
    public Map<String, Object> getChannelInfo() {
        return mChannel;
    }

    @Override
    public Map<String, Object> getAdMetadataInfo() {
        return mAdMetadata;
    }

    @Override
    public void setAdInfo(AdEventInfo adInfo) {
        // Null swaps in a new empty map; a non-null ad overwrites type and assetid in the current
        // map, with type "preroll" for prerolls and "midroll" for any other ad.
        if (adInfo == null) mAdMetadata = new HashMap<>();
        else {
            mAdMetadata.put("type", adInfo.isPrerolls() ? "preroll" : "midroll");
            mAdMetadata.put("assetid", adInfo.getId());
        }
    }
}
