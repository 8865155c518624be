/*
 * Loads the collections whose Rarities flag is true, mirroring the playlists loader, and reloads
 * when the collection DAO changes.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.dao.CollectionDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class RaritiesLoader extends ObservableAsyncTaskLoader<List<Collection>> {

    private CollectionDao mCollectionDao;

    public RaritiesLoader(Context context) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectRaritiesLoader(this);
        mCollectionDao = getDaoSession().getCollectionDao();
        observeDao(mCollectionDao);
    }

    @Override
    public List<Collection> loadInBackground() {
        QueryBuilder<Collection> queryBuilder = mCollectionDao.queryBuilder()
                .where(CollectionDao.Properties.Rarities.eq(true));
        List<Collection> collections = queryBuilder.list();
        // The queried list is handed to removeEmptyCollections and then returned as is, so any
        // in-place change it makes is part of the result.
        Collection.removeEmptyCollections(collections);
        return collections;
    }
}
