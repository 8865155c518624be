/*
 * Loads every season and touches each season's episode list on the background thread. The lists
 * are then already fetched when the result reaches the caller. Both the season and video DAOs are
 * observed, so a change in either reloads the seasons.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.simpsonsworld.data.Season;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.SeasonDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;

import java.util.List;

import javax.inject.Inject;

public class HeartbeatLoader extends ObservableAsyncTaskLoader<List<Season>> {

	@Inject
	DaoSession mDaoSession;
	private SeasonDao mSeasonDao;

	public HeartbeatLoader(Context context) {
		super(context);
		// This class's own mDaoSession is read here, so the injection run inside the superclass
		// constructor must already have set it.
		mSeasonDao = mDaoSession.getSeasonDao();
		VideoDao mVideoDao = mDaoSession.getVideoDao();

		observeDao(mSeasonDao);
		observeDao(mVideoDao);
	}

	@Override
	public List<Season> loadInBackground() {
		List<Season> seasons = mSeasonDao.loadAll();

		for (Season season : seasons) {
			// The return value is dropped; the call is made only so the episodes are fetched here
			// and not later on the calling thread.
			season.getEpisodeList();
		}

		return seasons;
	}
}
