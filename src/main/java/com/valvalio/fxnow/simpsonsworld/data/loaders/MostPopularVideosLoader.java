/*
 * Queries the videos of one fixed show id, sorts them in descending order by the property the
 * caller passes, and keeps only the first two rows. It reloads when the video DAO reports a
 * change.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;

import de.greenrobot.dao.Property;

import java.util.List;

/**
 * Fetches the 2 most popular videos of the show, ordered descending by the given property.
 */
public class MostPopularVideosLoader extends ObservableAsyncTaskLoader<List<Video>> {
	private Property mFilter;
	private VideoDao mVideoDao;

	public MostPopularVideosLoader(Context context, Property filter) {
		super(context);
		mFilter = filter;
		mVideoDao = getDaoSession().getVideoDao();
		observeDao(mVideoDao);
	}

	@Override
	public List<Video> loadInBackground() {
		// With fewer than two matching videos the list is shorter, and it is empty when none
		// match.
		return mVideoDao.queryBuilder()
			.where(VideoDao.Properties.ShowId.eq("9aad7da1-093f-40f5-b371-fec4122f0d86"))
			.orderDesc(mFilter)
			.limit(2)
			.list();
	}
}
