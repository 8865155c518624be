/*
 * A video player controller that adds its own control bar and an expandable options tray to the
 * base player, and fills the tray through several loaders. onViewCreated builds the controls and
 * options views and attaches the tray only when the expanded-options argument is set.
 * onActivityCreated starts the heartbeat load and, if a source collection id was given, the
 * collection load. Each new video goes through onPlayNextVideo, which restarts the metadata and
 * related-clips loaders; the metadata result then restarts the recommended loader and passes the
 * video to the injected RelatedProducer. Control and tile callbacks open the tray, the
 * aspect-ratio and share dialogs, or start another video.
 */
package com.valvalio.fxnow.simpsonsworld.videoplayer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v7.app.MediaRouteButton;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.data.Season;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.RelatedProducer;
import com.valvalio.fxnow.simpsonsworld.data.loaders.CollectionLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.HeartbeatLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.RandomLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.RecommendedLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.RelatedClipsLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.VideoLoader;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsShareDialog;
import com.valvalio.fxnow.simpsonsworld.ui.widget.HeartbeatEpisodeDetailView;
import com.valvalio.fxnow.simpsonsworld.ui.widget.VideoListView;
import com.valvalio.fxnow.ui.AspectRatioFragment;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.video.VideoPlayerControllerFragment;

import java.util.List;

import javax.inject.Inject;

/**
 * Controls the video playback via the UI
 */
public class SimpsonsVideoControllerFragment extends VideoPlayerControllerFragment
        implements VideoListView.OnVideoTileClickListener,
                   VideoListView.OnPlayRandomClickedListener,
                   HeartbeatEpisodeDetailView.OnThumbnailTappedListener,
                   SimpsonsVideoControlsView.OnOptionsSelectedListener,
                   AspectRatioFragment.OnAspectRatioChangedListener {
    private static final String TAG = SimpsonsVideoControllerFragment.class.getSimpleName();

    protected static final String ARG_EXPANDED_OPTIONS_ENABLED = "expanded_options";
    protected static final String ARG_SOURCE_COLLECTION = "source_collection";

    @Inject RelatedProducer mRelatedProducer;

    private MoreOptionsView mOptionsView;
    private SimpsonsVideoControlsView mControlsView;
    private MediaRouteButton mCastButton;

    private Collection mSourceCollection;

    /**
     * Loads the source collection if present
     */
    private LoaderCallbacks<Collection> mCollectionCallback = new LoaderCallbacks<Collection>() {
        @Override
        public Loader<Collection> onCreateLoader(int id, Bundle args) {
            // args is the whole fragment arguments bundle passed in onActivityCreated, which
            // starts this loader only when the collection id is non-empty.
            return new CollectionLoader(getActivity(), args.getString(SimpsonsVideoControllerFragment.ARG_SOURCE_COLLECTION));
        }

        @Override
        public void onLoadFinished(Loader<Collection> loader, Collection data) {
            // Kept so that onShareVideo can pass the collection id along with the shared video.
            mSourceCollection = data;
            mOptionsView.setCollection(data);
        }

        @Override
        public void onLoaderReset(Loader<Collection> loader) {}
    };

    private LoaderCallbacks<List<Season>> mHeartbeatCallback = new LoaderCallbacks<List<Season>>() {
        @Override
        public Loader<List<Season>> onCreateLoader(int i, Bundle bundle) {
            return new HeartbeatLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<Season>> loader, List<Season> data) {
            mOptionsView.setSeasons(data);
        }

        @Override
        public void onLoaderReset(Loader<List<Season>> listLoader) { }
    };

    private LoaderCallbacks<Video> mRandomCallback = new LoaderCallbacks<Video>() {
        @Override
        public Loader<Video> onCreateLoader(int id, Bundle args) {
            return new RandomLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<Video> loader, Video video) {
            // A null result only logs; the current video keeps playing.
            if (video == null) {
                Lumberjack.d(TAG, "Random loader returned no data");
            } else {
                playNextVideo(video);
            }
        }

        @Override
        public void onLoaderReset(Loader<Video> loader) {}
    };

    private LoaderCallbacks<Video> mVideoMetadataLoader = new LoaderCallbacks<Video>() {
        @Override
        public Loader<Video> onCreateLoader(int i, Bundle bundle) {
            // Reads the same "arg_guid" key that onPlayNextVideo and newInstance write.
            return new VideoLoader(getActivity(), bundle.getString("arg_guid"), false);
        }

        @Override
        public void onLoadFinished(Loader<Video> loader, Video video) {
            Bundle bundle = new Bundle();
            bundle.putString("guid", video.getGuid());
            // restartLoader rather than initLoader, so each new video discards the previous
            // recommendations; the "guid" key must match what mRecommendedCallback reads.
            getLoaderManager().restartLoader(16, bundle, mRecommendedCallback);

            mRelatedProducer.produce(video);

            mOptionsView.setEpisodeDetails(video);
        }

        @Override
        public void onLoaderReset(Loader<Video> loader) { }
    };

    private LoaderCallbacks<List<Video>> mClipsCallback = new LoaderCallbacks<List<Video>>() {
        @Override
        public Loader<List<Video>> onCreateLoader(int i, Bundle bundle) {
            // A missing key falls back to 0 for both the season and the episode number.
            int seasonNumber = bundle.getInt("season", 0);
            int episodeNumber = bundle.getInt("episode", 0);
            return new RelatedClipsLoader(getActivity(), seasonNumber, episodeNumber);
        }

        @Override
        public void onLoadFinished(Loader<List<Video>> loader, List<Video> data) {
            mOptionsView.setRelatedClipsList(data);
        }

        @Override
        public void onLoaderReset(Loader<List<Video>> loader) { }
    };

    private LoaderCallbacks<List<Video>> mRecommendedCallback = new LoaderCallbacks<List<Video>>() {
        @Override
        public Loader<List<Video>> onCreateLoader(int id, Bundle args) {
            String guid = args.getString("guid");
            return new RecommendedLoader(getActivity(), guid);
        }

        @Override
        public void onLoadFinished(Loader<List<Video>> loader, List<Video> data) {
            mOptionsView.setRecommendedVideosList(data);
        }

        @Override
        public void onLoaderReset(Loader<List<Video>> loader) { }
    };

    /**
     * Creates a new instance of the {@code SimpsonsVideoControllerFragment} with the given GUID and options enabled.
     * @param guid The id of the video to start playing
     * @param optionsEnabled True to display the more options tray
     * @param sourceCollectionId The Collection Id or null
     */
    public static SimpsonsVideoControllerFragment newInstance(String guid, boolean optionsEnabled, String sourceCollectionId) {
        // A null or empty sourceCollectionId leaves ARG_SOURCE_COLLECTION unset, so
        // onActivityCreated skips the collection loader and passes null to the tray.
        SimpsonsVideoControllerFragment vpcf = new SimpsonsVideoControllerFragment();

        Bundle args = new Bundle();
        args.putString("arg_guid", guid);
        args.putBoolean(ARG_EXPANDED_OPTIONS_ENABLED, optionsEnabled);
        if (!TextUtils.isEmpty(sourceCollectionId)) {
            args.putString(ARG_SOURCE_COLLECTION, sourceCollectionId);
        }
        vpcf.setArguments(args);

        return vpcf;
    }

    @Override
    public void onViewCreated(View view, Bundle backState) {
        mControlsView = new SimpsonsVideoControlsView(getActivity());
        mControlsView.setOptionsSelectedListener(this);

        // The options view is built even when the tray is disabled, because every loader callback
        // writes into it.
        mOptionsView = new MoreOptionsView(getActivity());
        mOptionsView.setOnVideoTileClickListener(this);
        mOptionsView.setOnHeartbeatThumbnailTappedListener(this);
        mOptionsView.setOnPlayRandomClickedListener(this);

        // Set the options
        if (getArguments().getBoolean(ARG_EXPANDED_OPTIONS_ENABLED, false)) {
            // Only in this branch is the tray attached to the player; otherwise it stays detached
            // and interactive ads are turned off.
            mControlsView.setOptionsEnabled(true);

            FrameLayout.LayoutParams params = getLayoutParamsForOptions();
            getVideoPlayer().setOptionsView(mOptionsView, params);
        } else {
            mControlsView.setOptionsEnabled(false);
            setInteractiveAds(false);
        }

        getVideoPlayer().setControls(mControlsView);
        // Kept for later use; the cast button belongs to the controls view rather than being
        // created here.
        mCastButton = mControlsView.getCastButton();
    }

    private FrameLayout.LayoutParams getLayoutParamsForOptions() {
        // Margins keep the full-screen tray clear of the navigation bar; for example, a bottom bar
        // 48 px tall gives bottomMargin 48, while a side bar sets rightMargin to its width
        // instead.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Context context = getActivity();

        // Account for the navigation bar, wherever it sits
        if (UiUtils.hasNavBar(context)) {
            if (UiUtils.isNavigationOnBottom(context)) {
                lp.bottomMargin = UiUtils.getNavigationBarHeight(context);
            } else {
                lp.rightMargin = UiUtils.getNavigationBarWidth(context);
            }
        }

        return lp;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with this id, for example after a configuration
        // change; the heartbeat load needs no arguments.
        getLoaderManager().initLoader(12, null, mHeartbeatCallback);
        // Conditionally init the source collection
        if (!TextUtils.isEmpty(getArguments().getString(ARG_SOURCE_COLLECTION))) {
            // Loader ids 8, 10, 12, 13, 15 and 16 are kept distinct so each callback gets its own
            // loader in this fragment's LoaderManager.
            getLoaderManager().initLoader(8, getArguments(), mCollectionCallback);
        } else {
           // Tells the tray that there is no source collection, because no load will deliver one.
           mOptionsView.setCollection(null);
        }
    }

    @Override
    protected void onPlayNextVideo(Video video) {
        Bundle bundle = new Bundle();
        bundle.putString("arg_guid", video.getGuid());
        // Restarting drops any earlier load, so the metadata, recommendations and clips always
        // match the video that was just started.
        getLoaderManager().restartLoader(13, bundle, mVideoMetadataLoader);

        Bundle clipsBundle = new Bundle();
        clipsBundle.putInt("season", video.getSeasonNumber());
        clipsBundle.putInt("episode", video.getEpisode());
        getLoaderManager().restartLoader(15, clipsBundle, mClipsCallback);

        String threeFourVideo = video.getFourThreeVideo();
        // The aspect-ratio switch appears only when the video has a non-empty 4:3 alternative.
        if (threeFourVideo != null && !threeFourVideo.isEmpty()) {
            mControlsView.showAspectRatioSwitch();
        } else {
            mControlsView.hideAspectRatioSwitch();
        }

        // Reset the options view for the new video
        mOptionsView.reset();
    }

    @Override
    protected String getFreewheelSsid() {
        return "fxn_videos_droid";
    }

    @Override
    protected boolean shouldShowNoConnectionDialog() {
        return true;
    }

    // Don't hide controls if the options tray is expanded
    @Override
    public boolean shouldHideControls() {
        // Controls auto-hide only while playback is running and the tray is collapsed.
        return isPlaying() && !mOptionsView.isExpanded();
    }

    @Override
    protected void handleConnectionError() {
        // If no connection, back out of player
        getActivity().finish();
    }


    //====== OPTIONS HANDINESS ======//

    @Override
    public void onToggleOptionsView() {
        // Expanding the tray pauses playback on phones; on tablets the video keeps playing beside
        // it.
        if (mOptionsView.isExpanded()) {
            mOptionsView.collapseTray(true);
        } else {
            mOptionsView.expandTray();
            if (!UiUtils.isTablet(getActivity())) {
                getVideoPlayer().pausePlayer();

            }
        }
    }

    @Override
    public void onToggleAspectRatio() {
        Bundle fragArgs = new Bundle();
        // The inherited isHd flag tells the dialog which ratio is currently selected.
        fragArgs.putBoolean("com.valvalio.fxnow.saved_aspect_ratio", isHd);
        AspectRatioFragment fragment = AspectRatioFragment.newInstance(fragArgs);
        // Registering this fragment routes the dialog's choice back to playFourThree or
        // playSixteenNine.
        fragment.registerListener(this);
        fragment.show(getFragmentManager(), "aspect_ratio_modal");
    }

    @Override
    public void onShareVideo() {
        String guid = getCurrentlyPlayingGuid();
        // The collection id is included only once the collection loader has delivered a result;
        // before that, null is passed.
        SimpsonsShareDialog.showShareDialog(getFragmentManager(), guid, mSourceCollection != null ? mSourceCollection.getId() : null);
    }

    @Override
    public void onVideoTileClick(Video video) {
        playNextVideo(video);
    }

    @Override
    public void onVideoTileShareClick(Video video) {
        // Tiles from the tray are shared without a collection id.
        SimpsonsShareDialog.showShareDialog(getFragmentManager(), video.getGuid(), null);
    }

    @Override
    public void onPlayRandomClicked() {
        // restart the loader
        getLoaderManager().restartLoader(10, null, mRandomCallback);
    }

    @Override
    public void onThumbnailTapped(Video video) {
        playNextVideo(video);
    }

    //===================== Aspect Ratio =======================//
    @Override
    public void playFourThree() {
        // The controls are updated and the layout is prepared before the inherited player switches
        // to the SD stream.
        mControlsView.switchToFourThree();
        mVideoPlayerLayout.prepSwitch();
        playSd(true);
    }

    @Override
    public void playSixteenNine() {
        // The same order as playFourThree, but switching to the HD stream.
        mControlsView.switchToSixteenNine();
        mVideoPlayerLayout.prepSwitch();
        playHd(true);
    }
}
