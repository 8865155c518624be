package com.valvalio.fxnow.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.conviva.api.Client;
import com.conviva.api.ClientSettings;
import com.conviva.api.ContentMetadata;
import com.conviva.api.SystemFactory;
import com.conviva.api.SystemSettings;
import com.conviva.api.player.PlayerStateManager;
import com.conviva.api.system.SystemInterface;
import com.conviva.platforms.android.AndroidGraphicalInterface;
import com.conviva.platforms.android.AndroidHttpInterface;
import com.conviva.platforms.android.AndroidLoggingInterface;
import com.conviva.platforms.android.AndroidMetadataInterface;
import com.conviva.platforms.android.AndroidStorageInterface;
import com.conviva.platforms.android.AndroidTimeInterface;
import com.conviva.platforms.android.AndroidTimerInterface;
import com.google.android.exoplayer.ExoPlayer;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SmilParser;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.video.loading.PlaybackInfo;
import com.valvalio.fxnow.video.player.interfaces.IConvivaListener;
import com.squareup.phrase.Phrase;

import java.util.HashMap;

/**
 * Reports playback of one PlaybackInfo to Conviva. Player and ad callbacks map to Conviva player
 * states and ad events, and every Conviva call is wrapped so that failures are only logged.
 */
public class ConvivaManager implements IConvivaListener {
    /** The name to report to Conviva for phones. */
    private static final String CONVIVA_NAME_ANDROID = "FX Android";
    /** The name to report to Conviva for android tv. */
    private static final String CONVIVA_NAME_ANDROID_TV = "FX Android TV";
    /** The name to report to Conviva for Amazon fire tv. */
    private static final String CONVIVA_NAME_FIRE_TV = "FX Fire TV";
    /** Format of the asset name reported to Conviva. */
    private static final String CONVIVA_ASSET_PHRASE = "[{uid}] {showcode} - {title}";
    /** Logging tag. */
    private static final String TAG = ConvivaManager.class.getSimpleName();

    private SystemFactory mSystemFactory;
    private Client mClient;
    private PlayerStateManager mPlayerManager;
    private int mSessionKey;
    /** Whether Conviva is being used for an ad playback. */
    private boolean mAdPlaying;
    /** Whether the ad in the ad playback is a pre roll. */
    private boolean mIsPreroll;
    /** Whether the content has been initialized within Conviva. */
    private boolean mContentLoaded;
    /** Whether session has been started and attached to client. */
    private boolean mSessionStarted;
    /** Context for this manager. */
    private Context mContext;
    /** An instance of {@link PlaybackInfo} containing playback details. */
    private PlaybackInfo mPlaybackInfo;

    /**
     * Constructor for {@link ConvivaManager}.
     * @param context The context that this manager should use.
     * @param toPlay The item that will be played.
     */
    public ConvivaManager(Context context, PlaybackInfo toPlay) {
        // The application context is kept so the manager doesn't hold on to a shorter-lived
        // context.
        mContext = context.getApplicationContext();
        mPlaybackInfo = toPlay;
    }

    /**
     * Creates, builds, and attaches a session and passes in the metadata.
     */
    public void startSession() {
        mSessionStarted = true;
        Lumberjack.d(TAG, "Starting Conviva Session.");
        // The flag is set before setup, so later callbacks never start a second session, even when
        // setup below throws. It stays true until release().
        try {
            SystemSettings systemSettings = new SystemSettings();
            systemSettings.logLevel = SystemSettings.LogLevel.NONE;
            systemSettings.allowUncaughtExceptions = true;

            mSystemFactory = new SystemFactory(buildInterfaces(), systemSettings);

            ClientSettings clientSettings = new ClientSettings(mContext.getString(R.string.conviva_key));
            mClient = new Client(clientSettings, mSystemFactory);

            mPlayerManager = new PlayerStateManager(mSystemFactory);
            mPlayerManager.setPlayerType("ExoPlayer");
            mPlayerManager.setPlayerVersion("1.5.10");
        } catch (Exception e) {
            Lumberjack.e(TAG, "Failed to initialize ConvivaManager", e);
        }

        ContentMetadata metadata = buildMetadata();

        // If setup above threw, mClient or mPlayerManager may be null. The resulting exception is
        // caught here and logged, and no session key is assigned.
        try {
            mSessionKey = mClient.createSession(metadata);
            mClient.attachPlayer(mSessionKey, mPlayerManager);
        } catch (Exception e) {
            Lumberjack.e(TAG, "Failed to create conviva session.", e);
        }
    }

    /**
     * Gets the name of the asset for Conviva metadata. This impl uses the UID,
     * show code, and name,
     * @return The asset name to report to Conviva.
     */
    protected String getAssetName() {
        Video video = mPlaybackInfo.getVideo();
        // A null UID becomes an empty string, e.g. UID "42", show code "XYZ", title "Pilot" gives
        // "[42] XYZ - Pilot", and with no UID "[] XYZ - Pilot".
        String uid = video.getUID() == null ? "" : video.getUID();
        return Phrase.from(CONVIVA_ASSET_PHRASE)
                .put("uid", uid)
                .put("showcode", video.getShowCode())
                .put("title", video.getName())
                .format().toString();
    }

    /**
     * Gets the type of stream that will be reported to Conviva. Defaults to VOD.
     * @return The streamType.
     */
    protected ContentMetadata.StreamType getStreamType() {
        return ContentMetadata.StreamType.VOD;
    }

    /**
     * Gets the Url of the stream that will be reported to conviva. This method can be overriden if the calling
     * class does not use {@link PlaybackInfo} to get the url.
     * @return The url that is being played.
     */
    protected String getStreamUrl() {
        return mPlaybackInfo.getUrlFromSmil();
    }

    /**
     * Builds the metadata to be reported to Conviva.
     * @return Metadata for the session.
     */
    private ContentMetadata buildMetadata() {
        ContentMetadata metadata = new ContentMetadata();

        metadata.assetName = getAssetName();
        metadata.streamUrl = getStreamUrl();
        metadata.streamType = getStreamType();
        metadata.applicationName = CONVIVA_NAME_ANDROID;
        metadata.custom = buildCustom(FXNowApplication.getInstance().getCurrentUser());

        // TV is checked first. Fire TV is told apart only among TV devices, and every other device
        // keeps the phone name.
        if (UiUtils.isTV(mContext)) {
            if (UiUtils.isFire()) {
                metadata.applicationName = CONVIVA_NAME_FIRE_TV;
            } else {
                metadata.applicationName = CONVIVA_NAME_ANDROID_TV;
            }
        } else {
            metadata.applicationName = CONVIVA_NAME_ANDROID;
        }

        metadata.custom = buildCustom(FXNowApplication.getInstance().getCurrentUser());

        return metadata;
    }

    /**
     * Adds fields that are specific to the video to be reported to conviva. Also adds fields that should be reported
     * for ad playback.
     * @param customMap The HashMap that will get added to by this method.
     */
    protected void addVideoFields(HashMap<String, String> customMap) {
        Video video = mPlaybackInfo.getVideo();
        // Missing values are sent as the literal string "null", not left out of the map.
        customMap.put("adContentType", SmilParser.containsC3Ads(mPlaybackInfo.getSmilChapters()) ? "C3" : "Clean");
        customMap.put("genre", formatGenre(video.getGenre()));
        customMap.put("season", video.getSeasonNumber() == null ? "null" : video.getSeasonNumber().toString());
        customMap.put("show", TextUtils.isEmpty(video.getShowCode()) ? "null" : video.getShowCode());
        customMap.put("movie", video.isMovie() ? "true" : "false");
        customMap.put("fullEpisode", video.isEpisode() ? "true" : "false");
    }

    /**
     * Builds map to be added as custom metadata to Conviva.
     * @param user The user for the app.
     * @return The custom metadata map.
     */
    private HashMap<String, String> buildCustom(User user) {
        HashMap<String, String> customMap = new HashMap<String, String>();

        // Without a user or a selected provider, affiliate is the string "null".
        if (user != null && user.getSelectedProvider() != null) {
            customMap.put("affiliate", user.getSelectedProvider().getId());
        } else {
            customMap.put("affiliate", "null");
        }

        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = manager.getNetworkOperatorName();
        // An empty operator name, as on devices with no SIM, is reported as "unknown".
        if (TextUtils.isEmpty(carrier)) {
            carrier = "unknown";
        }
        customMap.put("carrier", carrier);
        customMap.put("connectionType", buildConnectionType());
        customMap.put("playerVendor", "Google");
        // This matches the player version set on the player manager in startSession().
        customMap.put("playerVersion", "1.5.10");
        customMap.put("streamProtocol", "HLS");

        // Subclasses add or replace video fields here. They run after the common fields, so they
        // can overwrite those keys.
        addVideoFields(customMap);

        Lumberjack.d(TAG, customMap.toString());

        return customMap;
    }

    /**
     * Capitalizes the first letter of the genre; an empty or null genre becomes "".
     */
    protected String formatGenre(String genre) {
        if (TextUtils.isEmpty(genre)) {
            genre = "";
        } else {
            // Only the first character is changed, e.g. "sci-fi" becomes "Sci-fi".
            char c = genre.charAt(0);
            if (!Character.isUpperCase(c)) {
                genre = Character.toUpperCase(c) + genre.substring(1);
            }
        }

        return genre;
    }

    /**
     * Helper that builds connection type.
     * @return The connection type
     */
    private String buildConnectionType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network reports "UNKNOWN". A network that exists but isn't connected reports
        // "NOT CONNECTED" before its type is checked.
        if (info != null) {
            if (!(info.getState() == NetworkInfo.State.CONNECTED)) {
                return "NOT CONNECTED";
            }
        } else {
            return "UNKNOWN";
        }

        switch (info.getType()) {
        case ConnectivityManager.TYPE_ETHERNET:
            return "ETHERNET";
        case ConnectivityManager.TYPE_WIFI:
            return "WiFi";
        case ConnectivityManager.TYPE_MOBILE:
            // When the telephony service is unavailable, this case falls through to the default
            // and reports "UNKNOWN".
            TelephonyManager mobile = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (mobile != null) {
                switch (mobile.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "1xRTT";
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return "CDMA";
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return "EDGE";
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "EHRPD";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return "EVDO_0";
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return "EVDO_A";
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return "EVDO_B";
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return "GPRS";
                    // All HSPA variants are reported under one label.
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "HSPA";
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "IDEN";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "LTE";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "UMTS";
                    default:
                        return "UNKNOWN_CELL";
                }
            }
        default:
            return "UNKNOWN";
        }
    }

    /**
     * Cleans up the session and system factory, nulling out any leftover components. Also sets contentLoaded and
     * sessionStarted to false.
     */
    public void release() {
        Lumberjack.d(TAG, "Releasing Conviva.");
        // Each call has its own try, so a failure in one step doesn't skip the rest. The fields
        // are nulled afterwards in any case.
        try {
            mClient.cleanupSession(mSessionKey);
        } catch (Exception e) {
            Lumberjack.e(TAG, "Failed to cleanup conviva session.", e);
        }

        try {
            mPlayerManager.release();
        } catch (Exception e) {
            Lumberjack.e(TAG, "Failed to release player manager.", e);
        }

        try {
            mSystemFactory.release();
        } catch (Exception e) {
            Lumberjack.e(TAG, "Failed to release system factory.", e);
        }

        try {
            mClient.release();
        } catch (Exception e) {
            Lumberjack.e(TAG, "Failed to release conviva client.", e);
        }

        mPlayerManager = null;
        mSystemFactory = null;
        mClient = null;
        // Clearing these lets the next onStateChanged start a fresh session and report the
        // duration again. mAdPlaying and mIsPreroll are kept.
        mContentLoaded = false;
        mSessionStarted = false;
    }

    /**
     * This overridable method adds the FXMetadataInterface to the normal AndroidMetadata interfaces, finishing the
     * interface creation for this process. This interface is a class that allows us to override certain Conviva
     * things, such as getting the device version and model.
     * @return The interface to be passed in for a new session.
     * @throws Exception Override impl can throw exception.
     */
    public SystemInterface buildInterfaces() throws Exception {

        return new SystemInterface(new AndroidTimeInterface(),
                new AndroidTimerInterface(),
                new AndroidHttpInterface(),
                new AndroidStorageInterface(mContext),
                new FXMetadataInterface(),
                new AndroidLoggingInterface(),
                new AndroidGraphicalInterface(mContext));
    }

    /**
     * This interface over rides the normal AndroidMetadataInterface to allow us to report different values
     * than the conviva research interface. This is mostly a convenience class.
     */
    private class FXMetadataInterface extends AndroidMetadataInterface {

        public FXMetadataInterface() {
            super(mContext);
        }

        @Override
        public String getDeviceVersion() {
            return Build.DEVICE;
        }

        @Override
        public String getDeviceModel() {
            return Build.MODEL;
        }
    }

    @Override
    public void onBitrateChanged(int newBitRateKbps) {
        Lumberjack.d(TAG, "onBitrateChanged. " + newBitRateKbps);
        // Bitrate changes before the session starts are dropped, not queued.
        if (mSessionStarted) {
            try {
                mPlayerManager.setBitrateKbps(newBitRateKbps);
            } catch (Exception e) {
                Lumberjack.e(TAG, "Failed to report new bitrate to Conviva.", e);
            }
        }
    }

    @Override
    public void onPlayerError(String errorMsg, boolean fatal, boolean stopPlayer) {
        Lumberjack.d(TAG, "onPlayerError. " + errorMsg);
        if (mSessionStarted) {
            try {
                // When stopPlayer is set, the state is set to STOPPED before the error is sent.
                if (stopPlayer) {
                    mPlayerManager.setPlayerState(PlayerStateManager.PlayerState.STOPPED);
                }
                mPlayerManager.sendError(errorMsg, fatal ? Client.ErrorSeverity.FATAL : Client.ErrorSeverity.WARNING);
            } catch (Exception e) {
                Lumberjack.e(TAG, "Failed to report error to Conviva.", e);
            }
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playBackState, long duration) {
        Lumberjack.d(TAG, "onStateChanged. " + playBackState);
        try {
            // The session starts lazily on the first player state change. An ad reported earlier
            // through onAdStart only recorded its flags, so it is replayed here once the client
            // exists.
            if (!mSessionStarted) {
                startSession();
                if (mAdPlaying) {
                    // Report buffering if an ad is playing. This will
                    // indicate content stopping for ads.
                    mPlayerManager.setPlayerState(PlayerStateManager.PlayerState.BUFFERING);
                    onAdStart(mIsPreroll);
                }
            }

            if (mAdPlaying) {
                // Swallow STATE_READY and STATE_BUFFERING events during
                // ad playback.
                if (playBackState == ExoPlayer.STATE_ENDED) {
                    mPlayerManager.setPlayerState(PlayerStateManager.PlayerState.STOPPED);
                }
            } else {
                switch (playBackState) {
                    case ExoPlayer.STATE_ENDED:
                        mPlayerManager.setPlayerState(PlayerStateManager.PlayerState.STOPPED);
                        break;

                    case ExoPlayer.STATE_READY:
                        // Duration is reported once per session, because mContentLoaded is reset
                        // only by release(). The value arrives in milliseconds and is sent in
                        // whole seconds, e.g. 2,700,000 ms becomes 2700.
                        if (!mContentLoaded) {
                            mPlayerManager.setDuration((int) duration / 1000);
                            mContentLoaded = true;
                        }

                        // When the player is ready but not set to play, the reported state is left
                        // unchanged.
                        if (playWhenReady) {
                            mPlayerManager.setPlayerState(PlayerStateManager.PlayerState.PLAYING);
                        }
                        break;

                    case ExoPlayer.STATE_BUFFERING:
                        mPlayerManager.setPlayerState(PlayerStateManager.PlayerState.BUFFERING);
                        break;

                    case ExoPlayer.STATE_PREPARING:
                        mPlayerManager.setPlayerState(PlayerStateManager.PlayerState.BUFFERING);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Lumberjack.e(TAG, "Failed to update player state.", e);
        }
    }

    @Override
    public void onReleasePlayer() {
        // Only a started session is released, so release() never runs when the Conviva objects
        // were never built.
        if (mSessionStarted) {
            release();
        }
    }

    @Override
    public void onPausePlayer() {
        if (mSessionStarted) {
            try {
                mPlayerManager.setPlayerState(PlayerStateManager.PlayerState.PAUSED);
            } catch (Exception e) {
                Lumberjack.e(TAG, "Failed to update player state.", e);
            }
        }
    }

    @Override
    public void onResumePlayer() {
        if (mSessionStarted) {
            try {
                mPlayerManager.setPlayerState(PlayerStateManager.PlayerState.PLAYING);
            } catch (Exception e) {
                Lumberjack.e(TAG, "Failed to update player state.", e);
            }
        }
    }

    @Override
    public void onAdStart(boolean isPreroll) {
        // The flags are stored even without a session so that onStateChanged can replay the ad
        // start after startSession().
        mAdPlaying = true;
        mIsPreroll = isPreroll;

        if (mSessionStarted) {
            Client.AdStream adStream;
            Client.AdPlayer adPlayer;
            Client.AdPosition adPosition;

            if (isPreroll) {
                adStream = Client.AdStream.SEPARATE;
                adPlayer = Client.AdPlayer.SEPARATE;
                adPosition = Client.AdPosition.PREROLL;
            } else {
                // Mid-roll C3 ads are part of the content stream, so they are reported as playing
                // in the content stream and player. Other mid-rolls and every pre-roll are
                // reported as separate.
                if (SmilParser.containsC3Ads(mPlaybackInfo.getSmilChapters())) {
                    adStream = Client.AdStream.CONTENT;
                    adPlayer = Client.AdPlayer.CONTENT;
                } else {
                    adStream = Client.AdStream.SEPARATE;
                    adPlayer = Client.AdPlayer.SEPARATE;
                }
                adPosition = Client.AdPosition.MIDROLL;
            }

            try {
                mClient.adStart(mSessionKey, adStream, adPlayer, adPosition);
            } catch (Exception e) {
                Lumberjack.e(TAG, "Failed to report ad start to Conviva.", e);
            }
        }
    }

    @Override
    public void onAdEnd() {
        mAdPlaying = false;

        if (mSessionStarted) {
            try {
                mClient.adEnd(mSessionKey);
                // Content is reported as playing again as soon as the ad ends.
                mPlayerManager.setPlayerState(PlayerStateManager.PlayerState.PLAYING);
            } catch (Exception e) {
                Lumberjack.e(TAG, "Failed to report ad end to Conviva.", e);
            }
        }
    }
}
