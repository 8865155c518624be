/*
 * Loads the clip videos of one season and wraps them, together with the season number, in a
 * ClipsLoader.Season. It selects videos whose ShowId equals a fixed hard-coded value, whose season
 * number matches and whose type is "clip", ordered by episode ascending. The constructor registers
 * the video DAO through the inherited observeDao.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;

import java.util.List;

import javax.inject.Inject;

public class SeasonClipsLoader extends ObservableAsyncTaskLoader<ClipsLoader.Season> {

    /**
     * Package-visible so the injection adapter can assign it directly.
     */
    @Inject
    DaoSession mDaoSession;

    private int mSeason;
    private VideoDao mVideoDao;

    public SeasonClipsLoader(Context context, int season) {
        super(context);

        mSeason = season;
        mVideoDao = mDaoSession.getVideoDao();
        observeDao(mVideoDao);
    }

    @Override
    public ClipsLoader.Season loadInBackground() {
        // All three where conditions must hold together, and the result is ordered by episode
        // number ascending.
        List<Video> videos = mVideoDao.queryBuilder()
                .where(VideoDao.Properties.ShowId.eq("9aad7da1-093f-40f5-b371-fec4122f0d86"),
                        VideoDao.Properties.SeasonNumber.eq(mSeason),
                        VideoDao.Properties.Type.eq("clip"))
                .orderAsc(VideoDao.Properties.Episode).list();
        return new ClipsLoader.Season(mSeason, videos);
    }
}
