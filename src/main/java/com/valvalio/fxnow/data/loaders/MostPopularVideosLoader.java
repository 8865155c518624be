/*
 * Loads the top videos for one fixed ShowId value, ordered descending by the Property passed in
 * and capped at Constants.MOST_POPULAR_DATA_LIMIT. The video DAO is observed, so any change to
 * videos reruns the query with the same ordering property.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class MostPopularVideosLoader extends ObservableAsyncTaskLoader<List<Video>> {
	private Property mFilter;
	private VideoDao mVideoDao;

	public MostPopularVideosLoader(Context context, Property filter) {
		super(context);
		FXNowApplication.getInstance().getFxComponent().injectMostPopularVideosLoader(this);

		// The filter is the column to sort by, not a where clause; passing, say, a view-count
		// property makes the highest values come first.
		mFilter = filter;
		mVideoDao = getDaoSession().getVideoDao();
		observeDao(mVideoDao);
	}

	@Override
	public List<Video> loadInBackground() {
		List<Video> videos = new ArrayList<>();

		QueryBuilder<Video> simpsonsQuery = mVideoDao.queryBuilder().where(VideoDao.Properties.ShowId.eq("9aad7da1-093f-40f5-b371-fec4122f0d86"));
		// The query result is copied into a new list, so the caller holds its own ArrayList.
		videos.addAll(simpsonsQuery.orderDesc(mFilter).limit(Constants.MOST_POPULAR_DATA_LIMIT).list());

		return videos;
	}
}
