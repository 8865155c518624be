/*
 * Shows a loading screen while a VideoLoadingTask builds a play queue from the launching intent
 * and authorizes each video, then hands playback to a local player activity or to a Cast session.
 * onResume starts the queue, and the task calls back into onPlaylistReady, onVideoReady and
 * onLoadingComplete in turn. onLoadingComplete only proceeds once both mIsCastConnectionResolved
 * and mCastReady are true; otherwise it sets mLoadingComplete, and the cast consumer's callbacks
 * replay it through callLoadingIfReady. The player is started for a result, and onActivityResult
 * dispatches on the result code to load the next video, reload, re-authorize, switch to casting or
 * finish. The shared PlaybackInfo lives in the application object and survives recreation only
 * when the saved UUID matches it.
 */
package com.valvalio.fxnow.video.loading;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.media.MediaRouter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.fx.ResumePlaybackDialogFragment;
import com.valvalio.fxnow.ui.fx.SignInActivity;
import com.valvalio.fxnow.ui.tv.BaseTVContentActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.util.cast.CastUtils;
import com.valvalio.fxnow.util.cast.LoggingVideoCastConsumerImpl;
import com.valvalio.fxnow.util.tv.RecommendationManager;
import com.valvalio.fxnow.video.TVVodPlayerActivity;
import com.valvalio.fxnow.video.VodPlayerActivity;
import com.valvalio.fxnow.video.heartbeat.AbsAnalyticsManager;
import com.valvalio.fxnow.video.heartbeat.VodAnalyticsManager;
import com.valvalio.fxnow.video.player.interfaces.IAnalyticsListener;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Activity to display while waiting for video data to load up.
 * <p/>
 * This activity wraps launches and re-launches of {@link com.valvalio.fxnow.video.VodPlayerActivity}
 * (or {@link com.valvalio.fxnow.video.TVVodPlayerActivity} on TV) or the Cast activity, and serves as
 * the starting activity for playback of VOD videos.
 */
public class VodLoadingActivity extends AppCompatActivity implements LoadingTaskCallback,
        DialogInterface.OnCancelListener, ResumePlaybackDialogFragment.ResumeCallback {
    /**
     * onActivityResult tells a player return from a PIN entry return by these two codes; any other
     * request code falls through to finish().
     */
    private static final int VIDEO_REQUEST_CODE = 1;
    private static final int PIN_REQUEST_CODE = 2;
    // how long to wait for a Cast device before starting the video locally.
    private static final int WAIT_FOR_CAST_DEVICE_DURATION = 3000;


    /**
     * Bundle key for the UUID of the current PlaybackInfo; getSavedPlaybackInfo compares it with
     * the application's in-memory PlaybackInfo on recreation.
     */
    private static final String B_KEY_PLAYBACK_INFO_UUID = "playbackInfoUUID";

    /**
     * When true, generatePlayQueue starts the resume position at 0 instead of -1, but an explicit
     * EXTRA_RESUME_POSITION still overrides it.
     */
    public static final String EXTRA_IGNORE_SAVED_STATE = "ignore_saved_state";

    // values for EXTRA_RESUME_POSITION must be Integer
    public static final String EXTRA_RESUME_POSITION = "resume_position";
    // values for EXTRA_START_POS must be Integer
    public static final String EXTRA_START_POS = "start_position";

    // should be a String holding the collection id
    public static final String EXTRA_COLLECTION = "collection_id";

    // requires the CMS guid of the desired video
    public static final String EXTRA_VIDEO_GUID = "video_guid";

    /**
     * Read from the player's result data for RESULT_USER_SELECTED_VIDEO and passed to the playback
     * builder on phones.
     */
    public static final String EXTRA_VIDEO_UID = "video_uid";

    // boolean indicating if the video requires authentication or not.
    public static final String EXTRA_REQUIRES_AUTH = "requires_auth";

    /**
     * Copied unchanged from this activity's intent into the player intent, so it is null there
     * when the caller did not set it.
     */
    public static final String EXTRA_TV_FEATURED_TYPE = "tv_featured_type";

    // this expects a string representing the MVPD title.
    public static final String EXTRA_MVPD = "mvpd_name";

    /**
     * Read only on the single-video path of generatePlayQueue and passed through to
     * generatePlaylistForVideo, as is EXTRA_EVERY_CLIP_EVER below.
     */
    public static final String EXTRA_AUTO_PLAY_RANDOM = "auto_play_random";

    public static final String EXTRA_EVERY_CLIP_EVER = "every_clip_ever";

    /**
     * Read twice: once to build the playlist and again in onLoadingComplete, where it is stored in
     * PlaybackInfo and later decides the RESULT_VIDEO_COMPLETED and RESULT_USER_EXIT paths.
     */
    public static final String EXTRA_FROM_HOME = "from_home";

    /**
     * When true, the resume dialog is skipped for the first video even if it has a saved position.
     */
    public static final String EXTRA_SKIP_CONTINUE_WATCHING = "skip_continue_watching";

    public static final String EXTRA_CHARACTER_ID = "character_id";

    /**
     * Together with EXTRA_PLAY_HD, which defaults to true when absent, this picks one of the four
     * SMIL types in getSmilType.
     */
    public static final String EXTRA_AUDIO_COMMENTARY = "audio_commentary";

    public static final String EXTRA_PLAY_HD = "play_hd";

    /**
     * Holds the int from SmilType.getValue; RESULT_VIDEO_TYPE_CHANGED converts it back with
     * SmilType.fromValue, defaulting to HD's value.
     */
    public static final String EXTRA_SMIL_TYPE_INT = "smil_type_int";

    /**
     * When true, the toolbar with the cast button is shown and local playback waits until the cast
     * chooser is resolved.
     */
    public static final String EXTRA_IS_CAST_RECOMMENDATION = "is_cast_recommendation";
    /**
     * A non-empty message here is shown in a dialog for RESULT_CM_EJECT; a missing or empty one
     * makes the activity finish straight away.
     */
    public static final String EXTRA_CM_EJECT_MSG = "concurrency_monitoring_ejection_message";
    /**
     * Index into the remaining play queue, valid only from 0 to the queue size minus one; the
     * default of -1 is rejected.
     */
    public static final String EXTRA_UP_NEXT_INDEX = "up_next_index";
    /**
     * Set this as the result for the {@link #VIDEO_REQUEST_CODE} activity when the video has played through completely.
     * <p/>
     * We should get the next video from our local video queue (from the VideoLoadingTask) and start
     * that one. If there is no video remaining in the list, finish() this activity.
     */
    public static final int RESULT_VIDEO_COMPLETED = 100;

    /**
     * Set this as the result for the {@link #VIDEO_REQUEST_CODE} activity when an error occurs while authorizing
     * the video.
     * <p/>
     * For this case, the current video is re-authorized from the returned resume position.
     */
    public static final int RESULT_AUTH_ERROR = 101;

    /**
     * Set this as the result for the {@link #VIDEO_REQUEST_CODE} activity when an unexpected error occurs, unrelated
     * to the authentication process and attempting to start the video.
     * <p/>
     * For this case, log an error and do NOT attempt to start another video.
     */
    public static final int RESULT_UNEXPECTED_ERROR = 102;

    /**
     * Set this as the result for the {@link #VIDEO_REQUEST_CODE} activity when user is changes the video type.
     */
    public static final int RESULT_VIDEO_TYPE_CHANGED = 103;

    /**
     * Set this as the result for the {@link #VIDEO_REQUEST_CODE} activity when use has navigated back (i.e. when they
     * backed out of the VideoActivity), such that we should finish().
     */
    public static final int RESULT_USER_EXIT = 106;

    /**
     * Set this as the result for the {@link #VIDEO_REQUEST_CODE} activity when user starts a new video directly
     * from a player.
     */
    public static final int RESULT_USER_SELECTED_VIDEO = 104;

    /**
     * Set during the {@link #VIDEO_REQUEST_CODE} result if the user initiated casting while the video is already
     * playing. This means that the current video should be cancelled, and the new Cast state should be picked up.
     */
    public static final int RESULT_START_CASTING = 105;

    /**
     * Set during the {@link #VIDEO_REQUEST_CODE} result if user needs to be presented signin title.
     * <p/>
     * This may happen in the preview pass case, for expired passes.
     */
    public static final int RESULT_SIGN_IN = 108;

    /**
     * Set during the {@link #VIDEO_REQUEST_CODE} to indicate the current video should be reloaded from the
     * returned resume position.
     */
    public static final int RESULT_RELOAD = 107;

    /**
     * Set during the {@link #VIDEO_REQUEST_CODE} to indicate the current user has been ejected by the
     * concurrency monitoring service
     */
    public static final int RESULT_CM_EJECT = 109;

    /**
     * Set during the {@link #VIDEO_REQUEST_CODE} to indicate that the user chose a different video from the Up Next screen.
     */
    public static final int RESULT_UP_NEXT_SELECTED = 110;

    private static final String CAST_RECEIVER_READY = "castReceiverReady";

    private static final String TAG = VodLoadingActivity.class.getSimpleName();

    /**
     * Only one error dialog is kept; onLoadingError and the preview-pass branch dismiss the
     * previous one before replacing it.
     */
    private AlertDialog mErrorDialog;

    @InjectView(R.id.video_loading_view)
    VideoPlayerLoadingLayout mLoadingLayout;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Latest video reported by onVideoReady; onLoadingComplete stores it in PlaybackInfo and uses
     * its guid for the player intent.
     */
    private Video mVideo;

    /**
     * Holds the play queue and the authorized video info; the same object is handed to the
     * application so a recreated activity can pick it up.
     */
    private PlaybackInfo mPlaybackInfo;
    /**
     * Recreated by prepareVideoLoadingTask before each new load, so callbacks come from one live
     * task at a time.
     */
    private VideoLoadingTask mVideoLoadingTask;
    /**
     * Set once any player result arrives and cleared before each player launch; onDestroy releases
     * the shared PlaybackInfo only when it is true.
     */
    private boolean mReturnedWithResult; // from onActivityResult
    /**
     * Becomes true after the PIN activity returns RESULT_OK and is passed to each later load
     * request.
     */
    private boolean mPinValidated;

    private boolean mPlayHd;
    private boolean mAudioCommentary;
    /**
     * Set by onPlaylistReady and cleared by the first onLoadingComplete that gets past the cast
     * checks, so the resume dialog is considered at most once per playlist.
     */
    private boolean mFirstVideo;
    /**
     * Sent to the player as "video_load_start_time" so it can measure the time from this
     * activity's creation.
     */
    private long mStartTimeMillis;

    private boolean mLoadingComplete; // in case loading finished before the cast callback

    /**
     * Used by RESULT_USER_SELECTED_VIDEO to decide whether the chosen guid belongs to the current
     * collection.
     */
    private List<String> mCollectionGuids;
    private VideoCastManager mCastManager;
    private VideoCastConsumer mCastConsumer = new LoadingCastConsumer();
    private boolean mIsCastRecommendation;
    /**
     * Stays false only on a cast recommendation launch until the chooser is cancelled, the wait
     * times out or the cast app connects or disconnects; it is true on every other launch.
     */
    private boolean mIsCastConnectionResolved;
    private ActionBar mActionBar;
    private MenuItem mCastMenuItem;
    private boolean mCastReady; // tracks if casting is initialized, or is off.
    /**
     * Posted when no cast route is available yet; kept so a detected device or a cast callback can
     * cancel it.
     */
    private WaitForCastDeviceRunnable mWaitForCastDeviceRunnable;
    /**
     * Bound to the main looper, so the delayed wait runnable runs on the UI thread alongside the
     * other callbacks.
     */
    private Handler mHandler;

    /**
     * Reuses the in-memory PlaybackInfo only when it matches this instance's saved state;
     * otherwise mPlaybackInfo stays null and onResume builds a fresh queue.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_loading);
        ButterKnife.inject(this);

        mStartTimeMillis = Calendar.getInstance().getTimeInMillis();
        mHandler = new Handler(getMainLooper());

        // On a first launch the bundle is null, so this returns null and the queue is generated in
        // onResume.
        PlaybackInfo playbackInfo = getSavedPlaybackInfo(savedInstanceState);
        if (playbackInfo != null) {
            mPlaybackInfo = playbackInfo;
        }
    }

    /**
     * Returns the application's PlaybackInfo only when the saved bundle holds a UUID that the
     * PlaybackInfo accepts through hasUUID; a missing bundle, a missing key, a non-UUID value or a
     * mismatch all give null. For example, if the process was restarted and the application holds
     * no PlaybackInfo, this returns null even though the bundle still holds a UUID.
     */
    private PlaybackInfo getSavedPlaybackInfo(Bundle savedInstanceState) {
        // we only will use the in-memory PlaybackInfo if the saved Bundle holds a matching
        // UUID reference to it. Otherwise the data is built fresh.

        PlaybackInfo playbackInfo = FXNowApplication.getInstance().getPlaybackInfo();
        if (playbackInfo == null) {
            // nothing in memory, so no reason to reload. Let's get the data fresh.
            return null;
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(B_KEY_PLAYBACK_INFO_UUID)) {
            Serializable serUUID = savedInstanceState.getSerializable(B_KEY_PLAYBACK_INFO_UUID);
            if (serUUID != null && serUUID instanceof UUID) {
                UUID uuid = (UUID) serUUID;
                // only return the playbackInfo if the UUIDs match.
                if (playbackInfo.hasUUID(uuid)) {
                    return playbackInfo;
                }
            }
        }
        return null;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Builds the play queue only when there is no PlaybackInfo with a video yet, so coming back
     * from the player or being recreated with a matching PlaybackInfo does not restart loading. It
     * then attaches the cast consumer and decides whether loading must wait for Cast.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A finishing activity, for example one that finished inside onActivityResult, must not
        // start loading or register cast listeners.
        if (isFinishing()) {
            return;
        }

        if (mPlaybackInfo == null || mPlaybackInfo.getVideo() == null) {
            mIsCastRecommendation = getIntent().getBooleanExtra(EXTRA_IS_CAST_RECOMMENDATION, false);
            // For a cast recommendation the toolbar becomes the action bar, so the menu's media
            // route button has a place to show the chooser; title, logo and up navigation are
            // hidden.
            if (mIsCastRecommendation) {
                setSupportActionBar(mToolbar);
                mActionBar = getSupportActionBar();
                if (mActionBar != null) {
                    mActionBar.setDisplayHomeAsUpEnabled(false);
                    mActionBar.setHomeButtonEnabled(false);
                    mActionBar.setDisplayUseLogoEnabled(false);
                    mActionBar.setDisplayShowTitleEnabled(false);
                }
                mIsCastConnectionResolved = false;
            } else {
                // Without a recommendation no chooser is needed, so the toolbar is hidden and only
                // mCastReady can hold loading back.
                mToolbar.setVisibility(View.GONE);
                mIsCastConnectionResolved = true; // no chooser, so consider it resolved already.
            }

            // Throws IllegalStateException if the intent holds neither EXTRA_COLLECTION nor
            // EXTRA_VIDEO_GUID.
            generatePlayQueue(getIntent());
        }

        // Reset on every resume; only the connected-or-connecting branch below sets it back to
        // false until a cast callback arrives.
        mCastReady = true; // assume fine
        // initializing cast when needed.
        FXNowApplication app = FXNowApplication.getInstance();
        mCastManager = app.getVideoCastManager();
        // Added on each resume and removed in onPause, so cast callbacks only reach this activity
        // while it is in the foreground.
        mCastManager.addVideoCastConsumer(mCastConsumer);

        if (mIsCastRecommendation) {
            // Paired with decrementUiCounter in onPause; the chooser listener is registered so
            // that cancelling the chooser reaches onCancel and plays locally.
            mCastManager.incrementUiCounter();
            app.setCastChooserDialogListener(this);
            // If a session already exists the chooser step is considered done; loading still waits
            // until mCastReady is true.
            if (mCastManager.isConnected()) {
                // cast may have been connected in the background, and we just
                // need to hit the callback to actually start, if necessary.
                mIsCastConnectionResolved = true;
            }
        } else if (mCastManager.isConnected() || mCastManager.isConnecting()) {
            // A session that exists or is forming blocks onLoadingComplete until notifyCastReady
            // runs from a consumer callback.
            mCastReady = false;
            CastUtils.checkForPlayingAds(mCastManager);
        }

    }

    /**
     * Undoes onResume: the UI counter and chooser listener for recommendations, the running load
     * and the cast consumer.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mIsCastRecommendation && mCastManager != null) {
            mCastManager.decrementUiCounter();
            FXNowApplication.getInstance().setCastChooserDialogListener(null);
        }
        if (mVideoLoadingTask != null) {
            mVideoLoadingTask.cancel(true);
        }
        if (mCastManager != null) {
            mCastManager.removeVideoCastConsumer(mCastConsumer);
        }
    }

    /**
     * The shared PlaybackInfo is released only after a player returned a result; a destroy before
     * any result leaves it in the application for a recreated instance to reuse.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReturnedWithResult) {
            ((FXNowApplication) getApplication()).destroyPlaybackInfo(mPlaybackInfo);
        }
    }

    /**
     * Only the UUID is saved; the PlaybackInfo itself stays in the application and is matched back
     * in getSavedPlaybackInfo.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPlaybackInfo != null) {
            outState.putSerializable(B_KEY_PLAYBACK_INFO_UUID, mPlaybackInfo.getUUID());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The returned item is kept so clickCastIcon can open the chooser and playVideoLocally or
        // onDeviceSelected can hide it; this uses mCastManager, which onResume sets.
        mCastMenuItem = mCastManager.addMediaRouterButton(menu, R.id.media_route_menu_item);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels any running task before creating its replacement, so only the newest task's
     * callbacks are expected.
     */
    private void prepareVideoLoadingTask() {
        if (mVideoLoadingTask != null) {
            mVideoLoadingTask.cancel(true);
        }
        mVideoLoadingTask = new VideoLoadingTask((FXNowApplication) getApplication(), this);
    }


    /**
     * Reads quality and commentary flags, works out the resume position and starts either a
     * collection playlist or a single-video playlist. The resume position starts at -1, becomes 0
     * when EXTRA_IGNORE_SAVED_STATE is true, and an explicit EXTRA_RESUME_POSITION replaces
     * either: with no extras it is -1, with only the ignore flag it is 0, and with
     * EXTRA_RESUME_POSITION of 120 it is 120 whatever the flag says.
     */
    private void generatePlayQueue(Intent callingIntent) {
        mPlayHd = callingIntent.getBooleanExtra(EXTRA_PLAY_HD, true);
        mAudioCommentary = callingIntent.getBooleanExtra(EXTRA_AUDIO_COMMENTARY, false);
        SmilChapter.SmilType smilType = getSmilType();

        boolean ignoreSavedState = callingIntent.getBooleanExtra(EXTRA_IGNORE_SAVED_STATE, false);

        int resumePos = -1;
        if (ignoreSavedState) {
            resumePos = 0;
        }

        if (callingIntent.hasExtra(EXTRA_RESUME_POSITION)) {
            resumePos = callingIntent.getIntExtra(EXTRA_RESUME_POSITION, resumePos);
        }

        prepareVideoLoadingTask();

        // A collection wins when both extras are present; the start position defaults to 0, the
        // first item of the collection.
        if (callingIntent.hasExtra(EXTRA_COLLECTION)) {

            String collectionGuid = getIntent().getExtras().getString(EXTRA_COLLECTION);
            int position = getIntent().getIntExtra(EXTRA_START_POS, 0);

            mVideoLoadingTask.generatePlaylistForCollection(collectionGuid, position,
                    smilType, resumePos, mPinValidated);
        } else if (callingIntent.hasExtra(EXTRA_VIDEO_GUID)) {
            String videoGuid = callingIntent.getStringExtra(EXTRA_VIDEO_GUID);

            boolean everyClip = callingIntent.getBooleanExtra(EXTRA_EVERY_CLIP_EVER, false);
            boolean randomPlayback = callingIntent.getBooleanExtra(EXTRA_AUTO_PLAY_RANDOM, false);

            boolean fromHome = callingIntent.getBooleanExtra(EXTRA_FROM_HOME, false);
            String characterId = callingIntent.getStringExtra(EXTRA_CHARACTER_ID);

            mVideoLoadingTask.generatePlaylistForVideo(videoGuid, smilType, resumePos, everyClip,
                    randomPlayback, fromHome, mPinValidated, characterId);

        } else {
            throw new IllegalStateException("This Activity requires either EXTRA_COLLECTION " +
                    "or EXTRA_VIDEO_GUID be set on the calling Intent.");
        }

    }

    /**
     * Maps the two flags to a SMIL type: HD with commentary gives HD_COMMENTARY, HD alone gives
     * HD, and for example mPlayHd false with mAudioCommentary true gives SD_COMMENTARY.
     */
    @NonNull
    private SmilChapter.SmilType getSmilType() {
        return mPlayHd ? (mAudioCommentary ? SmilChapter.SmilType.HD_COMMENTARY
                : SmilChapter.SmilType.HD)
                : (mAudioCommentary ? SmilChapter.SmilType.SD_COMMENTARY
                : SmilChapter.SmilType.SD);
    }

    /**
     * Replaces the PlaybackInfo with one built from the new playlist, publishes it to the
     * application and arms the first-video resume check.
     */
    @Override
    public void onPlaylistReady(List<String> guidPlaylist,
                                @Nullable com.valvalio.fxnow.data.Character character,
                                @Nullable Collection collection,
                                @Nullable List<String> collectionGuids) {
        if (isFinishing()) {
            return;
        }
        mPlaybackInfo = new PlaybackInfo(guidPlaylist, collection, character);
        FXNowApplication application = (FXNowApplication) getApplication();
        application.setPlaybackInfo(mPlaybackInfo);
        mCollectionGuids = collectionGuids;
        mFirstVideo = true;
    }

    /**
     * Adds a guid the task found after the playlist was built to the end of the queue.
     */
    @Override
    public void onNewEpisode(String desiredVideoGuid) {
        if (isFinishing()) {
            return;
        }
        mPlaybackInfo.appendGuidToPlaylist(desiredVideoGuid);
    }

    /**
     * When the previous video was a movie, the recommendation manager is told it finished, along
     * with the video that follows it; then the loading layout shows the new video.
     */
    @Override
    public void onVideoReady(Video video) {
        if (isFinishing()) {
            return;
        }
        if (mPlaybackInfo != null && mPlaybackInfo.getVideo() != null && mPlaybackInfo.getVideo()
                .isMovie()) {
            RecommendationManager.onPlaybackComplete(this, mPlaybackInfo.getVideo(), video);
        }

        mVideo = video;
        mLoadingLayout.updateLoading(video);
    }

    /**
     * Stores the authorized video in PlaybackInfo, then waits for Cast, shows the resume dialog
     * for the first video, or starts playback on the Cast receiver or a local player. It can be
     * entered again from callLoadingIfReady or onSelected, which pass the values saved in
     * PlaybackInfo.
     */
    @Override
    public void onLoadingComplete(final int resumePosition, final SmilChapter.SmilType smilType,
                                  List<SmilChapter> smilChapters) {
        if (isFinishing()) {
            return;
        }

        boolean fromHome = getIntent().getBooleanExtra(EXTRA_FROM_HOME, false);
        // Stored before the cast checks so a later replay through callLoadingIfReady or onSelected
        // can read the same position, SMIL type and chapters back from PlaybackInfo.
        mPlaybackInfo.setAuthZedVideoInfo(mVideo, smilChapters, resumePosition, smilType, fromHome);

        // Either flag false means Cast is still being decided; the flag set below lets the cast
        // callbacks resume from here.
        if (!mIsCastConnectionResolved || !mCastReady) {
            Lumberjack.d(TAG, "onLoadingComplete, but Cast not done.");
            // remember that loading finished; the cast callback will pick it up
            // once the cast connection is resolved.
            mLoadingComplete = true;
            return;
        }

        // The dialog's onSelected calls back into this method with mFirstVideo already false, so
        // the dialog appears at most once per playlist.
        if (mFirstVideo) {
            mFirstVideo = false; // next video we do not want to check.
            boolean shouldSkipResume = getIntent().getBooleanExtra(EXTRA_SKIP_CONTINUE_WATCHING, false);
            // The dialog is not used on TV and is shown only when there is a saved position other
            // than 0.
            if (!UiUtils.isTV(this) && mPlaybackInfo.getInitialPosition() != 0 && !shouldSkipResume) {
                ResumePlaybackDialogFragment dialogFragment = new ResumePlaybackDialogFragment();
                dialogFragment.setResumeCallback(this);
                dialogFragment.show(getSupportFragmentManager(), ResumePlaybackDialogFragment.FRAG_TAG);
                return;
            }
        }

        Lumberjack.d(TAG, "onLoadingComplete, and cast is resolved and ready");

        // With a live session the video goes to the receiver instead of a local player.
        if (mCastManager != null && mCastManager.isConnected()) {
            // we could be casting already, simulate what would happen from the callback.
            if (mCastReady) {
                // a user on a preview pass cannot cast a video that requires auth, so ask them to sign in.
                FXNowApplication fxApp = FXNowApplication.getInstance();
                // A preview-pass user with an auth-required video gets a dialog that can't be
                // cancelled; OK opens sign-in and finishes this activity.
                if (fxApp.getCurrentUser() != null && fxApp.getCurrentUser().onPreviewPass() && mVideo.getRequiresAuth()) {
                    if (mErrorDialog != null) {
                        mErrorDialog.dismiss();
                    }
                    mErrorDialog = new AlertDialog.Builder(this, R.style.Theme_Fxnow_Dialog)
                            .setCancelable(false)
                            .setMessage(R.string.cast_authentication_error_message)
                            .setTitle(R.string.video_authentication_error_title)
                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent videoIntent = IntentUtils.getActivityIntent(VodLoadingActivity.this, SignInActivity.class);
                                    // The original intent rides along under "video intent" so
                                    // playback can be relaunched after sign-in.
                                    videoIntent.putExtra("video intent", getIntent());
                                    startActivity(videoIntent);
                                    finish();
                                }
                            })
                            .create();
                    mErrorDialog.show();
                } else {

                    boolean showCaptions = false;
                    boolean isLoaded = false;
                    // Any exception from isRemoteMediaLoaded is logged and treated as not loaded,
                    // which falls back to the stored caption preference.
                    try {
                        isLoaded = mCastManager.isRemoteMediaLoaded();
                    } catch (Exception e) {
                        Lumberjack.d(TAG, "Error checking if remote media is loaded.", e);
                    }
                    if (isLoaded) {
                        long[] activeTrackIds = mCastManager.getActiveTrackIds();
                        if (activeTrackIds != null) {
                            for (long id : activeTrackIds) {
                                // showCaptions becomes true only when one of the receiver's active
                                // track ids equals 0; a null array leaves it false.
                                if (id == 0) {
                                    showCaptions = true;
                                    break;
                                }
                            }
                        }

                    } else {
                        // just set captions how the user last had them
                        final SharedPreferences preferences = getSharedPreferences("com.valvalio.fxnow.video_prefs", Context.MODE_PRIVATE);
                        // Without loaded remote media, the "CAPTIONS" preference is used,
                        // defaulting to false.
                        showCaptions = preferences.getBoolean("CAPTIONS", false);
                    }


                    // The cast activity gets the media info, resume position and caption choice;
                    // this activity then finishes and is not kept behind it.
                    MediaInfo castInfo = CastUtils.getPlaybackInfo(this, mVideo, mPlaybackInfo.getUrlFromSmil(), mPlaybackInfo.shouldSkipPrerolls(), smilType, mPlaybackInfo.getCollection());
                    CastUtils.startCastActivity(this, castInfo, resumePosition, showCaptions, smilType);
                    this.finish();
                }
                return;
            } else {
                mLoadingComplete = true;
                return;
            }

        }

        // not casting, so play locally.
        Class destination;
        // TV devices use the TV player; all others use the regular player.
        if (UiUtils.isTV(this)) {
            destination = TVVodPlayerActivity.class;
        } else {
            destination = VodPlayerActivity.class;
        }
        Intent videoIntent = new Intent(this, destination);

        videoIntent.putExtra(EXTRA_VIDEO_GUID, mVideo.getGuid());
        videoIntent.putExtra(EXTRA_TV_FEATURED_TYPE, getIntent().getStringExtra(EXTRA_TV_FEATURED_TYPE));
        videoIntent.putExtra("video_load_start_time", mStartTimeMillis);

        if (getIntent().hasExtra(EXTRA_MVPD)) {
            videoIntent.putExtra(EXTRA_MVPD, getIntent().getStringExtra(EXTRA_MVPD));
        }

        // Cleared before launching so onDestroy keeps the PlaybackInfo until this player reports a
        // result.
        mReturnedWithResult = false;
        startActivityForResult(videoIntent, VIDEO_REQUEST_CODE);

        // While the player runs, the next queued video is loaded ahead of time; its result arrives
        // through onNextVideoLoaded.
        if (!TextUtils.isEmpty(mPlaybackInfo.peekNextGuidToPlay())) {
            prepareVideoLoadingTask();
            mVideoLoadingTask.loadNextVideo(mPlaybackInfo.peekNextGuidToPlay());
        }
    }

    // re-runs onLoadingComplete if loading finished while cast was still being resolved.
    private void callLoadingIfReady() {

        if (mLoadingComplete) {
            mLoadingComplete = false;
            onLoadingComplete(mPlaybackInfo.getInitialPosition(),
                    mPlaybackInfo.getSmilType(),
                    mPlaybackInfo.getSmilChapters());
        }
    }

    /**
     * Keeps the prefetched video in PlaybackInfo for the next step of the queue.
     */
    @Override
    public void onNextVideoLoaded(Video nextVideoToPlay) {
        if (isFinishing()) {
            return;
        }

        mPlaybackInfo.setNextVideo(nextVideoToPlay);
    }


    /**
     * Each result code either continues with another load or dialog and returns, or breaks out to
     * the final finish(). A PIN result of RESULT_OK only sets mPinValidated and keeps the activity
     * open; a PIN result without RESULT_OK, or any other request code, finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VIDEO_REQUEST_CODE && mPlaybackInfo != null) {
            // From here on onDestroy releases the PlaybackInfo, since the player has ended.
            mReturnedWithResult = true; // mark flag so mPlaybackInfo is destroyed.
            // A new task is ready before the switch, so each branch that loads can call it
            // directly.
            prepareVideoLoadingTask();
            SmilChapter.SmilType smilType = mPlaybackInfo.getSmilType();

            switch (resultCode) {
                // Plays the next queued guid from the start (-1); with an empty queue, a from-home
                // launch asks for a home page playlist, and otherwise the recommendation manager
                // is told playback ended and the activity finishes.
                case RESULT_VIDEO_COMPLETED:
                    String nextVideo = mPlaybackInfo.pollNextGuidToPlay();
                    if (!TextUtils.isEmpty(nextVideo)) {
                        mLoadingLayout.updateLoading(null);
                        mVideoLoadingTask.prepareNextVideo(nextVideo, smilType, -1, mPinValidated);
                        return;

                    } else if(mPlaybackInfo.isFromHome()){
                        mVideoLoadingTask.generateHomePagePlaylist();
                        return;
                    } else {
                        if (mPlaybackInfo.getVideo().isMovie() || TextUtils.isEmpty(nextVideo)) {
                            RecommendationManager.onPlaybackComplete(this, mPlaybackInfo.getVideo(), null);
                        }
                        Lumberjack.d(TAG, "No more videos to play. Finish!");
                    }
                    break;

                // With a resume position, playback is relaunched through the builder with the same
                // guid, UID and SMIL choices, so the new launch picks up the cast state; position
                // 0 keeps the continue-watching check and any other position skips it. Without
                // data this finishes.
                case RESULT_START_CASTING:
                    if (data != null && data.hasExtra(EXTRA_RESUME_POSITION)) {
                        int position = data.getIntExtra(EXTRA_RESUME_POSITION, 0);

                        Video video = mPlaybackInfo.getVideo();
                        VodPlaybackBuilder.playVideo(this, video.getGuid())
                                .withUId(video.getUID())
                                .fromPosition(position)
                                .withoutContinueWatching(position != 0)
                                .withAudioCommentary(smilType.isCommentary())
                                .inFourThree(!smilType.isHd())
                                .build();

                        this.finish();
                        return;
                    }
                    Lumberjack.e(TAG, "An unexpected error occurred. Bail!");
                    break;

                // The same video is authorized again from the returned position with the PIN
                // treated as validated, after marking PlaybackInfo as re-authorized.
                case RESULT_AUTH_ERROR:
                    if (data != null && data.hasExtra(EXTRA_RESUME_POSITION)) {
                        mPlaybackInfo.setHasBeenReAuthed(true);
                        int position = data.getIntExtra(EXTRA_RESUME_POSITION, 0);
                        Lumberjack.d(TAG, "RESULT_AUTH_ERROR, with resume position " + position + ". Re-authing");
                        mVideoLoadingTask.prepareNextVideo(mPlaybackInfo.getVideo().getGuid(), mPlaybackInfo.getSmilType(), position, true);
                        return;
                    } else {
                        Lumberjack.e(TAG, "RESULT_AUTH_ERROR, with invalid intent. Finishing");
                    }
                    break;

                // Reloads the same video from the returned position, skipping pre-rolls on the way
                // back.
                case RESULT_RELOAD:
                    if (data != null && data.hasExtra(EXTRA_RESUME_POSITION)) {
                        int position = data.getIntExtra(EXTRA_RESUME_POSITION, 0);
                        Lumberjack.d(TAG, "RESULT_RELOAD, with resume position " + position);
                        mPlaybackInfo.setShouldSkipPrerolls(true);
                        mVideoLoadingTask.prepareNextVideo(mPlaybackInfo.getVideo().getGuid(), mPlaybackInfo.getSmilType(), position, true);
                        return;
                    }
                    Lumberjack.e(TAG, "An unexpected error occurred. Bail!");
                    break;

                case RESULT_UNEXPECTED_ERROR:
                    Lumberjack.e(TAG, "An unexpected error occurred. Bail!");
                    break;

                // Rebuilds both flags from the new type: HD_COMMENTARY gives mPlayHd true and
                // mAudioCommentary true, SD gives both false.
                case RESULT_VIDEO_TYPE_CHANGED:
                    if (data != null && data.hasExtra(EXTRA_SMIL_TYPE_INT)) {
                        int smilTypeInt = data.getIntExtra(EXTRA_SMIL_TYPE_INT, SmilChapter.SmilType.HD.getValue());
                        SmilChapter.SmilType newSmilType = SmilChapter.SmilType.fromValue(smilTypeInt);

                        mPlayHd = (newSmilType == SmilChapter.SmilType.HD || newSmilType == SmilChapter.SmilType.HD_COMMENTARY);
                        mAudioCommentary = (newSmilType == SmilChapter.SmilType.HD_COMMENTARY || newSmilType == SmilChapter.SmilType.SD_COMMENTARY);

                        // A missing position defaults to 0, the start of the video.
                        int newPosition = data.getIntExtra(EXTRA_RESUME_POSITION, 0);
                        mVideoLoadingTask.prepareNextVideo(mPlaybackInfo.getVideo().getGuid(), newSmilType, newPosition, mPinValidated);
                        mPlaybackInfo.setShouldSkipPrerolls(true);
                        return;

                    } else {
                        Lumberjack.e(TAG, "Got RESULT_VIDEO_TYPE_CHANGED, but EXTRA_SMIL_TYPE_INT was unset");
                    }
                    break;

                // A guid from the current collection or character list reorders that list and
                // loads locally; any other guid restarts playback as a new launch; a missing guid
                // or auth flag ends with finish().
                case RESULT_USER_SELECTED_VIDEO:
                    if (data != null && data.hasExtra(EXTRA_VIDEO_GUID)) {
                        String videoGuid = data.getStringExtra(EXTRA_VIDEO_GUID);

                        // The collection list is reordered around the chosen guid before it is
                        // loaded.
                        if (mCollectionGuids != null && mCollectionGuids.contains(videoGuid)) {
                            mPlaybackInfo.updateCollectionList(mCollectionGuids, videoGuid);
                            mVideoLoadingTask.prepareNextVideo(videoGuid, smilType, -1, mPinValidated);
                            return;

                        } else if (mPlaybackInfo.getCharacter() != null) {
                            mPlaybackInfo.updateCharcterMomentList(videoGuid);
                            mVideoLoadingTask.prepareNextVideo(videoGuid, smilType, -1, mPinValidated);
                            return;

                        } else if (!data.hasExtra(EXTRA_REQUIRES_AUTH)) {
                            Lumberjack.e(TAG, "Got RESULT_USER_SELECTED_VIDEO, but missing EXTRA_REQUIRES_AUTH");
                            Toast.makeText(this, "An error occurred while starting your selected video. Please try again.", Toast.LENGTH_SHORT).show();

                        } else {
                            // On TV the selection goes back to the caller with the current HD
                            // flag, and the caller starts it; on phones a new loading launch is
                            // built here with requiresAuth defaulting to true.
                            if (UiUtils.isTV(this)) {
                                data.putExtra(EXTRA_PLAY_HD, mPlayHd);
                                setResult(BaseTVContentActivity.RESULT_USER_SELECTED_VIDEO, data);

                            } else {
                                String videoUid = data.getStringExtra(EXTRA_VIDEO_UID);
                                boolean requiresAuth = data.getBooleanExtra(EXTRA_REQUIRES_AUTH,
                                        true);

                                Lumberjack.d(TAG, String.format("Starting video (%s, %s, %s)",
                                        videoGuid, videoUid, requiresAuth));

                                VodPlaybackBuilder.playVideo(this, videoGuid).withUId(videoUid)
                                        .requiresAuth(requiresAuth).inFourThree(!mPlayHd).build();
                            }
                            this.finish();
                            return;
                        }

                    } else {
                        Lumberjack.e(TAG, "Got RESULT_USER_SELECTED_VIDEO, but EXTRA_VIDEO_GUID " +
                                "was unset");
                    }
                    break;

                // A non-empty message shows a dialog whose OK and cancel both finish; no data or
                // an empty message finishes at once.
                case RESULT_CM_EJECT:
                    if (data != null) {
                        String ejectMessage = data.getStringExtra(EXTRA_CM_EJECT_MSG);

                        if (!TextUtils.isEmpty(ejectMessage)) {
                            mErrorDialog = new AlertDialog.Builder(this, R.style.Theme_Fxnow_Dialog)
                                    .setMessage(ejectMessage).setTitle(R.string.video_error_title)
                                    .setPositiveButton(R.string.dialog_ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                        int which) {
                                                    VodLoadingActivity.this.finish();
                                                }
                                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                    VodLoadingActivity.this.finish();
                                                }
                                            }).create();

                            mErrorDialog.show();
                            return;
                        }
                    }
                    break;

                // For a from-home launch the guid the user left is returned with RESULT_OK; other
                // launches just finish.
                case RESULT_USER_EXIT:
                    if (mPlaybackInfo.isFromHome()) {
                        // send back the video that the user exited out of
                        data.putExtra(EXTRA_VIDEO_GUID, mPlaybackInfo.getVideo().getGuid());
                        setResult(RESULT_OK, data);
                        finish();
                        return;
                    }
                    break;
                // TV returns this activity's own intent, now holding the resume position, to the
                // caller with result code 77. Phones open sign-in with that intent under "video
                // intent", plus the "preview_pass_expired" and "started_from_video" extras. Both
                // paths finish; without a position the switch also ends in finish().
                case RESULT_SIGN_IN:
                    if (data != null && data.hasExtra(EXTRA_RESUME_POSITION)) {
                        if (UiUtils.isTV(this)) {
                            Intent collectionIntent = getIntent();
                            collectionIntent.putExtra(EXTRA_RESUME_POSITION, data.getIntExtra(
                                    EXTRA_RESUME_POSITION, 0));
                            setResult(77, collectionIntent);
                            finish();
                        } else {
                            Intent nextIntent = getIntent();
                            nextIntent.putExtra(EXTRA_RESUME_POSITION, data.getIntExtra(
                                    EXTRA_RESUME_POSITION, 0));

                            Intent videoIntent = IntentUtils.getActivityIntent(this,
                                    SignInActivity.class);
                            videoIntent.putExtra("preview_pass_expired",
                                    data.getBooleanExtra("preview_pass_expired", false));
                            videoIntent.putExtra("started_from_video", true);
                            videoIntent.putExtra("video intent", nextIntent);
                            startActivity(videoIntent);
                        }
                        finish();
                        return;
                    }
                    break;

                // Drops the queued guids before the chosen one, then replays the completed path,
                // which takes the chosen one. For example, with a queue of a, b, c, d and index 2,
                // a and b are dropped and the completed path loads c; index 4 is out of range and
                // finishes.
                case RESULT_UP_NEXT_SELECTED:
                    if (data != null) {
                        int index = data.getIntExtra(EXTRA_UP_NEXT_INDEX, -1);
                        if (index >= 0 && index < mPlaybackInfo.getPlayQueueSize()) {
                            for (int i = 0; i < index; ++i) {
                                mPlaybackInfo.pollNextGuidToPlay();
                            }
                            onActivityResult(VIDEO_REQUEST_CODE, RESULT_VIDEO_COMPLETED, null);
                            return;
                        }
                    }
                    break;

                // Unknown codes are logged and end in finish().
                default:
                    Lumberjack.e(TAG, "unexpected result code: " + resultCode);
                    break;
            }
        } else if (requestCode == PIN_REQUEST_CODE && resultCode == RESULT_OK) {
            mPinValidated = true;
            return;
        }

        finish();
    }


    /**
     * Dismisses any earlier dialog, reports the error to heartbeat analytics when a video is
     * known, then shows an error dialog that can't be cancelled and whose only button finishes the
     * activity.
     */
    @Override
    public void onLoadingError(String errorMessage) {
        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
        }

        // The old dialog is dismissed before this check, so a finishing activity ends up with no
        // dialog at all.
        if (isFinishing()) {
            return;
        }

        // Heartbeat needs a video, so an error before onVideoReady only shows the dialog.
        if (mVideo != null) {
            // we have video already, so report the error to heartbeat.
            AbsAnalyticsManager heartbeat = new VodAnalyticsManager(null, mVideo,
                    getSmilType(), mVideo.getHeartbeatTrackingInfo(this),
                    AnalyticsUtils.getDeviceId(this));

            HashMap<String, Object> data = new HashMap<>();
            data.put("video.errormessage", errorMessage);

            heartbeat.trackVideoEvent(IAnalyticsListener.VideoEvent.ERROR, data);
        }

        // only the failed case, since success will redirect us to the player.
        mErrorDialog = new AlertDialog.Builder(this, R.style.Theme_Fxnow_Dialog)
                .setCancelable(false)
                .setMessage(errorMessage)
                .setTitle(R.string.video_error_title)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VodLoadingActivity.this.finish();
                    }
                })
                .create();

        mErrorDialog.show();
    }

    /**
     * The PIN result comes back through onActivityResult under PIN_REQUEST_CODE and only sets
     * mPinValidated.
     */
    @Override
    public void onPinRequest() {
        Intent pinIntent = IntentUtils.getActivityIntent(this, PinEntryActivity.class);
        startActivityForResult(pinIntent, PIN_REQUEST_CODE);

    }

    /**
     * Registered as the chooser dialog listener in onResume for cast recommendations.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // this is called when the user cancel's the media router dialog, or chooses the local
        // player as the next destination
        playVideoLocally();
    }

    /**
     * Hides the cast controls, marks the cast choice as settled and replays loading if it already
     * finished. Loading still waits if mCastReady is false.
     */
    private void playVideoLocally() {
        mToolbar.setVisibility(View.GONE);
        if (mCastMenuItem != null) {
            mCastMenuItem.setVisible(false);
        }

        mIsCastConnectionResolved = true;
        callLoadingIfReady();
    }

    /**
     * Waits for Cast devices after the Cast recommendation uses its intent, then plays locally
     * unless cancelled.
     */
    private class WaitForCastDeviceRunnable implements Runnable {
        /**
         * A flag is needed besides removeCallbacks because a device or cast callback may cancel
         * the wait after the runnable was already taken off the queue.
         */
        private boolean isCancelled = false;

        @Override
        public void run() {
            if (!isCancelled) {
                playVideoLocally();
            }
        }

        public void cancel() {
            isCancelled = true;
        }

    }

    /**
     * Declining to resume makes PlaybackInfo ignore its saved state before loading is replayed;
     * the replay skips the dialog because mFirstVideo is already false.
     */
    @Override
    public void onSelected(boolean shouldResume) {
        if (!shouldResume) {
            mPlaybackInfo.ignoreSavedState();
        }

        onLoadingComplete(mPlaybackInfo.getInitialPosition(), mPlaybackInfo.getSmilType(),
                mPlaybackInfo.getSmilChapters());
    }

    @Override
    public void onClose() {
        finish();
    }


    /**
     * Manages the callback messages that come from the {@link VideoCastManager}.
     * <p/>
     * Callbacks apply to the receiver, as well as the Cast UI itself.
     */
    private class LoadingCastConsumer extends LoggingVideoCastConsumerImpl {
        public LoadingCastConsumer() {
            super(false);
        }

        /**
         * On a recommendation launch with Cast unresolved, becoming visible either opens the
         * chooser right away or, with no routes yet, waits WAIT_FOR_CAST_DEVICE_DURATION (3000 ms)
         * before playing locally. Every other call, including one with visible false, plays
         * locally.
         */
        @Override
        public void onUiVisibilityChanged(boolean visible) {
            super.onUiVisibilityChanged(visible);
            if (visible && mIsCastRecommendation && !mIsCastConnectionResolved) {
                boolean availableRoutes = mCastManager.isAnyRouteAvailable();
                if (availableRoutes) {
                    // the Chooser dialog needs to appear.
                    clickCastIcon();

                } else {
                    // no devices available yet, so wait a while before playing locally.
                    Lumberjack.d(TAG, "Start waiting for cast device");
                    mWaitForCastDeviceRunnable = new WaitForCastDeviceRunnable();
                    mHandler.postDelayed(mWaitForCastDeviceRunnable, WAIT_FOR_CAST_DEVICE_DURATION);
                }
                return;
            }

            // so, not casting, or chooser is already visible, so just continue on normally.
            playVideoLocally();
        }

        /**
         * A device appearing during the wait stops the pending local fallback and opens the
         * chooser instead.
         */
        @Override
        public void onCastDeviceDetected(
                MediaRouter.RouteInfo info) {
            super.onCastDeviceDetected(info);
            mHandler.removeCallbacks(mWaitForCastDeviceRunnable);
            if (mWaitForCastDeviceRunnable != null) {
                mWaitForCastDeviceRunnable.cancel();
            }
            clickCastIcon();
        }

        /**
         * Clicks the media route button at once if it is visible and shown; otherwise it waits for
         * the next layout pass and removes the listener before clicking, so the button is clicked
         * only once. Does nothing if the menu has not been created yet.
         */
        private void clickCastIcon() {
            if (mCastMenuItem != null) {
                if (mCastMenuItem.isVisible() && mCastMenuItem.getActionView().isShown()) {
                    mCastMenuItem.getActionView().performClick();
                } else {
                    mCastMenuItem.getActionView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            UiUtils.removeOnGobalLayoutListener(mCastMenuItem.getActionView().getViewTreeObserver(), this);
                            mCastMenuItem.getActionView().performClick();
                        }
                    });
                }
            }
        }

        /**
         * Once a device is picked the chooser controls are hidden; loading continues when the app
         * connects and notifyCastReady runs.
         */
        @Override
        public void onDeviceSelected(CastDevice device, MediaRouter.RouteInfo routeInfo) {
            super.onDeviceSelected(device, routeInfo);
            mToolbar.setVisibility(View.GONE);
            if (mCastMenuItem != null) {
                mCastMenuItem.setVisible(false);
            }
        }

        @Override
        public void onDataMessageReceived(String message) {
            super.onDataMessageReceived(message);
            Lumberjack.d(TAG, "onDataMessageReceived");
            notifyCastReady();
        }

        @Override
        public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId,
                                           boolean wasLaunched) {
            super.onApplicationConnected(appMetadata, sessionId, wasLaunched);
            Lumberjack.d(TAG, "onApplicationConnected");
            notifyCastReady();
        }


        /**
         * A disconnect also settles the cast state; onLoadingComplete then finds no connection and
         * plays locally.
         */
        @Override
        public void onDisconnected() {
            super.onDisconnected();
            Lumberjack.d(TAG, "onDisconnected");
            notifyCastReady();
        }

        /**
         * Marks Cast as resolved and ready, cancels any pending local fallback and replays loading
         * if it already finished. It returns early only when both flags are already true, so
         * repeated callbacks start nothing twice.
         */
        private void notifyCastReady() {
            Lumberjack.d(TAG, String.format("notifyCastReady ready = %s, resolved = %s", mCastReady, mIsCastConnectionResolved));
            if (mCastReady && mIsCastConnectionResolved) {
                return;
            }
            mCastReady = true;
            mIsCastConnectionResolved = true;
            if (mWaitForCastDeviceRunnable != null) {
                mWaitForCastDeviceRunnable.cancel();
            }

            callLoadingIfReady();
        }
    }


}
