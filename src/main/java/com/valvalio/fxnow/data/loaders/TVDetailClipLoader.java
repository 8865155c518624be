/*
 * Builds TV rows of a fixed show's clips, one row per season from 1 up to a stored maximum,
 * skipping seasons with no clips left after filtering.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.annotations.MaxSeason;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.data.tv.CuratedRows;
import com.valvalio.fxnow.util.CollectionsUtils;
import com.inkapplications.preferences.IntPreference;

import de.greenrobot.dao.query.Query;

import java.util.List;

import javax.inject.Inject;

public class TVDetailClipLoader extends ObservableAsyncTaskLoader<CuratedRows> {

    /**
     * Filled by TVDetailClipLoader_MembersInjector and read on each load, so a changed maximum
     * applies to the next load.
     */
    @Inject
    @MaxSeason
    IntPreference mMaxSeason;
    private final VideoDao mVideoDao;

    public TVDetailClipLoader(Context context, boolean observe) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectTVDetailClipLoader(this);
        mVideoDao = mDaoSession.getVideoDao();

        if (observe) {
            observeDao(mVideoDao);
        }
    }

    @Override
    public CuratedRows loadInBackground() {
        int maxSeason = mMaxSeason.get();

        // One query is built once and reused; the season condition is the second where argument,
        // index 1, which setParameter replaces per pass.
        Query<Video> query = mVideoDao.queryBuilder().where(VideoDao.Properties.ShowId.eq("9aad7da1-093f-40f5-b371-fec4122f0d86"),// where FX show
                VideoDao.Properties.SeasonNumber.eq(0), // season, set per row below
                VideoDao.Properties.Type.eq("clip"), // where clip
                VideoDao.Properties.Episode.isNotNull()) // where episode
                .orderAsc(VideoDao.Properties.Episode).build();

        CuratedRows curatedRows = new CuratedRows();
        // With a maximum of 3 and no clips left for season 2, the rows are "SEASON 1" and "SEASON
        // 3"; a maximum of 0 or less gives no rows at all.
        for (int i = 1; i <= maxSeason; i++) {
            // curate by season
            query.setParameter(1, i);
            List<Video> clipList = CollectionsUtils.filterList(query.list(), Video.EXPIRATION_FILTER);
            if (clipList == null || clipList.isEmpty()) {
                continue;
            }
            CuratedRows.CRow row = new CuratedRows.CRow("SEASON " + i, clipList);
            curatedRows.addRow(row);
        }

        return curatedRows;
    }
}
