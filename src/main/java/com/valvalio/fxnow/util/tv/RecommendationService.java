package com.valvalio.fxnow.util.tv;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Feature;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.producers.BaseFapiProducer;
import com.valvalio.fxnow.data.api.producers.FeatureProducer;
import com.valvalio.fxnow.data.api.producers.ShowProducer;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.FeatureDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.interfaces.OnCompleteListener;
import com.valvalio.fxnow.ui.tv.TVDetailEpisodeActivity;
import com.valvalio.fxnow.ui.tv.TVDetailMovieActivity;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.RatingUtils;
import com.valvalio.fxnow.util.TypefaceCache;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.TextDrawable;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.inject.Inject;

import net.hockeyapp.android.ExceptionHandler;

/**
 * TV Home Screen Recommendation Builder (not available on Fire Devices or Android SDK < 21).
 */
public class RecommendationService extends Service implements Runnable {

    private static final String TAG = "TVRecommendations";

    //actions for the intent
    public static final String HOME_SCREEN_RECOMMENDATIONS_ACTION = "com.valvalio.fxnow.HOME_SCREEN_RECOMMENDATIONS_ACTION";

    //card IDs
    private static final int ID_CONTINUE_WATCHING = 0x0001;
    /**
     * Featured cards take consecutive ids from ID_FEATURE_FIRST upward, and Related uses 0x64
     * (100), so up to 96 featured cards (ids 3 to 98) fit without reaching the Related id.
     */
    private static final int ID_NEXT = 0x0002;
    private static final int ID_FEATURE_FIRST = 0x0003;
    private static final int ID_RELATED = 0x0064;

    //card Types
    enum Type {
        ContinueWatching,
        Next,
        Featured,
        Related
    }

    private static Typeface sPlaceHolderTypeface;
    /**
     * Besides naming the next featured id, this is the "refresh in progress" marker: any value
     * above ID_FEATURE_FIRST means featured cards have already been built by this instance.
     */
    private int mCurrentId = ID_FEATURE_FIRST;
    private long mStartTime;
    private Handler mWorkHandler;
    private NotificationManager mNotificationManager;

    // Producers and DAOs
    private ShowProducer mShowProducer;
    private FeatureProducer mFeatureProducer;
    private VideoDao mVideoDao;
    private FeatureDao mFeatureDao;

    @Inject
    SimpsonsFapiClient mFapiClient;
    @Inject
    DaoSession mDaoSession;

    @Override
    public void onCreate() {
        Lumberjack.d(TAG, "onCreate");
        // On unsupported devices nothing below is set up, so every later path has to check
        // noRecommendationSupport() before touching the handler, DAOs or notification manager.
        if (!noRecommendationSupport()) {
            if (sPlaceHolderTypeface == null) {
                // Kept in a static so the typeface is looked up once per process; getDefaultBitmap
                // relies on it being set here.
                sPlaceHolderTypeface = TypefaceCache.getInstance().getTypefaceByName(this, getResources().getString(R.string.typeface_name_proxima_nova_semibold));
            }

            // Create worker thread to offload recommendation building.
            HandlerThread thread = new HandlerThread("TVRecommendations");
            thread.start();
            mWorkHandler = new Handler(thread.getLooper());

            // Injection must happen before the DAO lookups below, which read mDaoSession.
            FXNowApplication.getInstance().getFxComponent().injectRecommendationService(this);

            mFeatureDao = mDaoSession.getFeatureDao();
            mVideoDao = mDaoSession.getVideoDao();

            mNotificationManager = (NotificationManager) (getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE));

            super.onCreate();
        }
    }

    private boolean noRecommendationSupport() {
        return UiUtils.isFire() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Lumberjack.d(TAG, "onStartCommand: " + flags + " | " + startId + "\n" + intent);

        // Both checks run before any field set up in onCreate is used, since those fields stay
        // null on unsupported devices.
        if (!UiUtils.isTV(this)) {
            Lumberjack.d(TAG, "Not on TV, do nothing!");
            return -1;
        } else if (noRecommendationSupport()) {
            Lumberjack.d(TAG, "On Fire Device -or- SDK_INT < 21");
            return -1;
        }

        //if we're already running, don't start another refresh.
        if (mCurrentId > ID_FEATURE_FIRST) {
            Lumberjack.d(TAG, "onStartCommand: already started");
            return super.onStartCommand(intent, flags, startId);
        }

        mStartTime = System.currentTimeMillis();
        mCurrentId = ID_FEATURE_FIRST;

        //get the latest featured data!
        DataRefreshListener listener = new DataRefreshListener(2, new OnCompleteListener() {
            @Override
            public void onComplete() {
                mShowProducer = null;
                mFeatureProducer = null;

                //sync everything.
                mWorkHandler.post(RecommendationService.this);
            }
        });

        // Get latest Shows
        mShowProducer = new ShowProducer(mDaoSession, mFapiClient);
        mShowProducer.produce(listener);

        // Get latest Features
        mFeatureProducer = new FeatureProducer(mDaoSession, mFapiClient);
        mFeatureProducer.produce(listener);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Lumberjack.d(TAG, "onDestroy");
        if (mWorkHandler != null) {
            mWorkHandler.getLooper().quit();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Lumberjack.d(TAG, "onBind");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Lumberjack.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void run() {
        // Any exception aborts the whole refresh, including a NumberFormatException from a
        // malformed stored entry.
        try {
            generateRecommendations();
        } catch (Exception e) {
            ExceptionHandler.saveException(e, Thread.currentThread(), null);
            Lumberjack.e(TAG, "Crash occurred while generating Recommendations: " + e.getMessage(), e);
        } finally {

            // Stopping in finally ends the service even after a crash; the next refresh comes from
            // the hourly alarm.
            stopSelf();
        }
    }

    private void generateRecommendations() {
        SharedPreferences prefs = getSharedPreferences("fxnow_tv", Context.MODE_PRIVATE);

        List<TimestampVideo> continueWatchingList = buildContinueWatchingList(prefs);
        List<TimestampVideo> nextList = buildNextList(prefs);

        // This is the set saved by the previous run and is only logged here.
        Set<String> current = prefs.getStringSet("current_notifications", null);
        if (current != null) {
            StringBuilder builder = new StringBuilder("Current Notifications:");
            for (String item : current) {
                builder.append("\n").append(item);
            }

            Lumberjack.d(TAG, builder.toString());
        }

        Set<String> currentNotifications = new HashSet<>();

        /*
         * Cancel all current notifications. We will rebuild the list everytime anyway. This way we
         * don't have to worry about the complex logic that would be necessary to properly remove
         * only the notifications that belong to the continue watching/next list otherwise. The
         * logic for building the lists will push the previous entries down the list appopriately
         * already, we just have to rebuild them all.
         */
        mNotificationManager.cancelAll();

        //Get our base list of Videos to build Recommendations from.
        List<Feature> featureList = mFeatureDao.queryBuilder()
                .where(FeatureDao.Properties.CuratedRow.eq(0),
                        FeatureDao.Properties.Guid.notEq("9aad7da1-093f-40f5-b371-fec4122f0d86"))
                .list();

        DisplayMetrics displayMetrics;
        displayMetrics = getApplicationContext().getResources().getDisplayMetrics();

        boolean continue_watching_added = false;
        boolean next_added = false;
        String continueWatchingID = null;
        String nextID = null;

        // These sets are shared across the Continue Watching, Next, Featured and Related steps, so
        // a show or movie appears at most once in total. Earlier steps win, which gives Continue
        // Watching first claim.
        Set<String> uniqueUIDs = new HashSet<>();
        Set<String> uniqueShowIDs = new HashSet<>();
        Set<String> completed = RecommendationManager.loadPreference(prefs, "completed");

        /*
         * Add continue watching video. Only add a single item for each show for shows but add every movie so long as the
         * movie has valid information.
         */
        if (continueWatchingList != null) {
            for (TimestampVideo video : continueWatchingList) {
                final Video dbVideo = video.mVideo;
                if (dbVideo.isEpisode()) {
                    if (uniqueShowIDs.add(dbVideo.getShowId())) {
                        // All Continue Watching cards share one notification id, so each one
                        // replaces the previous card. The list is sorted oldest first, so the
                        // newest entry is the one left showing, and only its id string is
                        // recorded.
                        continueWatchingID = getCurrentFormattedStringEpisode(dbVideo, ID_CONTINUE_WATCHING);
                        //Add Continue Watching card
                        buildRecommendation(displayMetrics, dbVideo, Type.ContinueWatching);
                        continue_watching_added = true;
                    }
                }
                /*
                 * For movies, just add it if the UID is unique.
                 */
                else if (uniqueUIDs.add(dbVideo.getUID())) {
                    continueWatchingID = getCurrentFormattedStringMovie(dbVideo, ID_CONTINUE_WATCHING);
                    //Add Continue Watching card
                    buildRecommendation(displayMetrics, dbVideo, Type.ContinueWatching);
                    continue_watching_added = true;
                }
            }
        }

        if (continue_watching_added) {
            currentNotifications.add(continueWatchingID);
        } else {
            removeRecommendation(ID_CONTINUE_WATCHING);
        }

        // Holds the last non-episode from the Next list; it becomes the Related card further down.
        Video video = null;

        if (nextList != null) {
            for (TimestampVideo tvideo : nextList) {
                final Video dbVideo = tvideo.mVideo;
                if (dbVideo.isEpisode()) {
                    if (uniqueShowIDs.add(dbVideo.getShowId())) {
                        nextID = getCurrentFormattedStringEpisode(dbVideo, ID_NEXT);
                        //Add Next card
                        buildRecommendation(displayMetrics, dbVideo, Type.Next);
                        next_added = true;
                    }
                } else {
                    //might be a featured movie - dont want to add it to the recommendation row if it has been or is already present.
                    video = dbVideo;
                }
            }
        }

        if (next_added) {
            currentNotifications.add(nextID);
        } else {
            //remove Next card
            removeRecommendation(ID_NEXT);
        }

        // Restarts featured ids at 3 so each run reuses the same id range.
        mCurrentId = ID_FEATURE_FIRST;
        //Parse through each row and build a recommendation
        final int end = featureList.size();
        for (int i = 0; i < end; i++) {

            Feature feature = featureList.get(i);
            Video sanitizedVideo = feature.getVideo();

            /*
             * Filter video to be valid. must be non-null and not a short form video. Also, video must either be movie or must have
             * a valid show association.
             */
            if (sanitizedVideo == null || sanitizedVideo.isShortForm() || (sanitizedVideo.isMovie() == false &&
                    (TextUtils.isEmpty(sanitizedVideo.getShowId()) && sanitizedVideo.getShow() == null))) {
                continue;
            }

            // Episodes are deduplicated per show, everything else per UID, and anything in the
            // completed set is skipped.
            if (sanitizedVideo.getType().equals("episode")) {
                if (uniqueShowIDs.add(sanitizedVideo.getShowId())) {
                    if (!completed.contains(sanitizedVideo.getUID())) {
                        currentNotifications.add(getCurrentFormattedStringEpisode(sanitizedVideo, mCurrentId));
                        buildRecommendation(displayMetrics, sanitizedVideo, feature, Type.Featured);
                    }
                }
            } else if (!completed.contains(sanitizedVideo.getUID())) {
                if (uniqueUIDs.add(sanitizedVideo.getUID())) {
                    currentNotifications.add(getCurrentFormattedStringMovie(sanitizedVideo, mCurrentId));
                    buildRecommendation(displayMetrics, sanitizedVideo, feature, Type.Featured);
                }
            }
        }


        Lumberjack.d(TAG, "Removing Featured Recommendations: [" + mCurrentId + ",99]");
        // Cancels the featured ids this run did not use. Example: five featured cards take ids 3
        // to 7, leaving mCurrentId at 8, so ids 8 to 98 are cancelled.
        for (int i = mCurrentId; i < 99; i++) {
            removeRecommendation(i);
        }

        //Add Related if we have one.
        if (video != null) {
            if (completed.contains(video.getUID())) {
                removeRecommendation(ID_RELATED);
            } else if (uniqueUIDs.add(video.getUID())) {
                currentNotifications.add(getCurrentFormattedStringMovie(video, ID_RELATED));
                buildRecommendation(displayMetrics, video, Type.Related);
            } else {
                removeRecommendation(ID_RELATED);
            }
        } else {
            removeRecommendation(ID_RELATED);
        }

        // Each saved entry is "id|uid|showId" for episodes or "id|uid" for movies.
        prefs.edit().putStringSet("current_notifications", currentNotifications).apply();

        Lumberjack.d(TAG, "Home screen recommendations updated. (" + (System.currentTimeMillis() - mStartTime) + "ms)");

    }

    /**
     * Build the list of Continue Watching Recommendations
     */
    private List<TimestampVideo> buildContinueWatchingList(SharedPreferences prefs) {
        Set<String> continueWatching = prefs.getStringSet("continue_watching", null);
        List<TimestampVideo> continueWatchingList;
        if (continueWatching == null) {
            continueWatchingList = null;
        } else {
            Set<String> invalid = null;
            // 1. Gather a list of videos to show based on the logic for the Continue Watching row.
            continueWatchingList = new ArrayList<>();
            String[] continueWatchingVideo;

            // The null is a placeholder. The query is built once and its parameter 0 is replaced
            // with each entry's UID.
            Query<Video> query = mVideoDao.queryBuilder().where(VideoDao.Properties.UID.eq(null)).build();

            for (String entry : continueWatching) {
                // split takes a regex, and a bare "|" is an empty alternation that would split
                // between every character, so the pipe is quoted.
                continueWatchingVideo = entry.split(Pattern.quote("|"));

                query.setParameter(0, continueWatchingVideo[0]);
                Video video = query.unique();
                /*
                 * Filter video to be valid. must be non-null. Also, video must either be movie or must have
                 * a valid show association.
                 */
                if (video == null || (video.isMovie() == false &&
                        (TextUtils.isEmpty(video.getShowId()) || video.getShow() == null))) {
                    if (invalid == null) {
                        invalid = new HashSet<>();
                    }
                    Lumberjack.d(TAG, "CONTINUE Item returned null video: " + entry);
                    invalid.add(entry);
                } else {
                    // The first field is the video UID and the last field is the timestamp,
                    // whatever lies between.
                    long timestamp = Long.parseLong(continueWatchingVideo[continueWatchingVideo.length - 1]);
                    continueWatchingList.add(new TimestampVideo(video, timestamp));
                }
            }

            //Make sure we remove invalid entries
            if (invalid != null) {
                // Dropped entries are written back synchronously so they are not looked up again
                // on the next run.
                Set<String> valid = new HashSet<>(continueWatching);
                valid.removeAll(invalid);
                prefs.edit().putStringSet("continue_watching", valid).commit();
            }
            /*
             * Sort the videos by the timestamp stored with each entry.
             */
            Collections.sort(continueWatchingList);
        }
        return continueWatchingList;
    }

    /**
     * Build the list of Next Recommendations.
     */
    private List<TimestampVideo> buildNextList(SharedPreferences prefs) {
        Set<String> next = prefs.getStringSet("next", null);
        List<TimestampVideo> nextList;
        if (next == null) {
            nextList = null;
        } else {
            Set<String> invalid = null;
            // 1. Gather a list of videos to show based on the logic for the Next Row.
            nextList = new ArrayList<>();
            String[] nextVideo;

            // All four values are placeholders. Parameters 0 to 2 are replaced per entry, and
            // parameter 3 keeps its value, so only full episodes match.
            Query<Video> query = mVideoDao.queryBuilder()
                    .where(VideoDao.Properties.ShowId.eq(0),
                            VideoDao.Properties.SeasonNumber.eq(0),
                            VideoDao.Properties.Episode.eq(0),
                            VideoDao.Properties.IsFulEpisode.eq(true))
                    .build();

            for (String entry : next) {
                nextVideo = entry.split(Pattern.quote("|"));

                //next video format: showId | seasonNumber | episodeNumber | timestamp
                if (nextVideo.length == 4) {
                    query.setParameter(0, nextVideo[0]);
                    query.setParameter(1, nextVideo[1]);
                    /* Serve the user the episode AFTER the one stored in the entry,
                     * i.e. user selects episode 1, build 2 to show next.
                     */
                    query.setParameter(2, Integer.parseInt(nextVideo[2]) + 1);
                    List<Video> nextEpisodes = query.list();

                    if (nextEpisodes != null) {
                        boolean foundValid = false;

                        for (Video video : nextEpisodes) {

                            /*
                             * Filter video to be valid. must be non-null and must have a valid show association.
                             */
                            if (video == null || (TextUtils.isEmpty(video.getShowId()) || video.getShow() == null)) {

                                continue;
                            }

                            long timestamp = Long.parseLong(nextVideo[nextVideo.length - 1]);
                            nextList.add(new TimestampVideo(video, timestamp));
                            foundValid = true;
                        }

                        //found no valid videos! Show to be removed
                        if (!foundValid) {
                            Lumberjack.d(TAG, "NEXT Item returned null video: " + entry);
                            if (invalid == null) {
                                invalid = new HashSet<>();
                            }
                            invalid.add(entry);
                        }
                    }
                } else if (nextVideo.length == 1 && entry.length() > 0) {
                    //single id entry, just load it
                    Video video = mVideoDao.load(entry);
                    if (video != null) {
                        nextList.add(new TimestampVideo(video, System.currentTimeMillis()));
                    } else {
                        if (invalid == null) {
                            invalid = new HashSet<>();
                        }
                        Lumberjack.d(TAG, "NEXT Item returned null video: " + entry);
                        invalid.add(entry);
                    }
                }
            }

            //Make sure we remove invalid entries
            if (invalid != null) {
                Set<String> valid = new HashSet<>(next);
                valid.removeAll(invalid);
                prefs.edit().putStringSet("next", valid).commit();
            }
            /*
             * Sort the videos by timestamp as obtained above.
             */
            Collections.sort(nextList);
        }
        return nextList;
    }

    //Build recommendation helper w/o feature passed in
    private void buildRecommendation(DisplayMetrics displayMetrics, Video item, Type type) {
        buildRecommendation(displayMetrics, item, null, type);
    }

    //Build recommendation helper
    private void buildRecommendation(DisplayMetrics displayMetrics, Video video, Feature feature, Type type) {
        //Bail immediately if no intent can be built for the video's type, and dont bother updating anything.
        PendingIntent intent = buildPendingIntent(video);
        // Types other than movie and episode get no card, and for Featured cards this also leaves
        // mCurrentId unchanged.
        if (intent == null) {
            return;
        }

        Resources resources = getResources();
        int cardWidth = resources.getDimensionPixelSize(R.dimen.tv_recommendation_card_width);
        int cardHeight = resources.getDimensionPixelSize(R.dimen.tv_recommendation_card_height);

        Bitmap cardImage;

        if (feature != null) {
            String cardImageURL = feature.getFeaturedImage(getApplicationContext(), cardWidth);
            cardImage = getBitmap(video, cardImageURL, cardWidth, cardHeight);
        } else {
            String cardImageURL = video.getThumbnail(cardWidth);
            cardImage = getBitmap(video, cardImageURL, cardWidth, cardHeight);
        }

        // The background is fetched at full screen size, while the card image uses the card
        // dimensions.
        Bitmap background = getBitmap(video, video.getDetailHero(displayMetrics.widthPixels), displayMetrics.widthPixels, displayMetrics.heightPixels);

        String title = getTitle(type, video);
        int priority = getPriority(type);
        int id = getId(type);

        RecommendationBuilder recommendationBuilder = new RecommendationBuilder()
                .setContext(getApplicationContext())
                .setSmallIcon(R.drawable.logo_fx_recommendation)
                .setBackgroundUri(video.getDetailHero(displayMetrics.widthPixels))
                .setId(id)
                .setPriority(priority)
                .setType(type)
                .setTitle(title)
                .setDescription(video.getType().equals("movie") ? "" : getApplicationContext().getString(R.string.episode_season_title, video.getSnEpString(), video.getName()))
                .setBitmap(cardImage, background)
                .setContentTypes(getContentTypes(video))
                .setMaturityRating(RatingUtils.getContentMaturity(video))
                .setRunningTimeSeconds(video.getDuration().intValue())
                .setIntent(intent);

        if (!TextUtils.isEmpty(video.getGenre())) {
            recommendationBuilder.setGenres(new String[]{video.getGenre()});
        }

        recommendationBuilder.setBitmap(cardImage, background);
        Notification notification = recommendationBuilder.build();

        mNotificationManager.notify(id, notification);

        // Update mCurrentId, to match next 'Featured' notification id.
        if (type == Type.Featured) {
            mCurrentId++;
        }
    }

    //Remove Recommendation by ID
    private void removeRecommendation(int id) {
        mNotificationManager.cancel(id);
    }

    //Helper to build the PendingIntent to launch the video detail activites
    private PendingIntent buildPendingIntent(Video video) {
        Intent intent = null;
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        /*
         * The video guid is used as the intent action so that each PendingIntent is unique,
         * and is also passed as an extra.
         */
        switch (video.getType()) {
            case "movie":
                stackBuilder.addParentStack(TVDetailMovieActivity.class);
                intent = new Intent(this, TVDetailMovieActivity.class);
                // Each video gets its own action because extras are ignored when matching
                // PendingIntents. Without it, every card would share one PendingIntent and open
                // the same video.
                intent.setAction(video.getGuid());
                intent.putExtra("video_guid", video.getGuid());
                break;
            case "episode":
                stackBuilder.addParentStack(TVDetailEpisodeActivity.class);
                intent = new Intent(this, TVDetailEpisodeActivity.class);
                intent.setAction(video.getGuid());
                intent.putExtra("video_guid", video.getGuid());
                intent.putExtra("show_guid", video.getShowId());
                break;
        }

        if (intent == null) {
            return null;
        } else {
            /*
             * The stack builder parents the detail activity with its declared parent stack, so back
             * navigation leads into the app.
             */
            intent.putExtra("opened_from_recommendation", true);
            stackBuilder.addNextIntent(intent);
            // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent with
            // the ones set here.
            return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Applies the given conditions to the query builder, OR-ed together when there is more than one.
     * Returns null when no conditions are given.
     */
    private QueryBuilder whereOr(QueryBuilder queryBuilder, WhereCondition[] where) {
        if (where == null || where.length == 0) {
            return null;
        }
        if (where.length == 1) {
            return queryBuilder.where(where[0]);
        } else if (where.length == 2) {
            return queryBuilder.whereOr(where[0], where[1]);
        } else {
            // greenDAO's whereOr takes two conditions plus varargs, so the conditions from index 2
            // onward are copied into the varargs array.
            return queryBuilder.whereOr(where[0],
                    where[1],
                    Arrays.copyOfRange(where, 2, where.length));
        }
    }

    //Switch block for IDs
    private int getId(Type type) {
        switch (type) {
            case ContinueWatching: {
                return ID_CONTINUE_WATCHING;
            }
            case Next: {
                return ID_NEXT;
            }
            case Featured: {
                // The live counter, so each featured card gets the id that was current when it was
                // built.
                return mCurrentId;
            }
            case Related: {
                return ID_RELATED;
            }
            default: {
                throw new IllegalArgumentException("Unknown Recommendation Type!");
            }
        }
    }

    //Switch block for titles
    private String getTitle(Type type, Video video) {
        switch (type) {
            case ContinueWatching: {
                return String.format("%s %s", getString(R.string.tv_hs_rec_continue_watching), video.getHeader());
            }
            case Next: {
                return String.format("%s %s", getString(R.string.tv_hs_rec_next), video.getHeader());
            }
            case Related: {
                return String.format("%s %s", getString(R.string.tv_hs_rec_related), video.getHeader());
            }
            default: {
                return video.getHeader();
            }
        }
    }

    //Switch block for priorities
    private int getPriority(Type type) {
        // Continue Watching ranks above Next, Next above Featured, and Related ranks lowest.
        switch (type) {
            case ContinueWatching:
                return 2;
            case Next:
                return 1;
            case Related:
                return -1;
            default:
                return 0;
        }
    }

    //Switch block for content types
    private String[] getContentTypes(Video video) {
        String contentType;
        if (video.isMovieOrTrailer()) {
            contentType = "android.contentType.movie";
        } else if (video.isEpisode()) {
            contentType = "android.contentType.serial";
        } else {
            contentType = "android.contentType.video";
        }

        return new String[]{contentType};
    }

    /**
     * Get a bitmap.
     *
     * @param video        video used to build a default bitmap if necessary
     * @param urlString    the URL to load the bitmap from
     * @param width        how large to render
     * @param height       how large to render
     * @return does its very best to get a Bitmap, but will always default to a solid color bitmap
     * with text overlay based on the video's title.
     */
    @NonNull
    private Bitmap getBitmap(Video video, String urlString, int width, int height) {
        Bitmap bitmap;
        if (TextUtils.isEmpty(urlString)) {
            Lumberjack.e(TAG, "Recommendation has null path for image");
            bitmap = getDefaultBitmap(video, width, height);
        } else {
            try {
                // Picasso's get() blocks until the image loads and cannot be called on the main
                // thread, which is why generation runs on the worker thread.
                bitmap = FXNowApplication.getInstance()
                        .getPicasso()
                        .load(urlString)
                        .resize(width, height)
                        .centerCrop()
                        .get();
            } catch (IOException e) {
                Lumberjack.e(TAG, "Could not create recommendation! An error occured while getting the image, returning a text default.", e);
                bitmap = getDefaultBitmap(video, width, height);
            }
        }
        return bitmap;
    }

    //Build a default bitmap w/ text
    private Bitmap getDefaultBitmap(Video video, int width, int height) {
        String text = video.getHeader();

        Resources res = getResources();
        TextDrawable textDrawable = new TextDrawable(getApplicationContext());
        textDrawable.setBackgroundColor(res.getColor(R.color.grey));
        textDrawable.setBorderColor(res.getColor(R.color.tv_white));
        if (!TextUtils.isEmpty(text)) {
            // The guard avoids calling toUpperCase on a null header. An empty header stays empty.
            text = text.toUpperCase();
        }
        textDrawable.setText(text);
        textDrawable.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textDrawable.setTextColor(res.getColor(R.color.tv_white));
        textDrawable.setTextSize(res.getDimensionPixelSize(R.dimen.tv_recommendation_default_image_text_size));
        textDrawable.setTypeface(sPlaceHolderTypeface);

        Rect bounds = new Rect(0, 0, width, height);
        textDrawable.setBounds(bounds);

        return textDrawable.getBitmap();
    }

    private String getCurrentFormattedStringEpisode(Video video, int id) {
        // Example: featured id 3 gives "3|<uid>|<showId>".
        return String.format("%s|%s|%s", id, video.getUID(), video.getShowId());
    }

    private String getCurrentFormattedStringMovie(Video video, int id) {
        return String.format("%s|%s", id, video.getUID());
    }

    /**
     * Utility class to hold a retrieved Video object and it's timestamp, which is used
     * to sort and determine positioning.
     */
    private static class TimestampVideo implements Comparable<TimestampVideo> {

        private final Video mVideo;
        private final long mTimestamp;

        public TimestampVideo(Video video, long timestamp) {
            mVideo = video;
            mTimestamp = timestamp;
        }

        @Override
        public int compareTo(@NonNull TimestampVideo another) {
            // Compares rather than subtracts, so large timestamps cannot overflow the int result.
            // Order is ascending, oldest first.
            return mTimestamp == another.mTimestamp ? 0 : (mTimestamp < another.mTimestamp ? -1 : 1);
        }
    }

    /**
     * OnResultListener used as a condition to run the checker once the new content is
     * fetched and stored in the database.
     */
    private static class DataRefreshListener implements BaseFapiProducer.OnResultListener {

        private final int mProducerCount;
        private final OnCompleteListener mListener;
        private int mCompletedCount;

        public DataRefreshListener(int producerCount, @NonNull OnCompleteListener listener) {
            mProducerCount = producerCount;
            mListener = listener;
            mCompletedCount = 0;
        }

        @Override
        public void onSuccess() {
            onCallComplete();
        }

        @Override
        public void onFailure() {
            onCallComplete();
        }

        private void onCallComplete() {
            mCompletedCount++;
            // The callback fires exactly once, on the call that reaches the expected count, and
            // later calls do not fire it again.
            if (mCompletedCount == mProducerCount) {
                mListener.onComplete();
            }
        }
    }

    /**
     * Schedule updating Android TV Home Screen recommendations to execute every hour.
     * Recommendations are not scheduled off TV or on Kindle Fire devices.
     */
    public static void scheduleRecommendationUpdate(Context context, final long delayInMs) {
        // The SDK level is not checked here; onStartCommand rejects devices below 21 when the
        // alarm fires.
        if (UiUtils.isTV(context) && !UiUtils.isFire()) {
            Lumberjack.d(TAG, "Scheduling home screen recommendation update.");
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, RecommendationService.class);
            alarmIntent.setAction(RecommendationService.HOME_SCREEN_RECOMMENDATIONS_ACTION);
            // Request code 0 with the same intent yields a matching PendingIntent on every call,
            // so cancel removes the earlier alarm before a new one is set and alarms never stack.
            PendingIntent recommendationPendingIntent = PendingIntent.getService(context, 0, alarmIntent, 0);
            alarmManager.cancel(recommendationPendingIntent);
            // The first run comes delayInMs from now, then every 3,600,000 ms (one hour). The
            // wakeup type wakes the device, and inexact timing lets the system batch it with other
            // alarms.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayInMs, 3600 * 1000, recommendationPendingIntent);
        }
    }
}
