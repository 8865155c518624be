/*
 * Finds the collections related to a search from two sources: collections linked through the
 * VideoCollection entries of videos already found, and collections whose own row in the
 * fts_collections full-text table matches the query. loadInBackground gathers the join entries of
 * every video. getCollections(List) reduces them to one per collection id and resolves each to its
 * Collection. getCollections(String) runs the MATCH query. getFilteredCollections merges both
 * results into one id-sorted list without adjacent duplicates. When there are no videos and no
 * query text, an empty list is returned without touching the database.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;
import android.text.TextUtils;

import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.VideoCollection;
import com.valvalio.fxnow.simpsonsworld.data.dao.CollectionDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Loads any collections that have videos that match the videos found in a full text search
 */
public class SearchCollectionsLoader extends ObservableAsyncTaskLoader<List<Collection>> {
    /**
     * May be null or empty; only each video's VideoCollection list is read from it.
     */
    private List<Video> mVideos;
    private String mSearchQuery;

    public SearchCollectionsLoader(Context context, List<Video> videos, String searchQuery) {
        super(context);
        mVideos = videos;
        mSearchQuery = searchQuery;
    }

    @Override
    public List<Collection> loadInBackground() {
        List<Collection> collections;
        // The search runs when there is at least one video or a non-empty query, so a null video
        // list with an empty query returns the empty list directly.
        if ((mVideos != null && mVideos.size() != 0) || (!TextUtils.isEmpty(mSearchQuery))) {
            List<VideoCollection> videoCollections = new ArrayList<VideoCollection>();

            // Still needed because the outer test can pass on the query text alone while mVideos
            // is null.
            if (mVideos != null) {
                for (Video video : mVideos) {
                    List<VideoCollection> videoCollectionList = video.getVideoCollectionList();
                    if (videoCollectionList != null) {
                        videoCollections.addAll(videoCollectionList);
                    }
                }
            }

            List<Collection> collectionsFromVideos = getCollections(videoCollections);
            // The title search is skipped for empty text, so MATCH is never run without a query.
            List<Collection> collectionsFromTitle = TextUtils.isEmpty(mSearchQuery)
                    ? Collections.<Collection>emptyList() : getCollections(mSearchQuery);

            collections = getFilteredCollections(collectionsFromVideos, collectionsFromTitle);
        } else {
            collections = Collections.emptyList();
        }

        return collections;
    }

    /**
     * Joins both lists, sorts them with Collection.ID_COMPARATOR and keeps the first collection of
     * each run of equal ids, which removes a duplicate only when the sort has placed it next to
     * its twin; for example, sorted ids [a, a, b, c] become [a, b, c].
     */
    private List<Collection> getFilteredCollections(List<Collection> collectionsFromVideos, List<Collection> collectionsFromTitle) {
        List<Collection> collections;
        // This guard is required because the code below calls next() unconditionally, which throws
        // NoSuchElementException on an empty list.
        if (collectionsFromTitle.isEmpty() && collectionsFromVideos.isEmpty()) {
            collections = Collections.emptyList();
        } else {
            collections = new ArrayList<Collection>();
            List<Collection> sortingCollections = new ArrayList<Collection>(collectionsFromTitle.size() + collectionsFromVideos.size());

            sortingCollections.addAll(collectionsFromVideos);
            sortingCollections.addAll(collectionsFromTitle);

            Collections.sort(sortingCollections, Collection.ID_COMPARATOR);

            Iterator<Collection> collectionIterator = sortingCollections.iterator();
            Collection firstCollection = collectionIterator.next();
            collections.add(firstCollection);
            // Each id is compared only with the last kept id, not with every kept one.
            String idToCompareAgainst = firstCollection.getId();
            while (collectionIterator.hasNext()) {
                Collection currentCollection = collectionIterator.next();
                String currentId = currentCollection.getId();
                if (!currentId.equals(idToCompareAgainst)) {
                    idToCompareAgainst = currentId;
                    collections.add(currentCollection);
                }
            }
        }
        return collections;
    }

    /**
     * Sorts the given list in place by collection id, keeps the first VideoCollection for each
     * collection id and resolves it with getCollection; for example, entries with collection ids
     * [x, y, x] sort to [x, x, y] and yield two collections.
     */
    private List<Collection> getCollections(List<VideoCollection> videoCollections) {
        List<Collection> collections;
        if (videoCollections.size() == 0 || videoCollections.size() == 0) {
            collections = Collections.emptyList();
        } else {
            // Sorting makes entries that share a collection id adjacent, which the single-pass
            // comparison below depends on.
            Collections.sort(videoCollections, VideoCollection.COLLECTION_ID_COMPARATOR);

            List<VideoCollection> filteredCollections = new ArrayList<VideoCollection>();

            Iterator<VideoCollection> videoCollectionIterator = videoCollections.iterator();
            VideoCollection firstVideoCollection = videoCollectionIterator.next();
            filteredCollections.add(firstVideoCollection);
            String idToCompareAgainst = firstVideoCollection.getCollectionId();
            while (videoCollectionIterator.hasNext()) {
                VideoCollection currentVideoCollection = videoCollectionIterator.next();
                String currentId = currentVideoCollection.getCollectionId();
                if (!currentId.equals(idToCompareAgainst)) {
                    idToCompareAgainst = currentId;
                    filteredCollections.add(currentVideoCollection);
                }
            }

            collections = new ArrayList<Collection>();
            for (VideoCollection videoCollection : filteredCollections) {
                Collection collection = videoCollection.getCollection();
                // Entries whose getCollection returns null are dropped, so the result can be
                // shorter than the number of distinct ids.
                if (collection != null) {
                    collections.add(collection);
                }
            }
        }
        return collections;
    }

    /**
     * Builds only a join-and-where clause; queryRaw places it after the DAO's own SELECT, in which
     * the collection table is aliased T.
     */
    private List<Collection> getCollections(String query) {
        StringBuilder builder = new StringBuilder();
        builder.append("INNER JOIN ").append("fts_collections")
                .append(" ON ").append("fts_collections").append(".").append("collection_id")
                .append(" = T.").append(CollectionDao.Properties.Id.columnName)
                .append(" WHERE ").append("fts_collections").append(" MATCH ?");
        String where = builder.toString();

        // The query text is bound to the single ? placeholder rather than concatenated into the
        // SQL.
        return getDaoSession().getCollectionDao().queryRaw(where, query);
    }
}
