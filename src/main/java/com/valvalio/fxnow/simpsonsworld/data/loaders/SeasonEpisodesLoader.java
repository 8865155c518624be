/*
 * Loads the episode videos of one season and returns them, together with the season number, as an
 * EpisodesLoader.Season. It matches a fixed hard-coded ShowId value, the season number and type
 * "episode", and it keeps only rows that have an episode number, ordered by that number ascending.
 * The constructor observes the video DAO through the inherited observeDao.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;

import java.util.List;

import javax.inject.Inject;

public class SeasonEpisodesLoader extends ObservableAsyncTaskLoader<EpisodesLoader.Season> {

    /**
     * Package-visible so the injection adapter can set it without reflection.
     */
    @Inject
    DaoSession mDaoSession;

    private int mSeason;
    private VideoDao mVideoDao;

    public SeasonEpisodesLoader(Context context, int season) {
        super(context);

        mSeason = season;
        mVideoDao = mDaoSession.getVideoDao();
        observeDao(mVideoDao);
    }

    @Override
    public EpisodesLoader.Season loadInBackground() {
        List<Video> episodes = mVideoDao.queryBuilder().where(VideoDao.Properties.ShowId.eq("9aad7da1-093f-40f5-b371-fec4122f0d86"),
                VideoDao.Properties.SeasonNumber.eq(mSeason),
                VideoDao.Properties.Episode.isNotNull(),
                VideoDao.Properties.Type.eq("episode"))
                .orderAsc(VideoDao.Properties.Episode).list();
        return new EpisodesLoader.Season(mSeason, episodes);
    }
}
