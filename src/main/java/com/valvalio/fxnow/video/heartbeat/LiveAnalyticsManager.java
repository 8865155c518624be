/*
 * Supplies live-stream metadata to the shared analytics base class, built from the player
 * activity, the signed-in user and the schedule item now playing. getVideoMetadata assembles a
 * fresh map on each call, and fills each key with a placeholder phrase when the schedule or a
 * schedule field is missing. The Nielsen and player delegate getters hand live-specific delegates
 * to the base class. The player delegate is built with this manager, and getPlayhead reads the
 * position from the activity.
 */
package com.valvalio.fxnow.video.heartbeat;

import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.video.LivePlayerActivity;
import com.valvalio.fxnow.video.player.AdEventInfo;
import com.valvalio.fxnow.video.player.BaseVideoControllerFragment;
import com.valvalio.fxnow.video.player.interfaces.IAnalyticsListener;

import java.util.HashMap;

public class LiveAnalyticsManager extends AbsAnalyticsManager {

    /**
     * Source of the caption options, stream URL, current schedule and playhead used below.
     */
    private LivePlayerActivity mActivity;

    public LiveAnalyticsManager(LivePlayerActivity activity, BaseVideoControllerFragment videoControllerFragment, String deviceId) {
        super(deviceId);
        mActivity = activity;
        register(videoControllerFragment);
    }

    /**
     * Reports 0 when no activity is held, otherwise the activity's current playhead.
     */
    public double getPlayhead() {
        return mActivity == null ? 0 : mActivity.getPlayhead();
    }


    @Override
    public void unregister() {
        super.unregister();
    }

    @Override
    protected HashMap<String, String> getVideoMetadata() {
        HashMap<String, String> metadata = new HashMap<>();
        metadata.put("video.type", "live stream");
        metadata.put("video.format", "long form");
        metadata.put("video.playerid", "Android AvPlayer");
        metadata.put("video.embeddedhost", getDeviceId());
        metadata.put("video.contentsubscriptiontype", "locked");
        metadata.put("video.wpr", "no wpr");
        metadata.put("video.videotype", "clean");
        metadata.put("video.closedcaptionoptions", AnalyticsUtils.getCaptionOptions(mActivity));

        // The MVPD field uses the selected provider's id, or "not authenticated" when there is no
        // user or no provider chosen.
        User user = FXNowApplication.getInstance().getCurrentUser();
        metadata.put("video.mvpd", user != null && user.getSelectedProvider() != null ? user.getSelectedProvider().getId() : "not authenticated");

        metadata.put("video.misc_attributes", "ar=16x9||loc=en_US||ct=standard");

        metadata.put("video.url", mActivity.getStreamUrl());

        // Each schedule field falls back to its own "no ..." phrase when empty. The title always
        // gets "|no duration" appended, so a title "Pilot" becomes "Pilot|no duration".
        Schedule schedule = mActivity.getCurrentlyPlayingSchedule();
        if (schedule != null) {
            metadata.put("video.rating", TextUtils.isEmpty(schedule.getRating()) ? "no rating" : schedule.getRating());
            metadata.put("video.title", (TextUtils.isEmpty(schedule.getFinalTitle()) ? "no title" : schedule.getFinalTitle()) + "|no duration");
            metadata.put("video.show", TextUtils.isEmpty(schedule.getName()) ? "no show name" : schedule.getName());
            metadata.put("video.concattitle", schedule.getConcatTitle());
            // The network is lowercased and reused for both network and source, so "FXX" yields
            // "fxx" in each, or "no networkID" when empty.
            String network = TextUtils.isEmpty(schedule.getNetwork()) ? "no networkID" : schedule.getNetwork().toLowerCase();
            metadata.put("video.network", network);
            metadata.put("video.source", network);
            metadata.put("video.genre", TextUtils.isEmpty(schedule.getGenre()) ? "no genre" : schedule.getGenre());
            metadata.put("video.season", schedule.getAnalyticsSeasonNumber());
            metadata.put("video.episode", schedule.getAnalyticsEpisodeNumber());

        } else {
            // Without a schedule, each schedule-based key gets a fixed placeholder, so the map
            // carries the same nine keys in both branches.
            metadata.put("video.rating", "no rating");
            metadata.put("video.title", "no title|no duration");
            metadata.put("video.show", "no show name");
            metadata.put("video.concattitle", "no title|no title|no season|no episode|no airdate|no duration");
            metadata.put("video.network", "no networkID");
            metadata.put("video.source", "no networkID");
            metadata.put("video.genre", "no genre");
            metadata.put("video.season", "no season");
            metadata.put("video.episode", "no episode");
        }

        return metadata;
    }

    /**
     * Ad events leave the live metadata unchanged.
     */
    @Override
    protected void setAdMetadata(AdEventInfo adMetadata) {
    }

    /**
     * Each call builds a new live Nielsen delegate.
     */
    @Override
    protected AbsFXNielsenPluginDelegate getNielsenDelegate() {
        return new FXLiveNielsenPluginDelegate();
    }

    @Override
    protected AbsFXPlayerPluginDelegate getPlayerDelegate() {
        return new FXLivePlayerPluginDelegate(this);
    }

    /**
     * Answers false for every video event type.
     */
    @Override
    protected boolean shouldTrack(IAnalyticsListener.VideoEvent videoEvent) {
        return false;
    }

    @Override
    public void register(BaseVideoControllerFragment videoControllerFragment) {
    }
}
