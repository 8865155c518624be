/*
 * Loads every tune-in entry and sorts the list by TuneIn.WEIGHT_COMPARATOR. Each entry then loads
 * its video through the video DAO before the list is returned. Only the tune-in table is observed;
 * the video DAO is used just for those lookups.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.TuneIn;
import com.valvalio.fxnow.data.dao.TuneInDao;
import com.valvalio.fxnow.data.dao.VideoDao;

import java.util.Collections;
import java.util.List;

public class TuneInLoader extends ObservableAsyncTaskLoader<List<TuneIn>> {

    private TuneInDao mTuneInDao;
    private VideoDao mVideoDao;

	public TuneInLoader(Context context) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectTuneInLoader(this);

        mTuneInDao = getDaoSession().getTuneInDao();
        mVideoDao = getDaoSession().getVideoDao();
		observeDao(mTuneInDao);
	}

	@Override
	public List<TuneIn> loadInBackground() {
		List<TuneIn> data = mTuneInDao.loadAll();
		// Sorts the list returned by loadAll in place, before any video is attached, so the order
		// depends only on the comparator.
		Collections.sort(data, TuneIn.WEIGHT_COMPARATOR);
		for (TuneIn tuneIn : data) {
			tuneIn.loadVideo(mVideoDao);
		}

		return data;
	}
}
