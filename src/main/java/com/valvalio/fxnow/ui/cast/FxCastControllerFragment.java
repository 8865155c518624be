/*
 * Retained, view-less fragment that connects a cast controller screen, reached through
 * FxVideoCastController, to VideoCastManager. On creation it loads the media from its arguments
 * onto the receiver, unless the receiver already plays that content. ControllerCastConsumer
 * callbacks then feed status, metadata, volume, ad and disconnect events to the screen. A
 * main-thread loop refreshes the seek bar once a second while resumed. Metadata changes restart
 * three database loaders for the video, the show's seasons and the collection, and their results
 * go to FxCastControllerActivity or to mCollection. User input from the screen arrives through
 * OnVideoCastControllerListener and becomes play, pause, seek or reload commands.
 */
package com.valvalio.fxnow.ui.cast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.loaders.CollectionLoader;
import com.valvalio.fxnow.data.loaders.ShowEpisodesLoader;
import com.valvalio.fxnow.data.loaders.VideoLoader;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SmilChapter.SmilType;
import com.valvalio.fxnow.util.cast.CastUtils;
import com.valvalio.fxnow.util.cast.LatestMetadataData;
import com.valvalio.fxnow.util.cast.LoggingVideoCastConsumerImpl;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.player.OnVideoCastControllerListener;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import javax.inject.Inject;

/**
 * Headless, retained controller behind {@link FxCastControllerActivity}: it loads the chosen
 * media on the receiver (unless the receiver already plays it), follows the receiver's status,
 * position, volume and ad messages, and turns the screen's play/pause and seek input into remote
 * commands. The playing video, its collection and its show's seasons are read from the database.
 */
public class FxCastControllerFragment extends Fragment implements OnVideoCastControllerListener {
    private static final String TAG = FxCastControllerFragment.class.getSimpleName();

    /**
     * Argument keys read in onCreate from the bundle given to newInstance.
     */
    private static final String EXTRA_MEDIA = "mediaItem";
    private static final String EXTRA_START_POSITION = "startPosition";
    private static final String EXTRA_CLOSED_CAPTIONS = "closedCaptions";
    private static final String EXTRA_SMIL_TYPE = "smilTypeInt";

    /**
     * Distinct loader ids, so each loader can be restarted without replacing the others.
     */
    private static final int LOADER_VIDEO = 1;
    private static final int LOADER_SEASONS = 2;
    private static final int LOADER_COLLECTION = 3;
    /**
     * Seek bar refresh period in milliseconds.
     */
    private static final int UPDATE_INTERVAL_MS = 1000;

    /**
     * What the controller fragment drives on its screen.
     */
    public interface FxVideoCastController {
        void showLoading(boolean visible);

        void adjustControllersForLiveStream(boolean isLiveStream);

        /** 1: captions can be switched, 2: shown but disabled, 3: no captions. */
        void setClosedCaptionState(int status);

        void setPlaybackStatus(int state);

        void updateSeekbar(int position, int duration);

        void onVolumeUpdate(double volumeIncrement, boolean isMute);

        void setImage(Bitmap bitmap);

        void setTitle(String text);

        void setSubTitle(String subtitle);

        void onQueueItemsUpdated(int queueLength, int position);

        void setNextPreviousVisibilityPolicy(int policy);

        void setOnVideoCastControllerChangedListener(OnVideoCastControllerListener listener);

        void setStreamType(int streamType);

        void updateControllersStatus(boolean enabled);

        void onAdsPlaying(boolean adsPlaying);

        void onShowPlayNextUi(boolean showPlayNext);

        void closeActivity();
    }

    /**
     * Injected in onCreate and passed to CastUtils when the playing video changes.
     */
    @Inject EpisodeProducer mVideoProducer;

    /**
     * Set in onAttach and cleared in onDetach. The instance is retained and can outlive its
     * activity, so cast callbacks check it for null.
     */
    private FxVideoCastController mCastController;
    private VideoCastManager mCastManager;
    /**
     * Media from the arguments. It is null when the screen is reopened without media, and then the
     * receiver's media is shown instead.
     */
    private MediaInfo mSelectedMedia;
    /**
     * Starts from the argument, defaulting to HD, and is replaced by the base clip's custom data
     * in updateMetadata.
     */
    private SmilType mSmilType;
    private Collection mCollection;
    private String mVideoGuid;
    /**
     * True once the activity has received the current video. It is reset whenever the guid changes
     * and gates when the season list may be pushed.
     */
    private boolean mVideoSet;
    /**
     * Null stands for both "not loaded" and "no seasons", since an empty result is stored as null.
     */
    private List<ShowEpisodesLoader.Season> mSeasons;
    /**
     * Last show and collection ids seen, so their loaders restart only when an id actually
     * changes.
     */
    private String mShowId;
    private String mCollectionId;
    /**
     * True while the user drags the seek bar. It stops the periodic update from moving the thumb
     * under the finger.
     */
    private boolean mTrackingTouch;

    /**
     * Bound to the main looper, so the refresh runnable runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each run, so it keeps going until onPause removes it.
     */
    private final Runnable mUpdateSeekbar = new Runnable() {
        @Override
        public void run() {
            updateSeekbar();
            mHandler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy. Because the instance is retained, these run
     * once over rotations.
     */
    private final ControllerCastConsumer mCastConsumer = new ControllerCastConsumer();

    public static FxCastControllerFragment newInstance(Bundle extras) {
        FxCastControllerFragment fragment = new FxCastControllerFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement FxVideoCastController fails here with ClassCastException.
        mCastController = (FxVideoCastController) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCastController = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept over rotations, so the media is loaded on the receiver only once.
        setRetainInstance(true);
        FXNowApplication.getInstance().getFxComponent().injectFxCastControllerFragment(this);

        mCastManager = VideoCastManager.getInstance();
        Bundle args = getArguments();
        // A missing key falls back to the HD value, which fromValue turns back into a SmilType.
        mSmilType = SmilType.fromValue(args.getInt(EXTRA_SMIL_TYPE, SmilType.HD.getValue()));
        Bundle mediaBundle = args.getBundle(EXTRA_MEDIA);
        mSelectedMedia = mediaBundle == null ? null : Utils.bundleToMediaInfo(mediaBundle);
        // Registered before the checks below, so it stays registered even if the activity is
        // closed right away.
        mCastManager.addVideoCastConsumer(mCastConsumer);

        if (mSelectedMedia == null) {
            // Reopened from the mini controller: show what the receiver plays.
            if (!isRemoteMediaLoaded()) {
                // onAttach has already run, so mCastController is set at this point.
                mCastController.closeActivity();
            }
            return;
        }
        // Example: reopening the screen for content the receiver is already playing skips the
        // reload, so playback is not restarted at the argument's position.
        if (!isPlayingSelectedMedia()) {
            loadMedia(args.getInt(EXTRA_START_POSITION, 0), args.getBoolean(EXTRA_CLOSED_CAPTIONS, false));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered once the activity exists. onConfigurationChanged then pushes the current
        // metadata and status to the fresh screen.
        mCastController.setOnVideoCastControllerChangedListener(this);
        onConfigurationChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        CastUtils.checkForPlayingAds(mCastManager);
        // Starts the refresh loop. onPause removes it, so it never runs while the screen is
        // paused.
        mHandler.post(mUpdateSeekbar);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mUpdateSeekbar);
    }

    @Override
    public void onDestroy() {
        mCastManager.removeVideoCastConsumer(mCastConsumer);
        super.onDestroy();
    }

    /**
     * Null until the collection loader finishes, and it stays null when the media names no
     * collection.
     */
    public Collection getCollection() {
        return mCollection;
    }

    /*==============================================================================================
    REMOTE MEDIA
    ==============================================================================================*/

    private boolean isRemoteMediaLoaded() {
        // A lost connection counts as nothing loaded.
        try {
            return mCastManager.isRemoteMediaLoaded();
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            return false;
        }
    }

    /**
     * True only if the receiver has media, is not idle and has the same content id. Callers must
     * ensure mSelectedMedia is not null.
     */
    private boolean isPlayingSelectedMedia() {
        try {
            MediaInfo remote = mCastManager.getRemoteMediaInformation();
            return remote != null && mCastManager.getPlaybackStatus() != MediaStatus.PLAYER_STATE_IDLE
                    && TextUtils.equals(remote.getContentId(), mSelectedMedia.getContentId());
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            return false;
        }
    }

    /**
     * The start position comes in seconds and the cast manager takes milliseconds: 90 becomes
     * 90000. Playback starts automatically.
     */
    private void loadMedia(int startPositionSeconds, boolean closedCaptions) {
        mCastController.showLoading(true);
        // Turns on only the caption track id when captions are wanted, otherwise sends an empty
        // track list.
        long[] activeTracks = closedCaptions ? new long[]{CastUtils.CAPTION_TRACK_ID} : new long[0];
        try {
            mCastManager.loadMedia(mSelectedMedia, activeTracks, true, startPositionSeconds * 1000,
                    mSelectedMedia.getCustomData());
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            Lumberjack.e(TAG, "Failed to load the media on the receiver", e);
            Utils.showToast(getActivity(), com.valvalio.fxnow.R.string.ccl_failed_no_connection);
            // With no connection the screen cannot work, so it closes after the toast.
            mCastController.closeActivity();
        }
    }

    /**
     * Prefers what the receiver reports. It falls back to the argument media, which may be null,
     * when there is none or the connection fails.
     */
    private MediaInfo getShownMedia() {
        try {
            MediaInfo remote = mCastManager.getRemoteMediaInformation();
            return remote != null ? remote : mSelectedMedia;
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            return mSelectedMedia;
        }
    }

    /**
     * Titles, stream type, captions and the video's data for the media on screen.
     */
    private void updateMetadata() {
        MediaInfo media = getShownMedia();
        if (media == null || mCastController == null) {
            return;
        }
        MediaMetadata metadata = media.getMetadata();
        if (metadata != null) {
            mCastController.setTitle(metadata.getString(MediaMetadata.KEY_TITLE));
        }
        mCastController.setStreamType(media.getStreamType());
        // Any track list at all counts as captions available (state 1). A missing or empty list
        // gives state 3.
        mCastController.setClosedCaptionState(media.getMediaTracks() == null || media.getMediaTracks().isEmpty() ? 3 : 1);

        // Without a base clip guid, only the title, stream type and caption state are updated, and
        // no loader runs.
        LatestMetadataData.Metadata baseClip = CastUtils.getBaseClipFromMediaInfo(media);
        if (baseClip == null || TextUtils.isEmpty(baseClip.guid)) {
            return;
        }
        if (baseClip.customData != null) {
            mSmilType = baseClip.customData.getSmilType();
        }
        // equals on the new guid also covers the first call, when mVideoGuid is still null.
        if (!baseClip.guid.equals(mVideoGuid)) {
            mVideoGuid = baseClip.guid;
            mVideoSet = false;
            // restartLoader, not initLoader, so the loader is rebuilt with the new mVideoGuid.
            getLoaderManager().restartLoader(LOADER_VIDEO, null, mVideoCallbacks);
            CastUtils.getShowEpisodesIfNeeded(media, mVideoProducer);
        }
        // A missing show id keeps the previous seasons instead of clearing them.
        if (baseClip.showId != null && !baseClip.showId.equals(mShowId)) {
            mShowId = baseClip.showId;
            getLoaderManager().restartLoader(LOADER_SEASONS, null, mSeasonCallbacks);
        }
        String collectionId = baseClip.customData == null ? null : baseClip.customData.collectionId;
        // An empty or missing collection id keeps the previously loaded collection.
        if (!TextUtils.isEmpty(collectionId) && !collectionId.equals(mCollectionId)) {
            mCollectionId = collectionId;
            getLoaderManager().restartLoader(LOADER_COLLECTION, null, mCollectionCallbacks);
        }
    }

    private void updatePlayerStatus() {
        if (mCastController == null) {
            return;
        }
        int status = mCastManager.getPlaybackStatus();
        mCastController.setPlaybackStatus(status);
        // Finished means idle with reason FINISHED. Idle for any other reason still leaves the
        // controls enabled.
        boolean finished = status == MediaStatus.PLAYER_STATE_IDLE
                && mCastManager.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED;
        mCastController.updateControllersStatus(status != MediaStatus.PLAYER_STATE_IDLE || !finished);
        // The play-next UI is shown only when the item finished, and hidden for every other state.
        mCastController.onShowPlayNextUi(finished);
        if (status == MediaStatus.PLAYER_STATE_PLAYING || status == MediaStatus.PLAYER_STATE_PAUSED) {
            // Loading is hidden only once the receiver is playing or paused. Buffering and idle
            // leave the indicator as it is.
            mCastController.showLoading(false);
        }
    }

    private void updateSeekbar() {
        // Skips the update during a drag, while detached and while disconnected.
        if (mTrackingTouch || mCastController == null || !mCastManager.isConnected()) {
            return;
        }
        try {
            if (mCastManager.isRemoteMediaLoaded()) {
                // The position and duration are narrowed from long to int for the seek bar. The
                // thumb is placed on the same scale that onStopTrackingTouch sends back.
                mCastController.updateSeekbar((int) mCastManager.getCurrentMediaPosition(),
                        (int) mCastManager.getMediaDuration());
            }
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            Lumberjack.e(TAG, "Failed to read the remote position", e);
        }
    }

    /*==============================================================================================
    CONTROLLER LISTENER
    ==============================================================================================*/

    @Override
    public void onConfigurationChanged() {
        // Metadata goes first, so the stream type and title are set before the status updates the
        // controls.
        updateMetadata();
        updatePlayerStatus();
    }

    @Override
    public void onPlayPauseClicked(View v) throws CastException, TransientNetworkDisconnectionException,
            NoConnectionException {
        int status = mCastManager.getPlaybackStatus();
        // Example: the receiver is idle after an error, not after finishing, so the argument media
        // is loaded again from 0 without captions. A finished item, or one that is playing or
        // paused, is just toggled.
        if (status == MediaStatus.PLAYER_STATE_IDLE && mSelectedMedia != null
                && mCastManager.getIdleReason() != MediaStatus.IDLE_REASON_FINISHED) {
            // Nothing on the receiver any more: load the media again from the start.
            loadMedia(0, false);
        } else {
            mCastManager.togglePlayback();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The remote position changes only when the drag ends.
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTrackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared first, so the refresh loop can show the new position after the seek.
        mTrackingTouch = false;
        try {
            if (mCastManager.getPlaybackStatus() == MediaStatus.PLAYER_STATE_PAUSED) {
                // When paused, play at the dropped position seeks and resumes in one command.
                // Otherwise only the position changes.
                mCastManager.play(seekBar.getProgress());
            } else {
                mCastManager.seek(seekBar.getProgress());
            }
            // The indicator stays until a status update reports playing or paused.
            mCastController.showLoading(true);
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            Lumberjack.e(TAG, "Failed to seek on the receiver", e);
            Utils.showToast(getActivity(), com.valvalio.fxnow.R.string.ccl_failed_no_connection);
        }
    }

    /*==============================================================================================
    DATABASE LOADERS
    ==============================================================================================*/

    private final LoaderManager.LoaderCallbacks<Video> mVideoCallbacks = new LoaderManager.LoaderCallbacks<Video>() {
        @Override
        public Loader<Video> onCreateLoader(int id, Bundle args) {
            // Reads mVideoGuid at creation time, which is why updateMetadata sets the guid before
            // restarting.
            return new VideoLoader(getActivity(), mVideoGuid);
        }

        @Override
        public void onLoadFinished(Loader<Video> loader, Video video) {
            Activity activity = getActivity();
            // Only FxCastControllerActivity can take the video. For other hosts, or a null video,
            // mVideoSet stays false.
            if (video != null && activity instanceof FxCastControllerActivity) {
                ((FxCastControllerActivity) activity).setVideo(video, mSmilType);
                mVideoSet = true;
                // Seasons that arrived before the video were held back, so they are pushed now.
                if (mSeasons != null) {
                    ((FxCastControllerActivity) activity).setSeasonList(mSeasons);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Video> loader) {
        }
    };

    private final LoaderManager.LoaderCallbacks<List<ShowEpisodesLoader.Season>> mSeasonCallbacks =
            new LoaderManager.LoaderCallbacks<List<ShowEpisodesLoader.Season>>() {
                @Override
                public Loader<List<ShowEpisodesLoader.Season>> onCreateLoader(int id, Bundle args) {
                    return new ShowEpisodesLoader(getActivity(), mShowId);
                }

                @Override
                public void onLoadFinished(Loader<List<ShowEpisodesLoader.Season>> loader,
                                           List<ShowEpisodesLoader.Season> seasons) {
                    Activity activity = getActivity();
                    // An empty list is stored as null, so an empty result clears the list right
                    // away.
                    mSeasons = seasons == null || seasons.isEmpty() ? null : seasons;
                    // The episode list marks the playing video: it waits for the video loader.
                    if (activity instanceof FxCastControllerActivity && (mSeasons == null || mVideoSet)) {
                        ((FxCastControllerActivity) activity).setSeasonList(mSeasons);
                    }
                }

                @Override
                public void onLoaderReset(Loader<List<ShowEpisodesLoader.Season>> loader) {
                }
            };

    private final LoaderManager.LoaderCallbacks<Collection> mCollectionCallbacks = new LoaderManager.LoaderCallbacks<Collection>() {
        @Override
        public Loader<Collection> onCreateLoader(int id, Bundle args) {
            return new CollectionLoader(getActivity(), mCollectionId);
        }

        @Override
        public void onLoadFinished(Loader<Collection> loader, Collection collection) {
            // Stores the result as is, which is null if no collection was found.
            mCollection = collection;
        }

        @Override
        public void onLoaderReset(Loader<Collection> loader) {
        }
    };

    /*==============================================================================================
    CAST CALLBACKS
    ==============================================================================================*/

    private class ControllerCastConsumer extends LoggingVideoCastConsumerImpl {
        ControllerCastConsumer() {
            super(false);
        }

        @Override
        public void onRemoteMediaPlayerStatusUpdated() {
            super.onRemoteMediaPlayerStatusUpdated();
            // Each status change refreshes the controls, the play-next UI and the loading
            // indicator.
            updatePlayerStatus();
        }

        @Override
        public void onRemoteMediaPlayerMetadataUpdated() {
            super.onRemoteMediaPlayerMetadataUpdated();
            // Each metadata change re-runs updateMetadata, which restarts loaders only for ids
            // that changed.
            updateMetadata();
        }

        @Override
        public void onVolumeChanged(double value, boolean isMute) {
            super.onVolumeChanged(value, isMute);
            if (mCastController != null) {
                mCastController.onVolumeUpdate(value, isMute);
            }
        }

        @Override
        public void onDataMessageReceived(String message) {
            super.onDataMessageReceived(message);
            if (mCastController == null) {
                return;
            }
            try {
                // Example: {"type":"adPlaying"} marks ads as playing and {"type":"onAdbreakEnd"}
                // clears it. Any other type is ignored.
                String type = new JSONObject(message).getString("type");
                if ("onAdbreakStart".equals(type) || "adPlaying".equals(type)) {
                    mCastController.onAdsPlaying(true);
                } else if ("onAdbreakEnd".equals(type) || "adNotPlaying".equals(type)) {
                    mCastController.onAdsPlaying(false);
                }
            } catch (JSONException e) {
                // Messages without a type are not for this screen.
            }
        }

        @Override
        public void onApplicationDisconnected(int errorCode) {
            super.onApplicationDisconnected(errorCode);
            if (mCastController != null) {
                // Losing the receiver app or the device connection closes the screen, since no
                // remote session is left to control.
                mCastController.closeActivity();
            }
        }

        @Override
        public void onDisconnected() {
            super.onDisconnected();
            if (mCastController != null) {
                mCastController.closeActivity();
            }
        }
    }
}
