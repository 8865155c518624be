/*
 * Turns a play request into a target video, a list of guids to play after it, and a resume
 * position. It then hands the video to an authorization manager whose callbacks end the request.
 * Each entry point sets a mode and its fields before start() executes the task, and doInBackground
 * branches on that mode. onPostExecute either delivers the result or, when no video was found,
 * asks mEpisodeProducer once for the video by guid and delivers after that. MODE_LOAD_NEXT builds
 * no queue, reads no position and skips authorization; it only returns the loaded video.
 */
package com.valvalio.fxnow.video.loading;

import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.FeedContent;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.producers.BaseFapiProducer;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.api.producers.MovieProducer;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.FeedContentDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.video.auth.AdobeVideoAuthorizationManager;
import com.valvalio.fxnow.video.auth.BaseVideoAuthorizationManager;
import com.valvalio.fxnow.video.auth.ClientlessVideoAuthorizationManager;
import com.valvalio.fxnow.video.state.VideoStateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Builds the play queue for a VOD play and authorizes one video of it. The public entry points
 * store what to load and start the task; the database and the saved resume position are read in
 * the background, and the callbacks run on the main thread in the order onPlaylistReady,
 * onVideoReady, then onLoadingComplete (or onPinRequest / onLoadingError). One task runs once:
 * callers make a new task for every request.
 */
public class VideoLoadingTask extends AsyncTask<Boolean, Integer, Void>
        implements BaseVideoAuthorizationManager.VideoAuthorizationCallback {
    private static final String TAG = VideoLoadingTask.class.getSimpleName();

    /**
     * MODE_NEXT_VIDEO loads and authorizes one guid without building a queue. MODE_LOAD_NEXT only
     * loads the guid.
     */
    private static final int MODE_VIDEO = 0;
    private static final int MODE_COLLECTION = 1;
    private static final int MODE_NEXT_VIDEO = 2;
    private static final int MODE_LOAD_NEXT = 3;
    private static final int MODE_HOME = 4;

    @Inject DaoSession mDaoSession;
    @Inject EpisodeProducer mEpisodeProducer;
    @Inject MovieProducer mMovieProducer;

    private final FXNowApplication mApplication;
    private final LoadingTaskCallback mCallback;

    private int mMode;
    private String mGuid;
    private String mCollectionId;
    private int mStartPosition;
    /**
     * HD stays in effect for loadNextVideo and generateHomePagePlaylist, which do not set a type.
     */
    private SmilChapter.SmilType mSmilType = SmilChapter.SmilType.HD;
    /** -1 means: start from the saved position of the user. */
    private int mResumePosition;
    private boolean mEveryClip;
    private boolean mRandomPlayback;
    private boolean mFromHome;
    private boolean mPinValidated;
    private String mCharacterId;

    // results of the background work
    private Video mVideo;
    private List<String> mPlaylist;
    private Collection mCollection;
    private com.valvalio.fxnow.data.Character mCharacter;
    private List<String> mCollectionGuids;
    /**
     * onPlaylistReady is sent only when this is true. It stays false in both next-video modes, and
     * when a collection or the home feed yields no video.
     */
    private boolean mPlaylistBuilt;
    /**
     * Limits the network fetch of a missing video to one attempt per task.
     */
    private boolean mTriedProducing;

    private BaseVideoAuthorizationManager mAuthManager;

    public VideoLoadingTask(FXNowApplication application, LoadingTaskCallback callback) {
        application.getFxComponent().injectVideoLoadingTask(this);
        mApplication = application;
        mCallback = callback;
    }

    public void generatePlaylistForVideo(String videoGuid, SmilChapter.SmilType smilType, int resumePosition,
                                         boolean everyClip, boolean randomPlayback, boolean fromHome,
                                         boolean pinValidated, String characterId) {
        mMode = MODE_VIDEO;
        mGuid = videoGuid;
        mSmilType = smilType;
        mResumePosition = resumePosition;
        mEveryClip = everyClip;
        mRandomPlayback = randomPlayback;
        mFromHome = fromHome;
        mCharacterId = characterId;
        start(pinValidated);
    }

    public void generatePlaylistForCollection(String collectionId, int position, SmilChapter.SmilType smilType,
                                              int resumePosition, boolean pinValidated) {
        mMode = MODE_COLLECTION;
        mCollectionId = collectionId;
        mStartPosition = position;
        mSmilType = smilType;
        mResumePosition = resumePosition;
        start(pinValidated);
    }

    public void prepareNextVideo(String videoGuid, SmilChapter.SmilType smilType, int resumePosition,
                                 boolean pinValidated) {
        mMode = MODE_NEXT_VIDEO;
        mGuid = videoGuid;
        mSmilType = smilType;
        mResumePosition = resumePosition;
        start(pinValidated);
    }

    /**
     * No position is set here; MODE_LOAD_NEXT skips readResumePosition, and deliver returns before
     * authorization.
     */
    public void loadNextVideo(String videoGuid) {
        mMode = MODE_LOAD_NEXT;
        mGuid = videoGuid;
        start(false);
    }

    public void generateHomePagePlaylist() {
        mMode = MODE_HOME;
        mFromHome = true;
        // Home playback starts at 0; because the value is not negative, readResumePosition leaves
        // it as it is.
        mResumePosition = 0;
        start(false);
    }

    /**
     * An AsyncTask can be executed only once, so each request needs a new instance. The flag is
     * also passed as the task parameter, but only the field is read.
     */
    private void start(boolean pinValidated) {
        mPinValidated = pinValidated;
        execute(pinValidated);
    }

    /*==============================================================================================
    BACKGROUND WORK
    ==============================================================================================*/

    @Override
    protected Void doInBackground(Boolean... params) {
        try {
            VideoDao videoDao = mDaoSession.getVideoDao();
            // The default branch covers MODE_VIDEO, MODE_NEXT_VIDEO and MODE_LOAD_NEXT; only
            // MODE_VIDEO builds a queue there.
            switch (mMode) {
                case MODE_COLLECTION:
                    buildCollectionPlaylist();
                    break;
                case MODE_HOME:
                    buildHomePlaylist(videoDao);
                    break;
                default:
                    mVideo = videoDao.load(mGuid);
                    if (mMode == MODE_VIDEO && mVideo != null) {
                        buildVideoPlaylist(videoDao);
                    }
                    break;
            }
            // The position is not read after cancellation or for MODE_LOAD_NEXT.
            if (!isCancelled() && mMode != MODE_LOAD_NEXT) {
                readResumePosition();
            }
        } catch (RuntimeException e) {
            Lumberjack.e(TAG, "Loading the play queue failed", e);
            mVideo = null;
        }
        return null;
    }

    private void buildCollectionPlaylist() {
        mCollection = mDaoSession.getCollectionDao().load(mCollectionId);
        if (mCollection == null) {
            return;
        }
        List<Video> videos = mCollection.getVideos();
        mCollectionGuids = new ArrayList<>();
        for (Video video : videos) {
            mCollectionGuids.add(video.getGuid());
        }
        // An out-of-range start falls back to the first video; for example position 7 in a
        // five-video collection plays video 0 and queues the other four.
        if (mStartPosition < 0 || mStartPosition >= videos.size()) {
            mStartPosition = 0;
        }
        // An empty collection leaves mVideo null; in collection mode produceMissingVideo has no
        // guid and reports an error.
        if (!videos.isEmpty()) {
            mVideo = videos.get(mStartPosition);
            // The copy detaches the queue from mCollectionGuids. For example, with five guids and
            // position 2, the queue holds the guids at positions 3 and 4.
            mPlaylist = new ArrayList<>(mCollectionGuids.subList(mStartPosition + 1, mCollectionGuids.size()));
            mPlaylistBuilt = true;
        }
    }

    private void buildHomePlaylist(VideoDao videoDao) {
        // The feed is ordered by ascending featured weight. Repeated videos are skipped, and the
        // first video found becomes the one to play.
        List<FeedContent> feed = mDaoSession.getFeedContentDao().queryBuilder()
                .orderAsc(FeedContentDao.Properties.FeaturedWeight).list();
        List<String> guids = new ArrayList<>();
        for (FeedContent content : feed) {
            Video video = content.getVideo(videoDao);
            if (video != null && !guids.contains(video.getGuid())) {
                guids.add(video.getGuid());
                if (mVideo == null) {
                    mVideo = video;
                }
            }
        }
        if (mVideo != null) {
            // Index 0 is always mVideo's guid, since mVideo is set at the first add, so removing
            // it leaves only the following videos.
            guids.remove(0);
            mPlaylist = guids;
            mPlaylistBuilt = true;
        }
    }

    /**
     * The first matching case decides the queue: character moments, then every clip, then the home
     * feed, then the next episode, then related movies. The list is marked built even when it ends
     * up empty.
     */
    private void buildVideoPlaylist(VideoDao videoDao) {
        List<String> guids = new ArrayList<>();
        if (mCharacterId != null) {
            mCharacter = mDaoSession.getCharacterDao().load(mCharacterId);
            if (mCharacter != null && mCharacter.getCharacterDetail() != null) {
                addFollowing(guids, mCharacter.getCharacterDetail().getMoments());
            }
        } else if (mEveryClip) {
            List<Video> clips = videoDao.queryBuilder()
                    .where(VideoDao.Properties.Type.eq(Video.TYPE_CLIP))
                    .orderAsc(VideoDao.Properties.SeasonNumber, VideoDao.Properties.Episode)
                    .list();
            // In random order the current clip is removed wherever it lands after the shuffle.
            // Otherwise only the clips after it in season and episode order are queued.
            if (mRandomPlayback) {
                Collections.shuffle(clips);
                for (Video clip : clips) {
                    if (!mGuid.equals(clip.getGuid())) {
                        guids.add(clip.getGuid());
                    }
                }
            } else {
                addFollowing(guids, clips);
            }
        } else if (mFromHome) {
            buildHomePlaylistAfter(videoDao, guids);
        } else if (mVideo.isEpisode()) {
            Video next = findNextEpisode(videoDao);
            if (next != null) {
                guids.add(next.getGuid());
            }
        } else if (mVideo.isMovie()) {
            for (Video related : mVideo.getRelatedVideos()) {
                if (related.isMovie() && !mGuid.equals(related.getGuid())) {
                    guids.add(related.getGuid());
                }
            }
        }
        mPlaylist = guids;
        mPlaylistBuilt = true;
    }

    /**
     * Like buildHomePlaylist, except that the current guid is left out and everything else in the
     * feed is queued.
     */
    private void buildHomePlaylistAfter(VideoDao videoDao, List<String> guids) {
        List<FeedContent> feed = mDaoSession.getFeedContentDao().queryBuilder()
                .orderAsc(FeedContentDao.Properties.FeaturedWeight).list();
        for (FeedContent content : feed) {
            Video video = content.getVideo(videoDao);
            if (video != null && !mGuid.equals(video.getGuid()) && !guids.contains(video.getGuid())) {
                guids.add(video.getGuid());
            }
        }
    }

    /** Adds the guids after mGuid in the given order; all of them when mGuid is not in it. */
    private void addFollowing(List<String> guids, List<Video> videos) {
        // For guids A, B, C with mGuid B, only C is added; if mGuid is absent, start stays 0 and
        // all three are added.
        int start = 0;
        for (int i = 0; i < videos.size(); i++) {
            if (mGuid.equals(videos.get(i).getGuid())) {
                start = i + 1;
                break;
            }
        }
        for (int i = start; i < videos.size(); i++) {
            guids.add(videos.get(i).getGuid());
        }
    }

    /** The next episode of the same show: episode + 1 of the season, else episode 1 of the next. */
    @Nullable
    private Video findNextEpisode(VideoDao videoDao) {
        Integer season = mVideo.getSeasonNumber();
        Integer episode = mVideo.getEpisode();
        if (season == null || episode == null || mVideo.getShowId() == null) {
            return null;
        }
        // For season 2 episode 10 this tries 2/11, then 3/1, and returns null when neither exists;
        // if several rows match, the first is taken.
        Video next = queryEpisode(videoDao, season, episode + 1);
        return next != null ? next : queryEpisode(videoDao, season + 1, 1);
    }

    @Nullable
    private Video queryEpisode(VideoDao videoDao, int season, int episode) {
        List<Video> videos = videoDao.queryBuilder()
                .where(VideoDao.Properties.ShowId.eq(mVideo.getShowId()),
                        VideoDao.Properties.Type.eq(Video.TYPE_EPISODE),
                        VideoDao.Properties.SeasonNumber.eq(season),
                        VideoDao.Properties.Episode.eq(episode))
                .list();
        return videos.isEmpty() ? null : videos.get(0);
    }

    private void readResumePosition() {
        // A zero or positive position from the caller is kept as it is; only a negative one is
        // replaced. If reading the saved state fails, the position stays 0.
        if (mResumePosition < 0) {
            // Short-form videos never save a position, so they always start at 0.
            mResumePosition = 0;
            if (mVideo != null && !mVideo.isShortForm()) {
                try {
                    mResumePosition = VideoStateManager.getSavedState(mVideo.getUID());
                } catch (RuntimeException e) {
                    Lumberjack.e(TAG, "Could not read the saved position", e);
                }
            }
        }
    }

    /*==============================================================================================
    MAIN THREAD
    ==============================================================================================*/

    @Override
    protected void onPostExecute(Void result) {
        if (mVideo == null) {
            produceMissingVideo();
            return;
        }
        deliver();
    }

    /**
     * A video that is not stored yet (e.g. opened from a link) is fetched once by its guid; the
     * request then goes on with it.
     */
    private void produceMissingVideo() {
        // Collection and home requests have no single guid to fetch, so they go straight to the
        // error.
        String guid = mMode == MODE_COLLECTION || mMode == MODE_HOME ? null : mGuid;
        if (guid == null || mTriedProducing) {
            mCallback.onLoadingError(mApplication.getString(R.string.video_error_message));
            return;
        }
        mTriedProducing = true;
        mEpisodeProducer.produceSingleVideo(guid, new BaseFapiProducer.OnResultListener() {
            @Override
            public void onSuccess() {
                if (isCancelled()) {
                    return;
                }
                // The video is read from the database again after the producer reports success; if
                // it is still absent, the request ends with an error.
                mVideo = mDaoSession.getVideoDao().load(mGuid);
                if (mVideo == null) {
                    mCallback.onLoadingError(mApplication.getString(R.string.video_error_message));
                } else {
                    if (mMode == MODE_VIDEO) {
                        buildVideoPlaylist(mDaoSession.getVideoDao());
                    }
                    if (mMode != MODE_LOAD_NEXT && mResumePosition < 0) {
                        // the saved position is read off the main thread only; here it is 0.
                        mResumePosition = 0;
                    }
                    deliver();
                }
            }

            @Override
            public void onFailure() {
                mCallback.onLoadingError(mApplication.getString(R.string.video_error_message));
            }
        });
    }

    private void deliver() {
        if (isCancelled()) {
            return;
        }
        // MODE_LOAD_NEXT ends here, with no queue callback and no authorization.
        if (mMode == MODE_LOAD_NEXT) {
            mCallback.onNextVideoLoaded(mVideo);
            return;
        }
        if (mPlaylistBuilt) {
            mCallback.onPlaylistReady(mPlaylist, mCharacter, mCollection, mCollectionGuids);
        }
        mCallback.onVideoReady(mVideo);

        // The clientless manager is used on TV and the other manager elsewhere. It is kept in a
        // field for the length of the request and gets this task as its callback.
        mAuthManager = UiUtils.isTV(mApplication)
                ? new ClientlessVideoAuthorizationManager(mApplication)
                : new AdobeVideoAuthorizationManager(mApplication);
        mAuthManager.setVideoAuthorizationCallback(this);
        // A validated PIN lets the content rating pass.
        mAuthManager.getAuthorizationUrl(mVideo, mSmilType, mPinValidated);
    }

    /*==============================================================================================
    AUTHORIZATION CALLBACKS
    ==============================================================================================*/

    @Override
    public void onAuthorizedUrl(SmilChapter.SmilType smilType, List<SmilChapter> chapters) {
        if (!isCancelled()) {
            // The type passed on is the one the manager authorized, which can differ from
            // mSmilType. The position is the one worked out in the background or in
            // produceMissingVideo.
            mCallback.onLoadingComplete(mResumePosition, smilType, chapters);
        }
    }

    @Override
    public void onAuthorizationError(String errorMessage) {
        if (!isCancelled()) {
            mCallback.onLoadingError(errorMessage);
        }
    }

    @Override
    public void onAuthenticationError() {
        if (!isCancelled()) {
            mCallback.onLoadingError(mApplication.getString(R.string.video_authentication_error_message));
        }
    }

    @Override
    public void onPinRequest() {
        if (!isCancelled()) {
            mCallback.onPinRequest();
        }
    }

    @Override
    public void onLoadError() {
        if (!isCancelled()) {
            mCallback.onLoadingError(mApplication.getString(R.string.video_error_message));
        }
    }

    @Override
    public void onNoConnection() {
        if (!isCancelled()) {
            mCallback.onLoadingError(mApplication.getString(R.string.no_network_connection_message));
        }
    }
}
