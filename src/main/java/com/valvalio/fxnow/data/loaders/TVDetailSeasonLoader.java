/*
 * Lists the episodes and clips of one season of a fixed show id as up to two rows. A single query
 * built for type "episode" is reused for clips by replacing its type parameter. Both results pass
 * the expiration filter. The season is fixed at construction, and only the video table is
 * observed.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.data.tv.CuratedRows;
import com.valvalio.fxnow.util.CollectionsUtils;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class TVDetailSeasonLoader extends ObservableAsyncTaskLoader<CuratedRows> {

	private final VideoDao mVideoDao;
	private final int mSeason;

    public TVDetailSeasonLoader(Context context, int season) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectTVDetailSeasonLoader(this);

		mSeason = season;
		mVideoDao = mDaoSession.getVideoDao();
		observeDao(mVideoDao);
	}

	@Override
    public CuratedRows loadInBackground() {
		// The Episode isNotNull condition stays in force for the clip query too, so clips without
		// an episode number never reach the CLIPS row.
		Query<Video> query = mVideoDao.queryBuilder().where(VideoDao.Properties.ShowId.eq("9aad7da1-093f-40f5-b371-fec4122f0d86"), VideoDao.Properties.SeasonNumber.eq(mSeason),
                VideoDao.Properties.Type.eq("episode"), VideoDao.Properties.Episode.isNotNull()).orderAsc(VideoDao.Properties.Episode).build();
		List<Video> videos = query.list();
		videos = CollectionsUtils.filterList(videos, Video.EXPIRATION_FILTER);

        CuratedRows crs = new CuratedRows();

        if (videos != null && videos.size() > 0) {
            CuratedRows.CRow row = new CuratedRows.CRow("EPISODES", videos);
            crs.addRow(row);
        }

		// Parameter 2 is the video type condition
		query.setParameter(2, "clip");
		videos = query.list();
		videos = CollectionsUtils.filterList(videos, Video.EXPIRATION_FILTER);
		// Rows come out as EPISODES then CLIPS, and either one is left out when nothing unexpired
		// matched.
		if (videos != null && videos.size() > 0) {
            CuratedRows.CRow row = new CuratedRows.CRow("CLIPS", videos);
            crs.addRow(row);
		}

		return crs;
	}

}
