/*
 * Loads all videos of type "movie", optionally narrowed to one genre. The flag lets a caller
 * choose whether changes to the video DAO trigger automatic reloads.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class MovieLoader extends ObservableAsyncTaskLoader<List<Video>> {
	private String mGenre;
	private VideoDao mVideoDao;

	public MovieLoader(Context context) {
		// The default constructor loads every genre and observes the DAO.
		this(context, null, true);
	}

	public MovieLoader(Context context, @Nullable String genre, boolean observe) {
		super(context);
		FXNowApplication.getInstance().getFxComponent().injectMovieLoader(this);

		mGenre = genre;
		mVideoDao = getDaoSession().getVideoDao();

		// With observe false, nothing is registered in onStartLoading, so database changes never
		// reload this loader on their own.
		if (observe) {
			observeDao(mVideoDao);
		}
	}

	@Override
	public List<Video> loadInBackground() {
		QueryBuilder<Video> queryBuilder = mVideoDao.queryBuilder().where(VideoDao.Properties.Type.eq("movie"));
		// A null or empty genre skips the genre condition, so every movie is returned.
		if (!TextUtils.isEmpty(mGenre)) {
			queryBuilder.where(VideoDao.Properties.Genre.eq(mGenre));
		}

		return queryBuilder.list();
	}
}
