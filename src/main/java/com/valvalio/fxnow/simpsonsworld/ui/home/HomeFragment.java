/*
 * Runs the home screen: a staggered grid whose header is either an embedded video player or a cast
 * banner, followed by a filterable header, the feed and a footer with load-more and navigation.
 * Four loaders share the LoaderManager by id: 10 picks a random video and plays it in a child
 * player fragment, 11 fills the feed adapter through HomeFeedLoaderCallbacks, 12 sends seasons to
 * the header, and 5 sends tune-ins to it. Cast connection state, read in onResume and reported by
 * a listener that is registered only while resumed, switches between the player header and the
 * cast banner and hands any playing video over to full playback. The player fragment reference and
 * the mVideoPlayerDestoyed flag decide whether a random pick is played, restarted or removed.
 * onAttach must accept the activity and onCreateView must build the views and callbacks before
 * onViewCreated and onResume use them.
 */
package com.valvalio.fxnow.simpsonsworld.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.etsy.android.grid.StaggeredGridView;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.adapters.FeedItemAdapter;
import com.valvalio.fxnow.simpsonsworld.data.Season;
import com.valvalio.fxnow.simpsonsworld.data.TuneIn;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.HeartbeatProducer;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.HomeFeedProducer;
import com.valvalio.fxnow.simpsonsworld.data.loaders.HeartbeatLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.RandomLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.TuneInLoader;
import com.valvalio.fxnow.simpsonsworld.interfaces.FirstItemScrolledListener;
import com.valvalio.fxnow.simpsonsworld.interfaces.OnNavigationSelectedListener;
import com.valvalio.fxnow.simpsonsworld.ui.BaseSimpsonsFragment;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity;
import com.valvalio.fxnow.simpsonsworld.ui.widget.CastBanner;
import com.valvalio.fxnow.simpsonsworld.ui.widget.HeartbeatEpisodeDetailView;
import com.valvalio.fxnow.simpsonsworld.ui.widget.HomeFooterView;
import com.valvalio.fxnow.simpsonsworld.ui.widget.HomeHeaderView;
import com.valvalio.fxnow.simpsonsworld.ui.widget.aspect_views.AspectRatio;
import com.valvalio.fxnow.simpsonsworld.utils.IntentUtils;
import com.valvalio.fxnow.simpsonsworld.utils.SimpsonsAnalyticsUtils;
import com.valvalio.fxnow.simpsonsworld.videoplayer.PassthroughAspectRatioViewGroup;
import com.valvalio.fxnow.simpsonsworld.videoplayer.SimpsonsHomeControllerFragment;
import com.valvalio.fxnow.simpsonsworld.videoplayer.VideoContainerViewGroup;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.cast.FxVideoCastManager;
import com.valvalio.fxnow.video.VideoPlayerControllerFragment;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HomeFragment extends BaseSimpsonsFragment implements
		HomeFooterView.OnLoadMoreListener, OnNavigationSelectedListener,
		VideoPlayerControllerFragment.VideoPlaybackChoreographer,
		HeartbeatEpisodeDetailView.OnThumbnailTappedListener,
		HomeHeaderView.OnFilterSelectedListener,
		FeedItemAdapter.OnHomePlayItemClickListener,
		FeedItemAdapter.FeedAdapterListener {

    @SuppressWarnings("UnusedDeclaration")
    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Used both as the key for the analytics section lookup and as the page name in onResume.
     */
    private static final String PAGE_TYPE = "home page";

    /**
     * Set by the view injector in onCreateView and nulled by its reset; every header and adapter
     * change goes through this grid.
     */
    @InjectView(R.id.staggered_grid_view)
    StaggeredGridView mStaggeredGridView;

    @SuppressWarnings("unused")
    @InjectView(R.id.videoMainContainer)
    VideoContainerViewGroup mVideoContainer;

    /**
     * Filled by the inject adapter, which must run before onViewCreated calls produce on it.
     */
    @Inject
    HeartbeatProducer mHeartbeatProducer;

    @Inject
    HomeFeedProducer mHomeFeedProducer;

    private AspectRatio mVideoAspectRatio;
    /**
     * Created with no Looper argument, so it posts to the thread that constructed the fragment;
     * used to defer playVideo out of the random loader callback.
     */
    private Handler mHandler = new Handler();
    private PassthroughAspectRatioViewGroup mVideoPlayerHeader;
    private HomeHeaderView mHomeHeaderView;
    private HomeFooterView mHomeFooterView;
    private HomeFeedLoaderCallbacks mHomeFeedLoaderCallback;
    private FeedItemAdapter mFeedItemAdapter;
    /**
     * Null while no embedded player exists; set in playVideo and cleared when casting takes over.
     * Its presence decides whether onResume restarts loader 10 and whether onStop removes a
     * fragment.
     */
    private VideoPlayerControllerFragment mVideoPlayerControllerFragment;

    /**
     * Set by destroyVideoPlayer and reset in onResume; while true, a finished random load is
     * ignored instead of played.
     */
    private boolean mVideoPlayerDestoyed = false;

    private CastBanner mCastingHeader;

    private OnNavigationSelectedListener mOnNavigationSelectedListener;

    /**
     * Registered in onResume and removed in onPause, so cast events only swap headers while the
     * fragment is resumed: connecting switches to the cast banner, disconnecting back to local
     * playback.
     */
    private VideoCastConsumerImpl mCastStatusListener = new VideoCastConsumerImpl() {
        @Override
        public void onApplicationConnected(ApplicationMetadata appMetadata,
                String sessionId, boolean wasLaunched) {
        }

        @Override
        public void onConnected() {
            toggleLocalPlayback(false);
        }

        @Override
        public void onDisconnected() {
            toggleLocalPlayback(true);
        }
    };

	/**
	 * Keeps the screen on while attached and stores the activity as the target for the navigation
	 * callbacks further down; an activity that does not implement OnNavigationSelectedListener
	 * makes attach fail with IllegalArgumentException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (!(activity instanceof OnNavigationSelectedListener)) {
			throw new IllegalArgumentException(String.format(
					"Activity must implement %s!",
					OnNavigationSelectedListener.class.getName()));
		}
		mOnNavigationSelectedListener = (OnNavigationSelectedListener) activity;
	}

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Clears the destroyed flag, reloads the feed, and then shows the header matching the current
     * cast state.
     */
    @Override
    public void onResume() {
        super.onResume();
        mVideoPlayerDestoyed = false;
        if(mVideoPlayerControllerFragment != null) {
            getLoaderManager().restartLoader(10, null, mRandomCallback);
        }
        getLoaderManager().restartLoader(11, null, mHomeFeedLoaderCallback);
        mHomeFooterView.updateMvpdLogo();
        SimpsonsAnalyticsUtils.trackPageView(SimpsonsAnalyticsUtils.getSimpsonsSection(PAGE_TYPE), PAGE_TYPE, getActivity());

        FxVideoCastManager castManager = FXNowApplication.getInstance().getVideoCastManager();
        // A missing cast manager counts as not connected, and a connection still being set up
        // counts as connected, so both lead to local playback or casting respectively.
        boolean isConnected = castManager != null && (castManager.isConnected() || castManager.isConnecting());

        // With no cast, toggleLocalPlayback also restarts loader 10, so a random video is picked
        // even when no player fragment existed before.
        toggleLocalPlayback(!isConnected);
        if(castManager != null) {
            castManager.addVideoCastConsumer(mCastStatusListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FxVideoCastManager castManager = FXNowApplication.getInstance().getVideoCastManager();
        if(castManager != null) {
            castManager.removeVideoCastConsumer(mCastStatusListener);
        }
    }

    /**
     * The player fragment is removed only when this fragment is being removed or the activity is
     * finishing; state loss is allowed because instance state may already have been saved, when a
     * plain commit would throw.
     */
    @Override
	public void onStop() {
		super.onStop();

        boolean isFinishing = isRemoving() || getActivity().isFinishing();

        if (mVideoPlayerControllerFragment != null && isFinishing) {
            removeVideoPlayerFragment(true);
        }

	}

    /**
     * Sets the filter on the feed callbacks, then restarts loader 11 so the feed reloads with it;
     * an unknown filter is logged and the feed reloads with the previous filter.
     */
    @Override
    public void onFilterSelected(HomeHeaderView.Filter selectedFilter) {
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
        }

        getLoaderManager().restartLoader(11, null, mHomeFeedLoaderCallback);
    }

    /**
     * Detaches the adapter before removing headers; the show methods add headers first and set the
     * adapter last, so the grid always ends up with the headers in the order they were added.
     */
    private void removeAllHeaders() {
        mStaggeredGridView.setAdapter(null);
        mStaggeredGridView.removeHeaderView(mCastingHeader);
        mStaggeredGridView.removeHeaderView(mHomeHeaderView);
        mStaggeredGridView.removeHeaderView(mVideoPlayerHeader);
    }

    /**
     * Order is player header, then home header, then the feed.
     */
    private void showVideoPlaying() {
        removeAllHeaders();
        mStaggeredGridView.addHeaderView(mVideoPlayerHeader);
        mStaggeredGridView.addHeaderView(mHomeHeaderView);
        mStaggeredGridView.setAdapter(mFeedItemAdapter);

    }

    private void showCasting() {
        removeAllHeaders();
        mStaggeredGridView.addHeaderView(mCastingHeader);
        mStaggeredGridView.addHeaderView(mHomeHeaderView);
        mStaggeredGridView.setAdapter(mFeedItemAdapter);
        mCastingHeader.showImage();
    }


    /**
     * isStopped true means nothing is casting: the player header is shown and a random video is
     * requested. Otherwise the cast banner is shown and any local player is removed; commit only
     * schedules the removal, so the fragment can still be asked whether it was playing, and if so
     * its guid is sent to full playback before the reference is dropped.
     */
    private void toggleLocalPlayback(boolean isStopped) {
        if (isStopped) {
            showVideoPlaying();
            getLoaderManager().restartLoader(10, null, mRandomCallback);
        } else {
            showCasting();
            FxVideoCastManager manager = FXNowApplication.getInstance().getVideoCastManager();
            // This branch is reached only after a cast manager reported a connection, which is why
            // the manager is not checked for null.
            mCastingHeader.setDeviceName(manager.getDeviceName().toUpperCase());
            if (mVideoPlayerControllerFragment != null) {
                removeVideoPlayerFragment();
                // If the player fragment is playing, kick off video playback
                if (mVideoPlayerControllerFragment.isPlaying() && mVideoPlayerControllerFragment.isVideoLoaded()) {
                    IntentUtils.launchVideoPlayback(getActivity(), mVideoPlayerControllerFragment.getCurrentlyPlayingGuid());
                }
                mVideoPlayerControllerFragment = null;
            }
        }
    }

    private void removeVideoPlayerFragment() {
        removeVideoPlayerFragment(false);
    }

    /**
     * allowLoss selects commitAllowingStateLoss for calls that may come after state is saved; the
     * plain commit throws in that case.
     */
    private void removeVideoPlayerFragment(boolean allowLoss) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager
                .beginTransaction()
                .remove(mVideoPlayerControllerFragment);

        if(allowLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }

    }

    /**
     * Does nothing once detached. Each call replaces any existing player fragment with a new one
     * for the video's guid, registers this fragment as its choreographer so it receives
     * onRetrieveNextVideo and onVideoSequenceComplete, and marks the video as playing in the
     * heartbeat layout.
     */
    private void playVideo(final Video video) {
        if (getActivity() != null) {
            showVideoPlaying();
            // Remove the old fragment so it can be destroyed
            if (mVideoPlayerControllerFragment != null) {
                getFragmentManager().beginTransaction().remove(mVideoPlayerControllerFragment).commit();
            }

            mVideoPlayerControllerFragment = SimpsonsHomeControllerFragment.newInstance(video.getGuid(), false, null);
            mVideoPlayerControllerFragment.setVideoPlaybackChoreographer(this);
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.videoFragmentContainer, mVideoPlayerControllerFragment)
                    .commit();

            mHomeHeaderView.getHeartbeatLayout().setCurrentlyPlaying(video);
        }
    }

    /**
     * The flag is set even when no player exists, so a random load still in flight will not start
     * playback.
     */
    public void destroyVideoPlayer() {
        mVideoPlayerDestoyed = true;
        if (mVideoPlayerControllerFragment != null) {
            mVideoPlayerControllerFragment.destroyVideoPlayer();
        }
    }

    /**
     * Builds the initial layout: player header, home header, feed adapter and footer, with no cast
     * banner; onResume swaps headers later if casting. The feed callbacks are created here because
     * onResume and onFilterSelected use them.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_simpsons_home,
				container, false);
		ButterKnife.inject(this, view);

        mCastingHeader = new CastBanner(getActivity());

        // Inflated with the grid as parent only for layout parameters, not attached; setTargetView
        // links it to the container where playVideo adds the player fragment.
        mVideoPlayerHeader = (PassthroughAspectRatioViewGroup) LayoutInflater
                .from(getActivity()).inflate(R.layout.video_player_header,
                        mStaggeredGridView, false);
		mVideoPlayerHeader.setTargetView(view.findViewById(R.id.videoFragmentContainer));
		mStaggeredGridView.addHeaderView(mVideoPlayerHeader);

		mHomeHeaderView = new HomeHeaderView(getActivity());
		mHomeHeaderView.getHeartbeatLayout().setOnThumbnailTappedListener(this);
		mHomeHeaderView.setOnFilterSelectedListener(this);
		mStaggeredGridView.addHeaderView(mHomeHeaderView);

		mHomeFooterView = new HomeFooterView(getActivity());
		mHomeFooterView.setOnLoadMoreListener(this);
		mHomeFooterView.setOnNavigationSelectedListener(this);
		mStaggeredGridView.addFooterView(mHomeFooterView);

		mFeedItemAdapter = new FeedItemAdapter(getActivity(), this, this);
		mStaggeredGridView.setAdapter(mFeedItemAdapter);

		mHomeFeedLoaderCallback = new HomeFeedLoaderCallbacks(getActivity(),
				mFeedItemAdapter);

		mHomeFeedProducer.produce();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mHeartbeatProducer.produce();
		// restartLoader discards any earlier heartbeat load and starts a fresh one for each new
		// view, while initLoader reuses an existing tune-in loader and redelivers its data.
		getLoaderManager().restartLoader(12,
				null, mHeatbeatCallbacks);
		getLoaderManager().initLoader(5, null,
				mTuneInLoaderCallback);
	}

	@Override
	protected AbsListView getBaseAbsList() {
		return mStaggeredGridView;
	}

	/**
	 * A new list is built on each call, listing the heartbeat layout and the video container.
	 */
	@Override
	protected List<FirstItemScrolledListener> getFirstItemScrolledListeners() {
		List<FirstItemScrolledListener> listeners = new ArrayList<>();
		listeners.add(mHomeHeaderView.getHeartbeatLayout());
		listeners.add(mVideoContainer);
		return listeners;
	}

	/**
	 * Dismisses any heartbeat popup before the view is torn down; the null checks cover a view
	 * that was never fully built.
	 */
	@Override
	public void onDestroyView() {
		if (mHomeHeaderView != null
				&& mHomeHeaderView.getHeartbeatLayout() != null) {
			mHomeHeaderView.getHeartbeatLayout().dismissPopup();
		}
		super.onDestroyView();
	}

	/**
	 * Loader 10. A result is played only if it is non-null, the player was not destroyed and no
	 * cast is connected or connecting; each other case is just logged.
	 */
	private LoaderManager.LoaderCallbacks<Video> mRandomCallback = new LoaderManager.LoaderCallbacks<Video>() {

		@Override
		public Loader<Video> onCreateLoader(int id, Bundle args) {
			return new RandomLoader(getActivity());
		}

		@Override
		public void onLoadFinished(Loader<Video> loader, final Video data) {

			if (data == null) {
				Lumberjack.d(TAG, "Random loader returned no data");
			} else if (mVideoPlayerDestoyed) {
				Log.d(TAG,
						"Random Loader returned data, but video player is destoryed");
			} else {
                FxVideoCastManager castManager = FXNowApplication.getInstance().getVideoCastManager();
                boolean isCasting = castManager != null && (castManager.isConnected() || castManager.isConnecting());
                if(isCasting) {
                    Log.d(TAG, "Random Loader returned data, but user is casting video to " + castManager.getDeviceName());
                } else {
                    // Don't load until the fragment onResume calls have settled
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playVideo(data);
                        }
                    });
                }
			}
		}

		@Override
		public void onLoaderReset(Loader<Video> loader) {
		}
	};

	/**
	 * Loader 12; the seasons list goes to the header as delivered, including null.
	 */
	private LoaderManager.LoaderCallbacks<List<Season>> mHeatbeatCallbacks = new LoaderManager.LoaderCallbacks<List<Season>>() {

		@Override
		public Loader<List<Season>> onCreateLoader(int id, Bundle args) {
			return new HeartbeatLoader(getActivity());
		}

		@Override
		public void onLoadFinished(Loader<List<Season>> loader,
				List<Season> data) {
			mHomeHeaderView.setSeasons(data);
		}

		@Override
		public void onLoaderReset(Loader<List<Season>> loader) {
		}
	};

	/**
	 * Loader 5; tune-ins go to the header as delivered.
	 */
	private LoaderManager.LoaderCallbacks<List<TuneIn>> mTuneInLoaderCallback = new LoaderManager.LoaderCallbacks<List<TuneIn>>() {

		@Override
		public Loader<List<TuneIn>> onCreateLoader(int id, Bundle args) {
			return new TuneInLoader(getActivity());
		}

		@Override
		public void onLoadFinished(Loader<List<TuneIn>> loader,
				List<TuneIn> data) {
            mHomeHeaderView.setTuneIns(data);
		}

		@Override
		public void onLoaderReset(Loader<List<TuneIn>> loader) {
		}
	};

	/**
	 * Stops the embedded player before launching full playback of the episode; the cast fails if
	 * the host is not a SimpsonsActivity.
	 */
	@Override
	public void onThumbnailTapped(Video episode) {
        destroyVideoPlayer();
		AnalyticsUtils.trackLink((SimpsonsActivity) getActivity(), "episode "
				+ episode.getEpisode(), "heartbeat");
		IntentUtils.launchVideoPlayback(getActivity(), episode.getGuid());
	}

	/**
	 * The embedded player is always destroyed, but playback is launched only when the host is a
	 * SimpsonsActivity.
	 */
	@Override
	public void onPlayVideoClick(String guid) {
		Lumberjack.d(TAG, "Playing video in feed, destroying the home player");
		destroyVideoPlayer();
		Activity parent = getActivity();
		if (parent != null && parent instanceof SimpsonsActivity) {
			((SimpsonsActivity) parent).launchVideoPlayback(guid);
		}
	}

	@Override
	public void onPlayPlaylistClick(String playlistGuid) {
		Lumberjack.d(TAG, "Playing video in feed, destroying the home player");
		destroyVideoPlayer();
		Activity parent = getActivity();
		if (parent != null && parent instanceof SimpsonsActivity) {
			((SimpsonsActivity) parent).launchPlaylistPlayback(playlistGuid);
		}
	}

	/**
	 * Only advances the adapter; footer visibility is updated by onNextPage and onResetPage.
	 */
	@Override
	public void onLoadMoreClicked() {
		AnalyticsUtils.trackLink((SimpsonsActivity) getActivity(), "Load More",
				"newsreel");
		mFeedItemAdapter.showNextPage();
	}

	@Override
	public void onNextPage() {
		updateLoadMoreVisibility();
	}

	@Override
	public void onResetPage() {
		updateLoadMoreVisibility();
	}

	@Override
	public void onBrowseEpisodes() {
		((SimpsonsActivity) getActivity()).onWatchClicked();
	}

	/**
	 * Shows the load-more button exactly when the adapter reports another page.
	 */
	private void updateLoadMoreVisibility() {
		boolean shouldShowLoadMore = mFeedItemAdapter.hasNextPage();
		if (shouldShowLoadMore) {
			mHomeFooterView.showLoadMore();
		} else {
			mHomeFooterView.hideLoadMore();
		}
	}

	/**
	 * Footer navigation taps are forwarded to the activity stored in onAttach.
	 */
	@Override
	public void onHomeClicked() {
		mOnNavigationSelectedListener.onHomeClicked();
	}

	@Override
	public void onEpisodesClicked() {
		mOnNavigationSelectedListener.onEpisodesClicked();
	}

	@Override
	public void onClipsClicked() {
		mOnNavigationSelectedListener.onClipsClicked();
	}

	@Override
	public void onPlaylistsClicked() {
		mOnNavigationSelectedListener.onPlaylistsClicked();
	}

	@Override
	public void onRaritiesClicked() {
		mOnNavigationSelectedListener.onRaritiesClicked();
	}

	@Override
	public void onPopularClicked() {
		mOnNavigationSelectedListener.onPopularClicked();
	}

    @Override
    public String onRetrieveNextVideo() {
        // Don't auto advance to the next video
        return null;
    }

    /**
     * Playback continues with a new random pick from loader 10; the activity check avoids touching
     * the LoaderManager after detach.
     */
    @Override
    public void onVideoSequenceComplete() {
        if (getActivity() != null) {
            getLoaderManager().restartLoader(10, null, mRandomCallback);
        }
    }

    @Override
    public void onAdAttached() {
    }

    @Override
    public void onAdEnd() {
    }

}
