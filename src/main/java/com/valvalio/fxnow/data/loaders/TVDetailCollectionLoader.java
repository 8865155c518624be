/*
 * Loads one collection by id and turns its videos, after Video.EXPIRATION_FILTER, into at most one
 * TV row titled by the collection type and carrying the collection id.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.CollectionDao;
import com.valvalio.fxnow.data.tv.CuratedRows;
import com.valvalio.fxnow.util.CollectionsUtils;

import java.util.List;

public class TVDetailCollectionLoader extends ObservableAsyncTaskLoader<CuratedRows> {
    private final String mCollectionId;
    private final String mCollectionType;
    private final CollectionDao mCollectionDao;

    public TVDetailCollectionLoader(Context context, String collectionId, String collectionType) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectTVDetailCollectionLoader(this);
        mCollectionId = collectionId;
        mCollectionType = collectionType;
        mCollectionDao = mDaoSession.getCollectionDao();

        observeDao(mCollectionDao);
    }

    @Override
    public CuratedRows loadInBackground() {
        // An unknown id yields a null collection, and that or a collection with no videos left
        // after filtering gives a CuratedRows with no rows, never null.
        Collection collection = mCollectionDao.load(mCollectionId);
        List<Video> videoList = collection == null ? null : CollectionsUtils.filterList(collection.getVideos(), Video.EXPIRATION_FILTER);
        CuratedRows curatedRows = new CuratedRows();
        if (videoList != null && videoList.size() > 0) {
            // Only the exact type "episodes" gives the title "EPISODES"; any other value,
            // including null, gives "CLIPS".
            CuratedRows.CRow row = new CuratedRows.CRow(
                    "episodes".equals(mCollectionType) ? "EPISODES" : "CLIPS",
                    videoList,
                    mCollectionId
            );
            curatedRows.addRow(row);
        }
        return curatedRows;
    }
}
