/*
 * Plays the video held in the application's PlaybackInfo and ends by finishing with a result code
 * that tells VodLoadingActivity what to do next. onCreate reads that PlaybackInfo, builds a
 * PositionManager from its video and chapters, and starts the player. The create overrides supply
 * the controller fragment, the controls view, the analytics managers and the ComScore data for
 * that player. Playback events, the option callbacks of the SIMPSONS_SHOW_ID controls and a cast
 * connection all end in finishWithResult; several of them attach the current position in seconds
 * under EXTRA_RESUME_POSITION. Scrub thumbnails are fetched on a background task and cached in
 * mThumbnails.
 */
package com.valvalio.fxnow.video;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.comscore.streaming.ContentType;
import com.google.gson.Gson;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.PopularityEpisode;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.producers.RelatedProducer;
import com.valvalio.fxnow.interfaces.OnCloseListener;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.util.SmilChapter.SmilType;
import com.valvalio.fxnow.util.SmilParser;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.util.cast.LoggingVideoCastConsumerImpl;
import com.valvalio.fxnow.video.controls.BaseVideoControlsView;
import com.valvalio.fxnow.video.controls.FXVideoControlsView;
import com.valvalio.fxnow.video.controls.SimpsonsVideoControlsView;
import com.valvalio.fxnow.video.heartbeat.AbsAnalyticsManager;
import com.valvalio.fxnow.video.heartbeat.VodAnalyticsManager;
import com.valvalio.fxnow.video.loading.PlaybackInfo;
import com.valvalio.fxnow.video.loading.VodLoadingActivity;
import com.valvalio.fxnow.video.player.BaseVideoControllerFragment;
import com.valvalio.fxnow.video.player.C3AdSlot;
import com.valvalio.fxnow.video.player.IVideo;
import com.valvalio.fxnow.video.player.VideoWithAdsControllerFragment;
import com.valvalio.fxnow.video.player.VideoWithC3AdsControllerFragment;
import com.valvalio.fxnow.video.player.interfaces.ShowUpNextResult;
import com.valvalio.fxnow.video.state.PositionManager;
import com.valvalio.fxnow.video.state.VideoStateManager;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Phone and tablet VOD player. It plays the video that {@link VodLoadingActivity} authorized
 * (the shared {@link PlaybackInfo}) and reports back how playback ended through the result
 * codes of VodLoadingActivity, which then loads the next video, re-authorizes, reloads or stops.
 */
public class VodPlayerActivity extends AbsPlayerActivity implements SimpsonsVideoControlsView.OptionSelectedListener {
    private static final String TAG = VodPlayerActivity.class.getSimpleName();

    /**
     * Show id that makes initControlsView build a SimpsonsVideoControlsView; every other show gets
     * an FXVideoControlsView.
     */
    private static final String SIMPSONS_SHOW_ID = "9aad7da1-093f-40f5-b371-fec4122f0d86";
    /**
     * Private preferences holding whether the last plain feed chosen was HD; changeAspectRatio
     * writes the flag and onToggleCommentary reads it back, defaulting to HD.
     */
    private static final String VIDEO_PREFS = "com.valvalio.fxnow.video_prefs";
    private static final String PREF_SAVED_ASPECT_RATIO = "com.valvalio.fxnow.saved_aspect_ratio";

    @Inject RelatedProducer mRelatedProducer;
    @Inject OkHttpClient mOkHttpClient;

    protected PlaybackInfo mPlaybackInfo;
    protected PositionManager mPositionManager;

    /**
     * Kept so that a fragment created after setIsVisibleBehind was called still receives the flag
     * in createControllerFragment.
     */
    private boolean mIsVisibleBehind;
    /**
     * Null until a load succeeds; a failed load leaves it null so a later call tries again.
     * mLoadingThumbnails stops a second task from starting while one is running.
     */
    private ArrayList<byte[]> mThumbnails;
    private boolean mLoadingThumbnails;
    /** Set while the share sheet is open; its controls resume playback when the user returns. */
    private OnCloseListener mPendingCloseListener;
    private VideoCastManager mCastManager;
    /**
     * Created once and added in onResume, removed in onPause, so cast events are only handled
     * between those two calls.
     */
    private final LoggingVideoCastConsumerImpl mCastConsumer = new PlayerCastConsumer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FXNowApplication.getInstance().getFxComponent().injectVodPlayerActivity(this);

        mPlaybackInfo = FXNowApplication.getInstance().getPlaybackInfo();
        // Returning here leaves mPositionManager null, which is why onResume, savePosition and
        // positionResult all check it before use.
        if (mPlaybackInfo == null || mPlaybackInfo.getVideo() == null) {
            // Nothing was authorized for this player (e.g. the process was recreated).
            setResult(VodLoadingActivity.RESULT_UNEXPECTED_ERROR);
            finish();
            return;
        }

        Video video = mPlaybackInfo.getVideo();
        mPositionManager = new PositionManager(video, mPlaybackInfo.getSmilChapters());
        mControlsContainer.updatePreviewPass(video);
        // Refreshes the related videos for the next play queue of this video.
        mRelatedProducer.produce(video);

        startPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player view exists once the fragment has its view, which is after onStart.
        if (mFragment != null && mPositionManager != null) {
            mPositionManager.register(mFragment.getPlayerManager());
        }
        // The cast manager is fetched again on every resume, and the consumer is added to it each
        // time.
        mCastManager = FXNowApplication.getInstance().getVideoCastManager();
        mCastManager.addVideoCastConsumer(mCastConsumer);

        // The listener is cleared before it is called, so it runs only once even if onClose leads
        // to another pause and resume.
        if (mPendingCloseListener != null) {
            OnCloseListener listener = mPendingCloseListener;
            mPendingCloseListener = null;
            listener.onClose();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCastManager != null) {
            mCastManager.removeVideoCastConsumer(mCastConsumer);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The position is stored every time the activity stops, including when it only goes to the
        // background, always with isDestroying false.
        savePosition(false);
    }

    @Override
    public void onBackPressed() {
        // While the options panel is expanded, back only collapses it; the next back press leaves
        // with RESULT_USER_EXIT.
        if (mControlsView != null && mControlsView.areSimpsonsOptionsExpanded()) {
            mControlsView.collapseSimpsonsOptions();
            return;
        }
        finishWithResult(VodLoadingActivity.RESULT_USER_EXIT, new Intent());
    }

    /*==============================================================================================
    PLAYER SETUP
    ==============================================================================================*/

    @Override
    protected BaseVideoControllerFragment createControllerFragment() {
        // When there are no chapters or the SMIL gave no URL, no fragment is made and null is
        // returned.
        List<SmilChapter> chapters = mPlaybackInfo.getSmilChapters();
        if (chapters == null || chapters.isEmpty() || TextUtils.isEmpty(mPlaybackInfo.getUrlFromSmil())) {
            return null;
        }

        // The load start time comes from the intent extra "video_load_start_time", and is -1 when
        // the launching intent did not set it.
        IVideo video = new IVideo(mPlaybackInfo.getUrlFromSmil(), mPlaybackInfo.getInitialPosition(),
                mPlaybackInfo.getFreeWheelId(this),
                getIntent().getLongExtra("video_load_start_time", -1L), false);

        VideoWithAdsControllerFragment fragment;
        // With C3 ad chapters, the same slot list goes to the fragment and to the controls view.
        // The controls view may not exist yet at this point, so it is only given the ad breaks
        // when it is not null.
        if (SmilParser.containsC3Ads(chapters)) {
            List<C3AdSlot> c3AdSlots = getC3AdSlots(chapters);
            VideoWithC3AdsControllerFragment c3Fragment = VideoWithC3AdsControllerFragment.newInstance(video);
            c3Fragment.setC3Ads(c3AdSlots);
            if (mControlsView != null) {
                mControlsView.setC3AdBreaks(c3AdSlots);
            }
            fragment = c3Fragment;
        } else {
            fragment = VideoWithAdsControllerFragment.newInstance(video);
        }
        // These settings apply to either fragment type, including the preroll skip flag taken from
        // PlaybackInfo.
        fragment.setOkHttpClient(mOkHttpClient);
        fragment.setShouldSkipPrerolls(mPlaybackInfo.shouldSkipPrerolls());
        fragment.setIsVisibleBehind(mIsVisibleBehind);
        return fragment;
    }

    /**
     * Collects the clip start and end of each C3 ad chapter in chapter order; if no chapter is a
     * C3 ad, the list is empty.
     */
    private static List<C3AdSlot> getC3AdSlots(List<SmilChapter> chapters) {
        List<C3AdSlot> slots = new ArrayList<>();
        for (SmilChapter chapter : chapters) {
            if (chapter.video.isC3Ad()) {
                slots.add(new C3AdSlot(chapter.video.getClipStart(), chapter.video.getClipEnd()));
            }
        }
        return slots;
    }

    @Override
    protected BaseVideoControlsView createControlsView() {
        Video video = mPlaybackInfo.getVideo();
        BaseVideoControlsView controlsView = initControlsView(video);
        mControlsContainer.addView(controlsView);
        controlsView.updateVideoInfo(video, mPlaybackInfo.hasCaptions());
        return controlsView;
    }

    /**
     * For the SIMPSONS_SHOW_ID show, the options panel gets the video, the collection and the
     * character from PlaybackInfo. The related videos go in twice: filtered to clips for one list,
     * and in full as the recommended videos.
     */
    protected BaseVideoControlsView initControlsView(Video video) {
        if (SIMPSONS_SHOW_ID.equals(video.getShowId())) {
            SimpsonsVideoControlsView controlsView = new SimpsonsVideoControlsView(this, mPlaybackInfo.isFromHome());
            controlsView.setSmilType(mPlaybackInfo.getSmilType());
            controlsView.setOptionSelectedListener(this);
            controlsView.getOptionsView().setMetadata(video);
            controlsView.getOptionsView().setCollection(mPlaybackInfo.getCollection());
            controlsView.getOptionsView().setCharacter(mPlaybackInfo.getCharacter());
            List<Video> related = video.getRelatedVideos();
            List<Video> clips = new ArrayList<>();
            for (Video relatedVideo : related) {
                if (relatedVideo.isClip()) {
                    clips.add(relatedVideo);
                }
            }
            controlsView.getOptionsView().setRelatedClips(clips);
            controlsView.getOptionsView().setRecommendedVideos(related);
            return controlsView;
        }
        return new FXVideoControlsView(this);
    }

    @Override
    protected AbsAnalyticsManager createAnalyticsManager() {
        Video video = mPlaybackInfo.getVideo();
        return new VodAnalyticsManager(mFragment, video, mPlaybackInfo.getSmilType(),
                video.getHeartbeatTrackingInfo(this), AnalyticsUtils.getDeviceId(this));
    }

    @Override
    protected ConvivaManager createConvivaManager() {
        return new ConvivaManager(this, mPlaybackInfo);
    }

    @Override
    protected float getCaptionsPaddingPercentage() {
        return 0.1f;
    }

    @Override
    protected int getGenericErrorMessage() {
        return R.string.video_error_message;
    }

    @Override
    protected HashMap<String, String> getComScoreMetadata() {
        // Each missing name, season or episode is sent as "*null". An empty network falls back to
        // the literal "FX"; otherwise the network is upper-cased, so "xyz" becomes "XYZ". The c3,
        // c4 and c6 keys are always "*null".
        Video video = mPlaybackInfo.getVideo();
        HashMap<String, String> map = new HashMap<>();
        map.put("ns_st_ci", video.getGuid());
        map.put("ns_st_pu", "FX");
        map.put("ns_st_pr", video.getHeader());
        map.put("ns_st_ep", TextUtils.isEmpty(video.getName()) ? "*null" : video.getName());
        map.put("ns_st_sn", video.getSeasonNumber() == null ? "*null" : String.valueOf(video.getSeasonNumber()));
        map.put("ns_st_en", video.getEpisode() == null ? "*null" : String.valueOf(video.getEpisode()));
        map.put("ns_st_st", TextUtils.isEmpty(video.getNetwork()) ? "FX" : video.getNetwork().toUpperCase());
        map.put("c3", "*null");
        map.put("c4", "*null");
        map.put("c6", "*null");
        return map;
    }

    @Override
    protected ContentType getComScoreType() {
        // Short-form videos report as short-form on demand, and everything else as long-form on
        // demand.
        return mPlaybackInfo.getVideo().isShortForm() ? ContentType.ShortFormOnDemand : ContentType.LongFormOnDemand;
    }

    @Override
    protected boolean isCastActivity() {
        // The player shows no mini controller; connecting a receiver ends it (RESULT_START_CASTING).
        return false;
    }

    @Override
    public String getLocale() {
        return null;
    }

    @Override
    public String getLocaleType() {
        return null;
    }

    /*==============================================================================================
    PLAYER EVENTS
    ==============================================================================================*/

    @Override
    public void onUpdateProgress(long positionMillis, long bufferedMillis) {
        // Progress updates are dropped while finishing or before the controls view exists.
        if (!isFinishing() && mControlsView != null) {
            mControlsView.updateProgress(positionMillis, bufferedMillis);
        }
    }

    @Override
    public ShowUpNextResult onShowUpNext() {
        // The next video is fetched while this one plays, so it is only known by now.
        Video next = mPlaybackInfo.getNextVideo();
        if (next == null) {
            return null;
        }
        // Collections.singletonList is immutable, so it is copied into an ArrayList to give the
        // container a modifiable list.
        mControlsContainer.setUpNextVideos(new ArrayList<>(Collections.singletonList(next)));
        return super.onShowUpNext();
    }

    @Override
    public void onCompleted() {
        // The isFinishing guard keeps a second completion event from deleting the state or setting
        // the result again.
        if (!isFinishing()) {
            if (mFragment instanceof VideoWithAdsControllerFragment) {
                ((VideoWithAdsControllerFragment) mFragment).onCompleted();
            }
            // A finished video keeps no position: the next play starts from the beginning.
            VideoStateManager.deleteUserVideoState(mPlaybackInfo.getVideo().getUID());
            // No position is attached here, which matches the saved state deleted just above.
            finishWithResult(VodLoadingActivity.RESULT_VIDEO_COMPLETED, new Intent());
        }
    }

    @Override
    public void onAuthError() {
        if (!isFinishing()) {
            // The current position goes back with the auth error so the next authorized play can
            // resume from it.
            finishWithResult(VodLoadingActivity.RESULT_AUTH_ERROR, positionResult());
        }
    }

    @Override
    public void onUserEjected(String message) {
        // The eject message is passed through unchanged under EXTRA_CM_EJECT_MSG so the loading
        // activity can show it.
        Intent data = new Intent();
        data.putExtra(VodLoadingActivity.EXTRA_CM_EJECT_MSG, message);
        finishWithResult(VodLoadingActivity.RESULT_CM_EJECT, data);
    }

    @Override
    public void startSignIn(boolean expired) {
        Intent data = positionResult();
        // Along with the position, the result says whether sign-in was needed because the preview
        // pass expired.
        data.putExtra("preview_pass_expired", expired);
        finishWithResult(VodLoadingActivity.RESULT_SIGN_IN, data);
    }

    /**
     * Restarts the current video from the current position in another feed (HD/SD, commentary).
     * Plain HD/SD choices are remembered for the next commentary switch.
     */
    public void changeAspectRatio(SmilType smilType) {
        // Only the HD flag of the chosen type is stored, so choosing SD stores false. Commentary
        // choices leave the stored flag as it was.
        if (!smilType.isCommentary()) {
            getSharedPreferences(VIDEO_PREFS, Context.MODE_PRIVATE).edit()
                    .putBoolean(PREF_SAVED_ASPECT_RATIO, smilType.isHd()).apply();
        }
        // The result carries the current position and the int value of the new SmilType, so the
        // loading activity can re-authorize that feed from the same point.
        Intent data = positionResult();
        data.putExtra(VodLoadingActivity.EXTRA_SMIL_TYPE_INT, smilType.getValue());
        finishWithResult(VodLoadingActivity.RESULT_VIDEO_TYPE_CHANGED, data);
    }

    /**
     * The flag is stored first, so a fragment created later gets it, and then forwarded to the
     * current fragment if there is one.
     */
    public void setIsVisibleBehind(boolean isVisibleBehind) {
        mIsVisibleBehind = isVisibleBehind;
        if (mFragment != null) {
            mFragment.setIsVisibleBehind(isVisibleBehind);
        }
    }

    @Override
    public void onVisibleBehindCanceled() {
        super.onVisibleBehindCanceled();
        setIsVisibleBehind(false);
    }

    /**
     * Holds the position in seconds from PositionManager, or 0 when onCreate returned before
     * creating one.
     */
    private Intent positionResult() {
        Intent data = new Intent();
        data.putExtra(VodLoadingActivity.EXTRA_RESUME_POSITION,
                mPositionManager == null ? 0 : mPositionManager.getTimeSeconds());
        return data;
    }

    /**
     * The result is set before finish so it is delivered along with the finish.
     */
    private void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    private void savePosition(boolean isDestroying) {
        if (mPositionManager != null) {
            // Both preference files are handed to PositionManager, which decides where the
            // position is written.
            mPositionManager.unregister(getSharedPreferences("fxnow_tv", Context.MODE_PRIVATE),
                    getSharedPreferences("simpsons_world", Context.MODE_PRIVATE), isDestroying);
        }
    }

    /*==============================================================================================
    SCRUB THUMBNAILS
    ==============================================================================================*/

    /**
     * Loads the scrub thumbnails of the first chapter's image stream once and hands them to the
     * controls. The image stream is a JSON document {"thumbnails": [image URLs evenly spread over
     * the video]}; every image is fetched.
     */
    public void loadFilmThumbnails() {
        // Repeated calls return at once after the first success or while a load is running; they
        // also return when PlaybackInfo is missing.
        if (mThumbnails != null || mLoadingThumbnails || mPlaybackInfo == null) {
            return;
        }
        List<SmilChapter> chapters = mPlaybackInfo.getSmilChapters();
        // Only the first chapter's image stream is used; without one, no load starts and the
        // loading flag stays false.
        if (chapters == null || chapters.isEmpty() || chapters.get(0).imageStream == null
                || TextUtils.isEmpty(chapters.get(0).imageStream.src)) {
            return;
        }
        // The flag is set before the task starts, so calls that arrive before onPostExecute return
        // early.
        mLoadingThumbnails = true;
        final String url = chapters.get(0).imageStream.src;
        new AsyncTask<Void, Void, ArrayList<byte[]>>() {
            @Override
            protected ArrayList<byte[]> doInBackground(Void... params) {
                try {
                    // fetch throws IOException for a non-success reply. Gson reports malformed
                    // JSON with a RuntimeException. In either case the whole set is dropped and
                    // null is returned.
                    FilmStrip strip = new Gson().fromJson(fetch(url).string(), FilmStrip.class);
                    ArrayList<byte[]> images = new ArrayList<>();
                    if (strip != null && strip.thumbnails != null) {
                        // Images are fetched one after another in list order, so each index in
                        // images matches its position in the strip; one failed image fails them
                        // all.
                        for (String imageUrl : strip.thumbnails) {
                            images.add(fetch(imageUrl).bytes());
                        }
                    }
                    return images;
                } catch (IOException | RuntimeException e) {
                    Lumberjack.e(TAG, "Could not load the thumbnails " + url, e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<byte[]> thumbnails) {
                // The flag is cleared on both success and failure so a later call can retry. The
                // result is kept only if the activity is not finishing.
                mLoadingThumbnails = false;
                if (thumbnails != null && !isFinishing()) {
                    mThumbnails = thumbnails;
                    if (mControlsView != null) {
                        mControlsView.setThumbnails(thumbnails);
                    }
                }
            }
        }.execute();
    }

    private ResponseBody fetch(String url) throws IOException {
        Response response = mOkHttpClient.newCall(new Request.Builder().url(url).build()).execute();
        // A non-success body is closed here before throwing. A successful body is returned open,
        // and its string() or bytes() call reads and closes it.
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException(url + " answered " + response.code());
        }
        return response.body();
    }

    /** The film strip document of an image stream. */
    private static class FilmStrip {
        /**
         * Gson fills this by name from the "thumbnails" key; when the key is absent it stays null,
         * which doInBackground checks.
         */
        List<String> thumbnails;
    }

    /*==============================================================================================
    SIMPSONS OPTIONS
    ==============================================================================================*/

    @Override
    public void onToggleAspectRatio(OnCloseListener callback) {
        // Within commentary, this flips between HD and SD commentary. If the opposite commentary
        // feed has no URL, it falls to the plain feed of the opposite quality; for example
        // HD_COMMENTARY without an SD_COMMENTARY URL goes to SD. Outside commentary it flips HD
        // and SD without checking for a URL.
        SmilType current = mPlaybackInfo.getSmilType();
        SmilType next;
        if (current.isCommentary()) {
            next = current.isHd() ? SmilType.SD_COMMENTARY : SmilType.HD_COMMENTARY;
            if (!mPlaybackInfo.getVideo().hasUrlForSmilType(this, next)) {
                next = current.isHd() ? SmilType.SD : SmilType.HD;
            }
        } else {
            next = current.isHd() ? SmilType.SD : SmilType.HD;
        }
        changeAspectRatio(next);
    }

    @Override
    public void onToggleCommentary(OnCloseListener callback) {
        // Leaving commentary returns to the saved plain choice, which is HD when nothing was
        // saved. Entering commentary keeps the current quality. When the target feed has no URL,
        // only the callback is told to close and the feed stays as it is.
        SmilType current = mPlaybackInfo.getSmilType();
        SmilType next;
        if (current.isCommentary()) {
            boolean hd = getSharedPreferences(VIDEO_PREFS, Context.MODE_PRIVATE).getBoolean(PREF_SAVED_ASPECT_RATIO, true);
            next = hd ? SmilType.HD : SmilType.SD;
        } else {
            next = current.isHd() ? SmilType.HD_COMMENTARY : SmilType.SD_COMMENTARY;
        }
        if (mPlaybackInfo.getVideo().hasUrlForSmilType(this, next)) {
            changeAspectRatio(next);
        } else {
            callback.onClose();
        }
    }

    @Override
    public void onShareVideo(OnCloseListener callback) {
        Video video = mPlaybackInfo.getVideo();
        // The listener is stored before the share sheet opens, so the next onResume calls it.
        mPendingCloseListener = callback;
        IntentUtils.shareVideo(this, video.getFreewheelId(this), video.getName());
    }

    @Override
    public void onThumbnailTapped(PopularityEpisode episode) {
        // Episodes picked from a thumbnail are always treated as requiring authorization and carry
        // no UID.
        selectVideo(episode.getGuid(), null, true);
    }

    @Override
    public void onPlayRandomClicked() {
        // A new random-clip play is started through VodPlaybackBuilder, and this player then
        // leaves with RESULT_USER_EXIT rather than a selection result.
        VodPlaybackBuilder.playVideo(this, mPlaybackInfo.getVideo().getGuid())
                .fromEveryClipEver(true)
                .autoPlayRandomSimpsons(true)
                .build();
        finishWithResult(VodLoadingActivity.RESULT_USER_EXIT, new Intent());
    }

    @Override
    public void onVideoTileClick(Video video) {
        selectVideo(video.getGuid(), video.getUID(), video.getRequiresAuth());
    }

    @Override
    public void onVideoTileShareClick(Video video) {
        // Unlike onShareVideo, this stores no close listener, so nothing runs when the user comes
        // back from sharing.
        IntentUtils.shareVideo(this, video.getFreewheelId(this), video.getName());
    }

    /**
     * The position is saved before leaving. A null requiresAuth is treated as true, so only an
     * explicit false marks the video as free to play.
     */
    private void selectVideo(String guid, String uid, Boolean requiresAuth) {
        savePosition(false);
        Intent data = new Intent();
        data.putExtra(VodLoadingActivity.EXTRA_VIDEO_GUID, guid);
        data.putExtra(VodLoadingActivity.EXTRA_VIDEO_UID, uid);
        data.putExtra(VodLoadingActivity.EXTRA_REQUIRES_AUTH, requiresAuth == null || requiresAuth);
        finishWithResult(VodLoadingActivity.RESULT_USER_SELECTED_VIDEO, data);
    }

    /*==============================================================================================
    CAST
    ==============================================================================================*/

    /**
     * Once a receiver is connected, the loading screen restarts this video there from the current
     * position.
     */
    private class PlayerCastConsumer extends LoggingVideoCastConsumerImpl {
        PlayerCastConsumer() {
            super(false);
        }

        @Override
        public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
            super.onApplicationConnected(appMetadata, sessionId, wasLaunched);
            // The guard keeps a connection that arrives while the activity is already finishing
            // from saving and setting the result a second time.
            if (!isFinishing()) {
                savePosition(false);
                finishWithResult(VodLoadingActivity.RESULT_START_CASTING, positionResult());
            }
        }
    }
}
