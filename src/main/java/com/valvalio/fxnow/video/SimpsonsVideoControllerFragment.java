/*
 * Adds the show-specific layer to the shared video player fragment: custom controls, an expandable
 * options tray, and loaders that keep the tray filled for whatever video is playing. newInstance
 * stores the start guid, the tray switch and an optional source collection in the arguments.
 * onViewCreated builds the controls and the tray, and onActivityCreated starts the heartbeat and
 * collection loaders. Each onPlayNextVideo restarts the metadata and clips loaders, and a finished
 * metadata load then restarts the recommended loader. Control, tile, thumbnail and aspect-ratio
 * callbacks come back into this fragment and either toggle the tray, open share or aspect dialogs,
 * or call playNextVideo.
 */
package com.valvalio.fxnow.video;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.MediaRouteButton;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Season;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.producers.RelatedProducer;
import com.valvalio.fxnow.data.loaders.CollectionLoader;
import com.valvalio.fxnow.data.loaders.HeartbeatLoader;
import com.valvalio.fxnow.data.loaders.RandomLoader;
import com.valvalio.fxnow.data.loaders.RecommendedLoader;
import com.valvalio.fxnow.data.loaders.RelatedClipsLoader;
import com.valvalio.fxnow.data.loaders.VideoLoader;
import com.valvalio.fxnow.ui.fx.AspectRatioFragment;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsShareDialog;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatEpisodeDetailView;
import com.valvalio.fxnow.widget.simpsonsworld.VideoListView;

import java.util.List;

import javax.inject.Inject;

public class SimpsonsVideoControllerFragment extends VideoPlayerControllerFragment
        implements VideoListView.OnVideoTileClickListener,
        VideoListView.OnPlayRandomClickedListener,
        HeartbeatEpisodeDetailView.OnThumbnailTappedListener,
        SimpsonsVideoControlsView.OnOptionsSelectedListener,
        AspectRatioFragment.OnAspectRatioChangedListener {
    private static final String TAG = SimpsonsVideoControllerFragment.class.getSimpleName();

    /**
     * Argument key for whether the options tray is available; when it is missing, onViewCreated
     * reads it as false.
     */
    protected static final String ARG_EXPANDED_OPTIONS_ENABLED = "expanded_options";
    /**
     * Argument key for the optional source collection id; onActivityCreated starts the collection
     * loader only when it is present and non-empty.
     */
    protected static final String ARG_SOURCE_COLLECTION = "source_collection";
    @Inject RelatedProducer mRelatedProducer;
    private SimpsonsVideoControlsView mControlsView;
    private MediaRouteButton mCastButton;
    private MoreOptionsView mOptionsView;
    /**
     * Stays null until the collection loader delivers, and stays null when no collection was
     * passed; onShareVideo then shares without a collection id.
     */
    private Collection mSourceCollection;

    /**
     * A null or empty collectionId leaves the key out of the arguments, which later makes
     * onActivityCreated hand the tray a null collection instead of loading one.
     */
    public static SimpsonsVideoControllerFragment newInstance(String videoGuid,
                                                              boolean optionsEnabled, String collectionId) {
        SimpsonsVideoControllerFragment videoFragment = new SimpsonsVideoControllerFragment();
        Bundle args = new Bundle();
        args.putString("arg_guid", videoGuid);
        args.putBoolean(ARG_EXPANDED_OPTIONS_ENABLED, optionsEnabled);

        // if we were actually given a collection to pass through, add it to the arguments.
        if (!TextUtils.isEmpty(collectionId)) {
            args.putString(ARG_SOURCE_COLLECTION, collectionId);
        }

        videoFragment.setArguments(args);
        return videoFragment;
    }

    @Override
    protected String getFreewheelSsid() {
        return "fxn_videos_droid";
    }

    @Override
    protected boolean shouldShowNoConnectionDialog() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The controls and the tray are built again on each onViewCreated, so the fields always
        // point at the views of the current view hierarchy.
        mControlsView = new SimpsonsVideoControlsView(getActivity());
        // Fits system windows on every device except Fire devices, where the controls keep the
        // default layout behaviour.
        if (!UiUtils.isFire()) {
            mControlsView.setFitsSystemWindows(true);
        }

        // connect the controls up to receive the appropriate callbacks.
        mControlsView.setOptionsSelectedListener(this);

        mOptionsView = new MoreOptionsView(getActivity());
        mOptionsView.setOnVideoTileClickListener(this);
        mOptionsView.setOnHeartbeatThumbnailTappedListener(this);
        mOptionsView.setOnPlayRandomClickedListener(this);

        // When the tray is enabled it is attached to the player with margins that clear the
        // navigation bar; when it is disabled the options button is turned off and interactive ads
        // are switched off too.
        if (getArguments().getBoolean(ARG_EXPANDED_OPTIONS_ENABLED, false)) {
            mControlsView.setOptionsEnabled(true);

            FrameLayout.LayoutParams params = getLayoutParamsForOptions();
            getVideoPlayer().setOptionsView(mOptionsView, params);
        } else {
            mControlsView.setOptionsEnabled(false);

            // disable interactive ads as options aren't enabled.
            setInteractiveAds(false);
        }

        getVideoPlayer().setControls(mControlsView);

        mCastButton = mControlsView.getCastButton();
    }

    /**
     * Builds full-screen params inset by the navigation bar: a bottom nav bar sets a bottom margin
     * equal to its height, a side nav bar sets a right margin equal to its width, and with no nav
     * bar both margins stay zero.
     */
    private FrameLayout.LayoutParams getLayoutParamsForOptions() {
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        Context context = getActivity();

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
        // The loader IDs used in this fragment (12, 8, 13, 15, 16, 10) all differ, so each
        // callback owns its own loader in this LoaderManager; initLoader reuses an existing
        // loader, for example across a configuration change.
        getLoaderManager().initLoader(12, null, mHeartbeatCallback);

        if (!TextUtils.isEmpty(getArguments().getString(ARG_SOURCE_COLLECTION))) {
            // The whole arguments bundle is passed in, and the collection callback reads
            // ARG_SOURCE_COLLECTION from it.
            getLoaderManager().initLoader(8, getArguments(), mCollectionCallback);
        } else {
            // no source collection, so pass through a null collection.
            mOptionsView.setCollection(null);
        }
    }

    @Override
    protected void onPlayNextVideo(Video video) {
        Bundle videoArgs = new Bundle();
        videoArgs.putString("arg_guid", video.getGuid());
        // restartLoader drops any earlier result, so every new video reloads its metadata; the
        // guid goes under "arg_guid", the key the metadata callback reads.
        getLoaderManager().restartLoader(13, videoArgs, mVideoMetadataLoader);

        Bundle clipsArgs = new Bundle();
        clipsArgs.putInt("season", video.getSeasonNumber());
        clipsArgs.putInt("episode", video.getEpisode());
        // Season and episode go to the clips loader; if either is missing there, it falls back to
        // 0.
        getLoaderManager().restartLoader(15, clipsArgs, mClipsCallback);

        // handle enabling/disabling aspect ratio switching.
        String fourThree = video.getSDVideoUrl(getActivity());
        // The aspect-ratio switch is offered only when the video has a non-empty SD URL to switch
        // to.
        if (fourThree == null || fourThree.isEmpty()) {
            mControlsView.hideAspectRatioSwitch();
        } else {
            mControlsView.showAspectRatioSwitch();
        }

        // Resets the tray for the new video while the restarted loaders refill it.
        mOptionsView.reset();
    }

    @Override
    public boolean shouldHideControls() {
        // don't hide controls if the user's currently looking at the options.
        return isPlaying() && !mOptionsView.isExpanded();
    }

    @Override
    protected void handleConnectionError() {
        // A connection error closes the whole activity instead of staying on the player.
        getActivity().finish();
    }

    ///////////////////////////////////////////////////
    ///
    /// Loaders
    ///
    ///////////////////////////////////////////////////
    // Source Collection Loader Callback
    private LoaderManager.LoaderCallbacks<Collection> mCollectionCallback = new LoaderManager.LoaderCallbacks<Collection>() {
        @Override
        public Loader<Collection> onCreateLoader(int id, Bundle args) {
            return new CollectionLoader(getActivity(), args.getString(ARG_SOURCE_COLLECTION));
        }

        @Override
        public void onLoadFinished(Loader<Collection> loader, Collection data) {
            // Kept so that later shares can include the collection id.
            mSourceCollection = data;
            mOptionsView.setCollection(data);
        }

        @Override
        public void onLoaderReset(Loader<Collection> loader) {
            // nop
        }
    };

    // heartbeat metadata
    private LoaderManager.LoaderCallbacks<List<Season>> mHeartbeatCallback = new LoaderManager.LoaderCallbacks<List<Season>>() {
        @Override
        public Loader<List<Season>> onCreateLoader(int id, Bundle args) {
            return new HeartbeatLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<Season>> loader, List<Season> data) {
            mOptionsView.setSeasons(data);
        }

        @Override
        public void onLoaderReset(Loader<List<Season>> loader) {
            // nop
        }
    };

    // Random Episode Loader
    private LoaderManager.LoaderCallbacks<Video> mRandomCallback = new LoaderManager.LoaderCallbacks<Video>() {
        @Override
        public Loader<Video> onCreateLoader(int id, Bundle args) {
            return new RandomLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<Video> loader, Video video) {
            // A null result only logs, and the current video keeps playing.
            if (video == null) {
                Lumberjack.d(TAG, "Random loader returned no data");
            } else {
                playNextVideo(video);
            }
        }

        @Override
        public void onLoaderReset(Loader<Video> loader) {

        }
    };

    // Video Data
    private LoaderManager.LoaderCallbacks<Video> mVideoMetadataLoader = new LoaderManager.LoaderCallbacks<Video>() {
        @Override
        public Loader<Video> onCreateLoader(int id, Bundle args) {
            return new VideoLoader(getActivity(), args.getString("arg_guid"), false);
        }

        // Each metadata result sets off three things: a restart of the recommended loader keyed by
        // this video's guid, a related-metadata fetch through the injected producer, and an
        // episode-details update on the tray.
        @Override
        public void onLoadFinished(Loader<Video> loader, Video video) {
            // get the recommended videos.
            Bundle args = new Bundle();
            args.putString("guid", video.getGuid());
            getLoaderManager().restartLoader(16, args, mRecommendedCallback);

            // produce a fetch for the related metadata.
            mRelatedProducer.produce(video);

            // update the options view with details.
            mOptionsView.setEpisodeDetails(video);
        }

        @Override
        public void onLoaderReset(Loader<Video> loader) {

        }
    };

    // Related Clips
    private LoaderManager.LoaderCallbacks<List<Video>> mClipsCallback = new LoaderManager.LoaderCallbacks<List<Video>>() {
        @Override
        public Loader<List<Video>> onCreateLoader(int id, Bundle args) {
            // A missing key falls back to 0.
            int season = args.getInt("season", 0);
            int episode = args.getInt("episode", 0);

            return new RelatedClipsLoader(getActivity(), season, episode);
        }

        @Override
        public void onLoadFinished(Loader<List<Video>> loader, List<Video> data) {
            mOptionsView.setRelatedClipsList(data);
        }

        @Override
        public void onLoaderReset(Loader<List<Video>> loader) {
            // nop
        }
    };

    // Recommended Videos
    private LoaderManager.LoaderCallbacks<List<Video>> mRecommendedCallback = new LoaderManager.LoaderCallbacks<List<Video>>() {
        @Override
        public Loader<List<Video>> onCreateLoader(int id, Bundle args) {
            String guidArg = args.getString("guid");
            return new RecommendedLoader(getActivity(), guidArg);
        }

        @Override
        public void onLoadFinished(Loader<List<Video>> loader, List<Video> data) {
            mOptionsView.setRecommendedVideosList(data);
        }

        @Override
        public void onLoaderReset(Loader<List<Video>> loader) {

        }
    };

    ///////////////////////////////////////////////////
    ///
    /// Listener Callbacks
    ///
    ///////////////////////////////////////////////////
    @Override
    public void onToggleOptionsView() {
        // check the status of the options view and toggle the tray appropriately.
        if (mOptionsView.isExpanded()) {
            // If the tray is already open, this call closes it; otherwise the tray opens.
            mOptionsView.collapseTray(true);
        } else {
            mOptionsView.expandTray();

            // on non-tablets, pause the video while the tray is open.
            if (!UiUtils.isTablet(getActivity())) {
                // Only phones pause on opening; closing the tray does not resume playback here.
                getVideoPlayer().pausePlayer();
            }
        }
    }

    @Override
    public void onToggleAspectRatio() {
        // instantiate the aspect ratio dialog and show it.
        Bundle args = new Bundle();
        // Passes the current isHd flag so the dialog starts on the ratio now in use.
        args.putBoolean("com.valvalio.fxnow.saved_aspect_ratio", isHd);

        AspectRatioFragment aspectRatioFragment = AspectRatioFragment.newInstance(args);
        // Registering this fragment routes the dialog's choice back to playFourThree or
        // playSixteenNine.
        aspectRatioFragment.registerListener(this);
        aspectRatioFragment.show(getFragmentManager(), "aspect_ratio_modal");
    }

    @Override
    public void onShareVideo() {
        String guid = getCurrentlyPlayingGuid();
        // Includes the source collection id only when a collection has loaded; otherwise it passes
        // null.
        SimpsonsShareDialog.showShareDialog(getFragmentManager(), guid, (mSourceCollection != null) ? mSourceCollection.getId() : null);
    }

    @Override
    public void onVideoTileClick(Video video) {
        // tile tapped, play a new episode.
        playNextVideo(video);
    }

    @Override
    public void onVideoTileShareClick(Video video) {
        // Tile shares never carry the source collection id.
        SimpsonsShareDialog.showShareDialog(getFragmentManager(), video.getGuid(), null);
    }

    /**
     * Restarting the loader means each tap fetches a new random episode rather than reusing the
     * previous result.
     */
    @Override
    public void onPlayRandomClicked() {
        // play a random episode
        getLoaderManager().restartLoader(10, null, mRandomCallback);
    }

    @Override
    public void onThumbnailTapped(Video video) {
        playNextVideo(video);
    }

    @Override
    public void playFourThree() {
        mControlsView.switchToFourThree();
        // prepSwitch returns the current position, and it is passed to playSd so the 4:3 stream
        // resumes where the old one stopped.
        int currentPos = mVideoPlayerLayout.prepSwitch();
        playSd(true, currentPos);
    }

    @Override
    public void playSixteenNine() {
        mControlsView.switchToSixteenNine();
        int currentPos = mVideoPlayerLayout.prepSwitch();
        // Mirrors playFourThree: it switches the controls to the 16:9 state and resumes the HD
        // stream at the position prepSwitch returned.
        playHd(true, currentPos);
    }
}
