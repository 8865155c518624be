/*
 * Works out which video should follow the one now casting and returns it, or null when there is
 * none. A non-empty collection id selects collection mode: it walks the stored collection's video
 * list and returns the item after the current GUID. Otherwise show mode queries videos of the show
 * for the next episode in the same season, then for episode 1 of the next season.
 * startLoaderFromCastMetadata packs cast metadata into a Bundle and restarts the loader.
 * createLoader unpacks that Bundle into one of the two constructors.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.CollectionDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.cast.LatestMetadataData;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class CastNextEpisodeLoader extends ObservableAsyncTaskLoader<Video> {


    /*
     * Members
     ******************************/

    private static final String BKEY_COLLECTION_ID = "collectionId";
    /**
     * These Bundle keys are shared between startLoaderFromCastMetadata and createLoader.
     * createLoader picks the mode by whether the collection-id key is present.
     */
    private static final String BKEY_CURRENT_GUID = "currentGuid";
    private static final String BKEY_SHOW_ID = "showId";
    private static final String BKEY_CURRENT_SEASON = "currentSeason";
    private static final String BKEY_CURRENT_EPISODE = "currentEpisode";

    private final static String TAG = CastNextEpisodeLoader.class.getSimpleName();

    private CollectionDao mCollectionDao;
    /**
     * When non-empty, selects collection mode in loadInBackground; otherwise the show fields below
     * are used.
     */
    private String mCollectionId;
    private String mCurrentGuid;

    private VideoDao mVideoDao;
    private String mShowId;
    /**
     * Season and episode numbers of the current video. Show mode searches from them.
     */
    private int mCurrSeason;
    private int mCurrEpisode;


    /*
     * Static utility methods
     ******************************/

    public static void startLoaderFromCastMetadata(LoaderManager loaderManager, LoaderManager.LoaderCallbacks callbacks, LatestMetadataData.Metadata metadata) {
        // When metadata or its customData is null, no loader is started and the callbacks get
        // nothing.
        if (metadata != null && metadata.customData != null) {
            if (!TextUtils.isEmpty(metadata.customData.collectionId)) {
                Bundle args = new Bundle();
                args.putString(BKEY_COLLECTION_ID, metadata.customData.collectionId);
                args.putString(BKEY_CURRENT_GUID, metadata.guid);
                // Both modes share CAST_NEXT_EPISODE_LOADER_ID. restartLoader replaces any earlier
                // lookup under that id with these args.
                loaderManager.restartLoader(Constants.CAST_NEXT_EPISODE_LOADER_ID, args, callbacks);
            } else {
                // Show mode takes the show id from the metadata itself, but season and episode
                // from its customData.
                Bundle args = new Bundle();
                args.putString(BKEY_SHOW_ID, metadata.showId);
                args.putInt(BKEY_CURRENT_SEASON, metadata.customData.season);
                args.putInt(BKEY_CURRENT_EPISODE, metadata.customData.episode);
                loaderManager.restartLoader(Constants.CAST_NEXT_EPISODE_LOADER_ID, args, callbacks);
            }
        }
    }

    public static CastNextEpisodeLoader createLoader(Context context, Bundle args) {
        // Only the presence of the key is tested. startLoaderFromCastMetadata puts it only when
        // the collection id is non-empty.
        if (args.containsKey(BKEY_COLLECTION_ID)) {
            return new CastNextEpisodeLoader(context, args.getString(BKEY_COLLECTION_ID), args.getString(BKEY_CURRENT_GUID));
        }

        // Otherwise, look up the next episode of the show
        return new CastNextEpisodeLoader(context, args.getString(BKEY_SHOW_ID), args.getInt(BKEY_CURRENT_SEASON), args.getInt(BKEY_CURRENT_EPISODE));
    }


    /*
     * Constructors
     ******************************/

    public CastNextEpisodeLoader(Context context, String showId, final int currSeason, final int currEpisode) {
        super(context);
        // init fetches the DAOs and does not read the fields set after it, so this order is safe
        // in both constructors.
        init();
        mShowId = showId;
        mCurrSeason = currSeason;
        mCurrEpisode = currEpisode;
    }

    public CastNextEpisodeLoader(Context context, String collectionId, String currentGuid) {
        super(context);
        init();
        mCollectionId = collectionId;
        mCurrentGuid = currentGuid;
    }


    /*
     * Initialization
     ******************************/

    private void init() {
        // Injection runs before getDaoSession is called. Both DAOs are fetched whichever mode is
        // used, and unlike the character loaders no DAO is passed to observeDao here.
        FXNowApplication.getInstance().getFxComponent().injectCastNextEpisodeLoader(this);

        mVideoDao = getDaoSession().getVideoDao();
        mCollectionDao = getDaoSession().getCollectionDao();
    }


    /*
     * AsyncTaskLoader<> methods
     ******************************/

    @Override
    public Video loadInBackground() {
        // A null or empty collection id means show mode.
        return TextUtils.isEmpty(mCollectionId) ? getNextEpisodeOfShow() : getNextVideoInCollection();
    }

    private Video getNextEpisodeOfShow() {
        Lumberjack.d(TAG, "Checking next episode of show " + mShowId);


        // The eq(0) values on SeasonNumber and Episode are placeholders. Where conditions are
        // indexed from 0 in order (ShowId 0, Type 1, SeasonNumber 2, Episode 3), so
        // setParameter(2) and (3) below replace them. The built query is reused for both lookups.
        Query<Video> query = mVideoDao.queryBuilder()
                .where(VideoDao.Properties.ShowId.eq(mShowId), VideoDao.Properties.Type.eq("episode"), VideoDao.Properties.SeasonNumber.eq(0), VideoDao.Properties.Episode.eq(0))
                .build();


        Lumberjack.d(TAG, String.format("Checking s%d e%d", mCurrSeason, mCurrEpisode + 1));
        // Example: at season 3 episode 10, this looks for s3 e11 first.
        query.setParameter(2, mCurrSeason);
        query.setParameter(3, mCurrEpisode + 1);
        // unique returns null when no row matches, which moves the search on to the next season.
        Video video = query.unique();
        if (video != null) {
            Lumberjack.d(TAG, String.format("Returning %s, s%d e%d", video.getName(), video.getSeasonNumber(), video.getEpisode()));
            return video;
        }

        // Fallback: episode 1 of the following season, s4 e1 in the example. Only these two spots
        // are checked, so if the next season starts at episode 2 the result is null.
        Lumberjack.d(TAG, String.format("Checking s%d e%d", mCurrSeason + 1, 1));
        query.setParameter(2, mCurrSeason + 1);
        query.setParameter(3, 1);
        video = query.unique();
        if (video != null) {
            Lumberjack.d(TAG, String.format("Returning %s, s%d e%d", video.getName(), video.getSeasonNumber(), video.getEpisode()));
            return video;
        }

        Lumberjack.d(TAG, "No next episode found. Returning null");
        return null;
    }

    private Video getNextVideoInCollection() {
        // Loads by primary key; a missing collection gives null and logs the id.
        final Collection collection = mCollectionDao.load(mCollectionId);
        if (collection != null) {
            Lumberjack.d(TAG, "Checking next episode of collection " + collection.getTitle());

            // The order of this relation list decides what counts as "next".
            List<Video> videos = collection.getVideos();

            boolean returnNext = false;
            // Example: for videos [A, B, C] with current GUID B, the match on B sets the flag and
            // C is returned. With current GUID C, or a GUID not in the list, the loop ends and
            // null is returned.
            for (Video v : videos) {

                // Return this video if we are looking for the next one
                if (returnNext) {
                    Lumberjack.d(TAG, String.format("Returning %s, s%d e%d", v.getName(), v.getSeasonNumber(), v.getEpisode()));
                    return v;
                }

                // If this video matches our current one, return the next one
                if (mCurrentGuid.equals(v.getGuid())) {
                    Lumberjack.d(TAG, String.format("Found our video (%s), return the next video", v.getName()));
                    returnNext = true;
                }
            }

            Lumberjack.d(TAG, "Returning null");
            return null;
        }

        Lumberjack.d(TAG, "Checking next episode of collection, but it returned null: " + mCollectionId);
        return null;
    }
}
