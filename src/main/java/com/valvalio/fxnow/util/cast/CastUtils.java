/*
 * Builds the Cast MediaInfo for a Video (title, images, one caption track and nested JSON custom
 * data), starts the cast controller screen, and sends small JSON data messages to the receiver
 * through VideoCastManager. getMetadataInfo writes custom data under metadata.data.baseClip, and
 * getBaseClipFromMediaInfo reads that same path back into LatestMetadataData.Metadata. So the keys
 * written there must stay in step with the SerializedName annotations on that model.
 * getShowEpisodesIfNeeded and getGuidFromMediaInfo rely on that round trip.
 */
package com.valvalio.fxnow.util.cast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.ui.cast.FxCastControllerActivity;
import com.valvalio.fxnow.util.AdobeConfig;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.util.UiUtils;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.common.images.WebImage;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CastUtils {
    private static final String TAG = CastUtils.class.getSimpleName();
    public static final int CAPTION_TRACK_ID = 0;
    /**
     * 60 * 1000 = 60,000; the 1000L factor makes the product a long.
     */
    public static final long NEXT_EPISODE_TIME = 60 * 1000L;

    /**
     * MediaInfo is not put on the Intent directly: it is converted to a Bundle, and the SmilType
     * is stored as its int value. The controller activity reads these extras under these exact
     * keys.
     */
    public static void startCastActivity(Context context, MediaInfo mediaInfo, int startPosition, boolean closedCaptions, SmilChapter.SmilType show) {
        Intent intent = new Intent(context, IntentUtils.getActivityClass(context, FxCastControllerActivity.class));
        intent.putExtra("mediaItem", Utils.mediaInfoToBundle(mediaInfo));
        intent.putExtra("startPosition", startPosition);
        intent.putExtra("closedCaptions", closedCaptions);
        intent.putExtra("smilTypeInt", show.getValue());
        context.startActivity(intent);

        // overridePendingTransition exists only on Activity, so an application or service context
        // gets the default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_up_in, R.anim.do_nothing);
        }
    }

    /**
     * The content id is smilUrl, or the video guid when smilUrl is null. The duration is
     * multiplied by 1000 because setStreamDuration takes milliseconds, so 1,320 becomes 1,320,000.
     */
    public static MediaInfo getPlaybackInfo(Context context, Video nowplaying, String smilUrl,
                                            boolean preroll, SmilChapter.SmilType type, Collection collection) {
        MediaMetadata movieMetadata = new MediaMetadata();
        // Movies and trailers are titled by their own name; anything else takes the show's title,
        // so getShow() must be non-null here.
        if (nowplaying.isMovieOrTrailer()) {
            movieMetadata.putString(MediaMetadata.KEY_TITLE, nowplaying.getName());
        } else {
            movieMetadata.putString(MediaMetadata.KEY_TITLE, nowplaying.getShow().getTitle());
        }
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, nowplaying.getCastSubtitle());
        // Images are added in this order: the 1280 thumbnail, then a hero image sized to the
        // device width, then the same thumbnail again tagged 1280x720. The last one is added even
        // when the first block is skipped only if getThumbnail returns something.
        String artwork = nowplaying.getThumbnail(1280);
        if (!TextUtils.isEmpty(artwork)) {
            Lumberjack.i(VideoCastManager.class.getSimpleName(), "Artwork: " + artwork);

            movieMetadata.addImage(new WebImage(Uri.parse(artwork)));
            String lockScreenArt = null;
            // Only movies use their own hero; trailers and episodes use the show's hero, and no
            // hero image is added when there is no show.
            if (nowplaying.isMovie()) {
                lockScreenArt = nowplaying.getListHero(UiUtils.getDeviceWidth(context));
            } else {
                if (nowplaying.getShow() != null) {
                    lockScreenArt = nowplaying.getShow().getListHero(UiUtils.getDeviceWidth(context));
                }
            }

            if (!TextUtils.isEmpty(lockScreenArt)) {
                //noinspection ConstantConditions
                movieMetadata.addImage(new WebImage(Uri.parse(lockScreenArt)));
            }
        }

        String lockArt = nowplaying.getThumbnail(1280);
        if (!TextUtils.isEmpty(lockArt)) {
            movieMetadata.addImage(new WebImage(Uri.parse(lockArt), 1280, 720));
        }

        // If building the JSON throws, mediaBundle stays null and the MediaInfo carries no custom
        // data, so getBaseClipFromMediaInfo later returns null for it.
        JSONObject mediaBundle = null;
        try {
            FXNowApplication application = (FXNowApplication) context.getApplicationContext();
            mediaBundle = getMetadataInfo(context, nowplaying, nowplaying.getFreewheelId(context, type),
                    preroll, application.getVersionName(), application.getVersionCode(), type, collection);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Captions on the receiver follow the text style saved in the cast manager's track
        // preferences.
        TextTrackStyle textTrackStyle = FXNowApplication.getInstance().getVideoCastManager()
                .getTracksPreferenceManager().getTextTrackStyle();

        ArrayList<MediaTrack> tracks = new ArrayList<>();
        // One English caption track with id CAPTION_TRACK_ID is declared for every video, whatever
        // its content.
        MediaTrack track = new MediaTrack.Builder(CAPTION_TRACK_ID, MediaTrack.TYPE_TEXT)
                .setSubtype(MediaTrack.SUBTYPE_CAPTIONS)
                .setName("Closed Captions")
                .setLanguage("en-US")
                .build();
        tracks.add(track);

        // Buffered stream type plus the HLS MIME type describes an on-demand HLS stream.
        return new MediaInfo.Builder(smilUrl == null ? nowplaying.getGuid() : smilUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/x-mpegURL")
                .setStreamDuration(nowplaying.getDuration() * 1000)
                .setMetadata(movieMetadata)
                .setCustomData(mediaBundle)
                .setMediaTracks(tracks)
                .setTextTrackStyle(textTrackStyle)
                .build();
    }


    /**
     * Returns {prerollSlotId, freewheelId, metadata}, where metadata holds data (title, baseClip,
     * chapters, mediaLength) plus event4sent, playlistID, subscription_type and evar50. Inside
     * baseClip, the keys id, guid and contentCustomData, and the custom-data keys, are the names
     * LatestMetadataData maps back when parsing.
     */
    public static JSONObject getMetadataInfo(Context context, Video nowplaying,
                                             String freewheelId, boolean preroll,
                                             String version, int versionCode,
                                             SmilChapter.SmilType smilType, Collection collection) throws JSONException {
        JSONObject customData = new JSONObject();

        JSONArray categories = new JSONArray();
        // A movie called "Example" yields {"name":"Movie/Example"}, and an episode yields
        // "Series/" plus its show title.
        if (nowplaying.isMovieOrTrailer()) {
            categories.put(new JSONObject().put("name", "Movie/" + nowplaying.getName()));
        } else {
            categories.put(new JSONObject().put("name", "Series/" + nowplaying.getShow().getTitle()));
        }

        JSONObject customDataJson =
            new JSONObject().put("data", new JSONObject()
                .put("title", nowplaying.getName()) //Video title
                .put("baseClip", new JSONObject()
                    .put("categories", categories) // {"name": Movie|Series/(name)}
                    .put("contentCustomData", new JSONObject()
                        .put("movie", nowplaying.isMovie() ? "true" : "false")
                        .put("season", nowplaying.getSeasonNumber() == null ? 0 : nowplaying.getSeasonNumber())
                        .put("episode", nowplaying.getEpisode() == null ? 0 : nowplaying.getEpisode())
                        .put("live", "false")
                        .put("fullEpisode",nowplaying.isEpisode() ? "true" : "false")
                        .put("airdate", nowplaying.getFormattedAirDate())
                        .put("collectionId", collection == null ? "" : collection.getId())
                        .put("smilType", smilType.getCastMetadataString())
                    )
                    .put("id", nowplaying.getShowId()) //Show ID
                    .put("guid", nowplaying.getGuid()) //Video GUID
                    .put("ratings", new JSONArray().put(new JSONObject().put("rating", nowplaying.getRating())))
                )
                .put("chapters", new JSONObject().put("chapters", new JSONArray()))
                .put("mediaLength", nowplaying.getDuration() * 1000)
            )
                .put("event4sent", false)
                // Always 0
                .put("playlistID", 0)
                // Public vs. Entitled
                .put("subscription_type", nowplaying.isShortForm() ? "public" : "entitled")
                // EVar50 App info FXNOW android Chromecast|v(version)|build (buildNumber)
                .put("evar50", String.format("FXNOW android Chromecast|v%s|build %d", version, versionCode));

        Lumberjack.w("CastAds", "Construct MediaInfo " + (preroll ? "with preroll" : "without preroll"));
        // org.json's put with a null value removes the key, so without a preroll the prerollSlotId
        // key is absent rather than null.
        customData.put("prerollSlotId", preroll ? "Preroll_1" : null);
        // When the caller passes no id, the single-argument getFreewheelId(context) is used
        // instead.
        customData.put("freewheelId", freewheelId == null ? nowplaying.getFreewheelId(context) : freewheelId);
        customData.put("metadata", customDataJson);

        Lumberjack.w(VideoCastManager.class.getSimpleName(), "Sending Custom Data: " + customData.toString());
        return customData;
    }

    @SuppressWarnings("all")
    public static JSONObject getAnalyticsConfig(Context context, Video video) throws JSONException {
        JSONObject adbConfig = new JSONObject();
        JSONObject details = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject omniConfig = new JSONObject();

        JSONObject accountInfo = new JSONObject();

        HashMap<String, Object> trackingInfo = video.getTrackingInfo(context);
        data.put("host", "http://player.example");
        data.put("embedded_host", trackingInfo.get("video.embeddedHost"));

        try {
            // The account and tracking server come from the bundled ADBMobileConfig.json, parsed
            // by Gson. On an IOException, accountInfo stays an empty object and the message is
            // still built.
            InputStream inputStream = context.getAssets().open("ADBMobileConfig.json");
            try {
                InputStreamReader reader = new InputStreamReader(inputStream);
                Gson gson = new Gson();
                AdobeConfig config = gson.fromJson(reader, AdobeConfig.class);
                accountInfo.put("account", config.analyticsConfig.rsids);
                accountInfo.put("trackingServer", config.analyticsConfig.server);
            } finally {
                // The finally block closes the asset stream even if Gson fails; the reader wraps
                // that same stream.
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        omniConfig.put("source", trackingInfo.get("video.source"));
        omniConfig.put("network", trackingInfo.get("video.network"));
        omniConfig.put("entitled", trackingInfo.get("video.contentSubscriptionType"));
        omniConfig.put("mvpd", trackingInfo.get("video.mvpd"));
        omniConfig.put("accountInfo", accountInfo);
        omniConfig.put("omniSessionId", AnalyticsUtils.getVisitorId());
        data.put("omniConfig", omniConfig);

        details.put("data", data);
        adbConfig.put("details", details);
        adbConfig.put("type", "loadOmniConfig");
        return adbConfig;
    }

    /**
     * Sends {"details":{"data":"none"},"type":"checkForPlayingAds"}. A message that fails to
     * build, or a disconnected cast session, is only logged, so callers get no signal either way.
     */
    public static void checkForPlayingAds(VideoCastManager videoCastManager) {
        String dataMessage;
        try {
            JSONObject details = new JSONObject()
                    .put("data", "none");
            JSONObject data = new JSONObject()
                    .put("details", details)
                    .put("type", "checkForPlayingAds");
            dataMessage = data.toString();
        } catch (JSONException e) {
            Lumberjack.e(TAG, "Error creating checkForPlayingAds data message.", e);
            return;
        }

        try {
            videoCastManager.sendDataMessage(dataMessage);
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            Lumberjack.e(TAG, "Error checking ad state", e);
        }
    }

    /**
     * Same envelope and error handling as checkForPlayingAds, with type getLastPlayedMetadata.
     */
    public static void checkForPlayingMetadata(VideoCastManager videoCastManager) {
        String dataMessage;
        try {
            JSONObject details = new JSONObject()
                    .put("data", "none");
            JSONObject data = new JSONObject()
                    .put("details", details)
                    .put("type", "getLastPlayedMetadata");
            dataMessage = data.toString();
            Lumberjack.d(TAG, "Returning checkForPlayingMetadata data message: " + dataMessage);
        } catch (JSONException e) {
            Lumberjack.e(TAG, "Error creating checkForPlayingMetadata data message.", e);
            return;
        }

        try {
            videoCastManager.sendDataMessage(dataMessage);
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            Lumberjack.e(TAG, "Error checking last playing metadata", e);
        }
    }

    /**
     * Asks the producer for the show's episodes only when the media's baseClip parses, has custom
     * data, is a full episode, and has a non-empty show id other than the excluded one. Movies,
     * clips and media without custom data trigger nothing.
     */
    public static void getShowEpisodesIfNeeded(final MediaInfo mediaInfo, final EpisodeProducer episodeProducer) {
        LatestMetadataData.Metadata baseClip = getBaseClipFromMediaInfo(mediaInfo);

        if (baseClip != null && baseClip.customData != null) {
            // One show id is excluded from the episode request
            if (baseClip.customData.isFullEpisode &&
                    !TextUtils.isEmpty(baseClip.showId) &&
                    !"9aad7da1-093f-40f5-b371-fec4122f0d86".equals(baseClip.showId)) {
                episodeProducer.produceVideoForShowGuid(baseClip.showId);
            }
        }
    }

    @Nullable
    public static LatestMetadataData.Metadata getBaseClipFromMediaInfo(final MediaInfo mediaInfo) {
        LatestMetadataData.Metadata baseClip = null;
        if (mediaInfo != null) {
            JSONObject mediaData = mediaInfo.getCustomData();
            if (mediaData != null) {
                JSONObject metadata = mediaData.optJSONObject("metadata");
                if (metadata != null) {
                    JSONObject data = metadata.optJSONObject("data");
                    if (data != null) {
                        JSONObject jsonBase = data.optJSONObject("baseClip");
                        if (jsonBase != null) {
                            try {
                                Gson gson = new Gson();
                                baseClip = gson.fromJson(jsonBase.toString(), LatestMetadataData.Metadata.class);
                            } catch (JsonSyntaxException e) {
                                Lumberjack.e(TAG, "Failed to parse baseClip: " + e.getMessage(), e);
                            }
                        }
                    }
                }
            }
        }

        return baseClip;
    }

    /**
     * Returns null when the baseClip cannot be found or parsed.
     */
    public static String getGuidFromMediaInfo(final MediaInfo mediaInfo) {
        LatestMetadataData.Metadata baseClip = getBaseClipFromMediaInfo(mediaInfo);
        return baseClip == null ? null : baseClip.guid;
    }
}
