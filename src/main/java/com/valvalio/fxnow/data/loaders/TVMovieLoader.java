/*
 * Returns all movies in feed order, minus expired ones, with the one of highest featured weight
 * moved to the front. Only the video table is observed.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.CollectionsUtils;

import java.util.List;

public class TVMovieLoader extends ObservableAsyncTaskLoader<List<Video>> {

	private VideoDao mVideoDao;

	public TVMovieLoader(Context context) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectTVMovieLoader(this);

		mVideoDao = getDaoSession().getVideoDao();
		observeDao(mVideoDao);
	}

	@Override
	public List<Video> loadInBackground() {
		List<Video> videos = mVideoDao.queryBuilder().where(VideoDao.Properties.Type.eq("movie")).
                orderAsc(VideoDao.Properties.FeedOrder).list();
		return setupMovieList(videos);
	}

	// Moves the movie with the highest featured weight to the front
	private List<Video> setupMovieList(List<Video> videos) {
		// A null or empty list is returned as is, without going through the filter.
		if (videos != null && !videos.isEmpty()) {
			videos = CollectionsUtils.filterList(videos, Video.EXPIRATION_FILTER);
			Integer featuredWeight;
			Integer highWeight = -1;
			Video video;
			int pos = 0;
			// The strict > keeps the first of equal weights: weights 2, 7, 7 give pos 1. Starting
			// at -1 lets any weight of 0 or more win.
			for (int i = 0; i<videos.size(); i++) {
				video = videos.get(i);
				featuredWeight = video.getFeaturedWeight();
				if (featuredWeight > highWeight) {
					highWeight = featuredWeight;
					pos = i;
				}
			}

			// When pos is 0, nothing moves. Otherwise removing and reinserting at 0 shifts the
			// earlier videos down by one: A, B, C with C heaviest becomes C, A, B.
			if (pos > 0) {
				video = videos.remove(pos);
				videos.add(0, video);
			}
		}

		return videos;
	}
}
