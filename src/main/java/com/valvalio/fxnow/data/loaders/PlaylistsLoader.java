/*
 * Loads the collections whose Rarities flag is false and reloads when the collection DAO changes.
 * It is the counterpart of the loader that asks for Rarities true.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.dao.CollectionDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class PlaylistsLoader extends ObservableAsyncTaskLoader<List<Collection>> {

	private CollectionDao mCollectionDao;

	public PlaylistsLoader(Context context) {
		super(context);

		FXNowApplication.getInstance().getFxComponent().injectPlaylistsLoader(this);
		mCollectionDao = getDaoSession().getCollectionDao();
		observeDao(mCollectionDao);
	}

	@Override
	public List<Collection> loadInBackground() {
		QueryBuilder<Collection> qb = mCollectionDao.queryBuilder().where(CollectionDao.Properties.Rarities.eq(false));
		List<Collection> collections = qb.list();
		// The same list instance is passed in and returned, so any change removeEmptyCollections
		// makes in place appears in the result.
		Collection.removeEmptyCollections(collections);
		return collections;
	}
}
