/*
 * Loads one movie by guid plus up to five other movies of the same genre, with the requested movie
 * always at index 0. An unknown guid yields an empty list, which callers can tell apart from a
 * movie with no related titles, since that gives a list of size one.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;
import android.support.annotation.NonNull;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailLoader extends ObservableAsyncTaskLoader<List<Video>> {
	private String mGuid;
	private VideoDao mVideoDao;

	public MovieDetailLoader(Context context, @NonNull String movieGuid) {
		super(context);

		FXNowApplication.getInstance().getFxComponent().injectMovieDetailLoader(this);
		mGuid = movieGuid;
		mVideoDao = getDaoSession().getVideoDao();
		observeDao(mVideoDao);
	}

	@Override
	public List<Video> loadInBackground() {
		Video movie = mVideoDao.load(mGuid);
		if (movie == null) {
			return new ArrayList<>(0);
		}

		movie.getTrailer();
		// A null genre would make the Genre.eq condition below match nothing useful, so results
		// depend on the stored genre being set.
		String genre = movie.getGenre();

		QueryBuilder<Video> queryBuilder = mVideoDao.queryBuilder();
		queryBuilder.where(VideoDao.Properties.Type.eq("movie"),
				VideoDao.Properties.Genre.eq(genre),
				VideoDao.Properties.Guid.notEq(mGuid));
		// Related movies are ranked by featured weight, highest first, with ties broken by the
		// earliest expiration date; for example, seven matches give five here and six in the
		// returned list.
		List<Video> videoList = new ArrayList<>(queryBuilder.orderDesc(VideoDao.Properties.FeaturedWeight)
				.orderAsc(VideoDao.Properties.ExpirationDate)
				.limit(5)
				.list());
		// Inserting at 0 shifts the related movies down, so index 0 is always the requested movie.
		videoList.add(0, movie);
		return videoList;
	}
}
