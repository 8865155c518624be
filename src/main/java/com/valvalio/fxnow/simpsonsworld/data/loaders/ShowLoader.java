/*
 * Loads one show by id and, during the same background load, calls its getSeasonList and
 * getVideoList getters. The show, season and video DAOs are all registered through observeDao.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.simpsonsworld.data.Show;
import com.valvalio.fxnow.simpsonsworld.data.dao.ShowDao;

public class ShowLoader extends ObservableAsyncTaskLoader<Show> {

    private String mShowId;
    private ShowDao mShowDao;

    public ShowLoader(Context context, String showId) {
        super(context);
        mShowId = showId;
        mShowDao = getDaoSession().getShowDao();

        observeDao(mShowDao);
        observeDao(getDaoSession().getSeasonDao());
        observeDao(getDaoSession().getVideoDao());
    }

    @Override
    public Show loadInBackground() {
        Show show = mShowDao.load(mShowId);
        if (show != null) {
            // The returned lists are discarded; these calls are made only for their effect on the
            // Show object, inside the background load. A null show is returned as it is.
            show.getSeasonList();
            show.getVideoList();
        }
        return show;
    }
}
