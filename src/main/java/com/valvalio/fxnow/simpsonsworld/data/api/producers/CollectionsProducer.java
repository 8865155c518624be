/*
 * Fetches collections from the Fapi client, merges them and their videos into the local database,
 * and reports the outcome to an optional listener. Both produce variants send an asynchronous
 * request; success goes to onSuccess and failure to onFailure. onSuccess rejects an empty payload,
 * then in one transaction resolves each collection and video against stored rows, fetching unknown
 * videos one guid at a time. It then writes videos, links and collections before refreshing
 * collection text search.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import android.text.TextUtils;

import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.data.DatabaseManager;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.VideoCollection;
import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.CollectionsResponse;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.simpsonsworld.data.dao.CollectionDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Singleton
public class CollectionsProducer extends BaseFapiProducer {
    private static final String TAG = CollectionsProducer.class.getSimpleName();

    @Inject EpisodeProducer mEpisodeProducer;

    @Inject
    public CollectionsProducer(DaoSession daoSession, SimpsonsFapiClient simpsonsFapiClient) {
        super(daoSession, simpsonsFapiClient);
    }

    @Override
    public void produce() {
        // Default path: all collections, no listener, so the outcome is only stored and logged.
        produce(null);
    }

    /**
     * Handled exactly like the full list, so stored collections absent from this response are left
     * untouched.
     */
    public void produce(String collectionId, final OnResultListener listener) {
        getFapiClient().getCollection(collectionId, new Callback<CollectionsResponse>() {
            @Override
            public void success(CollectionsResponse collectionsResponse, Response response) {
                onSuccess(collectionsResponse, response, listener);
            }

            @Override
            public void failure(RetrofitError error) {
                onFailure(error, listener);
            }
        });
    }

    public void produce(final OnResultListener listener) {
        getFapiClient().getCollections(new Callback<CollectionsResponse>() {
            @Override
            public void success(CollectionsResponse collectionsResponse, Response response) {
                onSuccess(collectionsResponse, response, listener);
            }

            @Override
            public void failure(RetrofitError error) {
                onFailure(error, listener);
            }
        });
    }

    /**
     * A null body or a missing or empty list counts as failure and returns before any database
     * work.
     */
    private void onSuccess(CollectionsResponse collectionsResponse, Response response, final OnResultListener listener) {
        if (collectionsResponse == null) {
            Lumberjack.e(TAG, "collections response is null");
            notifyFailure(listener);
            return;
        }

        final ArrayList<CollectionsResponse.Collection> dtoCollections = collectionsResponse.collections;
        if (dtoCollections == null || dtoCollections.size() == 0) {
            Lumberjack.e(TAG, "collections response is empty");
            notifyFailure(listener);
            return;
        }

        final DaoSession daoSession = getDaoSession();
        final CollectionDao collectionDao = daoSession.getCollectionDao();
        final VideoDao videoDao = daoSession.getVideoDao();
        // Runs every load and write in one transaction. An exception inside it rolls the
        // transaction back and reaches neither listener method, and notifySuccess only posts the
        // callback.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                ArrayList<Video> videos = new ArrayList<Video>();
                ArrayList<VideoCollection> videoCollections = new ArrayList<VideoCollection>();
                ArrayList<com.valvalio.fxnow.simpsonsworld.data.Collection> collections = new ArrayList<com.valvalio.fxnow.simpsonsworld.data.Collection>();

                for (CollectionsResponse.Collection dtoCollection : dtoCollections) {
                    // Keyed by the payload _id, so a repeated id reuses the stored row through
                    // updateInstance.
                    com.valvalio.fxnow.simpsonsworld.data.Collection collection = collectionDao.load(dtoCollection.id);
                    if (collection == null) {
                        collection =
                            com.valvalio.fxnow.simpsonsworld.data.Collection.newInstance(dtoCollection);
                    } else {
                        collection =
                            com.valvalio.fxnow.simpsonsworld.data.Collection.updateInstance(collection, dtoCollection);
                    }
                    collections.add(collection);

                    // Each collection needs a videos list; a null one makes this loop throw and
                    // the transaction roll back.
                    for (CollectionsResponse.Video dtoVideo : dtoCollection.videos) {
                        if (!TextUtils.isEmpty(dtoVideo.guid) && !TextUtils.isEmpty(dtoVideo.title)) {
                            // A stored video is reused as it is, not refreshed from the payload.
                            Video video = videoDao.load(dtoVideo.guid);
                            if (video == null) {
                                // Returns the response directly, so the transaction's thread waits
                                // for this lookup to finish.
                                VideoResponse videoResponse = getFapiClient().getVideoByGuid(dtoVideo.guid);

                                // Zero or several matches leave the video unresolved: it is
                                // skipped and gets no link row.
                                if (videoResponse == null || videoResponse.videos.size() != 1) {
                                    continue;
                                }

                                video = Video.newInstance(videoResponse.videos.get(0));
                            }

                            // Added even when loaded from the database. A video in two collections
                            // is added twice, and insertOrReplace keeps one row per guid.
                            videos.add(video);

                            // Joins collection id and guid, e.g. abc and 123 give abc_123, so the
                            // same pair always yields the same link id.
                            VideoCollection videoCollection = new VideoCollection(String.format("%s_%s", collection.getId(), video.getGuid()));
                            videoCollection.setCollection(collection);
                            videoCollection.setVideo(video);
                            videoCollections.add(videoCollection);
                        } else {
                            Lumberjack.e(TAG, "bad video data returned; null/empty guid or title returned");
                        }
                    }
                }

                Lumberjack.d(TAG, String.format("saving/updating %d Videos, %d VideoCollections, %d Collections",
                    videos.size(), videoCollections.size(), collections.size()));
                // insertOrReplace lets rows seen before overwrite rather than fail. Links from
                // earlier responses are never deleted here, only added or replaced.
                daoSession.getVideoDao().insertOrReplaceInTx(videos);
                daoSession.getVideoCollectionDao().insertOrReplaceInTx(videoCollections);
                daoSession.getCollectionDao().insertOrReplaceInTx(collections);

                DatabaseManager.INSTANCE.updateCollectionTextSearch(collections);

                notifySuccess(listener);
            }
        });
    }

    /**
     * Logs the cause of the Retrofit error, then reports failure on the main looper.
     */
    private void onFailure(RetrofitError error, OnResultListener listener) {
        Lumberjack.e(TAG, "Failed to produce", error.getCause());
        notifyFailure(listener);
    }

}
