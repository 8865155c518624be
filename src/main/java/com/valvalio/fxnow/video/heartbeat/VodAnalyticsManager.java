/*
 * Supplies on-demand video and ad metadata to the shared analytics base class. The video metadata
 * is the caller's map with a misc-attributes entry added at construction, and it is returned as-is
 * on every call. Ad metadata is rebuilt from each ad event into one reused map, which
 * setAdMetadata hands to the Adobe plugin held by the base class. The video also picks the Nielsen
 * delegate and decides whether the content counts as full length.
 */
package com.valvalio.fxnow.video.heartbeat;

import android.text.TextUtils;

import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.video.player.AdEventInfo;
import com.valvalio.fxnow.video.player.BaseVideoControllerFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class VodAnalyticsManager extends AbsAnalyticsManager {

    private static final String NO_ADVERTISER = "no advertiser name";
    private static final String NO_TITLE = "no ad title";
    private static final String PREROLL = "preroll_";
    private static final String MIDROLL = "midroll_";

    private static final String ACTION = "video.action";
    /**
     * The caller's videoInfo map itself, not a copy, so the entry added in the constructor also
     * appears in the caller's map.
     */
    private HashMap<String, String> mCustomMetadata;
    /**
     * Reused for every ad and cleared before each rebuild, so no key from an earlier ad survives.
     */
    private HashMap<String, String> mAdMetadata;
    private Video mVideo;

    public VodAnalyticsManager(BaseVideoControllerFragment videoControllerFragment, Video video, SmilChapter.SmilType smilType, HashMap<String, String> videoInfo, String deviceId) {
        super(deviceId);
        mVideo = video;

        mCustomMetadata = videoInfo;
        // For an HD, non-commentary type this gives "ar=16x9||loc=en_US||ct=standard". videoInfo
        // and smilType must be non-null.
        mCustomMetadata.put("video.misc_attributes", String.format("ar=%s||loc=en_US||ct=%s", smilType.isHd() ? "16x9" : "4x3", smilType.isCommentary() ? "commentary" : "standard"));
        mAdMetadata = new HashMap<>();

        register(videoControllerFragment);
    }

    @Override
    protected HashMap<String, String> getVideoMetadata() {
        return mCustomMetadata;
    }

    private void buildAdMetadata(AdEventInfo metadata) {
        if (metadata != null) {
            mAdMetadata.clear();
            mAdMetadata.put("video.advertiser", TextUtils.isEmpty(metadata.getAdvertiser()) ? NO_ADVERTISER : metadata.getAdvertiser());

            // Break position is zero-based, so a preroll break at position 0 becomes "preroll_1"
            // and a midroll at 2 becomes "midroll_3".
            String adPodPosition = String.format("%s%d", metadata.isPrerolls() ? PREROLL : MIDROLL, metadata.getAdBreakPosition() + 1);
            mAdMetadata.put("video.adpodposition", adPodPosition);
            String adTitle;
            // Without a name, the title falls back to the ad id, then to NO_TITLE. With a name it
            // is "name|mm:ss", such as "Spot|00:30" for 30 seconds.
            if (TextUtils.isEmpty(metadata.getName())) {
                adTitle = TextUtils.isEmpty(metadata.getId()) ? NO_TITLE : metadata.getId();

            } else {
                adTitle = String.format("%s|%s", metadata.getName(), formatDuration(metadata.getDurationSeconds()));
            }

            mAdMetadata.put("video.adtitle", adTitle);

            // The in-break position is also zero-based, so the second ad of "preroll_1" becomes
            // "preroll_1:ad_2".
            String adInPodPosition = String.format("%s:ad_%d", adPodPosition, metadata.getAdPositionInBreak() + 1);

            mAdMetadata.put("video.adpodinposition", adInPodPosition);

            mAdMetadata.put("video.adType", "standard");
        }
    }

    /**
     * Treats the seconds as an offset from the epoch and prints minutes and seconds, so 95.5 gives
     * "01:35". Because no hours are shown, 3700 seconds gives "01:40".
     */
    private String formatDuration(double seconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // a duration, not a wall-clock time: format without the device's offset
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date((int) (seconds * 1000)));
    }

    @Override
    protected void setAdMetadata(AdEventInfo metadata) {

        // With a null event the map is not rebuilt, so the plugin receives the previous ad's
        // values, or an empty map before any ad.
        if (metadata != null) {
            buildAdMetadata(metadata);
        }
        mAdobePlugin.setAdMetadata(mAdMetadata);
    }

    public Video getVideo() {
        return mVideo;
    }

    @Override
    protected AbsFXNielsenPluginDelegate getNielsenDelegate() {
        return new FXNielsenPluginDelegate(mVideo);
    }

    @Override
    protected AbsFXPlayerPluginDelegate getPlayerDelegate() {
        return new FXPlayerPluginDelegate(this);
    }

    /**
     * @return true if video is NOT short form
     */
    @Override
    public boolean isFullLengthContent() {
        // Without a video, the base class decides.
        return mVideo != null ? !mVideo.isShortForm() : super.isFullLengthContent();
    }
}
