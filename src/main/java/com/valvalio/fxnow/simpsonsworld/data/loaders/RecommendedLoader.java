/*
 * Builds the list of videos related to one video guid. It queries the related-video rows stored
 * under that guid and resolves each row to its target video. A change in the related-video DAO
 * reloads the list.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.simpsonsworld.data.RelatedVideo;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.RelatedVideoDao;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RecommendedLoader extends ObservableAsyncTaskLoader<List<Video>> {

	public static final String ARG_GUID = "guid";

	@Inject
	DaoSession mDaoSession;

	private RelatedVideoDao mVideoDao;
	private String mVideoGuid;

	public RecommendedLoader(Context context, String videoGuid) {

		super(context);
		mVideoGuid = videoGuid;
		// The subclass's own mDaoSession is read here, so the injection done in the superclass
		// constructor must already have filled it.
		mVideoDao = mDaoSession.getRelatedVideoDao();

		observeDao(mVideoDao);
	}
	
	@Override
    public List<Video> loadInBackground() {
        List<RelatedVideo> relatedVideos = mVideoDao.queryBuilder().where(RelatedVideoDao.Properties.Guid.eq(mVideoGuid)).list();
        // The list is presized to the row count and keeps the query's row order, with one entry
        // per related row.
        ArrayList<Video> videos = new ArrayList<Video>(relatedVideos.size());

        for (RelatedVideo relatedVideo : relatedVideos) {
            videos.add(relatedVideo.getRelatedVideo());
        }

        return videos;
    }
}
