// Stand-in for the Cast companion library's VideoCastManager (not served here): connects to the one receiver route, plays the loaded MediaInfo on a simulated receiver, and calls consumers back on the main looper.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ActionProvider;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.support.v7.view.menu.MenuBuilder;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.tracks.OnTracksSelectedListener;
import com.google.android.libraries.cast.companionlibrary.cast.tracks.TracksPreferenceManager;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;
import com.google.android.libraries.cast.companionlibrary.widgets.IMiniController;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Nothing goes over the network: connecting, playback, position, end of stream and replies to data
 * messages are all produced locally and posted to the main looper, whereas the library's manager
 * drives a real receiver through the Cast SDK.
 */
public class VideoCastManager extends BaseCastManager {
    private static final long PROGRESS_UPDATE_MS = 1000;
    private static VideoCastManager sInstance;

    private final Context mContext;
    private final CastConfiguration mConfig;
    private final MediaRouter mRouter;
    private final MediaRouteSelector mSelector;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<VideoCastConsumer> mConsumers = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<IMiniController> mMiniControllers = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<OnTracksSelectedListener> mTracksListeners = new CopyOnWriteArraySet<>();
    private final TracksPreferenceManager mTracksPreferenceManager;
    private int mUiCounter;
    private boolean mStopOnDisconnect = true;

    // The link to the receiver device.
    private CastDevice mDevice;
    private boolean mConnecting;
    private boolean mConnected;

    // The receiver's player.
    private MediaInfo mMediaInfo;
    private MediaInfo mPreviousMediaInfo;
    private int mPlayerState = MediaStatus.PLAYER_STATE_IDLE;
    private int mIdleReason = MediaStatus.IDLE_REASON_NONE;
    private long mPositionMs;
    private long mPositionSinceMs;
    private long[] mActiveTrackIds = new long[0];
    private double mVolume = 1d;

    /**
     * Ends playback itself once the clock-derived position reaches a known duration on a non-live
     * stream (IDLE, FINISHED), which the library learns from the receiver; a 60000 ms clip playing
     * from 59500 ms finishes on the first tick.
     */
    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            if (mPlayerState != MediaStatus.PLAYER_STATE_PLAYING) {
                return;
            }
            long duration = mediaDuration();
            if (duration > 0 && mMediaInfo.getStreamType() != MediaInfo.STREAM_TYPE_LIVE
                    && currentPosition() >= duration) {
                setPlayerState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_FINISHED);
                notifyStatus();
                return;
            }
            for (IMiniController controller : mMiniControllers) {
                controller.setProgress((int) currentPosition(), (int) duration);
            }
            mHandler.postDelayed(this, PROGRESS_UPDATE_MS);
        }
    };

    private VideoCastManager(Context context, CastConfiguration config) {
        mContext = context.getApplicationContext();
        mConfig = config;
        mRouter = MediaRouter.getInstance(mContext);
        mSelector = new MediaRouteSelector.Builder()
                .addControlCategory("com.google.android.gms.cast.CATEGORY_CAST/" + config.getApplicationId())
                .build();
        mTracksPreferenceManager = new TracksPreferenceManager(mContext);
        mRouter.addCallback(new MediaRouter.Callback() {
            @Override
            public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                if (!route.isDefault() && route.matchesSelector(mSelector)) {
                    connectTo(route);
                }
            }

            @Override
            public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
                if (!route.isDefault()) {
                    disconnectDevice(reason);
                }
            }
        });
    }

    public static synchronized VideoCastManager initialize(Context context, CastConfiguration config) {
        if (sInstance == null) {
            sInstance = new VideoCastManager(context, config);
        }
        return sInstance;
    }

    public static VideoCastManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("VideoCastManager is not initialized");
        }
        return sInstance;
    }

    /* ---------------------------------------------------------------- consumers and UI */

    public void addVideoCastConsumer(VideoCastConsumer consumer) {
        if (consumer != null) {
            mConsumers.add(consumer);
        }
    }

    public void removeVideoCastConsumer(VideoCastConsumer consumer) {
        mConsumers.remove(consumer);
    }

    public void addMiniController(IMiniController controller) {
        if (controller != null && mMiniControllers.add(controller)) {
            updateMiniController(controller);
            if (mConnected && mMediaInfo != null) {
                controller.setVisibility(View.VISIBLE);
            }
        }
    }

    public void removeMiniController(IMiniController controller) {
        mMiniControllers.remove(controller);
    }

    public void addTracksSelectedListener(OnTracksSelectedListener listener) {
        if (listener != null) {
            mTracksListeners.add(listener);
        }
    }

    public void removeTracksSelectedListener(OnTracksSelectedListener listener) {
        mTracksListeners.remove(listener);
    }

    /** A screen that shows cast controls came to the front; the first one starts discovery. */
    public void incrementUiCounter() {
        // No scan is started here: the first visible screen gets one onCastDeviceDetected per
        // matching non-default route the router already knows, one main-looper turn later, then
        // the current availability.
        mUiCounter++;
        if (mUiCounter == 1) {
            for (VideoCastConsumer c : mConsumers) {
                c.onUiVisibilityChanged(true);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (MediaRouter.RouteInfo route : mRouter.getRoutes()) {
                        if (!route.isDefault() && route.matchesSelector(mSelector)) {
                            for (VideoCastConsumer c : mConsumers) {
                                c.onCastDeviceDetected(route);
                            }
                        }
                    }
                    boolean available = isAnyRouteAvailable();
                    for (VideoCastConsumer c : mConsumers) {
                        c.onCastAvailabilityChanged(available);
                    }
                }
            });
        }
    }

    public void decrementUiCounter() {
        if (mUiCounter > 0 && --mUiCounter == 0) {
            for (VideoCastConsumer c : mConsumers) {
                c.onUiVisibilityChanged(false);
            }
        }
    }

    public boolean isAnyRouteAvailable() {
        return mRouter.isRouteAvailable(mSelector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE);
    }

    /** Gives the menu item a media route provider using the configured dialogs. */
    public MenuItem addMediaRouterButton(Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("No menu item with id " + menuResourceId);
        }
        ActionProvider provider = item instanceof SupportMenuItem
                ? ((SupportMenuItem) item).getSupportActionProvider() : null;
        if (provider == null && item instanceof SupportMenuItem) {
            Context context = menu instanceof MenuBuilder ? ((MenuBuilder) menu).getContext() : mContext;
            provider = new MediaRouteActionProvider(context);
            ((SupportMenuItem) item).setSupportActionProvider(provider);
        }
        if (provider instanceof MediaRouteActionProvider) {
            ((MediaRouteActionProvider) provider).setRouteSelector(mSelector);
            ((MediaRouteActionProvider) provider).setDialogFactory(mConfig.getMediaRouteDialogFactory());
        }
        return item;
    }

    /** Sets up a Cast button placed in a layout. */
    public MediaRouteButton addMediaRouterButton(MediaRouteButton button) {
        button.setRouteSelector(mSelector);
        button.setDialogFactory(mConfig.getMediaRouteDialogFactory());
        return button;
    }

    public boolean onDispatchVolumeKeyEvent(KeyEvent event, double volumeDelta) {
        if (!mConnected) {
            return false;
        }
        int code = event.getKeyCode();
        if (code != KeyEvent.KEYCODE_VOLUME_UP && code != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            changeVolume(mVolume + (code == KeyEvent.KEYCODE_VOLUME_UP ? volumeDelta : -volumeDelta));
        }
        return true;
    }

    public TracksPreferenceManager getTracksPreferenceManager() {
        return mTracksPreferenceManager;
    }

    public Class<?> getTargetActivity() {
        return mConfig.getTargetActivity();
    }

    /** Opens the target activity on what the receiver is playing. */
    public void onTargetActivityInvoked(Context context)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        Intent intent = new Intent(context, mConfig.getTargetActivity());
        intent.putExtra("mediaItem", Utils.mediaInfoToBundle(mMediaInfo));
        intent.putExtra("startPosition", (int) currentPosition());
        intent.putExtra("shouldStart", false);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /* ---------------------------------------------------------------- the device link */

    public void setStopOnDisconnect(boolean stopOnDisconnect) {
        mStopOnDisconnect = stopOnDisconnect;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    public String getDeviceName() {
        return mDevice == null ? null : mDevice.getFriendlyName();
    }

    public void disconnect() {
        mRouter.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
    }

    /**
     * Always succeeds one main-looper turn after selection, with a random session id; the library
     * connects through the Cast SDK and can fail. A disconnect or newer selection in between makes
     * the posted step return early.
     */
    private void connectTo(MediaRouter.RouteInfo route) {
        final CastDevice device = new CastDevice(route.getId(), route.getName());
        mDevice = device;
        mConnecting = true;
        mConnected = false;
        for (VideoCastConsumer c : mConsumers) {
            c.onDeviceSelected(device, route);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDevice != device) {
                    return;
                }
                mConnecting = false;
                mConnected = true;
                for (VideoCastConsumer c : mConsumers) {
                    c.onConnected();
                }
                ApplicationMetadata app = new ApplicationMetadata(mConfig.getApplicationId(), device.getFriendlyName());
                String sessionId = UUID.randomUUID().toString();
                for (VideoCastConsumer c : mConsumers) {
                    c.onApplicationConnected(app, sessionId, mMediaInfo == null);
                }
                updateMiniControllers();
                if (mMediaInfo != null) {
                    setMiniControllersVisibility(View.VISIBLE);
                    scheduleTick();
                }
            }
        });
    }

    /**
     * Loaded media is cancelled when stopOnDisconnect is set, the default, or the route was
     * stopped; otherwise it stays loaded for a later connection. Only EXPLICIT or OTHER is ever
     * reported, never the connectivity or app-not-running reasons.
     */
    private void disconnectDevice(int unselectReason) {
        if (mDevice == null) {
            return;
        }
        if ((mStopOnDisconnect || unselectReason == MediaRouter.UNSELECT_REASON_STOPPED) && mMediaInfo != null) {
            endMedia(MediaStatus.IDLE_REASON_CANCELED);
        }
        mDevice = null;
        mConnected = false;
        mConnecting = false;
        mHandler.removeCallbacks(mProgressTick);
        final int reason = unselectReason == MediaRouter.UNSELECT_REASON_STOPPED
                || unselectReason == MediaRouter.UNSELECT_REASON_DISCONNECTED
                ? DISCONNECT_REASON_EXPLICIT : DISCONNECT_REASON_OTHER;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoCastConsumer c : mConsumers) {
                    c.onDisconnectionReason(reason);
                    c.onDisconnected();
                }
                setMiniControllersVisibility(View.GONE);
            }
        });
    }

    private void checkConnectivity() throws TransientNetworkDisconnectionException, NoConnectionException {
        if (!mConnected) {
            // A pending connection is reported as a transient disconnection; nothing else here
            // produces one.
            if (mConnecting) {
                throw new TransientNetworkDisconnectionException("Still connecting to the receiver");
            }
            throw new NoConnectionException("Not connected to a receiver");
        }
    }

    /* ---------------------------------------------------------------- messages to the receiver app */

    /**
     * Sends a message on the configured namespace. The receiver application answers the requests
     * it knows: whether an ad is playing (this receiver plays none) and what it played last (taken
     * from the custom data of the current and previous media).
     */
    public void sendDataMessage(String message) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        final String reply = receiverReply(message);
        if (reply == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoCastConsumer c : mConsumers) {
                    c.onDataMessageReceived(reply);
                }
            }
        });
    }

    /**
     * Stands in for the receiver application. A message that does not parse as a JSON object calls
     * onDataMessageSendFailed(0) at once on the caller's thread; an object whose type is neither
     * request gets no reply.
     */
    private String receiverReply(String message) {
        try {
            String type = new JSONObject(message).optString("type");
            if ("checkForPlayingAds".equals(type)) {
                return new JSONObject().put("type", "adNotPlaying")
                        .put("details", new JSONObject().put("data", "none")).toString();
            }
            if ("getLastPlayedMetadata".equals(type)) {
                JSONObject details = new JSONObject();
                details.putOpt("currMetadata", baseClipOf(mMediaInfo));
                details.putOpt("prevMetadata", baseClipOf(mPreviousMediaInfo));
                return new JSONObject().put("type", "lastPlayedMetadata").put("details", details).toString();
            }
        } catch (JSONException e) {
            for (VideoCastConsumer c : mConsumers) {
                c.onDataMessageSendFailed(0);
            }
        }
        return null;
    }

    private static JSONObject baseClipOf(MediaInfo info) {
        if (info == null || info.getCustomData() == null) {
            return null;
        }
        JSONObject metadata = info.getCustomData().optJSONObject("metadata");
        JSONObject data = metadata == null ? null : metadata.optJSONObject("data");
        return data == null ? null : data.optJSONObject("baseClip");
    }

    /* ---------------------------------------------------------------- the receiver's player */

    public void loadMedia(MediaInfo media, boolean autoPlay, int position)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        loadMedia(media, null, autoPlay, position, null);
    }

    public void loadMedia(MediaInfo media, boolean autoPlay, int position, JSONObject customData)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        loadMedia(media, null, autoPlay, position, customData);
    }

    /**
     * Always succeeds, ignoring customData: BUFFERING is set at once and one main-looper turn
     * later PLAYING or PAUSED with onMediaLoadResult(0), where the library waits for the
     * receiver's result. The second step is skipped if another load or a disconnect came first. A
     * negative position starts at 0.
     */
    public void loadMedia(final MediaInfo media, long[] activeTracks, final boolean autoPlay, int position,
                          JSONObject customData) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        if (mMediaInfo != null) {
            mPreviousMediaInfo = mMediaInfo;
        }
        mMediaInfo = media;
        mActiveTrackIds = activeTracks == null ? new long[0] : activeTracks.clone();
        mPositionMs = Math.max(position, 0);
        setPlayerState(MediaStatus.PLAYER_STATE_BUFFERING, MediaStatus.IDLE_REASON_NONE);
        notifyMetadata();
        notifyStatus();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMediaInfo != media || !mConnected) {
                    return;
                }
                setMiniControllersVisibility(View.VISIBLE);
                setPlayerState(autoPlay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED,
                        MediaStatus.IDLE_REASON_NONE);
                for (VideoCastConsumer c : mConsumers) {
                    c.onMediaLoadResult(0);
                }
                notifyStatus();
            }
        });
    }

    public void play() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        if (mMediaInfo != null && (mPlayerState == MediaStatus.PLAYER_STATE_PAUSED
                || mPlayerState == MediaStatus.PLAYER_STATE_BUFFERING)) {
            setPlayerState(MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.IDLE_REASON_NONE);
            notifyStatus();
        }
    }

    public void play(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        seek(position);
        play();
    }

    public void pause() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        if (mMediaInfo != null && (mPlayerState == MediaStatus.PLAYER_STATE_PLAYING
                || mPlayerState == MediaStatus.PLAYER_STATE_BUFFERING)) {
            setPlayerState(MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE);
            notifyStatus();
        }
    }

    public void togglePlayback() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        if (isRemoteMediaPlaying()) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Ignored while idle or with nothing loaded; otherwise clamped to the duration when it is
     * known, so seek(45000) on a 30000 ms clip lands at 30000 and a playing clip then finishes on
     * the next tick.
     */
    public void seek(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        if (mMediaInfo == null || mPlayerState == MediaStatus.PLAYER_STATE_IDLE) {
            return;
        }
        long duration = mediaDuration();
        mPositionMs = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
        mPositionSinceMs = SystemClock.elapsedRealtime();
        notifyStatus();
    }

    public void stop() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        if (mMediaInfo != null) {
            endMedia(MediaStatus.IDLE_REASON_CANCELED);
        }
    }

    public boolean isRemoteMediaLoaded() throws TransientNetworkDisconnectionException, NoConnectionException {
        return isRemoteMediaPlaying() || isRemoteMediaPaused();
    }

    public boolean isRemoteMediaPlaying() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mMediaInfo != null && (mPlayerState == MediaStatus.PLAYER_STATE_PLAYING
                || mPlayerState == MediaStatus.PLAYER_STATE_BUFFERING);
    }

    public boolean isRemoteMediaPaused() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mMediaInfo != null && mPlayerState == MediaStatus.PLAYER_STATE_PAUSED;
    }

    public boolean isRemoteStreamLive() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mMediaInfo != null && mMediaInfo.getStreamType() == MediaInfo.STREAM_TYPE_LIVE;
    }

    public MediaInfo getRemoteMediaInformation() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mMediaInfo;
    }

    public long getMediaDuration() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mediaDuration();
    }

    public long getCurrentMediaPosition() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return currentPosition();
    }

    public int getPlaybackStatus() {
        return mPlayerState;
    }

    public int getIdleReason() {
        return mIdleReason;
    }

    public MediaStatus getMediaStatus() {
        if (!mConnected) {
            return null;
        }
        return new MediaStatus(mMediaInfo, mPlayerState, mIdleReason, currentPosition(),
                mActiveTrackIds.clone(), mVolume, false);
    }

    public long[] getActiveTrackIds() {
        return mActiveTrackIds.clone();
    }

    public void setActiveTrackIds(long[] trackIds) {
        mActiveTrackIds = trackIds == null ? new long[0] : trackIds.clone();
        notifyStatus();
    }

    public void setActiveTracks(List<MediaTrack> tracks) {
        long[] ids = new long[tracks == null ? 0 : tracks.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = tracks.get(i).getId();
        }
        setActiveTrackIds(ids);
    }

    /** Makes the chosen tracks active on the receiver and tells the track listeners. */
    public void notifyTracksSelectedListeners(List<MediaTrack> tracks) {
        setActiveTracks(tracks);
        for (OnTracksSelectedListener listener : mTracksListeners) {
            listener.onTracksSelected(tracks);
        }
    }

    public double getVolume() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mVolume;
    }

    public void setVolume(double volume) throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        changeVolume(volume);
    }

    private void changeVolume(double volume) {
        // Clamped to 0..1, so a key press at 0.95 with delta 0.1 gives 1.0.
        mVolume = Math.max(0d, Math.min(1d, volume));
        final double value = mVolume;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoCastConsumer c : mConsumers) {
                    c.onVolumeChanged(value, false);
                }
            }
        });
    }

    private long mediaDuration() {
        return mMediaInfo == null ? 0 : Math.max(mMediaInfo.getStreamDuration(), 0);
    }

    /**
     * Only PLAYING advances the position, by elapsed real time since the last state change or
     * seek, capped at a known duration: 5000 ms stored plus 2500 ms elapsed gives 7500. BUFFERING
     * and PAUSED hold still.
     */
    private long currentPosition() {
        if (mPlayerState != MediaStatus.PLAYER_STATE_PLAYING) {
            return mPositionMs;
        }
        long position = mPositionMs + SystemClock.elapsedRealtime() - mPositionSinceMs;
        long duration = mediaDuration();
        return duration > 0 ? Math.min(position, duration) : position;
    }

    private void setPlayerState(int state, int idleReason) {
        mPositionMs = currentPosition();
        mPositionSinceMs = SystemClock.elapsedRealtime();
        mPlayerState = state;
        mIdleReason = idleReason;
        scheduleTick();
    }

    private void scheduleTick() {
        mHandler.removeCallbacks(mProgressTick);
        if (mPlayerState == MediaStatus.PLAYER_STATE_PLAYING) {
            mHandler.postDelayed(mProgressTick, PROGRESS_UPDATE_MS);
        }
    }

    private void endMedia(int idleReason) {
        // The ended item becomes the previous one for getLastPlayedMetadata; the state goes IDLE
        // before the media is cleared because the position and duration are read from it.
        mPreviousMediaInfo = mMediaInfo;
        setPlayerState(MediaStatus.PLAYER_STATE_IDLE, idleReason);
        mMediaInfo = null;
        mPositionMs = 0;
        notifyMetadata();
        notifyStatus();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setMiniControllersVisibility(View.GONE);
            }
        });
    }

    private void notifyMetadata() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateMiniControllers();
                for (VideoCastConsumer c : mConsumers) {
                    c.onRemoteMediaPlayerMetadataUpdated();
                }
            }
        });
    }

    private void notifyStatus() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IMiniController controller : mMiniControllers) {
                    controller.setPlaybackStatus(mPlayerState, mIdleReason);
                    controller.setProgress((int) currentPosition(), (int) mediaDuration());
                }
                for (VideoCastConsumer c : mConsumers) {
                    c.onRemoteMediaPlayerStatusUpdated();
                }
            }
        });
    }

    private void updateMiniControllers() {
        for (IMiniController controller : mMiniControllers) {
            updateMiniController(controller);
        }
    }

    private void updateMiniController(IMiniController controller) {
        if (mMediaInfo != null) {
            MediaMetadata md = mMediaInfo.getMetadata();
            if (md != null) {
                controller.setTitle(md.getString(MediaMetadata.KEY_TITLE));
                controller.setSubtitle(md.getString(MediaMetadata.KEY_SUBTITLE));
                controller.setIcon(md.hasImages() ? md.getImages().get(0).getUrl() : null);
            }
            controller.setStreamType(mMediaInfo.getStreamType());
        }
        controller.setPlaybackStatus(mPlayerState, mIdleReason);
        controller.setProgress((int) currentPosition(), (int) mediaDuration());
    }

    private void setMiniControllersVisibility(int visibility) {
        for (IMiniController controller : mMiniControllers) {
            controller.setVisibility(visibility);
        }
    }
}
