package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.data.Season;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.SeasonDao;
import com.valvalio.fxnow.data.dao.VideoDao;

import java.util.List;

import javax.inject.Inject;

public class HeartbeatLoader extends ObservableAsyncTaskLoader<List<Season>> {
    @Inject
	DaoSession mDaoSession;
    private SeasonDao mSeasonDao;

    public HeartbeatLoader(Context context) {
		super(context);

		// mDaoSession is read straight after super(context), so it must already be set by the time
		// that call returns.
		mSeasonDao = mDaoSession.getSeasonDao();

		VideoDao videoDao = mDaoSession.getVideoDao();
		// Both DAOs are observed because the result carries each season's episode list as well as
		// the seasons themselves.
		observeDao(mSeasonDao);
		observeDao(videoDao);
	}

	@Override
	public List<Season> loadInBackground() {
		List<Season> seasons = mSeasonDao.loadAll();

		// Touch each season's episode list so it is loaded in the background.
		for (Season season : seasons)
		{
			season.getEpisodeList();
		}

		return seasons;
	}
}
