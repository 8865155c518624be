/*
 * Loads the clips tied to one season and episode number of one fixed show id, as a list of videos,
 * and passes the video dao to observeDao.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;

import java.util.List;

public class RelatedClipsLoader extends ObservableAsyncTaskLoader<List<Video>> {
    public static final String ARG_SEASON = "season";
    public static final String ARG_EPISODE = "episode";

    private int mSeason;
    private int mEpisode;
    private VideoDao mVideoDao;

    public RelatedClipsLoader(Context context, int season, int episode) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectRelatedClipsLoader(this);

        mSeason = season;
        mEpisode = episode;
        mVideoDao = getDaoSession().getVideoDao();
        observeDao(mVideoDao);
    }

    @Override
    public List<Video> loadInBackground() {
        // All four conditions must hold together; with no ordering given, the order is whatever
        // the database returns, and no match gives an empty list.
        return mVideoDao.queryBuilder()
                .where(VideoDao.Properties.SeasonNumber.eq(mSeason), VideoDao.Properties.Episode.eq(mEpisode),
                        VideoDao.Properties.Type.eq("clip"), VideoDao.Properties.ShowId.eq("9aad7da1-093f-40f5-b371-fec4122f0d86"))
                .list();
    }
}
