/*
 * Plays one video or a queue of videos full screen, picking a controller fragment by device type
 * and show, and hides the system bars again after a delay. onCreate reads the intent extras and
 * takes one of three start paths: a collection loader (id 8), a clip-rows loader (id 29) or a
 * single guid. Each path fills mPlaylistQueue and can reach playVideos, which pops the head guid
 * and starts the video loader (id 13), whose result goes to playSingleVideo to build and show the
 * controller fragment. The fragment then pulls further guids through onRetrieveNextVideo and
 * closes the activity through onVideoSequenceComplete. mAdPlaying, set by the ad callbacks, blocks
 * bar hiding and control toggling while an ad runs.
 */
package com.valvalio.fxnow.video;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.loaders.CollectionLoader;
import com.valvalio.fxnow.data.loaders.TVDetailClipLoader;
import com.valvalio.fxnow.data.loaders.VideoLoader;
import com.valvalio.fxnow.data.tv.CuratedRows;
import com.valvalio.fxnow.ui.BaseCastActivity;
import com.valvalio.fxnow.ui.fx.FXVideoControllerFragment;
import com.valvalio.fxnow.ui.tv.TVVideoControllerFragment;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Acts as the choreographer for the controller fragment: it hands out queued guids, takes appended
 * ones and reacts to ad and control-visibility changes.
 */
public class FullScreenVideoPlayerActivity extends BaseCastActivity implements View.OnSystemUiVisibilityChangeListener, VideoPlayerControllerFragment.VideoPlaybackChoreographer,
        VideoPlayerControllerFragment.VideoControlsStateChangeListener {

    /**
     * Intent extra keys. onCreate tests EXTRA_COLLECTION first, then EXTRA_EVERY_CLIP_EVER, then
     * EXTRA_VIDEO_GUID, so when several are present only the first matching path runs.
     */
    public static String EXTRA_COLLECTION = "collection_id";
    public static String EXTRA_START_POS = "start_position";
    public static String EXTRA_VIDEO_GUID = "video_guid";
    public static String EXTRA_PLAY_HD = "play_hd";
    public static String EXTRA_IGNORE_SAVED_STATE = "ignore_saved_state";
    public static String EXTRA_EVERY_CLIP_EVER = "every_clip_ever";
    public static String EXTRA_AUTO_PLAY_RANDOM = "auto_play_random";
    public static String EXTRA_TV_FEATURED_TYPE = "featured_type";

    private final static String TAG = FullScreenVideoPlayerActivity.class.getSimpleName();

    @InjectView(R.id.root_view)
    ViewGroup mRootView;

    /**
     * Created with the activity, so it posts to the looper of the thread that constructs the
     * activity; HideUiRunnable runs there.
     */
    private Handler mHandler = new Handler();
    private HideUiRunnable mHideUiRunnable = new HideUiRunnable();
    private VideoPlayerControllerFragment mVideoPlayerFragment;
    /**
     * Guids still to play, head first; playVideos and onRetrieveNextVideo remove from index 0,
     * while the loaders and appendVideoToPlayQueue add at the end.
     */
    private List<String> mPlaylistQueue;
    private String mCollectionId;
    /**
     * Index into the collection's video list where queuing begins; for example 2 with five videos
     * queues indices 2, 3 and 4.
     */
    private int mStartPosition;
    private String mVideoGuid;
    private boolean mIsHd;
    private boolean mIgnoreState;

    private boolean mAdPlaying;
    private AudioManager mAudioManager;

    /**
     * Milliseconds before the bars are hidden, used for the first post and for every repost.
     */
    private static final long HIDE_SYSTEM_UI_DELAY = 4117L;
    /**
     * Lays content out behind the bars and hides both the status and navigation bars.
     */
    private static final int HIDE_UI_OPTIONS = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    /**
     * Keeps the fullscreen layout and the stable flag but drops the hide flags, so the bars
     * reappear without the content being resized.
     */
    private static final int SHOW_UI_OPTIONS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    private boolean mAutoPlayRandom;
    private String mFeaturedType;

    /**
     * Ensures the page view is sent at most once per activity instance; only onCreate resets it.
     */
    private boolean mAlreadyTracked;
    /**
     * Result of requestVisibleBehind, handed to the TV fragment when it is created.
     */
    private boolean mVisibleBehind;

    @Inject
    CollectionsProducer mCollectionsProducer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything reads mCollectionsProducer; the Dagger adapter fills that field
        // and then the base-class fields.
        FXNowApplication.getInstance().inject(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_simpsons_full_screen_video_player);
        // Binds mRootView, so it must follow setContentView and precede hideSystemUi, which uses
        // mRootView.
        ButterKnife.inject(this);
        hideSystemUi();

        mAudioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
        mPlaylistQueue = new ArrayList<>();

        Intent callingIntent = getIntent();

        mAlreadyTracked = false;
        mFeaturedType = callingIntent.hasExtra(EXTRA_TV_FEATURED_TYPE) ? callingIntent.getStringExtra(EXTRA_TV_FEATURED_TYPE) : "";
        // HD defaults to true when the extra is absent.
        mIsHd = callingIntent.getBooleanExtra(EXTRA_PLAY_HD, true);
        mIgnoreState = callingIntent.getBooleanExtra(EXTRA_IGNORE_SAVED_STATE, false);

        if (callingIntent.hasExtra(EXTRA_COLLECTION)) {
            mCollectionId = getIntent().getExtras().getString(EXTRA_COLLECTION);
            mStartPosition = getIntent().getIntExtra(EXTRA_START_POS, 0);
            // playVideos destroys loader 8 once the collection has been turned into the queue.
            getSupportLoaderManager().initLoader(8, null, mCollectionLoader);
            Lumberjack.d("NEXT_VIDEO", String.format("Starting collection %s @ position %d", mCollectionId, mStartPosition));
        } else if (callingIntent.hasExtra(EXTRA_EVERY_CLIP_EVER)) {
            mVideoGuid = callingIntent.getStringExtra(EXTRA_VIDEO_GUID);
            getSupportLoaderManager().initLoader(29, null, mEveryClipEverLoader);
            Lumberjack.d("NEXT_VIDEO", "Starting '#EveryClipEver'");
        } else if (callingIntent.hasExtra(EXTRA_VIDEO_GUID)) {
            mAutoPlayRandom = callingIntent.getBooleanExtra(EXTRA_AUTO_PLAY_RANDOM, false);
            String guid = callingIntent.getStringExtra(EXTRA_VIDEO_GUID);
            // The queue holds only this guid; playVideos removes it at once, so it stays empty
            // unless the fragment appends more.
            mPlaylistQueue.add(guid);
            playVideos(mPlaylistQueue);
            Lumberjack.d("NEXT_VIDEO", "Starting Video " + guid);
        } else if (mPlaylistQueue.isEmpty()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on each resume; postHideSystemUi restarts the hide timer that onPause
        // cancelled.
        mRootView.setOnSystemUiVisibilityChangeListener(this);
        postHideSystemUi();
        mVisibleBehind = false;

        // Visible-behind is requested only on TV, not on Fire devices, and on API 21 or later;
        // otherwise the flag stays false.
        if (UiUtils.isTV(this) && !UiUtils.isFire() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mVisibleBehind = requestVisibleBehind(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // On the first start the fragment is still null because no loader has delivered yet, so
        // playSingleVideo requests focus then; this branch covers later starts after onStop.
        if (mAudioManager != null && mVideoPlayerFragment != null) {
            Lumberjack.d(TAG, "requesting Audio Focus");
            mAudioManager.requestAudioFocus(mVideoPlayerFragment, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            Lumberjack.d(TAG, String.format("Didn't request audio focus. AudioManager: %s, VideoPlayerFragment: %s", mAudioManager, mVideoPlayerFragment));
        }
    }

    @Override
    protected void onPause() {
        // When finishing, the fragment is told to stop playing behind other activities before the
        // base pause runs.
        if (this.isFinishing() && mVideoPlayerFragment != null) {
            mVisibleBehind = false;
            mVideoPlayerFragment.setVisibleBehind(false);
        }

        super.onPause();
        // Cancels a pending hide so it does not fire while paused; onResume posts a new one.
        mHandler.removeCallbacks(mHideUiRunnable);
    }

    @Override
    public void onVisibleBehindCanceled() {
        // Only the TV fragment receives this cancel notice.
        if(mVideoPlayerFragment != null && mVideoPlayerFragment instanceof TVVideoControllerFragment) {
            TVVideoControllerFragment playerFragment = (TVVideoControllerFragment)mVideoPlayerFragment;
            playerFragment.onVisibleBehindCanceled();
        }

        super.onVisibleBehindCanceled();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the focus taken in onStart or playSingleVideo, using the same fragment as
        // listener.
        mAudioManager.abandonAudioFocus(mVideoPlayerFragment);
    }

    @Override
    protected void onDestroy() {
        // Stops HideUiRunnable from reposting itself after the activity is gone.
        mHideUiRunnable.setDestroyed(true);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // On TV the fragment gets the first chance to handle back; if it declines, the player is
        // torn down before the activity goes back. Other devices go straight to the base handler.
        if(UiUtils.isTV(this)) {
            if(mVideoPlayerFragment == null) {
                super.onBackPressed();
            } else if(!mVideoPlayerFragment.handleBack()) {
                mVideoPlayerFragment.destroyVideoPlayer();
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Lumberjack.d(TAG, "onKeyDown:\t" + event);

        // Volume keys restart the hide timer.
        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            postHideSystemUi();
        }

        if (UiUtils.isTV(this) && mVideoPlayerFragment != null) {
            // On TV any key other than back, B, volume or stop brings up the controls.
            if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_BUTTON_B && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                    && keyCode != KeyEvent.KEYCODE_MEDIA_STOP) {
                mVideoPlayerFragment.onShowControlsRequested();
            }

            // The cast holds because on TV playSingleVideo always creates a
            // TVVideoControllerFragment.
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                ((TVVideoControllerFragment) mVideoPlayerFragment).onPlayPause();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        Lumberjack.d(TAG, "onKeyUp:\t" + event);

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        Lumberjack.d(TAG, "dispatchKeyEvent:\t" + event);

        boolean consume;

        // B and media stop are consumed on both down and up, and only the up event triggers
        // onBackPressed, so one press acts once and onKeyDown never sees these keys.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP) {
            if(event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }

            consume = true;
        } else {
            consume = super.dispatchKeyEvent(event);
        }

        return consume;
    }

    private void playVideos(List<String> playlistQueue) {
        // Stops the collection loader once its list is in the queue, so a later delivery does not
        // queue the videos again.
        if (getSupportLoaderManager().getLoader(8) != null) {
            getSupportLoaderManager().destroyLoader(8);
        }

        // The list must not be empty; the removed head becomes the guid that mVideoLoader reads in
        // onCreateLoader.
        mVideoGuid = playlistQueue.remove(0);
        getSupportLoaderManager().initLoader(13, null, mVideoLoader);
    }

    public void playSingleVideo(Video video) {
        // initLoader reuses a loader that already has the id, so destroying 13 here lets the next
        // playVideos create a fresh loader for the new guid.
        getSupportLoaderManager().destroyLoader(13);

        // TV gets the TV fragment with all playback options; one fixed show id gets its own
        // fragment, and its non-clip videos are saved to shared preferences as the most recent
        // guid; any other video gets the generic fragment.
        if (UiUtils.isTV(this)) {
            mVideoPlayerFragment = TVVideoControllerFragment.newInstance(video.getGuid(), mIsHd, mIgnoreState, mCollectionId, mStartPosition, mAutoPlayRandom);
            mVideoPlayerFragment.setVisibleBehind(mVisibleBehind);
        } else if (video != null && video.getShowId() != null && video.getShowId().equals("9aad7da1-093f-40f5-b371-fec4122f0d86")) {
            if (!video.isClip()) {
                SharedPreferences preferences = getSharedPreferences("simpsons_world", Context.MODE_PRIVATE);
                preferences.edit().putString("most_recent_simpsons_guid", video.getGuid()).apply();
            }

            mVideoPlayerFragment = SimpsonsVideoControllerFragment.newInstance(video.getGuid(), true, mCollectionId);
        } else if (video != null) {
            mVideoPlayerFragment = FXVideoControllerFragment.newInstance(video.getGuid());
        }

        // The new fragment is the audio-focus listener and replaces any previous controller in the
        // container.
        mAudioManager.requestAudioFocus(mVideoPlayerFragment, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mVideoPlayerFragment.setVideoPlaybackChoreographer(this);
        showFragment(mVideoPlayerFragment);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Ignored while an ad plays. When the fullscreen flag is cleared the bars have reappeared,
        // so the controls are shown and a re-hide is scheduled; when it is set, the controls are
        // hidden.
        if (!mAdPlaying) {
            if (mVideoPlayerFragment != null && mVideoPlayerFragment.isVisible()) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    mVideoPlayerFragment.onShowControlsRequested();
                    showSystemUi();
                    postHideSystemUi();
                } else {
                    mVideoPlayerFragment.onHideControlsRequested();
                }
            }
        }
    }

    private void postHideSystemUi() {
        // Removing first keeps at most one hide pending, so repeated calls push the deadline back
        // rather than stacking.
        mHandler.removeCallbacks(mHideUiRunnable);
        mHandler.postDelayed(mHideUiRunnable, HIDE_SYSTEM_UI_DELAY);
    }

    private void hideSystemUi() {
        // Skipped during an ad; onAdEnd calls it again once the ad ends.
        if (!mAdPlaying) {
            mRootView.setSystemUiVisibility(HIDE_UI_OPTIONS);
        }
    }

    private void showSystemUi() {
        mRootView.setSystemUiVisibility(SHOW_UI_OPTIONS);
    }

    /**
     * Hides the bars only when the fragment agrees; otherwise it reposts itself every delay until
     * marked destroyed, by onDestroy or, on API 17 and later, by the activity's own isDestroyed.
     */
    private class HideUiRunnable implements Runnable {
        private boolean isDestroyed = false;

        @Override
        public void run() {
            Lumberjack.d(TAG, "Hide UI Runnable");

            if(mVideoPlayerFragment != null && mVideoPlayerFragment.shouldHideControls()) {
                Lumberjack.d(TAG, " -- hideSystemUi");
                hideSystemUi();
            } else if(!isDestroyed) {
                Lumberjack.d(TAG, " -- Reposting runnable");
                mHandler.postDelayed(mHideUiRunnable, HIDE_SYSTEM_UI_DELAY);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    setDestroyed(FullScreenVideoPlayerActivity.this.isDestroyed());
                }
            }
        }

        public void setDestroyed(boolean isDestroyed) {
            this.isDestroyed = isDestroyed;
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fragment_container, fragment);
        // Loader callbacks can arrive after the state is saved, when a plain commit would throw;
        // this commit goes ahead and may be lost on restore instead.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public String onRetrieveNextVideo() {
        // Hands the head guid to the fragment and removes it, or returns null when the queue is
        // empty.
        Lumberjack.d("NEXT_VIDEO", String.format("onRetrieveNextVideomPlaylistQueue has %d videos", mPlaylistQueue.size()));

        if (mPlaylistQueue.isEmpty()) {
            return null;
        } else {
            return mPlaylistQueue.remove(0);
        }
    }

    @Override
    public void onVideoSequenceComplete() {
        finish();
    }

    @Override
    public void appendVideoToPlayQueue(String guid) {
        // Null or empty guids are logged and dropped, so the queue only holds non-empty guids.
        if (TextUtils.isEmpty(guid)) {
            Log.e(TAG, "Tried to add an empty guid to the Play Queue. Returning false.");
        } else {
            Lumberjack.d("NEXT_VIDEO", "appendVideoToPlayQueue: " + guid);
            mPlaylistQueue.add(guid);
        }
    }

    @Override
    public void onAdAttached() {
        // The bars are shown and the controls hidden for the ad; mAdPlaying keeps hideSystemUi and
        // the visibility listener inactive until onAdEnd.
        mAdPlaying = true;
        showSystemUi();
        mVideoPlayerFragment.onHideControlsRequested();
    }

    @Override
    public void onAdEnd() {
        mAdPlaying = false;
        hideSystemUi();
    }

    @Override
    public void onVideoControlsStateChanged(boolean isVisible) {
        // Only below API 16 do visible controls force the bars to show.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && isVisible) {
            showSystemUi();
        }
    }

    @Override
    public String getLocale() {
        // Both locale getters return null.
        return null;
    }

    @Override
    public String getLocaleType() {
        return null;
    }

    private LoaderManager.LoaderCallbacks<Collection> mCollectionLoader = new LoaderManager.LoaderCallbacks<Collection>() {
        @Override
        public Loader<Collection> onCreateLoader(int i, Bundle bundle) {
            return new CollectionLoader(FullScreenVideoPlayerActivity.this.getBaseContext(), mCollectionId);
        }

        @Override
        public void onLoadFinished(Loader<Collection> collectionLoader, Collection collection) {
            // Queues every video from mStartPosition on and calls the page-view tracker for each,
            // though only the first call sends anything. A null or empty collection is handed to
            // the producer by id, and no playback starts here.
            if (collection != null && collection.getVideos().size() > 0) {
                for (int x = 0; x < collection.getVideos().size(); x++) {
                    if (x >= mStartPosition) {
                        Video video = collection.getVideos().get(x);
                        Lumberjack.v(TAG, "video name : " + video.getName());
                        mPlaylistQueue.add(video.getGuid());
                        trackVideoPlayerPageView(video);
                    }
                }
                playVideos(mPlaylistQueue);
            } else {
                mCollectionsProducer.produce(mCollectionId, null);
            }
        }

        @Override
        public void onLoaderReset(Loader<Collection> collectionLoader) {

        }
    };

    /**
     * Walks all rows in order and skips clips until one matches mVideoGuid; that clip and every
     * later clip across rows is queued. For example rows [A, B] and [C, D] with guid B give B, C,
     * D. With no match the activity finishes.
     */
    private LoaderManager.LoaderCallbacks<CuratedRows> mEveryClipEverLoader = new LoaderManager.LoaderCallbacks<CuratedRows>() {
        @Override
        public Loader<CuratedRows> onCreateLoader(int id, Bundle args) {
            return new TVDetailClipLoader(FullScreenVideoPlayerActivity.this.getBaseContext(), false);
        }

        @Override
        public void onLoadFinished(Loader<CuratedRows> loader, CuratedRows data) {
            boolean isPlaying = false;

            if (data != null &&
                    data.getRows() != null &&
                    data.getRows().size() > 0) {

                int rowSize = data.getRows().size();

                for (int row = 0; row < rowSize; row++) {
                    CuratedRows.CRow currentRow = data.getRows().get(row);
                    if(currentRow != null && currentRow.getRowData() != null) {
                        List<Video> clips = currentRow.getRowData();

                        int numClips = clips.size();
                        for (int clip = 0; clip < numClips; clip++) {
                            Video video = clips.get(clip);
                            if (isPlaying) {
                                mPlaylistQueue.add(video.getGuid());
                            } else if (mVideoGuid != null && mVideoGuid.equals(video.getGuid())) {
                                isPlaying = true;
                                mPlaylistQueue.add(video.getGuid());
                                trackVideoPlayerPageView(video);
                            }
                        }
                    }
                }

                Lumberjack.d(TAG, "Adding #EveryClipEver to play queue: " + mPlaylistQueue.size());
            }

            if (isPlaying) {
                playVideos(mPlaylistQueue);
            } else {
                finish();
            }
        }

        @Override
        public void onLoaderReset(Loader<CuratedRows> loader) {
        }
    };

    private LoaderManager.LoaderCallbacks<Video> mVideoLoader = new LoaderManager.LoaderCallbacks<Video>() {
        @Override
        public Loader<Video> onCreateLoader(int i, Bundle bundle) {
            // Reads mVideoGuid when the loader is created, which playVideos sets just before
            // initLoader.
            return new VideoLoader(FullScreenVideoPlayerActivity.this.getBaseContext(), mVideoGuid, false);
        }

        @Override
        public void onLoadFinished(Loader<Video> videoLoader, Video video) {
            // A null result starts nothing and leaves the activity open.
            if (video != null) {
                trackVideoPlayerPageView(video);
                playSingleVideo(video);
            }
        }

        @Override
        public void onLoaderReset(Loader<Video> videoLoader) {

        }
    };


    /**
     * Sends one analytics page view, on TV only. Movies are named by header and identified by
     * video guid, shows by show title and show id; the featured type is an empty string when its
     * extra was absent.
     */
    private void trackVideoPlayerPageView(Video video) {
        if (UiUtils.isTV(this) && !mAlreadyTracked) {
            mAlreadyTracked = true;
            HashMap<String, Object> contextData = new HashMap<>();

            String pageName;

            if (video.isMovie()) {
                pageName = Phrase.from("movies:{featured}{movie_name}:video:video detail page").put("featured", mFeaturedType)
                        .put("movie_name", video.getHeader()).format().toString();
                contextData.put("content.title", video.getHeader());
                contextData.put("content.id", video.getGuid());
            } else {
                String name = video.getShow().getTitle();
                pageName = Phrase.from("shows:{featured}{show_name}:video video detail page").put("featured", mFeaturedType)
                        .put("show_name", name).format().toString();
                contextData.put("content.title", name);
                contextData.put("content.id", video.getShowId());
            }
            AnalyticsUtils.trackPageView(pageName, "video detail page", this, contextData);
        }
    }
}
