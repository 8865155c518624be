/*
 * Loads a single Collection by an id that is fixed when the loader is built. The DAO comes from
 * the injected session. Observing the DAO is optional, so a caller can ask for a one-time load
 * that ignores later changes.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.data.dao.CollectionDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

import javax.inject.Inject;

public class CollectionLoader extends ObservableAsyncTaskLoader<Collection> {
    @Inject
    DaoSession mDaoSession;

    private CollectionDao mCollectionDao;

    private String mCollectionId;

    public CollectionLoader(Context context, String collectionId) {
        // Defaults to observing, so the loader loads again whenever collection data changes.
        this(context, collectionId, true);
    }

    /**
     * Loader for Collection data.
     *
     * @param context      Application Context.
     * @param collectionId ID of desired Collection.
     * @param showChanges  Continue loading on data change.
     */
    public CollectionLoader(Context context, String collectionId, boolean showChanges) {
        super(context);
        mCollectionId = collectionId;

        mCollectionDao = mDaoSession.getCollectionDao();
        if (showChanges) {
            observeDao(mCollectionDao);
        }
    }

    public String getCollectionId() {
        return mCollectionId;
    }

    @Override
    public Collection loadInBackground() {
        // Returns what the DAO's load gives for the id, which is null when no row matches.
        return mCollectionDao.load(mCollectionId);
    }
}
