/*
 * Loads the shows in feed order, skipping any with an empty guid, and can move the most featured
 * show to the front of such a list.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.dao.ShowDao;

import java.util.List;

public class ShowsLoader extends ObservableAsyncTaskLoader<List<Show>> {
    private ShowDao mShowDao;

    public ShowsLoader(Context context) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectShowsLoader(this);

        mShowDao = getDaoSession().getShowDao();
        observeDao(mShowDao);
    }

    @Override
    public List<Show> loadInBackground() {

        return mShowDao.queryBuilder().where(ShowDao.Properties.Guid.notEq("")).orderAsc(ShowDao.Properties.FeedOrder).list();
    }

    /**
     * Picks the first show with the highest featured weight above zero and moves it to index 0 in
     * place, so the list must be mutable; weights 0, 3, 5, 5 move the third show first, and
     * weights of zero or less leave the list as it is.
     */
    public static void promoteFeaturedShow(List<Show> shows) {
        if (shows == null || shows.isEmpty()) {
            return;
        }

        int pos = 0;
        int highestWeight = 0;
        for (int i=0; i<shows.size(); i++) {
            Show s = shows.get(i);
            if (s.getFeaturedWeight() > highestWeight) {
                pos = i;
                highestWeight = s.getFeaturedWeight();
            }
        }

        if (pos > 0) {
            Show s = shows.remove(pos);
            shows.add(0, s);
        }
    }
}
