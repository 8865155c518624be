package com.valvalio.fxnow.simpsonsworld.videoplayer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.simpsonsworld.data.loaders.CollectionLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.VideoLoader;
import com.valvalio.fxnow.ui.BaseCastActivity;
import com.valvalio.fxnow.ui.FXVideoControllerFragment;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.video.VideoPlayerControllerFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Full-screen player that plays either one video guid or a collection from a start position,
 * queueing guids and handing them to the controller fragment one at a time.
 */
public class FullScreenVideoPlayerActivity extends BaseCastActivity
        implements View.OnSystemUiVisibilityChangeListener,
        VideoPlayerControllerFragment.VideoPlaybackChoreographer,
        VideoPlayerControllerFragment.VideoControlsStateChangeListener {

    private static final String TAG = FullScreenVideoPlayerActivity.class.getSimpleName();


    public static String EXTRA_COLLECTION = "collection_id";
    public static String EXTRA_START_POS = "start_position";
    public static String EXTRA_VIDEO_GUID = "video_guid";

    // Requested times in ms for how long to wait before hiding the system ui
    private static final long HIDE_SYSTEM_UI_DELAY = 4117;

    // System UI visibility hide options
    private static final int HIDE_UI_OPTIONS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

    // System UI visibility show options
    private static final int SHOW_UI_OPTIONS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    private Handler mHandler;
    private HideUiRunnable mHideUiRunnable;

    private boolean mAdPlaying;

    @Inject CollectionsProducer mCollectionsProducer;
    @InjectView(R.id.root_view) ViewGroup mRootView;

    private String mVideoGuid;
    private List<String> mPlaylistQueue;
    private String mCollectionId;
    private int mStartPosition;

    private VideoPlayerControllerFragment mVideoPlayerFragment;

    /**
     * The handler and runnable are created once per instance so the same runnable can be removed
     * and reposted.
     */
    public FullScreenVideoPlayerActivity() {
        mHandler = new Handler();
        mHideUiRunnable = new HideUiRunnable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FXNowApplication.getInstance().inject(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_simpsons_full_screen_video_player);
        ButterKnife.inject(this);

        // Must follow ButterKnife.inject because hideSystemUi uses mRootView; it runs before the
        // intent is read, so the bars are hidden even if the activity finishes right away.
        hideSystemUi();

        mPlaylistQueue = new ArrayList<String>();

        Intent callingIntent = getIntent();
        // A collection extra wins over a video guid; its start position defaults to 0.
        if (callingIntent.hasExtra(EXTRA_COLLECTION)) {
            mCollectionId = getIntent().getExtras().getString(EXTRA_COLLECTION);
            mStartPosition = getIntent().getIntExtra(EXTRA_START_POS, 0);
            // collection loader id
            getSupportLoaderManager().initLoader(8, null, mCollectionLoader);
        } else if (callingIntent.hasExtra(EXTRA_VIDEO_GUID)) {
            mPlaylistQueue.add(callingIntent.getStringExtra(EXTRA_VIDEO_GUID));
            playVideos(mPlaylistQueue);
        } else {
            // With neither extra there is nothing to play, so the activity closes.
            if (mPlaylistQueue.isEmpty()) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The hide is rescheduled on every resume because onPause cancelled any pending one.
        mRootView.setOnSystemUiVisibilityChangeListener(this);

        postHideSystemUi();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Make sure the UI hide runnable won't run again
        mHandler.removeCallbacks(mHideUiRunnable);
    }

    @Override
    protected void onDestroy() {
        // Marks the runnable so it stops reposting itself once the activity is destroyed.
        mHideUiRunnable.setDestroyed(true);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume presses restart the hide timer.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            postHideSystemUi();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callback for the collection's load event.
     */
    private LoaderManager.LoaderCallbacks<Collection> mCollectionLoader =
            new LoaderManager.LoaderCallbacks<Collection>() {

                @Override
                public Loader<Collection> onCreateLoader(int i, Bundle bundle) {
                    return new CollectionLoader(getBaseContext(), mCollectionId);
                }

                @Override
                public void onLoadFinished(Loader<Collection> collectionLoader,
                        Collection collection) {

                    // Only guids at or after mStartPosition are queued; e.g. start 2 in a
                    // five-video collection queues videos 2, 3 and 4.
                    if (collection != null && collection.getVideos().size() > 0) {
                        for (int index = 0; index < collection.getVideos().size(); index++) {
                            if (index>=mStartPosition) {
                                Video video = collection.getVideos().get(index);
                                Lumberjack.v(TAG, "video name : " + video.getName());
                                mPlaylistQueue.add(video.getGuid());
                            }
                        }
                        playVideos(mPlaylistQueue);
                    } else {
                        // not in local cache, grab from fapi
                        mCollectionsProducer.produce(mCollectionId, null);
                    }
                }

                @Override
                public void onLoaderReset(Loader<Collection> collectionLoader) {
                    // nothing to do
                }
            };

    /**
     * Callback for next video playback loading event.
     */
    private LoaderManager.LoaderCallbacks<Video> mVideoLoader =
            new LoaderManager.LoaderCallbacks<Video>() {

                @Override
                public Loader<Video> onCreateLoader(int i, Bundle bundle) {
                    return new VideoLoader(getBaseContext(), mVideoGuid, false);
                }

                @Override
                public void onLoadFinished(Loader<Video> videoLoader, Video video) {
                    if (video != null) {
                        playSingleVideo(video);
                    }
                }

                @Override
                public void onLoaderReset(Loader<Video> videoLoader) {
                    // nothing to do
                }
            };

    /**
     * Removes the first guid from the queue, so the list must not be empty; the remaining guids
     * are served later through onRetrieveNextVideo.
     */
    private void playVideos(List<String> playlistQueue) {
        if (getSupportLoaderManager().getLoader(8) != null) {
            getSupportLoaderManager().destroyLoader(8);
        }

        // take the first of the playlist as the the next guid to play
        mVideoGuid = playlistQueue.remove(0);
        // load next video (video loader id)
        getSupportLoaderManager().initLoader(13, null, mVideoLoader);
    }

    public void playSingleVideo(Video video) {
        getSupportLoaderManager().destroyLoader(13);

        // Only videos whose show id equals this fixed id get the Simpsons controller with the
        // collection id; all others, including a null show id, get the generic controller.
        if (video != null && video.getShowId() != null && video.getShowId().equals("9aad7da1-093f-40f5-b371-fec4122f0d86")) {
            mVideoPlayerFragment =
                    SimpsonsVideoControllerFragment.newInstance(video.getGuid(), true, mCollectionId);
        } else {
            mVideoPlayerFragment = FXVideoControllerFragment.newInstance(video.getGuid());
        }
        // The choreographer is set before the fragment is shown, so the fragment can ask this
        // activity for the next guid.
        mVideoPlayerFragment.setVideoPlaybackChoreographer(this);
        mVideoPlayerFragment.removeVideoPlayerOnClick();

        showFragment(mVideoPlayerFragment);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Ignore if there is an ad playing.
        if (mAdPlaying) {
            return;
        }

        // Ignore if the fragment doesn't exist, or has been stopped
        if (mVideoPlayerFragment == null || !mVideoPlayerFragment.isVisible()) {
            return;
        }

        // A cleared fullscreen flag means the bars were revealed: show the controls with them and
        // schedule the next hide.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            mVideoPlayerFragment.onShowControlsRequested();
            showSystemUi();
            postHideSystemUi();
        } else {
            mVideoPlayerFragment.onHideControlsRequested();
        }
    }

    /**
     * Tells the hide system UI runnable to start in the future.
     */
    private void postHideSystemUi() {
        // Removing first keeps at most one pending hide, so repeated calls restart the delay
        // instead of stacking.
        mHandler.removeCallbacks(mHideUiRunnable);
        mHandler.postDelayed(mHideUiRunnable, HIDE_SYSTEM_UI_DELAY);
    }

    /**
     * Hides the system ui
     */
    private void hideSystemUi() {
        // During an ad the bars stay visible; onAdEnd hides them again.
        if (mAdPlaying) {
            return;
        }

        mRootView.setSystemUiVisibility(HIDE_UI_OPTIONS);
        // Before Jelly Bean the view flags alone do not hide the status bar, so the window
        // fullscreen flag is set too.
        if (isPreJellyBean()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Presents the system ui
     */
    private void showSystemUi() {
        mRootView.setSystemUiVisibility(SHOW_UI_OPTIONS);
        if (isPreJellyBean()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Version check for API levels below key Jelly Bean release.
     *
     * @return true if API is below Jelly Bean
     */
    private boolean isPreJellyBean() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Show a particular fragment.
     *
     * @param fragment
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        // Allowing state loss means a replace requested after state was saved does not throw; the
        // change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public String onRetrieveNextVideo() {
        String nextGuid = null;
        // Null tells the fragment there is no further video.
        if (!mPlaylistQueue.isEmpty()) {
            // take next video
            nextGuid = mPlaylistQueue.remove(0);
        }
        return nextGuid;
    }

    @Override
    public void onVideoSequenceComplete() {
        finish();
    }

    @Override
    public String getLocale() {
        return null;
    }

    @Override
    public String getLocaleType() {
        return null;
    }

    @Override
    public void onAdAttached() {
        mAdPlaying = true;

        showSystemUi();
        // The controls are hidden while the ad keeps the system bars visible.
        mVideoPlayerFragment.onHideControlsRequested();
    }

    @Override
    public void onAdEnd() {
        mAdPlaying = false;

        hideSystemUi();
    }

    /**
     * Callback for when the controls inside the fragment have been shown or hidden
     * @param showingControls The new state
     */
    @Override
    public void onVideoControlsStateChanged(boolean showingControls) {

        // If the API version is pre-jellybean and the controls have been shown, show the system
        // bars as well
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && showingControls) {
            showSystemUi();
        }
    }

    /**
     * Hides the system bars once the fragment allows it; otherwise it reschedules itself every
     * HIDE_SYSTEM_UI_DELAY ms until marked destroyed.
     */
    private class HideUiRunnable implements Runnable {

        private boolean isDestroyed = false;

        @Override
        public void run() {
            Lumberjack.d(TAG, "Hide UI Runnable");

            // If the fragment exists and happens to tell us to not hide controls, repost the hide
            // system ui runnable. The video has either just finished, is in an ad break, or just
            // started
            if (mVideoPlayerFragment != null && mVideoPlayerFragment.shouldHideControls()) {
                Lumberjack.d(TAG, " -- hideSystemUi");
                hideSystemUi();
            } else if (!isDestroyed) {
                Lumberjack.d(TAG, " -- Reposting runnable");
                mHandler.postDelayed(mHideUiRunnable, HIDE_SYSTEM_UI_DELAY);

                // Make sure that the runnable was not set to destroy, if it is, then the activity
                // can be gc'd
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // Activity.isDestroyed exists only from API 17, so older versions rely on
                    // onDestroy calling setDestroyed.
                    setDestroyed(isDestroyed());
                }
            }
        }

        /**
         * Sets whether or not the runnable is in a pending state for the activity it was created
         * in.
         *
         * @param isDestroyed true is the runnable shouldn't be run again, false if it should be
         */
        public void setDestroyed(boolean isDestroyed) {
            this.isDestroyed = isDestroyed;
        }
    }
}
