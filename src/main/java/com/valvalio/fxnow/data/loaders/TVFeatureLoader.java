/*
 * Builds the curated rows of a home screen as a SparseArray keyed by row index 0 to 7. For each
 * index, one reusable feature query is re-bound to that index. Features whose shouldRemove check
 * against the show table returns true are dropped, and the rest become a row. The index equal to
 * Feature.ROW_SW_PLAYLISTS instead gets up to ten non-rarity collections of a fixed show id,
 * ordered by popularity. Indexes with nothing left are absent from the array.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;
import android.util.SparseArray;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.adapter.tv.CuratedRowAdapter;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Feature;
import com.valvalio.fxnow.data.dao.CollectionDao;
import com.valvalio.fxnow.data.dao.FeatureDao;
import com.valvalio.fxnow.data.dao.ShowDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Iterator;
import java.util.List;

public class TVFeatureLoader extends ObservableAsyncTaskLoader<SparseArray<CuratedRowAdapter.CuratedRow>> {

    private FeatureDao mFeatureDao;
    private CollectionDao mCollectionDao;
    private ShowDao mShowDao;

    public TVFeatureLoader(Context context) {
        super(context);
        FXNowApplication.getInstance().getFxComponent().injectTVFeatureLoader(this);

        mFeatureDao = getDaoSession().getFeatureDao();
        mCollectionDao = getDaoSession().getCollectionDao();
        mShowDao = getDaoSession().getShowDao();

        observeDao(mFeatureDao);
        observeDao(mCollectionDao);
        observeDao(getDaoSession().getVideoDao());
    }

    @Override
    public SparseArray<CuratedRowAdapter.CuratedRow> loadInBackground() {
        SparseArray<CuratedRowAdapter.CuratedRow> managers = new SparseArray<>();
        List<Feature> features;
        List<Collection> collections;
        QueryBuilder<Feature> qb = mFeatureDao.queryBuilder();
        // The 0 is only a placeholder; setParameter(0, i) re-binds it on every pass.
        qb.where(FeatureDao.Properties.CuratedRow.eq(0));
        Query<Feature> q = qb.build();

        // Both bounds are inclusive, so eight indexes are tried.
        for (int i = 0; i <= 7; i++) {
            // Listing default first does not change matching; only indexes other than the named
            // case reach it.
            switch (i) {
                default:
                    q.setParameter(0, i);

                    features = q.list();
                    // Removing through the iterator lets the list shrink while it is walked,
                    // without a ConcurrentModificationException.
                    Iterator<Feature> itr = features.iterator();
                    while (itr.hasNext()) {
                        Feature feature = itr.next();
                        if (feature.shouldRemove(mShowDao)) {
                            itr.remove();
                        }
                    }

                    if (features.size() > 0) {
                        CuratedRowAdapter.CuratedRow row = new CuratedRowAdapter.CuratedRow(features, null, null);
                        // SparseArray.append is suited to keys added in increasing order, which
                        // holds here because i only grows.
                        managers.append(i, row);
                    }

                    break;

                case Feature.ROW_SW_PLAYLISTS:
                    // Row 3 holds the most popular playlists instead of features
                    collections = mCollectionDao.queryBuilder().where(CollectionDao.Properties.Rarities.eq(false),
                            CollectionDao.Properties.ShowId.eq("9aad7da1-093f-40f5-b371-fec4122f0d86")).orderDesc(CollectionDao.Properties.Popularity).
                            limit(10).list();
                    // Empty collections are removed before the size check, so a row made only of
                    // empty playlists is skipped.
                    Collection.removeEmptyCollections(collections);

                    if (collections.size() > 0) {
                        CuratedRowAdapter.CuratedRow row = new CuratedRowAdapter.CuratedRow(null, collections, null);
                        managers.append(i, row);
                    }

                    break;
            }
        }

        return managers;
    }

}
