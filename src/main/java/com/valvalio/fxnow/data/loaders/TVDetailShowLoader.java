/*
 * Builds the rows for a show detail screen: one row per season of full, unexpired episodes, newest
 * season first, followed by a single EXTRAS row of the show's clips. Episodes are fetched sorted
 * by season descending and episode ascending. A single pass then starts a new row whenever the
 * season number changes. The show, season and video tables are observed, and a blank show id falls
 * back to a fixed id.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.data.tv.CuratedRows;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

public class TVDetailShowLoader extends ObservableAsyncTaskLoader<CuratedRows> {

	private final VideoDao mVideoDao;
    private final String mShowId;

    public TVDetailShowLoader(Context context, String showId) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectTVDetailShowLoader(this);

        // Falls back to the default show when no show id is given
        mShowId = (TextUtils.isEmpty(showId) ? "9aad7da1-093f-40f5-b371-fec4122f0d86" : showId);

		mVideoDao = getDaoSession().getVideoDao();
		observeDao(mVideoDao);
		observeDao(getDaoSession().getSeasonDao());
        observeDao(getDaoSession().getShowDao());
	}

	@Override
    public CuratedRows loadInBackground() {

        //Seasons & Episodes
		Query<Video> query = mVideoDao.queryBuilder().where(VideoDao.Properties.ShowId.eq(mShowId),
                VideoDao.Properties.IsFulEpisode.eq(true),
                VideoDao.Properties.Type.eq("episode"),
                VideoDao.Properties.Episode.isNotNull()).orderDesc(VideoDao.Properties.SeasonNumber).orderAsc(VideoDao.Properties.Episode).build();
		List<Video> videos = query.list();
		List<Video> seasonList = new ArrayList<Video>();
		CuratedRows crs = new CuratedRows();

		if (videos != null && videos.size() > 0) {
			// Starts from the first video's season even if that video is expired; in that case the
			// season's list simply begins with a later video.
			int season = videos.get(0).getSeasonNumber();
			int size = videos.size();
			for (int i = 0; i < size; i++) {
                Video video = videos.get(i);
				if (video != null && !video.isExpired()) {
                    if (video.getSeasonNumber().equals(season)) {
						seasonList.add(video);
					} else {
                        if (seasonList.size() > 0) {
                            CuratedRows.CRow row = new CuratedRows.CRow("SEASON " + season, seasonList);
                            crs.addRow(row);
                        }
						season = video.getSeasonNumber();
						seasonList = new ArrayList<Video>();
						seasonList.add(video);
					}
				}
			}

			// Flushes the last season, which the loop itself never emits.
			if (seasonList.size() > 0) {
                CuratedRows.CRow row = new CuratedRows.CRow("SEASON " + season, seasonList);
                crs.addRow(row);
			}
		}

		//Clips/Extras
		query = mVideoDao.queryBuilder().where(VideoDao.Properties.ShowId.eq(mShowId),
                VideoDao.Properties.Type.eq("clip")).build();
		videos = query.list();
		if (videos != null && videos.size() > 0) {
            CuratedRows.CRow row = new CuratedRows.CRow("EXTRAS", videos);
            crs.addRow(row);
		}

        return crs;
	}

}
