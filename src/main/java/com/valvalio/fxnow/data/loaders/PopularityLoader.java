/*
 * Loads every popularity season and touches each season's episode list inside the background load.
 * Both the season and episode DAOs are observed, so a change to either table reloads the whole
 * list.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.PopularitySeason;
import com.valvalio.fxnow.data.dao.PopularityEpisodeDao;
import com.valvalio.fxnow.data.dao.PopularitySeasonDao;

import java.util.List;

public class PopularityLoader extends ObservableAsyncTaskLoader<List<PopularitySeason>> {
	private PopularitySeasonDao mPopularitySeasonDao;

	public PopularityLoader(Context context) {
		super(context);

		FXNowApplication.getInstance().getFxComponent().injectPopularityLoader(this);
		mPopularitySeasonDao = getDaoSession().getPopularitySeasonDao();
		PopularityEpisodeDao popularityEpisodeDao = getDaoSession().getPopularityEpisodeDao();
		observeDao(mPopularitySeasonDao);
		// Episodes are observed as well, because an episode-only change would otherwise leave the
		// seasons' episode lists stale.
		observeDao(popularityEpisodeDao);
	}

	@Override
	public List<PopularitySeason> loadInBackground() {
		List<PopularitySeason> seasons = mPopularitySeasonDao.loadAll();
		for (PopularitySeason popularitySeason : seasons) {
			// Calling this here means the work runs on the loader's background thread rather than
			// when the UI later reads the list.
			popularitySeason.getPopularityEpisodeList(); // this will fill the episodeList for us
		}
		return seasons;
	}
}
