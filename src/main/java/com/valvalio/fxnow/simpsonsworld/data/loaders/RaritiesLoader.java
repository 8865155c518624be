/*
 * Loads every collection whose rarities flag is true, the counterpart of PlaylistsLoader, and
 * reloads when the collection DAO reports a change.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.data.dao.CollectionDao;

import java.util.List;

public class RaritiesLoader extends ObservableAsyncTaskLoader<List<Collection>> {
	private CollectionDao mCollectionDao;

	public RaritiesLoader(Context context) {
		super(context);
		mCollectionDao = getDaoSession().getCollectionDao();

		observeDao(mCollectionDao);
	}

	@Override
	public List<Collection> loadInBackground() {
		return mCollectionDao.queryBuilder()
			.where(CollectionDao.Properties.Rarities.eq(true))
			.list();
	}
}
