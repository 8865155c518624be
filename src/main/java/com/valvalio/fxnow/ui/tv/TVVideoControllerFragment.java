/*
 * Drives TV video playback on top of the shared FX video controller: it chooses what plays after
 * the current video, shows a next-video countdown, reports playback to the system media session,
 * and blocks the controls during ads. When a video starts, onPlayNextVideo picks the follow-up
 * from one of four sources: a preloaded collection queue, a random loader, the next-episode loader
 * (which can ask EpisodeProducer to create a missing episode and then retry once), or a list of
 * movies in the same genre. Every path ends in setNextVideo, which stores mNextVideo and passes it
 * to TVVideoControlsView. When playback completes, onPlaybackComplete either moves on at once or,
 * for a non-clip, starts a Timer countdown whose ticks reach handleMessage on the main looper. The
 * media session is created only on Lollipop-or-newer TV devices that are not Fire, is released in
 * onStop and is created again in onStart.
 */
package com.valvalio.fxnow.ui.tv;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.loaders.CollectionLoader;
import com.valvalio.fxnow.data.loaders.MovieLoader;
import com.valvalio.fxnow.data.loaders.SingleEpisodeLoader;
import com.valvalio.fxnow.data.loaders.TVRandomLoader;
import com.valvalio.fxnow.ui.fx.AspectRatioFragment;
import com.valvalio.fxnow.ui.fx.FXVideoControllerFragment;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.tv.RecommendationManager;
import com.valvalio.fxnow.widget.tv.NextVideoView;
import com.valvalio.fxnow.widget.tv.TVVideoControlsView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Acts as the aspect-ratio and next-video listener for its TVVideoControlsView, and as a
 * Handler.Callback so that countdown ticks posted from the Timer's background thread are handled
 * on the main thread.
 */
public class TVVideoControllerFragment extends FXVideoControllerFragment
        implements AspectRatioFragment.OnAspectRatioChangedListener, NextVideoView.OnNextVideoListener, Handler.Callback {

    /**
     * The Message.what value for countdown ticks; handleMessage ignores any other value and
     * returns false for it.
     */
    public static final int NEXT_VIDEO_COUNTDOWN = 1;

    private static final String ARG_IS_HD = "arg_is_hd";
    /**
     * The collection id and start position are written by newInstance only when a collection id is
     * given, so onAttach can treat the presence of this key as the collection flag.
     */
    private static final String ARG_COLLECTION_ID = "collection_id";
    private static final String ARG_SHOW_ID = "show_id";
    private static final String ARG_SEASON = "season_number";
    private static final String ARG_EPISODE = "episode_number";
    private static final String ARG_COLLECTION_START_POS = "collection_start_position";
    private static final String ARG_IS_FROM_PRODUCER = "is_from_producer";
    private static final String ARG_MOVIE_GENRE = "movie_genre";
    private static final String ARG_IGNORE_SAVED_STATE = "ignore_saved_state";
    private static final String ARG_AUTO_PLAY_RANDOM = "auto_play_random";

    /**
     * Each loader needs its own id within this fragment's LoaderManager, so the four next-video
     * sources never replace one another's loaders.
     */
    private static final int NEXT_EPISODE_LOADER_ID = 101;
    private static final int COLLECTION_LOADER_ID = 102;
    private static final int MOVIE_GENRE_LOADER_ID = 103;
    private static final int RANDOM_VIDEO_LOADER_ID = 104;

    private static final String MEDIA_SESSION_TAG = "FxMediaSessionTag";

    private static final String TAG = TVVideoControllerFragment.class.getSimpleName();

    /**
     * Set by TVVideoControllerFragment$$InjectAdapter before the superclass members are injected;
     * it is used only to create a missing next episode.
     */
    @Inject EpisodeProducer mEpisodeProducer;

    private TVVideoControlsView mControlsView;
    private Video mNextVideo;
    /**
     * True when the fragment was started from a collection; in that case the next video comes only
     * from mCollectionQueue and is never appended to the play queue.
     */
    private boolean mIsCollection;
    /**
     * Holds the collection videos after the start position, in order; it stays null until the
     * collection loader finishes, and onPlayNextVideo treats null the same as an empty queue.
     */
    private List<Video> mCollectionQueue;

    /**
     * Null means the genre list has not been requested yet; an empty list means it has been
     * requested or fully used up. onPlayNextVideo relies on this difference to start the movie
     * loader only once.
     */
    private List<Video> mMovieList;

    private boolean mIsHd;
    /**
     * Tracked through onAdStarted and onAdFinished so that onShowControlsRequested and onPlayPause
     * can refuse to act during an ad.
     */
    private boolean mAdShowing;

    private MediaSession mMediaSession;
    /**
     * Kept in a field because Picasso holds its Target only weakly; without this reference the
     * target could be collected before the artwork arrives.
     */
    private MediaSessionImageTarget mMediaSessionImageTarget;

    private Handler mHandler;
    /**
     * A cancelled java.util.Timer cannot schedule new tasks, so onPlaybackComplete creates a fresh
     * Timer before each countdown.
     */
    private Timer mNextVideoTimer;
    private boolean mAutoPlayRandom;

    /**
     * Returns a new instance of {@link TVVideoControllerFragment} using the provided parameters
     * @param videoId The Video ID
     * @param hd Whether the video should start playing in HD or not
     * @param ignoreSavedState Whether to ignore saved playback state
     * @param collectionId An optional collection the video is played from
     * @param startPosition An optional start position for videos played from a collection
     * @param autoPlayRandom Whether a random video should be queued up next
     */
    public static TVVideoControllerFragment newInstance(String videoId, boolean hd, boolean ignoreSavedState,
            @Nullable String collectionId, int startPosition, boolean autoPlayRandom) {
        // The video id goes under the same "arg_guid" key that the superclass and the movie loader
        // arguments use.
        TVVideoControllerFragment fragment = new TVVideoControllerFragment();
        Bundle args = new Bundle();
        args.putString("arg_guid", videoId);
        args.putBoolean(ARG_IS_HD, hd);
        args.putBoolean(ARG_IGNORE_SAVED_STATE, ignoreSavedState);
        args.putBoolean(ARG_AUTO_PLAY_RANDOM, autoPlayRandom);
        // An empty or null collection id leaves both collection keys out, so the fragment plays
        // the video on its own; the start position is then ignored.
        if(!TextUtils.isEmpty(collectionId)) {
            args.putString(ARG_COLLECTION_ID, collectionId);
            args.putInt(ARG_COLLECTION_START_POS, startPosition);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // HD is the default when the argument is missing.
        mIsHd = args.getBoolean(ARG_IS_HD, true);
        mIgnoreSavedState = args.getBoolean(ARG_IGNORE_SAVED_STATE, false);
        mAutoPlayRandom = args.getBoolean(ARG_AUTO_PLAY_RANDOM, false);

        // The handler is bound to the main looper, so handleMessage can touch views even though
        // the Timer fires on its own thread.
        mHandler = new Handler(Looper.getMainLooper(), this);
        mNextVideoTimer = new Timer();

        if(shouldShowNowPlaying()) {
            // listen for media events from the system
            initMediaSession();

        } else {
            Lumberjack.d("FxMediaSession", "MediaSession NOT Started");
        }

    }

    private boolean shouldShowNowPlaying() {
        // Only on TV devices other than Amazon Fire, running Lollipop or newer
        return (UiUtils.isTV(getActivity()) && !UiUtils.isFire() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initMediaSession() {
        // The session tag appears only in system debugging output; it has no effect on playback.
        mMediaSession = new MediaSession(getActivity(), MEDIA_SESSION_TAG);

        // These flags make the system send remote and media-button events to this session.
        mMediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Playback starts in a buffering state
        PlaybackState.Builder playbackState =
                getBaseMetadataBuilder()
                        .setState(PlaybackState.STATE_BUFFERING, 0L, 1.0f);
        // Position 0 at speed 1.0 marks the start of a new item before any frames have been
        // played.
        mMediaSession.setPlaybackState(playbackState.build());

        // The session must be active before the system will send events to it or show its
        // metadata.
        mMediaSession.setActive(true);
        Lumberjack.d("FxMediaSession", "MediaSession Started");
    }

    /**
     * Deactivates and then releases the session; mMediaSession keeps its reference, which lets
     * onStart notice the session is inactive and create a new one.
     */
    private void releaseMediaSession() {
        if (mMediaSession != null) {
            mMediaSession.setActive(false);
            mMediaSession.release();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private PlaybackState.Builder getBaseMetadataBuilder() {
        // Advertises only play, pause and toggle; no seek or skip actions are offered.
        return new PlaybackState.Builder()
                .setActions(
                        PlaybackState.ACTION_PLAY_PAUSE
                                | PlaybackState.ACTION_PLAY
                                | PlaybackState.ACTION_PAUSE
                );
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        // Derived from the arguments each time the fragment attaches, so the collection loader is
        // started before any video asks for a next one.
        mIsCollection = !TextUtils.isEmpty(args.getString(ARG_COLLECTION_ID, null));
        Lumberjack.d("NEXT_VIDEO", "onAttach: mIsCollection = " + mIsCollection);
        if(mIsCollection) {
            // initLoader reuses an existing loader with this id, so attaching again does not
            // reload the collection.
            getLoaderManager().initLoader(COLLECTION_LOADER_ID, args, mCollectionCallback);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The controls view is created here and handed to the player, so anything that uses
        // mControlsView assumes the view has already been created.
        mControlsView = new TVVideoControlsView(getActivity());
        mControlsView.setAspectRatioListener(this);
        mControlsView.setOnNextVideoListener(this);
        // Reads mIsHd, which was set in onCreate, so the controls start out showing the resolution
        // that will actually play.
        mControlsView.setIsPlayingHd(getShouldPlayHd());
        mControlsView.setFitsSystemWindows(true);
        getVideoPlayer().setControls(mControlsView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A session released in onStop is inactive; start a new one when the fragment returns.
        if (mMediaSession != null && !mMediaSession.isActive()) {
            initMediaSession();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Lumberjack.d("FxMediaSession", "onStop");

        releaseMediaSession();
    }

    @Override
    public void onDestroy() {
        // Stops any running countdown so that no ticks reach handleMessage after the fragment is
        // destroyed.
        mNextVideoTimer.cancel();
        super.onDestroy();
    }

    /**
     * Saves the player state, then clears mNextVideo so that onPlaybackComplete takes its null
     * branch: it marks saved state to be ignored and finishes through the superclass, without a
     * countdown.
     */
    public void onVisibleBehindCanceled() {
        // Hold onto the playback state
        getVideoPlayer().updateSavedVideoState();

        mNextVideo = null;

        onPlaybackComplete();
    }

    @Override
    protected boolean getShouldPlayHd() {
        return mIsHd;
    }

    @Override
    public boolean shouldHideControls() {
        // Keeps the controls on screen while the next-video countdown is showing, even when the
        // superclass would hide them.
        return super.shouldHideControls() && !mControlsView.isNextVideoViewShown();
    }

    @Override
    public void onShowControlsRequested() {
        if(mAdShowing) {
            Lumberjack.d(TAG, "onShowControlsRequest, but ad is playing. TOAST");
            Toast.makeText(getActivity(), "Video Controls cannot be shown during ads.", Toast.LENGTH_SHORT).show();
        } else {
            Lumberjack.d(TAG, "onShowControlsRequest, !mAdShowing, call super. ");
            super.onShowControlsRequested();
        }
    }

    @Override
    public void showControls() {
        super.showControls();
        // Moves D-pad focus to play/pause each time the controls appear.
        mControlsView.focusPlayPauseButton();
    }

    @Override
    public void onAdStarted() {
        mAdShowing = true;
        Lumberjack.d(TAG, "onAdStarted");
        super.onAdStarted();
    }

    @Override
    public void onAdFinished() {
        mAdShowing = false;
        Lumberjack.d(TAG, "onAdFinished");
        super.onAdFinished();
    }

    @Override
    public void onPlaybackComplete() {
        // Three outcomes: a clip continues at once; any other next video shows the countdown view;
        // with no next video, playback ends and saved state is ignored from then on.
        if (mNextVideo != null) {
            Lumberjack.d("NEXT_VIDEO", "onPlaybackComplete we have next video: " + mNextVideo.getGuid());
            // Videos from a collection are taken from mCollectionQueue instead, so only
            // non-collection follow-ups are added to the choreographer's queue.
            if (!mIsCollection) {
                Lumberjack.d("NEXT_VIDEO", "\u00a0\u00a0We're not a collection, so add that video to the queue");
                mPlaybackChoreographer.appendVideoToPlayQueue(mNextVideo.getGuid());
            }
            if (mNextVideo.isClip()) {
                Lumberjack.d("NEXT_VIDEO", "\u00a0\u00a0We're a clip, so just start the video");
                RecommendationManager.onPlaybackComplete(getActivity(), mVideo, mNextVideo);
                super.onPlaybackComplete();

            } else {
                Lumberjack.d("NEXT_VIDEO", "\u00a0\u00a0We're an episode, so show the next video queue");
                RecommendationManager.onPlaybackComplete(getActivity(), mVideo, mNextVideo);
                // Without an attached activity, the next-video view and the countdown are skipped,
                // and playback waits because super.onPlaybackComplete is not called.
                if(getActivity() != null) {
                    mControlsView.showNextVideoView();
                    showControls();

                    // Start countdown
                    mNextVideoTimer = new Timer();
                    // Ticks start after 100 ms and repeat every second; the task sends 15, 14, and
                    // so on down to 0, and at 0 handleMessage moves on, so the next video starts
                    // about 15 seconds later.
                    mNextVideoTimer.scheduleAtFixedRate(new NextVideoCountdownTask(mHandler, 15), 100, 1000);
                }
            }

        } else {
            Lumberjack.d("NEXT_VIDEO", "onPlaybackComplete next video is null");
            RecommendationManager.onPlaybackComplete(getActivity(), mVideo, mNextVideo);
            // Set before the superclass runs, so that playback state saved for the finished video
            // is not reused.
            mIgnoreSavedState = true;
            super.onPlaybackComplete();
        }
    }

    @Override
    protected void onPlayNextVideo(Video previousVideo) {
        // Runs each time a video starts: it clears any countdown view, updates the aspect-ratio
        // button, and begins choosing the video that will follow the given one.
        mControlsView.hideNextVideoView();

        final String sdVideo = previousVideo.getSDVideoUrl(getActivity());
        // The 4:3 switch is offered only when the video has an SD URL to switch to.
        if(!TextUtils.isEmpty(sdVideo)) {
            mControlsView.showAspectRatioButton();
        } else {
            mControlsView.hideAspectRatioButton();
        }

        if(mIsCollection) {
            if (mCollectionQueue != null && mCollectionQueue.size() > 0) {
                Lumberjack.d("NEXT_VIDEO", "onPlayNextVideo: Collection size > 0.");
                // Takes the head of the queue, so each collection video is offered once, in
                // collection order.
                setNextVideo(mCollectionQueue.remove(0));

            } else {
                Lumberjack.d("NEXT_VIDEO", "onPlayNextVideo: Collection size = 0.");
                setNextVideo(null);
            }

        } else {
            if (mAutoPlayRandom) {
                // Load a random video to play next
                Lumberjack.d("NEXT_VIDEO", "onPlayNextVideo: Playing another random " + previousVideo.getType());
                // restartLoader forces a new random pick each time; initLoader would return the
                // earlier result.
                getLoaderManager().restartLoader(RANDOM_VIDEO_LOADER_ID, null, mRandomVideoLoaderCallbacks);
            } else if (previousVideo.isEpisode()) {
                // Load the next episode in the same series
                Lumberjack.d("NEXT_VIDEO", "onPlayNextVideo: Not in a collection, start loader for next episode");
                // The loader callbacks add one to the episode number; for example, season 2
                // episode 5 asks for season 2 episode 6.
                Bundle loaderArgs = new Bundle(3);
                loaderArgs.putString(ARG_SHOW_ID, previousVideo.getShowId());
                loaderArgs.putInt(ARG_SEASON, previousVideo.getSeasonNumber());
                loaderArgs.putInt(ARG_EPISODE, previousVideo.getEpisode());
                getLoaderManager().restartLoader(NEXT_EPISODE_LOADER_ID, loaderArgs, mNextEpisodeLoaderCallbacks);

            } else if (previousVideo.isMovie()) {
                // We're playing a movie so play the next movie in the same genre
                if (mMovieList != null) {
                    // Pops the next movie from the genre list; once the list is empty, the next
                    // video is set to null and movie playback ends.
                    Video nextVideo = (mMovieList.size() == 0) ? null : mMovieList.remove(0);
                    if (nextVideo == null) {
                        Lumberjack.d("NEXT_VIDEO", "onPlayNextVideo: We've played all the movies for this Genre. return null.");
                    } else {
                        Lumberjack.d("NEXT_VIDEO", "onPlayNextVideo: Next Video in Genre: " + previousVideo.getName());
                    }
                    setNextVideo(nextVideo);
                } else {
                    Lumberjack.d("NEXT_VIDEO", "onPlayNextVideo: Movie List hasn't been initialized. Starting Loader");
                    // The empty list both marks the loader as started and gives onLoadFinished a
                    // list to fill; until then no next video is set.
                    mMovieList = new ArrayList<Video>();
                    Bundle loaderArgs = new Bundle(2);
                    loaderArgs.putString(ARG_MOVIE_GENRE, previousVideo.getGenre());
                    loaderArgs.putString("arg_guid", previousVideo.getGuid());
                    // initLoader keeps the first genre result even if a later movie has a
                    // different genre, because mMovieList is not null after the first request.
                    getLoaderManager().initLoader(MOVIE_GENRE_LOADER_ID, loaderArgs, mMovieCallback);
                }

            } else {
                Lumberjack.d("NEXT_VIDEO", "onPlayNextVideo: Not a collection, episode, or movie. set next to null");
                setNextVideo(null);
            }
        }

        // mMediaSession stays null on devices that do not qualify for a session.
        if (mMediaSession != null) {
            updateMediaSessionMetadata(previousVideo);
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updateMediaSessionMetadata(final Video playingVideo) {
        final MediaMetadata.Builder metadata = new MediaMetadata.Builder();

        // META
        final String headerText = playingVideo.getHeader();
        // The header is used for both the display title and the title key; the video name becomes
        // the subtitle.
        metadata.putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, headerText);
        metadata.putString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE, playingVideo.getName());

        // The thumbnail is requested at the recommendation card width, so the same URL serves the
        // metadata icon and the artwork fetch.
        final int width = getResources().getDimensionPixelSize(R.dimen.tv_recommendation_card_width);
        final String thumbnailUrl = playingVideo.getThumbnail(width);
        metadata.putString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI, thumbnailUrl);
        metadata.putString(MediaMetadata.METADATA_KEY_TITLE, headerText);
        metadata.putString(MediaMetadata.METADATA_KEY_ARTIST, playingVideo.getNetwork());
        Lumberjack.d("FxMediaSession", "thumbnail URL = " + thumbnailUrl);

        // Metadata without art is published at once; MediaSessionImageTarget publishes it again
        // once the bitmap arrives or fails to load.
        mMediaSession.setMetadata(metadata.build());

        // Load the image async and insert it into the Metadata through the image target
        mMediaSessionImageTarget = new MediaSessionImageTarget(metadata);
        FXNowApplication.getInstance().getPicasso().load(thumbnailUrl).into(mMediaSessionImageTarget);
    }

    public void onPlayPause() {
        // don't allow pause/play during ads
        if(!mAdShowing) {
            // Passes the current playing state so that the controls view can change its play/pause
            // display.
            mControlsView.onPlayPause(this.isPlaying());
        }
    }

    private void setNextVideo(@Nullable Video nextVideo) {
        mNextVideo = nextVideo;
        Lumberjack.d("NEXT_VIDEO", "Setting Next Video to " + (mNextVideo == null ? "null" : mNextVideo.getGuid()));
        // The controls view shows the queued video, or clears it when the value is null.
        mControlsView.setNextVideo(mNextVideo);
    }

    @Override
    public void playFourThree() {
        // Each switch sets mIsHd first, so that getShouldPlayHd and later plays keep the chosen
        // resolution.
        mVideoPlayerLayout.prepSwitch();
        mIsHd = false;
        playSd(true);
    }

    @Override
    public void playSixteenNine() {
        mVideoPlayerLayout.prepSwitch();
        mIsHd = true;
        playHd(true);
    }

    /**
     * Callback when user clicks Next Video button in the NextVideoView
     */
    @Override
    public void onShowNextVideo() {
        // Cancelling the timer stops further ticks, so the countdown cannot call
        // super.onPlaybackComplete a second time after the user has already moved on.
        mNextVideoTimer.cancel();
        mControlsView.hideNextVideoView();
        // Calls the superclass directly; calling this class's onPlaybackComplete would queue the
        // next video again and start a new countdown.
        super.onPlaybackComplete();
    }

    /**
     * Callback from Timer task updating countdown on Next Video button
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;

        // msg.arg1 holds the seconds left as sent by NextVideoCountdownTask.
        if(msg.what == NEXT_VIDEO_COUNTDOWN) {
            int seconds = msg.arg1;
            // Zero is the last tick: the timer is cancelled and playback moves on exactly as if
            // the Next button had been pressed.
            if(seconds == 0) {
                mNextVideoTimer.cancel();
                mControlsView.hideNextVideoView();
                super.onPlaybackComplete();
            } else {
                mControlsView.setNextVideoViewCountdown(seconds);
            }

        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * A static class, so it keeps only the Handler and does not hold the fragment; each run posts
     * a single countdown tick.
     */
    private static class NextVideoCountdownTask extends TimerTask {
        private final Handler mHandler;
        private int mSecondsLeft;

        public NextVideoCountdownTask(Handler handler, int startingSeconds) {
            super();
            mHandler = handler;
            mSecondsLeft = startingSeconds;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = NEXT_VIDEO_COUNTDOWN;
            // Sends the current value and then decrements it, so a task started at 15 sends 15
            // down to 0, sixteen ticks in all.
            msg.arg1 = mSecondsLeft--;

            Lumberjack.d(TAG, String.format("sending message (what=%d, arg1=%d)", msg.what, msg.arg1));

            // Posting to the handler moves the work from the Timer thread onto the main looper.
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The show, season and episode are copied from the loader arguments so that onLoadFinished
     * knows which episode was asked for and whether this request is the retry after producing it.
     */
    private LoaderManager.LoaderCallbacks<Video> mNextEpisodeLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<Video>() {
        private String mShowId;
        private int mSeasonNumber;
        private int mEpisodeNumber;
        private boolean mIsFromProducer;

        @Override
        public Loader<Video> onCreateLoader(int id, Bundle args) {
            mShowId = args.getString(ARG_SHOW_ID);
            mSeasonNumber = args.getInt(ARG_SEASON);
            mEpisodeNumber = args.getInt(ARG_EPISODE);
            mIsFromProducer = args.getBoolean(ARG_IS_FROM_PRODUCER, false);

            Lumberjack.d("NEXT_VIDEO", String.format("Creating next episode loader for %s, (s%d/e%d), fromProducer = %s",
                    mShowId, mSeasonNumber, (mEpisodeNumber + 1), mIsFromProducer));
            // Asks for the episode after the given one, in the same season.
            return new SingleEpisodeLoader(getActivity(), mShowId, mSeasonNumber, mEpisodeNumber + 1);
        }

        @Override
        public void onLoadFinished(Loader<Video> loader, Video data) {

            if(data != null) {
                Lumberjack.d("NEXT_VIDEO", String.format("onLoadFinished: %s, (s%d/e%d)", data.getName(),
                        data.getSeasonNumber(), data.getEpisode()));
                setNextVideo(data);

            } else if(!mIsFromProducer) {
                Lumberjack.d("NEXT_VIDEO", String.format("onLoadFinished: NULL, producing (s%d/e%d)",
                        mSeasonNumber, (mEpisodeNumber + 1)));
                // Clears the next video while the producer runs, so playback will not continue to
                // a stale choice.
                setNextVideo(null);

                // Get required ref to final data for use in inner callback
                final int episodeNumber = mEpisodeNumber;
                final String showId = mShowId;
                final int seasonNumber = mSeasonNumber;

                // Produce the next episode, then run the loader again once it exists
                mEpisodeProducer.produceSingleVideo(mShowId, mSeasonNumber, mEpisodeNumber + 1,
                        new EpisodeProducer.OnSingleVideoResultListener() {
                            @Override
                            public void onSuccess() {
                                Lumberjack.d("NEXT_VIDEO", "onSuccess, starting loader over again");
                                Bundle args = new Bundle(4);
                                args.putString(ARG_SHOW_ID, showId);
                                args.putInt(ARG_SEASON, seasonNumber);
                                // The original episode number is passed again because
                                // onCreateLoader adds one to it.
                                args.putInt(ARG_EPISODE, episodeNumber);
                                args.putBoolean(ARG_IS_FROM_PRODUCER, true);
                                getLoaderManager().restartLoader(NEXT_EPISODE_LOADER_ID, args,
                                        mNextEpisodeLoaderCallbacks);
                            }

                            @Override
                            public void onEmptyResult() {
                                Lumberjack.d("NEXT_VIDEO", "onEmptyResult()");
                            }

                            @Override
                            public void onFailure() {
                                Lumberjack.d("NEXT_VIDEO", "onFailure()");
                            }
                        });
            } else {
                Lumberjack.d("NEXT_VIDEO", "data is null, mIsFromProducer, we're done!");
            }
        }

        @Override
        public void onLoaderReset(Loader<Video> loader) {}
    };

    private LoaderManager.LoaderCallbacks<Video> mRandomVideoLoaderCallbacks = new LoaderManager.LoaderCallbacks<Video>() {

        @Override
        public Loader<Video> onCreateLoader(int i, Bundle bundle) {
            // Ignores the id and arguments; each restart in onPlayNextVideo builds a new loader,
            // which yields a new random video.
            return new TVRandomLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<Video> loader, Video video) {
            if (video != null) {
                Lumberjack.d("NEXT_VIDEO", String.format("onLoadFinished Random %s: %s, (s%d/e%d)", video.getType(),
                        video.getName(), video.getSeasonNumber(), video.getEpisode()));
                setNextVideo(video);

            } else {
                // A null result is logged as an error and clears the next video, so playback ends
                // after the current one.
                Log.e("NEXT_VIDEO", "An error occurred while loading a random video to auto-play");
                setNextVideo(null);
            }
        }

        @Override
        public void onLoaderReset(Loader<Video> loader) {

        }
    };

    /**
     * Receives the thumbnail from Picasso and publishes the metadata again, with art when loading
     * succeeded.
     */
    private class MediaSessionImageTarget implements Target {
        private final MediaMetadata.Builder mMetadataBuilder;

        public MediaSessionImageTarget(@NonNull MediaMetadata.Builder metadataBuilder) {
            mMetadataBuilder = metadataBuilder;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Lumberjack.d("FxMediaSession", "onBitmapLoaded, setting Metadata");
            // Adds the artwork to the same builder that already holds the text fields, then
            // publishes the whole set again.
            mMetadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ART, bitmap);
            mMediaSession.setMetadata(mMetadataBuilder.build());
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            Lumberjack.d("FxMediaSession", "onBitmapFailed, setting Metadata");
            // On failure, the metadata is published again without artwork; its text fields are
            // already set.
            mMediaSession.setMetadata(mMetadataBuilder.build());
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Lumberjack.d("FxMediaSession", "onPrepareLoad");
        }
    }

    private LoaderManager.LoaderCallbacks<Collection> mCollectionCallback =
            new LoaderManager.LoaderCallbacks<Collection>() {
                private int mStartPos = 0;

                @Override
                public Loader<Collection> onCreateLoader(int id, Bundle args) {
                    // The start position is the index of the video that is already playing, so the
                    // queue starts just after it.
                    mStartPos = args.getInt(ARG_COLLECTION_START_POS, 0);
                    Loader loader =  new CollectionLoader(getActivity(), args.getString(ARG_COLLECTION_ID), false);
                    return loader;
                }

                @Override
                public void onLoadFinished(Loader<Collection> loader, Collection data) {
                    List<Video> videos = data.getVideos();
                    int size = videos.size();
                    // For example, a start position of 2 with 5 videos queues indexes 3 and 4; a
                    // start position of 4 gives subList(5, 5), which is empty; a position past the
                    // end gives a new empty list.
                    if(mStartPos + 1 <= size) {
                        // Pull only videos that come after the start position
                        mCollectionQueue = videos.subList(mStartPos + 1, size);
                    } else {
                        mCollectionQueue = new ArrayList<>();
                    }

                    // Only the first load of the collection is needed
                    getLoaderManager().destroyLoader(COLLECTION_LOADER_ID);
                }

                @Override
                public void onLoaderReset(Loader<Collection> loader) {}
            };

    // Loads the other movies of the same genre
    private LoaderManager.LoaderCallbacks<List<Video>> mMovieCallback =
            new LoaderManager.LoaderCallbacks<List<Video>>() {

                // Set from the arguments each time the loader is created, so it matches the movie
                // that started the genre request.
                private String mMovieGuid; // The guid of the movie to pull out of the resulting list

                @Override
                public Loader<List<Video>> onCreateLoader(int id, Bundle args) {
                    mMovieGuid = args.getString("arg_guid");
                    Loader loader = new MovieLoader(getActivity(), args.getString(ARG_MOVIE_GENRE, null), false);
                    return loader;
                }

                @Override
                public void onLoadFinished(Loader<List<Video>> loader, List<Video> data) {
                    Lumberjack.d("NEXT_VIDEO", String.format("Got %d videos back from genre",data.size()));

                    // Rotates the list so the current movie ends up at the front and is then
                    // dropped. For example, [A, B, C, D] with C playing becomes [D, A, B]: the
                    // movies after C come first, then the ones before it. If the guid is not
                    // found, the list makes a full turn and ends in its original order.
                    for(int i = 0; i < data.size(); i++) {
                        if(mMovieGuid.equals(data.get(0).getGuid())) {
                            data.remove(0); // Remove the movie that is currently playing
                            break;
                        } else {
                            Video v = data.remove(0); // move everything that came before it to the end
                            data.add(v);
                        }
                    }
                    
                    // The list is filled in place because onPlayNextVideo already holds this same
                    // mMovieList instance.
                    mMovieList.clear();
                    mMovieList.addAll(data);
                    Lumberjack.d("NEXT_VIDEO", "playQueue");
                    if(mMovieList.size() == 0) {
                        Lumberjack.d("NEXT_VIDEO", "\u00a0\u00a0\u00a0\u00a0EMPTY\nSetting next movie to null");
                        setNextVideo(null);
                    } else {
                        // Takes the first movie right away; onPlayNextVideo pops the rest when
                        // later videos start.
                        setNextVideo(mMovieList.remove(0));
                    }
                }

                @Override
                public void onLoaderReset(Loader<List<Video>> loader) {

                }
            };
}
