/*
 * Loads Collections for a list of ids, one DAO lookup per id, and loads again whenever collection
 * data changes.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.data.dao.CollectionDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Loader that provides a list of Collections for the given IDs.
 */
public class CollectionsLoader extends ObservableAsyncTaskLoader<List<Collection>> {
    @Inject
    DaoSession mDaoSession;

    private List<String> mCollectionIds;
    private CollectionDao mCollectionDao;

    public CollectionsLoader(Context context, List<String> collectionIds) {
        super(context);

        mCollectionIds = collectionIds;
        mCollectionDao = mDaoSession.getCollectionDao();
        observeDao(mCollectionDao);
    }

    @Override
    public List<Collection> loadInBackground() {
        // Sized to the number of ids as an upper bound; the final list may be shorter.
        List<Collection> collections = new ArrayList<>(mCollectionIds.size());

        for (String collectionId : mCollectionIds) {
            Collection collection = mCollectionDao.load(collectionId);
            // Ids with no stored row are skipped, so the result keeps the ids' order but can be
            // shorter. Ids a, b, c with b missing give two collections, and a repeated id gives
            // its collection twice.
            if (collection != null) {
                collections.add(collection);
            }
        }

        return collections;
    }
}
