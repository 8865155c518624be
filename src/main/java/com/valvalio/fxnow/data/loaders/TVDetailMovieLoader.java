/*
 * Builds the detail rows for a movie from the related-video table. One query keyed on the movie
 * guid is run twice: first for related clips, then, after its type parameter is swapped, for
 * related movies. Each related entry is resolved to its Video, and missing or expired ones are
 * skipped. Both the video and related-video tables are observed. Rows come out as EXTRAS then
 * RELATED MOVIES, each only when non-empty.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.RelatedVideo;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.RelatedVideoDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.data.tv.CuratedRows;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

public class TVDetailMovieLoader extends ObservableAsyncTaskLoader<CuratedRows> {

	private final RelatedVideoDao mRelatedVideoDao;
	private final String mGuid;

	public TVDetailMovieLoader(Context context, String guid) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectTVDetailMovieLoader(this);

		mGuid = guid;

		VideoDao videoDao = getDaoSession().getVideoDao();
		mRelatedVideoDao = getDaoSession().getRelatedVideoDao();
		observeDao(videoDao);
		observeDao(mRelatedVideoDao);
	}

	@Override
    public CuratedRows loadInBackground() {
		// Parameters are indexed in the order of the where conditions, 0 for the guid and 1 for
		// the type; the later setParameter(1, ...) depends on this order.
		Query<RelatedVideo> query = mRelatedVideoDao.queryBuilder().where(RelatedVideoDao.Properties.Guid.eq(mGuid),
				RelatedVideoDao.Properties.Type.eq("clip")).build();
		List<Video> videos = new ArrayList<Video>();
        List<RelatedVideo> relatedVideos = query.list();

		for (RelatedVideo relatedVideo : relatedVideos) {
			Video video = relatedVideo.getRelatedVideo();
			if (video != null && !video.isExpired()) {
				videos.add(video);
			}
		}

        CuratedRows crs = new CuratedRows();

        //Extras
		if (videos.size() > 0) {
            CuratedRows.CRow row = new CuratedRows.CRow("EXTRAS", videos);
            crs.addRow(row);
		}

		//Related Movies
        query.setParameter(1, "movie");
        relatedVideos = query.list();
		// A fresh list is needed because the EXTRAS row still holds the previous one.
		videos = new ArrayList<Video>();

		for (RelatedVideo relatedVideo : relatedVideos) {
			Video video = relatedVideo.getRelatedVideo();
			if (video != null && !video.isExpired()) {
                videos.add(video);
            }
		}


		if (videos.size() > 0) {
            CuratedRows.CRow row = new CuratedRows.CRow("RELATED MOVIES", videos);
			crs.addRow(row);
		}

        return crs;
	}

}
