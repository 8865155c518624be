/*
 * Reports live-stream sessions to Conviva through the shared ConvivaManager base class. It
 * supplies a fixed asset-name template, the LIVE stream type, the stream URL given at
 * construction, and custom fields taken from the schedule. When no schedule was given, the custom
 * fields get fixed defaults instead.
 */
package com.valvalio.fxnow.video.heartbeat;

import android.content.Context;

import com.conviva.api.ContentMetadata;
import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.video.ConvivaManager;

import java.util.HashMap;

/**
 * Handles tracking live video metrics through Conviva.
 */
public class LiveConvivaManager extends ConvivaManager {

    private Schedule mSchedule;
    private String mStreamUrl;

    public LiveConvivaManager(Context context, String url, Schedule schedule) {
        // The base class receives null for its second argument; the URL and schedule are kept here
        // for the overrides below.
        super(context, null);
        mStreamUrl = url;
        mSchedule = schedule;
    }

    @Override
    protected String getAssetName() {
        return "{metadataKeys.uID}";
    }

    @Override
    protected ContentMetadata.StreamType getStreamType() {
        return ContentMetadata.StreamType.LIVE;
    }

    @Override
    protected String getStreamUrl() {
        return mStreamUrl; //show stream url
    }

    @Override
    protected void addVideoFields(HashMap<String, String> customMap) {
        customMap.put("adContentType", "Clean");
        customMap.put("show", "null");

        if (mSchedule != null) {
            customMap.put("genre", formatGenre(mSchedule.getGenre()));
            // Season is sent only when positive, so 3 gives "3" while null or 0 give the string
            // "null".
            customMap.put("season", mSchedule.getSeasonNumber() != null && mSchedule.getSeasonNumber() > 0 ? mSchedule.getSeasonNumber().toString() : "null");

            // A type of "movie" in any case sets movie to "true" and fullEpisode to "false", and
            // any other or missing type gives the reverse. A missing schedule sets both to
            // "false".
            customMap.put("movie", mSchedule.getType() != null
                    && mSchedule.getType().equalsIgnoreCase("movie") ? "true" : "false");
            customMap.put("fullEpisode", mSchedule.getType() != null
                    && mSchedule.getType().equalsIgnoreCase("movie") ? "false" : "true");
        } else {
            customMap.put("genre", "");
            customMap.put("season", "null");
            customMap.put("movie", "false");
            customMap.put("fullEpisode", "false");
        }
    }
}
