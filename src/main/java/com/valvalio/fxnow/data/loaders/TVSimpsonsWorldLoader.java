/*
 * Builds the rows of a show hub screen into a SparseArray keyed by the adapter's row constants. A
 * feature query is bound in turn to the popular-episodes and popular-clips row numbers. A
 * collection query for a fixed show id, ordered by popularity, is run first for non-rarity and
 * then for rarity collections. Helper methods drop unusable entries and add a row only when
 * something remains. Finally every season is added under key 100 without filtering.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;
import android.util.SparseArray;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.adapter.tv.CuratedRowAdapter;
import com.valvalio.fxnow.adapter.tv.SimpsonsWorldAdapter;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Feature;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.CollectionDao;
import com.valvalio.fxnow.data.dao.FeatureDao;
import com.valvalio.fxnow.data.dao.SeasonDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class TVSimpsonsWorldLoader extends ObservableAsyncTaskLoader<SparseArray<CuratedRowAdapter.CuratedRow>> {

	private FeatureDao mFeatureDao;
    private CollectionDao mCollectionDao;
    private SeasonDao mSeasonDao;

	public TVSimpsonsWorldLoader(Context context) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectTVSimpsonsWorldLoader(this);

        mFeatureDao = getDaoSession().getFeatureDao();
        mCollectionDao = getDaoSession().getCollectionDao();
        mSeasonDao = getDaoSession().getSeasonDao();

        observeDao(mFeatureDao);
        observeDao(mCollectionDao);
        observeDao(mSeasonDao);
		observeDao(getDaoSession().getVideoDao());
	}

	@Override
	public SparseArray<CuratedRowAdapter.CuratedRow> loadInBackground() {
		SparseArray<CuratedRowAdapter.CuratedRow> managers = new SparseArray<>();

		QueryBuilder<Feature> qb1 = mFeatureDao.queryBuilder();
        // The -1 is a placeholder; both setParameter calls replace it before any list() runs.
        qb1.where(FeatureDao.Properties.CuratedRow.eq(-1));
        Query<Feature> q1 = qb1.build();

		// The query uses the feature's own row number, but the result is stored under the
		// adapter's row key.
		q1.setParameter(0, Integer.valueOf(Feature.ROW_SW_POPULAR_EPISODES));
		List<Feature> featureList = q1.list();
        checkFeatureList(featureList, managers, SimpsonsWorldAdapter.ROW_POPULAR_EPISODES);

		q1.setParameter(0, Integer.valueOf(Feature.ROW_SW_POPULAR_CLIPS));
		featureList = q1.list();
        checkFeatureList(featureList, managers, SimpsonsWorldAdapter.ROW_POPULAR_CLIPS);

		QueryBuilder<Collection> qb2 = mCollectionDao.queryBuilder().where(CollectionDao.Properties.Rarities.eq(false),
                CollectionDao.Properties.ShowId.eq("9aad7da1-093f-40f5-b371-fec4122f0d86")).orderDesc(CollectionDao.Properties.Popularity);
		Query<Collection> q2 = qb2.build();
		List<Collection> collectionList = q2.list();
        checkCollectionList(collectionList, managers, SimpsonsWorldAdapter.ROW_PLAYLISTS);

        // Re-binding parameter 0 flips Rarities from false to true; the show id condition and the
        // popularity order stay the same.
        q2.setParameter(0, Integer.valueOf(1));
        collectionList = q2.list();
        checkCollectionList(collectionList, managers, SimpsonsWorldAdapter.ROW_RARITIES);

		CuratedRowAdapter.CuratedRow row = new CuratedRowAdapter.CuratedRow(null, null, mSeasonDao.loadAll());
		// The season row is appended even when loadAll returns an empty list, and key 100 comes
		// after every other key.
		managers.append(100, row);

		return managers;
	}

	// Drops features without a playable video and adds the rest as a row
	private void checkFeatureList(List<Feature> list, SparseArray<CuratedRowAdapter.CuratedRow> map, int row) {
        // After a removal, j is decremented so the element that shifted into slot j is still
        // checked: removing index 1 from a, b, c moves c to index 1, and the next pass reads it.
        for (int j = 0; j < list.size(); j++) {
            Feature feature = list.get(j);
            Video v = feature.getVideo();
            if (v == null || v.isExpired()) {
                list.remove(j);
                j--;
            }
        }

        if (list.size() > 0) {
            CuratedRowAdapter.CuratedRow row1 = new CuratedRowAdapter.CuratedRow(list, null, null);
            map.append(row, row1);
        }
	}

    /**
     * Used for both the playlist and the rarities rows; the caller's query result is modified in
     * place.
     */
    private void checkCollectionList(List<Collection> list, SparseArray<CuratedRowAdapter.CuratedRow> map, int row) {
        // Runs before the size check, so only non-empty collections count toward adding the row.
        Collection.removeEmptyCollections(list);

        if (list.size() > 0) {
            CuratedRowAdapter.CuratedRow row1 = new CuratedRowAdapter.CuratedRow(null, list, null);
            map.append(row, row1);
        }
    }
}
