/*
 * Builds one season's clips of a fixed show id, ordered by episode number, and wraps them with the
 * season number in a ClipsLoader.Season.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;

import java.util.List;

public class SeasonClipsLoader extends ObservableAsyncTaskLoader<ClipsLoader.Season> {
    private int mSeason;
    private VideoDao mVideoDao;

    public SeasonClipsLoader(Context context, int season) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectSeasonClipsLoader(this);

        mSeason = season;
        mVideoDao = getDaoSession().getVideoDao();
        observeDao(mVideoDao);
    }

    @Override
    public ClipsLoader.Season loadInBackground() {
        // Clips with the same episode number keep the database's order among themselves; a season
        // with no clips still gives a Season, with an empty list.
        List<Video> clipList = mVideoDao.queryBuilder()
                .where(VideoDao.Properties.ShowId.eq("9aad7da1-093f-40f5-b371-fec4122f0d86"), VideoDao.Properties.SeasonNumber.eq(mSeason), VideoDao.Properties.Type.eq("clip"))
                .orderAsc(VideoDao.Properties.Episode).list();

        return new ClipsLoader.Season(mSeason, clipList);
    }
}
