/*
 * Fetches collections from the API and stores them with their videos in the local database. The
 * producer asks the client for either all collections or a list of ids, and the Retrofit callback
 * hands the body to CollectionResponseParser. The parser runs inside a DAO transaction. It merges
 * each collection with its stored row, builds collection-video links in response order, and
 * fetches unstored videos with a blocking bulk call by guid. It then writes videos, links and
 * collections together. Only a full fetch wipes the link and collection tables first, and the
 * parser's status code becomes the listener's success or failure.
 */
package com.valvalio.fxnow.data.api.producers;

import android.text.TextUtils;

import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.CollectionVideo;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.dtos.CollectionsResponse;
import com.valvalio.fxnow.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.data.dao.CollectionDao;
import com.valvalio.fxnow.data.dao.CollectionVideoDao;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionsProducer extends BaseFapiProducer {

    private static final String TAG = CollectionsProducer.class.getSimpleName();

    @Inject
    public CollectionsProducer(DaoSession daoSession, SimpsonsFapiClient simpsonsFapiClient) {
        super(daoSession, simpsonsFapiClient);
    }

    @Override
    public void produce() {
        // With one argument, null binds to the listener overload, so this is a full fetch that
        // purges stored rows and reports to a null listener.
        produce(null);
    }

    public void produce(List<String> collectionIds, OnResultListener onResultListener) {
        // Fetching by id passes false, so stored collections that are not in this response keep
        // their rows and links.
        getFapiClient().getCollectionsById(collectionIds, createResponseCallback(onResultListener, false));
    }

    public void produce(OnResultListener onResultListener) {
        // Delete existing DB data if producing without ids
        getFapiClient().getCollections(createResponseCallback(onResultListener, true));
    }

    /**
     * purgeExistingDb decides whether stored collections and links that are absent from the
     * response get removed. Only STATUS_FAILURE reports failure. An empty list (STATUS_EMPTY) still
     * counts as success and leaves stored data untouched.
     */
    protected Callback<CollectionsResponse> createResponseCallback(final OnResultListener listener, final boolean purgeExistingDb) {
        return new Callback<CollectionsResponse>() {
            @Override
            public void onResponse(Call<CollectionsResponse> call, Response<CollectionsResponse> response) {
                CollectionResponseParser collectionParser = new CollectionResponseParser(getFapiClient(), getDaoSession());
                // The status is compared as an int, so STATUS_EMPTY and STATUS_SUCCESS both reach
                // notifySuccess.
                if (collectionParser.parse(response.body(), purgeExistingDb).intValue() == STATUS_FAILURE)
                    notifyFailure(listener);
                else
                    notifySuccess(listener);
            }

            @Override
            public void onFailure(Call<CollectionsResponse> call, Throwable t) {
                // Transport-level failure: no body is parsed and the database is not touched.
                Lumberjack.e(CollectionsProducer.TAG, "Failed to produce", t);
                notifyFailure(listener);
            }
        };
    }

    /**
     * Parses the response body
     */
    public static class CollectionResponseParser implements Callable<Integer> {

        /**
         * Set by parse just before the transaction runs call(), so call() invoked directly without
         * parse sees null and returns failure.
         */
        private List<CollectionsResponse.CollectionDTO> mCollectionDTOs;
        private boolean mShouldDeleteExisting;

        private SimpsonsFapiClient mFapiClient;
        private DaoSession mDaoSession;

        private CollectionDao mCollectionDao;
        private VideoDao mVideoDao;
        private CollectionVideoDao mCollectionVideoDao;

        public CollectionResponseParser(SimpsonsFapiClient fapiClient, DaoSession daoSession) {
            mFapiClient = fapiClient;
            mDaoSession = daoSession;

            // The DAOs are fetched once here so that call() and the inner write Runnable use the
            // same session's DAOs.
            mCollectionDao = mDaoSession.getCollectionDao();
            mVideoDao = mDaoSession.getVideoDao();
            mCollectionVideoDao = mDaoSession.getCollectionVideoDao();
        }

        /**
         * Returns STATUS_SUCCESS, STATUS_EMPTY for an empty collection list, or STATUS_FAILURE.
         */
        public Integer parse(CollectionsResponse collectionsResponse, boolean shouldDeleteExisting) {
            if (collectionsResponse == null) {
                Lumberjack.e(TAG, "collections response is null");
                return STATUS_FAILURE;
            }

            mCollectionDTOs = collectionsResponse.collections;
            mShouldDeleteExisting = shouldDeleteExisting;

            try {
                // callInTx runs call() on this parser inside a transaction. Any exception,
                // including one from the blocking video fetch inside call(), lands in the catch
                // and becomes failure.
                Integer ret = mDaoSession.callInTx(this);
                return ret == null ? STATUS_FAILURE : ret;
            }
            catch (Exception e) {
                Lumberjack.e(TAG, "Failed to save in Tx", e);
                return STATUS_FAILURE;
            }
        }

        @Override
        public Integer call() throws Exception {
            // The response parsed but had no collections field, which is treated as failure rather
            // than empty.
            if (mCollectionDTOs == null) {
                Lumberjack.e(TAG, "collection list is null");
                return STATUS_FAILURE;
            }

            if (mCollectionDTOs.size() == 0) {
                Lumberjack.e(TAG, "collection list is empty");
                return STATUS_EMPTY;
            }

            final List<Video> videos = new ArrayList<>();
            final List<CollectionVideo> videoCollections = new ArrayList<>();
            final List<Collection> collections = new ArrayList<>();

            for (CollectionsResponse.CollectionDTO dtoCollection : mCollectionDTOs) {
                // An existing row is updated from the DTO so its id is kept. Otherwise a new
                // entity is built, and either way it is re-saved below.
                Collection collection = mCollectionDao.load(dtoCollection.id);
                if (collection == null)
                    collection = Collection.newInstance(dtoCollection);
                else
                    collection = Collection.updateInstance(collection, dtoCollection);

                collections.add(collection);

                List<CollectionsResponse.CollectionVideoDTO> dtoVideos = dtoCollection.videos;
                List<String> videosToProduce = new ArrayList<>();
                // Collect Video DTOs not in DB to make bulk API call
                for (CollectionsResponse.CollectionVideoDTO dtoVideo : dtoVideos) {

                    // TextUtils.isEmpty is true for null or "", so such an entry gets neither a
                    // link nor a video fetch.
                    if (TextUtils.isEmpty(dtoVideo.guid)) {
                        Lumberjack.e(TAG, "bad video data returned; null/empty guid or title returned");
                        continue;
                    }

                    // Links are made in the server's order, stored or not; the link rows keep
                    // that order (VideoDao reads a collection's videos in link order).
                    videoCollections.add(new CollectionVideo(collection.getId(), dtoVideo.guid));
                    // An already stored video is still added to the write list and replaced with
                    // its own loaded state, not with data from this response.
                    Video video = mVideoDao.load(dtoVideo.guid);
                    if (video == null)
                        videosToProduce.add(dtoVideo.guid);
                    else {
                        videos.add(video);
                    }
                }

                // Produce and save Video DTOs not in DB
                if (videosToProduce.size() > 0) {
                    // A guid the API does not return gets no video row, so its link joins to
                    // nothing. A null response skips the missing videos, and the parse still
                    // returns success.
                    VideoResponse videoResponse = mFapiClient.getVideosByGuids(videosToProduce);
                    // Missing videos are requested once per collection, so a guid missing in two
                    // collections is fetched twice and added to the list twice.
                    if (videoResponse != null && videoResponse.videos != null) {
                        for (VideoDTO videoDTO : videoResponse.videos) {
                            Video video = Video.newInstance(videoDTO);
                            videos.add(video);
                        }
                    }
                }
            }

            // The counts can differ; for example, 3 links whose guids the API returned only 2 of
            // gives 2 new videos plus the stored ones.
            Lumberjack.d(TAG, String.format("saving/updating %d Videos, %d VideoCollections, %d Collections", videos.size(), videoCollections.size(), collections.size()));

            // save videos and collections
            mDaoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    // Videos are written before links, and links before collections, all in one
                    // inner transaction.
                    mVideoDao.insertOrReplaceInTx(videos);
                    if (mShouldDeleteExisting) {
                        Lumberjack.d(TAG, "Deleting all VideoCollections");
                        // With purge on, the whole link table is cleared before inserting. Every
                        // stored link, including those of collections absent from the response, is
                        // dropped.
                        mCollectionVideoDao.deleteAll();
                    }
                    mCollectionVideoDao.insertOrReplaceInTx(videoCollections);
                    if (mShouldDeleteExisting) {
                        Lumberjack.d(TAG, "Deleting all Collections");
                        // Likewise all collections are deleted, so after a full fetch the table
                        // holds exactly the collections in this response.
                        mCollectionDao.deleteAll();
                    }
                    mCollectionDao.insertOrReplaceInTx(collections);
                }
            });
            // Success is returned even when some videos could not be fetched.
            return STATUS_SUCCESS;
        }
    }
}
