package com.valvalio.fxnow.data.loaders;

import android.content.Context;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.dao.ShowDao;

import java.util.List;

/**
 * Loads one show by id or, when no id is given, by show code.
 */
public class ShowLoader extends ObservableAsyncTaskLoader<Show> {
    private String mShowId;
    private String mShowCode;
    private ShowDao mShowDao;

    public ShowLoader(Context context, String showId) {
        this(context, showId, null);
    }

    public ShowLoader(Context context, String showId, String showCode) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectShowLoader(this);

        mShowId = showId;
        mShowCode = showCode;
        mShowDao = getDaoSession().getShowDao();
        observeDao(mShowDao);
        // The season and video tables are watched too, since the loaded show carries their rows.
        observeDao(getDaoSession().getSeasonDao());
        observeDao(getDaoSession().getVideoDao());
    }

    @Override
    public Show loadInBackground() {
        Show show = null;
        // A non-empty id takes precedence, and the show code is then ignored.
        if (!TextUtils.isEmpty(mShowId)) {
            show = mShowDao.load(mShowId);
        } else if(!TextUtils.isEmpty(mShowCode)) {
            List<Show> showList = mShowDao.queryBuilder().where(ShowDao.Properties.Showcode.eq(mShowCode)).list();
            // A code matching zero or several shows yields null rather than guessing.
            if (showList.size() == 1) {
                show = showList.get(0);
            }
        }
        if (show != null) {
            // The session hands back the entity it already holds, with the lists it read first:
            // they are read again, and the entity is detached so that the next load is a new one
            // that the screen can compare with the one it shows.
            show.resetSeasonList();
            show.resetVideoList();
            // Touching the to-many relations here resolves them on the background thread, so
            // reading them later needs no further query.
            show.getSeasonList();
            show.getVideoList();
            mShowDao.detach(show);
        }
        return show;
    }
}
