/*
 * Loads one season's episodes of a fixed show id that have a commentary stream, ordered by episode
 * number, and returns them in an EpisodesLoader.Season. Which URL columns count depends on whether
 * the context is a TV device.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.UiUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class SeasonCommentaryEpisodesLoader extends ObservableAsyncTaskLoader<EpisodesLoader.Season> {

    private int mSeason;
    private VideoDao mVideoDao;

    public SeasonCommentaryEpisodesLoader(Context context, int season) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectSeasonCommentaryEpisodesLoader(this);

        mSeason = season;
        mVideoDao = getDaoSession().getVideoDao();
        observeDao(mVideoDao);
    }

    @Override
    public EpisodesLoader.Season loadInBackground() {
        // These conditions are shared by both device kinds; the second where call below is ANDed
        // onto them.
        QueryBuilder<Video> builder = mVideoDao.queryBuilder()
                .where(VideoDao.Properties.ShowId.eq("9aad7da1-093f-40f5-b371-fec4122f0d86"), VideoDao.Properties.SeasonNumber.eq(mSeason), VideoDao.Properties.Episode.isNotNull(), VideoDao.Properties.Type.eq("episode"));

        // An episode qualifies when its HD or its SD commentary URL is both non-null and
        // non-empty, so one usable stream of either quality is enough; TV devices check the TV
        // columns, others the regular ones.
        if (UiUtils.isTV(getContext())) {
            builder.where(builder.or(
                    builder.and(VideoDao.Properties.HdTvCommentaryVideoUrl.isNotNull(), VideoDao.Properties.HdTvCommentaryVideoUrl.notEq("")),
                    builder.and(VideoDao.Properties.SdTvCommentaryVideoUrl.isNotNull(), VideoDao.Properties.SdTvCommentaryVideoUrl.notEq("")))
            );
        } else {
            builder.where(builder.or(
                    builder.and(VideoDao.Properties.HdCommentaryVideoUrl.isNotNull(), VideoDao.Properties.HdCommentaryVideoUrl.notEq("")),
                    builder.and(VideoDao.Properties.SdCommentaryVideoUrl.isNotNull(), VideoDao.Properties.SdCommentaryVideoUrl.notEq("")))
            );
        }

        List<Video> episodeList = builder.orderAsc(VideoDao.Properties.Episode).list();

        return new EpisodesLoader.Season(mSeason, episodeList);
    }
}
