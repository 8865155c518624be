/*
 * Finds the single full-episode video for a show, season and episode number, falling back to the
 * first match when the database holds more than one.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.Query;

import java.util.List;

public class SingleEpisodeLoader extends ObservableAsyncTaskLoader<Video> {
    private static final String TAG = SingleEpisodeLoader.class.getSimpleName();
    private final String mShowId;
    private final int mSeasonNumber;
    private final int mEpisodeNumber;
    private VideoDao mVideoDao;

    /**
     * Unlike the sibling loaders, this one never passes its dao to observeDao.
     */
    public SingleEpisodeLoader(Context context, String showId, int seasonNumber, int episodeNumber) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectSingleEpisodeLoader(this);

        mShowId = showId;
        mSeasonNumber = seasonNumber;
        mEpisodeNumber = episodeNumber;
        mVideoDao = getDaoSession().getVideoDao();
    }

    @Override
    public Video loadInBackground() {
        // All four conditions must hold, so only rows marked as full episodes match.
        Query<Video> q = mVideoDao.queryBuilder().where(VideoDao.Properties.ShowId.eq(mShowId),
                VideoDao.Properties.SeasonNumber.eq(mSeasonNumber),
                VideoDao.Properties.Episode.eq(mEpisodeNumber),
                VideoDao.Properties.IsFulEpisode.eq(true)).build();

        Video episode = null;

        // unique() gives null when nothing matches and throws DaoException when several rows
        // match; the catch then runs the same query as a list and takes its first row, so
        // duplicates still yield one episode.
        try {
            episode = q.unique();
        } catch (DaoException e) {
            List<Video> list = q.list();
            if (list != null && list.size() > 0) {
                Lumberjack.e(TAG, String.format("query.unique() returned more than one object. Calling query.list() and returning the first of %s results.", list.size()));
                episode = list.get(0);
            } else {
                // If the list query finds nothing after all, the method logs and returns null.
                Lumberjack.e(TAG, "query.unique() returned more than one object, but calling query.list() returned no results. Returning null");
            }
        }

        return episode;
    }
}
