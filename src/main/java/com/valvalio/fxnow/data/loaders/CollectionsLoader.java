/*
 * Loads collections for a list of ids, keeping the ids' order. An id is dropped when it has no row
 * or when its collection has no first video. Each id is loaded and logged separately, and the
 * collection table is observed so the loader reloads on changes.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.dao.CollectionDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.ArrayList;
import java.util.List;

public class CollectionsLoader extends ObservableAsyncTaskLoader<List<Collection>> {
    private final static String TAG = CollectionsLoader.class.getSimpleName();

    private CollectionDao mCollectionDao;
    private List<String> mCollectionIds;

    public CollectionsLoader(Context context, List<String> collectionIds) {
        super(context);
        FXNowApplication.getInstance().getFxComponent().injectCollectionsLoader(this);
        mCollectionIds = collectionIds;
        mCollectionDao = getDaoSession().getCollectionDao();
        observeDao(mCollectionDao);
    }

    @Override
    public List<Collection> loadInBackground() {
        // The capacity is the largest possible result size; an empty id list gives an empty
        // result.
        List<Collection> collections = new ArrayList<>(mCollectionIds.size());
        Lumberjack.d(TAG, String.format("Loading %s collections", mCollectionIds.size()));
        for (String id : mCollectionIds) {
            Collection collection = mCollectionDao.load(id);

            // The log text is "null" for a missing row, the title when a first video exists, or a
            // prefixed title otherwise. For example, if id b has no first video it logs "b ->
            // First Video Null: <title>" and is left out.
            String s = "null";
            if (collection != null) {
                if (collection.getFirstVideo() != null) {
                    s = collection.getTitle();
                } else {
                    s = "First Video Null: " + collection.getTitle();
                }
            }
            Lumberjack.d(TAG, String.format("\u00A0\u00A0%s -> %s", id, s));

            if (collection != null && collection.getFirstVideo() != null)
                collections.add(collection);
        }
        Lumberjack.d(TAG, String.format("Returning %d collections", collections.size()));
        return collections;
    }
}
