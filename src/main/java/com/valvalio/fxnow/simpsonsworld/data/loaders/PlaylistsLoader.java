/*
 * Loads every collection whose rarities flag is false, the complement of RaritiesLoader, and
 * reloads when the collection DAO reports a change.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.data.dao.CollectionDao;

import java.util.List;

public class PlaylistsLoader extends ObservableAsyncTaskLoader<List<Collection>> {
	private CollectionDao mCollectionDao;

	public PlaylistsLoader(Context context) {
		super(context);
		mCollectionDao = getDaoSession().getCollectionDao();

		observeDao(mCollectionDao);
	}

	@Override
	public List<Collection> loadInBackground() {
		// A row whose flag is null matches neither this query nor the rarities one.
		return mCollectionDao.queryBuilder()
			.where(CollectionDao.Properties.Rarities.eq(false))
			.list();
	}
}
