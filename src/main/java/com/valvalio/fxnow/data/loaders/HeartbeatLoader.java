package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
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

		// The component has no inject method for this class, so the session is taken from it here.
		mDaoSession = FXNowApplication.getInstance().getFxComponent().getDaoSession();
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
