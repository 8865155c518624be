/*
 * Loads all shows whose Guid differs from the empty string, ordered by FeedOrder ascending; only
 * the show DAO is observed.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.simpsonsworld.data.Show;
import com.valvalio.fxnow.simpsonsworld.data.dao.ShowDao;

import java.util.List;

public class ShowsLoader extends ObservableAsyncTaskLoader<List<Show>> {

    private ShowDao mShowDao;

    public ShowsLoader(Context context) {
        super(context);
        mShowDao = getDaoSession().getShowDao();

        observeDao(mShowDao);
    }

    @Override
    public List<Show> loadInBackground() {
        // Each call builds and runs a fresh query, so the returned list reflects the table at load
        // time.
        return mShowDao.queryBuilder().where(ShowDao.Properties.Guid.notEq("")).orderAsc(ShowDao.Properties.FeedOrder).list();
    }
}
