/*
 * Runs the Simpsons home screen: a staggered grid feed with an inline video player in its header
 * that plays muted by default. Three loaders feed the FeedItemAdapter: the home feed (restarted on
 * each resume and on each filter change), popularity seasons and tune-ins. The adapter's header
 * and footer callbacks hand listeners back to this fragment. Playback runs as a chain:
 * startNextVideo starts a VideoLoadingTask, whose callbacks store the playlist, show the loading
 * view and then build a new player fragment with its controls and analytics; onCompleted starts
 * the chain again. Cast connection state, a full-screen round trip and a saved-state flag decide
 * whether that chain runs and how fragment transactions are committed.
 */
package com.valvalio.fxnow.ui.simpsonsworld.home;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.simpsonsworld.FeedItemAdapter;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.PopularityEpisode;
import com.valvalio.fxnow.data.PopularitySeason;
import com.valvalio.fxnow.data.TuneIn;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.producers.HomeFeedProducer;
import com.valvalio.fxnow.data.api.producers.PopularityProducer;
import com.valvalio.fxnow.data.loaders.PopularityLoader;
import com.valvalio.fxnow.data.loaders.TuneInLoader;
import com.valvalio.fxnow.interfaces.FirstItemScrolledListener;
import com.valvalio.fxnow.interfaces.OnCloseListener;
import com.valvalio.fxnow.interfaces.OnNavigationSelectedListener;
import com.valvalio.fxnow.ui.simpsonsworld.BaseShareDialogFragment;
import com.valvalio.fxnow.ui.simpsonsworld.BaseSimpsonsFragment;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsShareDialog;
import com.valvalio.fxnow.ui.simpsonsworld.watch.BrowseFragment;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SimpsonsAnalyticsUtils;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.util.cast.LoggingVideoCastConsumerImpl;
import com.valvalio.fxnow.video.controls.SimpsonsHomeVideoControlsView;
import com.valvalio.fxnow.video.controls.widgets.HomeControlsContainer;
import com.valvalio.fxnow.video.heartbeat.AbsAnalyticsManager;
import com.valvalio.fxnow.video.heartbeat.VodAnalyticsManager;
import com.valvalio.fxnow.video.loading.LoadingTaskCallback;
import com.valvalio.fxnow.video.loading.VideoLoadingTask;
import com.valvalio.fxnow.video.loading.VideoPlayerLoadingLayout;
import com.valvalio.fxnow.video.player.BaseVideoControllerFragment;
import com.valvalio.fxnow.video.player.IVideo;
import com.valvalio.fxnow.video.player.interfaces.IPlayerListener;
import com.valvalio.fxnow.video.player.interfaces.ShowUpNextResult;
import com.valvalio.fxnow.widget.simpsonsworld.CastBanner;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatEpisodeDetailView;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatLayout;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatSeasonView;
import com.valvalio.fxnow.widget.simpsonsworld.HomeFooterView;
import com.valvalio.fxnow.widget.simpsonsworld.HomeHeaderView;
import com.valvalio.fxnow.widget.simpsonsworld.aspect_views.PassthroughAspectRatioViewGroup;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.newrelic.agent.android.NewRelic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

public class HomeFragment extends BaseSimpsonsFragment implements
        HomeFooterView.OnLoadMoreListener,
        OnNavigationSelectedListener,
        HeartbeatEpisodeDetailView.OnThumbnailTappedListener,
        HomeHeaderView.OnFilterSelectedListener,
        FeedItemAdapter.OnHomePlayItemClickListener,
        FeedItemAdapter.FeedAdapterListener,
        LoadingTaskCallback,
        IPlayerListener {

    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Used both to look up the analytics section and as the page name when a page view is tracked
     * in onResume.
     */
    private static final String PAGE_TYPE = "home page";
    /**
     * The player fragment is added under this tag in onLoadingComplete, and onCreateView looks it
     * up by the tag to give a restored player the injected HTTP client.
     */
    private static final String VIDEO_FRAGMENT_TAG = "VIDEO_FRAGMENT_TAG";
    /**
     * Request code for the full-screen player started by onFullScreen; onActivityResult only acts
     * on results that carry it.
     */
    public static final int FULL_SCREEN_CODE = 20;

    /**
     * These are injected through the application component in onCreate, before onCreateView and
     * onViewCreated call produce on the producers.
     */
    @Inject HomeFeedProducer mHomeFeedProducer;
    @Inject PopularityProducer mPopularityProducer;
    @Inject OkHttpClient mOkHttpClient;

    // Views
    @InjectView(R.id.staggered_grid_view) RecyclerView mStaggeredGridView;
    @InjectView(R.id.video_main_container) HomeVideoContainer mVideoContainer;
    @InjectView(R.id.video_loading_view) VideoPlayerLoadingLayout mLoadingView;
    @InjectView(R.id.controls_container) HomeControlsContainer mControlsContainer;

    /**
     * The host activity, checked in onAttach; the navigation callbacks forward to it.
     */
    private OnNavigationSelectedListener mOnNavigationSelectedListener;

    /**
     * Set by onVideoReady. onLoadingComplete builds a player only when it is non-null, and the
     * share and full-screen actions read its guid.
     */
    private Video mVideoModel;
    /**
     * Replaced on every completed load and removed by destroyVideoPlayer.
     */
    private BaseVideoControllerFragment mVideoFragment;
    /**
     * Unregistered and dropped before each new load and on teardown, so only the manager of the
     * current video stays registered.
     */
    private AbsAnalyticsManager mAnalyticsManager;
    private HomeFeedLoaderCallbacks mHomeFeedLoaderCallback;
    private FeedItemAdapter mFeedItemAdapter;
    /**
     * True from onSaveInstanceState until the next onStart, or until onResume returns from
     * sharing. While it is true, onLoadingComplete builds no player and destroyVideoPlayer commits
     * with commitAllowingStateLoss.
     */
    private boolean mOnSaveInstanceStateCalled = false;
    /**
     * Time in milliseconds at which the current load began; it is passed into the IVideo.
     */
    private long mLoadStartTime;
    private VideoLoadingTask mLoadingTask;
    /**
     * Guids to play in order, with the index of the next one to load. startNextVideo falls back to
     * the home page playlist when the list is null or the index falls outside it.
     */
    private List<String> mPlaylist;
    private int mPlaylistPosition;
    /**
     * The player is muted unless the user has tapped for audio and has not muted since:
     * tapped=false gives muted whatever mMuted holds; tapped=true with muted=false gives sound.
     * onResume resets both flags unless the fragment is returning from full screen.
     */
    private boolean mMuted;
    private boolean mTapped;
    private SimpsonsHomeVideoControlsView mControlsView;
    /**
     * Start position for the first video loaded from mPlaylist; startNextVideo resets it to 0
     * after one use.
     */
    private int mResumeTime;
    /**
     * Set by onActivityResult and consumed by the next onResume, so the audio flags survive a
     * full-screen round trip.
     */
    private boolean mResumedFromFullScreen;
    /**
     * Set when the user confirms the share dialog. The next onResume then skips page tracking and
     * the playback restart, and only clears the flags.
     */
    private boolean mShareActivityShowing;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Keeps the display awake while the fragment is attached; onDetach clears the flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Fails fast if the host cannot receive navigation events, since every navigation callback
        // below forwards to it.
        if ((activity instanceof OnNavigationSelectedListener) == false)
            throw new IllegalArgumentException(String.format("Activity must implement %s!",
                    OnNavigationSelectedListener.class.getName()));

        mOnNavigationSelectedListener = (OnNavigationSelectedListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FXNowApplication.getInstance().getFxComponent().injectHomeFragment(this);
        NewRelic.setInteractionName(HomeFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simpsons_home, container, false);
        ButterKnife.inject(this, view);
        FXNowApplication.getInstance().getFxComponent().injectHomeFragment(this);

        // Spacing is in pixels and the column count comes from resources, so the grid can differ
        // by screen configuration.
        int gridSpacing = getActivity().getResources().getDimensionPixelOffset(R.dimen.home_grid_spacing);
        StaggeredGridLayoutManager gridManager = new StaggeredGridLayoutManager(
                getResources().getInteger(R.integer.simpsons_home_feed_column_count),
                StaggeredGridLayoutManager.VERTICAL
        );

        gridManager.offsetChildrenHorizontal(gridSpacing);
        gridManager.offsetChildrenVertical(gridSpacing);
        // The fragment serves as both the play-click listener and the feed listener, so header,
        // footer and item events all come back here.
        mFeedItemAdapter = new FeedItemAdapter(getActivity(), this, this);
        mStaggeredGridView.setLayoutManager(gridManager);
        mStaggeredGridView.setAdapter(mFeedItemAdapter);
        mStaggeredGridView.setItemAnimator(null);

        // These callbacks hold the adapter and the current filter; onResume and onFilterSelected
        // restart the feed loader with them.
        mHomeFeedLoaderCallback = new HomeFeedLoaderCallbacks(getActivity(), mFeedItemAdapter);

        mHomeFeedProducer.produce();

        // Only a player fragment restored under VIDEO_FRAGMENT_TAG is changed here; when none
        // exists, onLoadingComplete sets the client on the new player it creates.
        Fragment existing = getFragmentManager().findFragmentByTag(VIDEO_FRAGMENT_TAG);
        // Set the OKHttp client if the fragment was lightly rebuilt
        if (existing != null && existing instanceof BaseVideoControllerFragment) {
            final BaseVideoControllerFragment playerFrag = (BaseVideoControllerFragment) existing;
            playerFrag.setOkHttpClient(mOkHttpClient);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPopularityProducer.produce();
        // restartLoader throws away any previous popularity load and fetches again each time the
        // view is created. initLoader keeps an existing tune-in loader and redelivers its last
        // result.
        getLoaderManager().restartLoader(Constants.HEARTBEAT_LOADER_ID, null, mPopularityCallbacks);
        getLoaderManager().initLoader(Constants.TUNE_IN_LOADER_ID, null, mTuneInLoaderCallback);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the feed on every resume, using whichever filter was selected last.
        getLoaderManager().restartLoader(Constants.HOME_FEED_CONTENT_LOADER_ID, null, mHomeFeedLoaderCallback);

        // After full screen the user's audio choice is kept; otherwise the player returns to
        // untapped and muted autoplay.
        if (mResumedFromFullScreen == false) {
            // Reset
            mTapped = false;
            mMuted = true;
        }
        mResumedFromFullScreen = false;

        if (mFeedItemAdapter != null) mFeedItemAdapter.updateHomeFooterView();

        // A normal resume tracks the page and restarts or disables local playback. A resume after
        // sharing leaves the player as it is.
        if (!mShareActivityShowing) {
            SimpsonsAnalyticsUtils.trackPageView(
                    SimpsonsAnalyticsUtils.getSimpsonsSection(PAGE_TYPE),
                    PAGE_TYPE);

            VideoCastManager manager = FXNowApplication.getInstance().getVideoCastManager();
            // Play locally only when no cast session is active
            boolean isRemotePlayback = manager != null && (manager.isConnected() || manager.isConnecting());
            // With a cast session connected or connecting, the adapter is told it is casting and
            // the local player is torn down. Otherwise startNextVideo runs, which also picks up a
            // one-item playlist set by onActivityResult.
            toggleLocalPlayback(isRemotePlayback == false);

            // The listener is removed again in onPause, so cast callbacks arrive only while the
            // fragment is resumed.
            if (manager != null) manager.addVideoCastConsumer(mCastStatusListener);
        }
        else {
            mShareActivityShowing = false;
            mOnSaveInstanceStateCalled = false;

            VideoCastManager manager = FXNowApplication.getInstance().getVideoCastManager();
            if (manager != null) manager.addVideoCastConsumer(mCastStatusListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoCastManager manager = FXNowApplication.getInstance().getVideoCastManager();
        if (manager != null) manager.removeVideoCastConsumer(mCastStatusListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is torn down only when the fragment is being removed or the activity is
        // finishing; a plain stop keeps it.
        if (isRemoving() || getActivity().isFinishing()) destroyVideoPlayer();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After this point a committed transaction could be lost. The flag makes onLoadingComplete
        // skip building a player and makes destroyVideoPlayer commit with commitAllowingStateLoss.
        mOnSaveInstanceStateCalled = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Transactions can be committed normally again once the fragment is started.
        mOnSaveInstanceStateCalled = false;
    }

    /**
     * Delivers the loaded popularity seasons to the adapter, which uses them for the heartbeat
     * header.
     */
    private LoaderManager.LoaderCallbacks<List<PopularitySeason>> mPopularityCallbacks =
            new LoaderManager.LoaderCallbacks<List<PopularitySeason>>() {

        @Override
        public Loader<List<PopularitySeason>> onCreateLoader(int id, Bundle args) {
            return new PopularityLoader(HomeFragment.this.getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<PopularitySeason>> loader, List<PopularitySeason> data) {
            mFeedItemAdapter.setPopularitySeasons(data);
        }

        @Override
        public void onLoaderReset(Loader<List<PopularitySeason>> loader) {
            // Nothing to do.
        }
    };

    /**
     * Delivers the loaded tune-ins to the adapter.
     */
    private LoaderManager.LoaderCallbacks<List<TuneIn>> mTuneInLoaderCallback =
            new LoaderManager.LoaderCallbacks<List<TuneIn>>() {
        @Override
        public Loader<List<TuneIn>> onCreateLoader(int id, Bundle args) {
            return new TuneInLoader(HomeFragment.this.getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<TuneIn>> loader, List<TuneIn> data) {
            mFeedItemAdapter.setTuneIns(data);
        }

        @Override
        public void onLoaderReset(Loader<List<TuneIn>> loader) {
            // Nothing to do.
        }
    };

    /**
     * Stops all inline playback work: it cancels the pending load, unregisters analytics, clears
     * the controls and their pending hide callback, and removes the player fragment when
     * shouldRemoveFragment allows it.
     */
    public void destroyVideoPlayer() {
        if(mLoadingTask != null) {
            mLoadingTask.cancel(true);
        }

        if(mAnalyticsManager != null) {
            mAnalyticsManager.unregister();
            mAnalyticsManager = null;
        }

        if (mControlsContainer != null) {
            mControlsContainer.removeAllViews();
            mControlsContainer.removeHideControlsCallback();
        }

        if (shouldRemoveFragment()) {
            FragmentTransaction removeTransaction = getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .remove(mVideoFragment);

            // Once the state has been saved, losing this removal is acceptable
            if (mOnSaveInstanceStateCalled == false) removeTransaction.commit();
            else removeTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * True only when a player exists, is not detached, and the activity is present and not
     * finishing, so no removal transaction starts on a finishing activity.
     */
    public boolean shouldRemoveFragment() {
        return mVideoFragment != null
            && mVideoFragment.isDetached() == false
            && getActivity() != null
            && getActivity().isFinishing() == false;
    }

    @Override
    public void onFilterSelected(HomeHeaderView.Filter selectedFilter) {
        // Each filter changes the state held by the feed callbacks. An unhandled filter is only
        // logged, and the loader still restarts with the previous filter.
        switch (selectedFilter) {
            case EVERYTHING:
                mHomeFeedLoaderCallback.filterByEverything();
                break;
            case SHOPPING:
                mHomeFeedLoaderCallback.filterByShopping();
                break;
            case VIDEO:
                mHomeFeedLoaderCallback.filterByVideo();
                break;
            case SOCIAL:
                mHomeFeedLoaderCallback.filterBySocial();
                break;
            default:
                Lumberjack.e(TAG, "Unhandled filter!");
                break;
        }

        getLoaderManager().restartLoader(Constants.HOME_FEED_CONTENT_LOADER_ID, null, mHomeFeedLoaderCallback);
    }

    /**
     * true marks the adapter as not casting and starts the next video; false marks it as casting
     * and destroys the player.
     */
    private void toggleLocalPlayback(boolean toEnable) {
        mFeedItemAdapter.setIsCasting(!toEnable);
        if (toEnable) startNextVideo();
        else          destroyVideoPlayer();
    }

    @Override
    protected AbsListView getBaseAbsList() {
        return null;
    }

    @Nullable
    @Override
    protected RecyclerView getRecyclerView() {
        return mStaggeredGridView;
    }

    @Override
    protected List<FirstItemScrolledListener> getFirstItemScrolledListeners() {
        // A new list is built on each call, and the video container is its only listener for
        // first-item scrolling.
        final List<FirstItemScrolledListener> listeners = new ArrayList<FirstItemScrolledListener>();
        listeners.add(mVideoContainer);
        return listeners;
    }

    @Override
    protected int getMinDonutFloatingPosition() {
        return 2;
    }

    @Override
    public void onDestroyView() {
        // The adapter's heartbeat popup is dismissed before the view hierarchy goes away.
        if (mFeedItemAdapter != null) mFeedItemAdapter.dismissHeartbeatPopup();
        super.onDestroyView();
    }

    @Override
    public void onThumbnailTapped(PopularityEpisode episode) {
        // Tracks the tap with the episode number and then plays the episode through
        // onPlayVideoClick, which tears down the inline player and hands playback to the activity.
        AnalyticsUtils.trackLink((SimpsonsActivity)getActivity(),
                "episode " + episode.getEpisode(), "heartbeat");
        onPlayVideoClick(episode.getGuid());
    }

    // region Player interactions
    private void startNextVideo() {
        if (mLoadingTask != null) {
            mLoadingTask.cancel(true);
        }

        if(mAnalyticsManager != null) {
            mAnalyticsManager.unregister();
            mAnalyticsManager = null;
        }

        mLoadStartTime = Calendar.getInstance().getTimeInMillis();

        mLoadingTask = new VideoLoadingTask(FXNowApplication.getInstance(), this);

        // Fall back to the home page playlist once the current playlist is used up
        if(mPlaylist == null || mPlaylistPosition >= mPlaylist.size() ||
                mPlaylistPosition < 0) {
            // Using home page playlist
            mLoadingTask.generateHomePagePlaylist();
        } else {
            // Using created playlist
            mLoadingTask.prepareNextVideo(mPlaylist.get(mPlaylistPosition),
                    SmilChapter.SmilType.HD, mResumeTime, false);
            // The resume time applies only once, and advancing the index makes the next completion
            // load the following guid.
            mResumeTime = 0;
            mPlaylistPosition++;
        }
    }

    /**
     * Captions count as present only when the first chapter has a text stream; a null or empty
     * list gives false.
     */
    private boolean hasCaptions(List<SmilChapter> smilChapters) {
        return smilChapters != null
                && smilChapters.isEmpty() == false
                && smilChapters.get(0).textStream != null;
    }

    private SimpsonsHomeVideoControlsView createControlsView() {
        // The controls view takes the tapped and muted flags as they are when it is built.
        return new SimpsonsHomeVideoControlsView(getActivity(), mTapped, mMuted);
    }
    // endregion

    // region LoadingTaskCallback
    @Override
    public void onPlaylistReady(List<String> guidPlaylist, @Nullable com.valvalio.fxnow.data.Character character,
                                @Nullable Collection collection, @Nullable List<String> collectionGuids) {
        // Results that arrive after the fragment has detached are ignored; otherwise the new
        // playlist starts at index 0.
        if (getActivity() != null) {
            mPlaylist = guidPlaylist;

            mPlaylistPosition = 0;
        }
    }

    @Override
    public void onVideoReady(Video video) {
        // Shows the loading layout filled from the video and marks that video as playing in the
        // feed.
        if (getActivity() != null && mLoadingView != null) {
            mVideoModel = video;
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.updateLoading(mVideoModel);
            mFeedItemAdapter.setCurrentlyPlaying(mVideoModel);
        }
    }

    @Override
    public void onLoadingComplete(int initialPosition, SmilChapter.SmilType smilType,
                                  List<SmilChapter> smilChapters) {
        // A load that finishes while detached, after state was saved, or before any video model
        // arrived is dropped without building a player.
        if (getActivity() != null && mOnSaveInstanceStateCalled == false && mVideoModel != null) {
            // Create the IVideo object for the fragment
            IVideo video = new IVideo(smilChapters.get(0).video.src, initialPosition, "", mLoadStartTime, false);

            // Create or Replace the Video Controller
            mVideoFragment = BaseVideoControllerFragment.newInstance(video);

            // A new controls view replaces any old one. It forwards playback controls to the new
            // player and home-only actions (share, audio, full screen) to mHomeControlsListener.
            mControlsView = createControlsView();
            mControlsView.setControlsListener(mVideoFragment);
            mControlsView.setHomeListener(mHomeControlsListener);
            mControlsView.updateVideoInfo(mVideoModel, hasCaptions(smilChapters));
            mControlsContainer.removeAllViews();
            mControlsContainer.addView(mControlsView);

            // The analytics manager is tied to the new player and video in HD; it is unregistered
            // in startNextVideo and destroyVideoPlayer.
            mAnalyticsManager = new VodAnalyticsManager(
                    mVideoFragment,
                    mVideoModel,
                    SmilChapter.SmilType.HD,
                    mVideoModel.getHeartbeatTrackingInfo(getActivity()),
                    AnalyticsUtils.getDeviceId(getActivity())
            );

            mVideoFragment.setOkHttpClient(mOkHttpClient);
            mVideoFragment.setAnalyticsListener(mAnalyticsManager);

            // Muted unless tapped and unmuted: tapped=true with muted=false gives sound, and every
            // other combination gives silence.
            mVideoFragment.setShouldMuteAudio(!mTapped || mMuted);

            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.video_fragment_container, mVideoFragment, VIDEO_FRAGMENT_TAG);
            fragmentTransaction.commit();
            // Runs the pending commit at once, so the player is in place before its listener is
            // set and the loading view is hidden.
            getActivity().getSupportFragmentManager().executePendingTransactions();

            // From here on the player reports to the IPlayerListener methods of this fragment.
            mVideoFragment.setPlayerListener(this);

            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingError(String errorMessage) {
        // A load error shows a toast and tears down the player, but only while the activity is
        // alive.
        if(getActivity() != null && !getActivity().isFinishing()) {
            callbackError();
        }
    }

    @Override
    public void onPinRequest() {
        // A PIN request hides the loading view and does nothing more.
        mLoadingView.setVisibility(View.GONE);
    }
    // endregion

    // region IPlayerListener
    @Override
    public void onStartBuffering() {
        // Each player callback is ignored once the activity is gone or finishing; buffering state
        // goes to both the controls view and its container.
        if(getActivity() != null && !getActivity().isFinishing()) {
            mControlsView.showBuffering();
            mControlsContainer.setBuffering(true);
        }
    }

    @Override
    public void onEndBuffering() {
        if(getActivity() != null && !getActivity().isFinishing()) {
            mControlsView.hideBuffering();
            mControlsContainer.setBuffering(false);
        }
    }

    @Override
    public void onCompleted() {
        if(getActivity() != null && !getActivity().isFinishing()) {
            // Completion moves on through the playlist, or falls back to the home page playlist
            // when it is used up.
            startNextVideo();
        }
    }

    @Override
    public void onNextVideoLoaded(Video video) {
        // Not used
    }

    @Override
    public void onNewEpisode(String videoGuid) {
        /* Not Used */
    }

    @Override
    public void onResumePlayer() {
        if(getActivity() != null && !getActivity().isFinishing()) {
            // The container's playing state follows the player's resume and pause events.
            mControlsContainer.setPlaying(true);
        }
    }

    @Override
    public void onPausePlayer() {
        if(getActivity() != null && !getActivity().isFinishing()) {
            mControlsContainer.setPlaying(false);
        }
    }

    @Override
    public void onUpdateProgress(long currentPosition, long bufferedPosition) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            // Progress goes only to the controls view.
            mControlsView.updateProgress(currentPosition, bufferedPosition);
        }
    }

    @Override
    public void onAllowShowControls(boolean allow) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            // The player decides whether the controls container may show at all.
            mControlsContainer.setShowingAllowed(allow);
        }
    }

    /**
     * The ad callbacks do nothing on the home player, and both up-next callbacks return null.
     */
    @Override
    public void onAdBreaksCreated(List<Integer> adBreakPositions) {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onAdFinished() {

    }

    @Override
    public void onAdInstanceStarted(boolean isPreRoll, boolean isC3Ad) {

    }

    @Override
    public void onAdInstanceCompleted(boolean isC3Ad) {

    }

    @Override
    public ShowUpNextResult onShowUpNext() {
        return null;
    }

    @Override
    public List<Animator> onHideUpNext() {
        return null;
    }

    @Override
    public void onError() {
        if(getActivity() != null && !getActivity().isFinishing()) {
            callbackError();
        }
    }

    @Override
    public void onAuthError() {
        // An authorization error shows a toast and skips to the next video instead of leaving the
        // player stopped.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), "An error happened while trying to play the video",
                    Toast.LENGTH_SHORT).show();
            startNextVideo();
        }
    }

    @Override
    public void onNetworkError() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            callbackError();
        }
    }
    // endregion

    private void callbackError() {
        // Shows a toast, destroys the player and hides the loading view without starting another
        // video. Inline playback stays stopped until a resume, a cast disconnect or a completion
        // calls startNextVideo.
        Toast.makeText(getActivity(), "An error happened while trying to play the video",
                Toast.LENGTH_SHORT).show();

        destroyVideoPlayer();
        if (mLoadingView.getVisibility() == View.VISIBLE) mLoadingView.setVisibility(View.GONE);
    }

    // region SimpsonsVideoControlsView.HomeControlsListener
    SimpsonsHomeVideoControlsView.HomeControlsListener mHomeControlsListener = new SimpsonsHomeVideoControlsView.HomeControlsListener() {

        @Override
        public void onShareVideo(final OnCloseListener listener) {
            // Shares the current video by guid. Confirming sets mShareActivityShowing, so the
            // resume that follows the share leaves playback alone.
            final SimpsonsShareDialog dialog = SimpsonsShareDialog.showShareDialog(
                getActivity().getSupportFragmentManager(), mVideoModel.getGuid(), null
            );

            dialog.setCloseListener(listener);
            dialog.setListener(new BaseShareDialogFragment.ShareDialogListener() {
                @Override
                public void onOkayClicked() {
                    mShareActivityShowing = true;
                }
            });
        }

        @Override
        public void onTapForAudio() {
            // Sets mTapped, which the controls view and mute setting of the next player read when
            // they are built, and shows the controls.
            mTapped = true;
            mControlsContainer.showControls();
        }

        @Override
        public void onAudioChanged() {
            // Toggles the mute flag that is read when the next player is built and kept across
            // full screen.
            mMuted = !mMuted;
        }

        @Override
        public void onFullScreen() {
            // Opens full-screen playback of the current video from the inline player's position in
            // seconds; its result comes back through onActivityResult with FULL_SCREEN_CODE.
            Intent intent = VodPlaybackBuilder.playVideo(
                        HomeFragment.this.getActivity(), mVideoModel.getGuid()
                    ).fromHome(true)
                    .fromPosition((int)mVideoFragment.getPlayerPositionSeconds())
                    .buildIntent();
            startActivityForResult(intent, FULL_SCREEN_CODE);
        }
    };
    // endregion

    @Override
    public void onPlayVideoClick(String videoGuid) {
        // The inline player is torn down first. Playback is handed over only when the host is a
        // SimpsonsActivity; otherwise nothing is launched.
        destroyVideoPlayer();

        Activity parent = getActivity();
        if (parent != null && parent instanceof SimpsonsActivity)
            ((SimpsonsActivity) parent).launchVideoPlayback(videoGuid);
    }

    @Override
    public void onPlayPlaylistClick(String collectionGuid) {
        destroyVideoPlayer();

        Activity parent = getActivity();
        if (parent != null && parent instanceof SimpsonsActivity)
            ((SimpsonsActivity) parent).launchPlaylistPlayback(collectionGuid);
    }

    @Override
    public void onLoadMoreClicked() {
        // Tracks the tap and reveals the next page the adapter holds.
        AnalyticsUtils.trackLink((SimpsonsActivity)getActivity(), "Load More", "newsreel");
        mFeedItemAdapter.showNextPage();
    }

    @Override
    public void onBrowseEpisodes() {
        SimpsonsActivity activity = (SimpsonsActivity) getActivity();
        activity.onEpisodesNavClicked();
    }

    @Override
    public void onInitHeartbeatHeader(HeartbeatLayout heartbeatLayout, HeartbeatSeasonView expandedSeason) {
        // Thumbnail taps from both heartbeat views are routed to onThumbnailTapped.
        heartbeatLayout.setOnThumbnailTappedListener(this);
        expandedSeason.setOnThumbnailTappedListener(this);
    }

    @Override
    public void onInitHomeHeader(HomeHeaderView homeHeaderView) {
        homeHeaderView.setOnFilterSelectedListener(this);
    }

    @Override
    public void onInitHomeFooter(HomeFooterView homeFooterView) {
        homeFooterView.setOnLoadMoreListener(this);
        homeFooterView.setOnNavigationSelectedListener(this);
    }

    @Override
    public void onInitVideoHeader(PassthroughAspectRatioViewGroup videoHeaderView) {
        // The video header passes its sizing on to the controls container.
        videoHeaderView.setTargetView(mControlsContainer);
    }

    @Override
    public void onInitCastHeader(CastBanner castBanner) {
        final VideoCastManager manager = FXNowApplication.getInstance().getVideoCastManager();
        // The cast device name is shown in upper case; a null name shows as empty.
        final String deviceName = manager.getDeviceName();
        castBanner.setDeviceName(deviceName == null ? "" : deviceName.toUpperCase());
    }

    @Override
    public void onHomeClicked() {
        // Home is only forwarded; every other navigation callback first shows the browse screen on
        // the matching tab, then forwards.
        mOnNavigationSelectedListener.onHomeClicked();
    }

    @Override
    public void onEpisodesClicked() {
        showBrowseWithTab(BrowseFragment.Tab.EPISODES);
        mOnNavigationSelectedListener.onEpisodesClicked();
    }

    @Override
    public void onCommentaryClicked() {
        showBrowseWithTab(BrowseFragment.Tab.COMMENTARY);
        mOnNavigationSelectedListener.onCommentaryClicked();
    }

    @Override
    public void onClipsClicked() {
        showBrowseWithTab(BrowseFragment.Tab.CLIPS);
        mOnNavigationSelectedListener.onClipsClicked();
    }

    @Override
    public void onPlaylistsClicked() {
        showBrowseWithTab(BrowseFragment.Tab.PLAYLISTS);
        mOnNavigationSelectedListener.onPlaylistsClicked();
    }

    @Override
    public void onRaritiesClicked() {
        showBrowseWithTab(BrowseFragment.Tab.RARITIES);
        mOnNavigationSelectedListener.onRaritiesClicked();
    }

    @Override
    public void onPopularClicked() {
        showBrowseWithTab(BrowseFragment.Tab.MOST_POPULAR);
        mOnNavigationSelectedListener.onPopularClicked();
    }

    private void showBrowseWithTab(BrowseFragment.Tab tab) {
        ((SimpsonsActivity) getActivity()).showBrowseFragment(tab);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a successful return from full screen, the next playback resumes that video: a
        // one-item playlist, the returned position (0 if it is missing) and the flag that keeps
        // the audio state in onResume.
        if (requestCode == FULL_SCREEN_CODE && resultCode == Activity.RESULT_OK) {
            mPlaylist = new ArrayList<>();
            mPlaylist.add(data.getStringExtra("video_guid"));
            mPlaylistPosition = 0;
            mResumeTime = data.getIntExtra("resume_position", 0);
            mResumedFromFullScreen = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Connecting to a cast device disables local playback and destroys the player; disconnecting
     * starts local playback again.
     */
    private VideoCastConsumerImpl mCastStatusListener = new LoggingVideoCastConsumerImpl(false) {
        @Override
        public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId,
                                 boolean wasLaunched) {
            super.onApplicationConnected(appMetadata, sessionId, wasLaunched);
        }

        @Override
        public void onConnected() {
            super.onConnected();
            toggleLocalPlayback(false);
        }

        @Override
        public void onDisconnected() {
            super.onDisconnected();
            toggleLocalPlayback(true);
        }
    };
}
