/*
 * Loads one season's full episodes of a fixed show id in episode order and wraps them with the
 * season number in an EpisodesLoader.Season.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;

import java.util.List;

public class SeasonEpisodesLoader extends ObservableAsyncTaskLoader<EpisodesLoader.Season> {

    private int mSeason;
    private VideoDao mVideoDao;

    public SeasonEpisodesLoader(Context context, int season) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectSeasonEpisodesLoader(this);

        mSeason = season;
        mVideoDao = getDaoSession().getVideoDao();
        observeDao(mVideoDao);
    }

    @Override
    public EpisodesLoader.Season loadInBackground() {
        // Rows with a null episode number are left out, so every listed video has one to sort by;
        // an empty season yields a Season with an empty list.
        List<Video> episodeList = mVideoDao.queryBuilder()
                .where(VideoDao.Properties.ShowId.eq("9aad7da1-093f-40f5-b371-fec4122f0d86"), VideoDao.Properties.SeasonNumber.eq(mSeason), VideoDao.Properties.Episode.isNotNull(), VideoDao.Properties.Type.eq("episode"))
                .orderAsc(VideoDao.Properties.Episode).list();

        return new EpisodesLoader.Season(mSeason, episodeList);
    }
}
