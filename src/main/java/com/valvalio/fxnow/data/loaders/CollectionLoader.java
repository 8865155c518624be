/*
 * Loads one Collection by id on a background thread. By default it reloads whenever the collection
 * table reports a change. The constructor injects dependencies and takes the DAO from the session
 * before it optionally registers the DAO for observation. loadInBackground returns null when no
 * row has that id.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.dao.CollectionDao;

public class CollectionLoader extends ObservableAsyncTaskLoader<Collection> {
    private CollectionDao mCollectionDao;
    private String mCollectionId;

    public CollectionLoader(Context context, String collectionId) {
        this(context, collectionId, true);
    }

    /**
     * @param context
     * @param collectionId
     * @param isObservable  whether the loader observes the collection table for changes
     */
    public CollectionLoader(Context context, String collectionId, boolean isObservable) {
        super(context);
        FXNowApplication.getInstance().getFxComponent().injectCollectionLoader(this);
        mCollectionId = collectionId;
        mCollectionDao = getDaoSession().getCollectionDao();

        if (isObservable) {
            observeDao(mCollectionDao);
        }
    }

    public String getCollectionId(){
        return mCollectionId;
    }

    @Override
    public Collection loadInBackground() {
        Collection collection = mCollectionDao.load(mCollectionId);
        // Calling getVideos here fetches the related videos off the main thread, so the caller
        // gets them already resolved; the returned list itself is discarded.
        if (collection != null)
            collection.getVideos();
        return collection;
    }
}
