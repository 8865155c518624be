/*
 * Loads the clips of one episode: videos whose season number and episode number equal the
 * constructor arguments and whose type is "clip". The video DAO is observed, so new or changed
 * videos reload the list.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;

import java.util.List;

import javax.inject.Inject;

public class RelatedClipsLoader extends ObservableAsyncTaskLoader<List<Video>>  {

	public static final String ARG_SEASON = "season";
	public static final String ARG_EPISODE = "episode";

	@Inject
	DaoSession mDaoSession;

	private VideoDao mVideoDao;
	private int mEpisode;
	private int mSeason;

	public RelatedClipsLoader(Context context, int season, int episode) {
		super(context);
		mSeason = season;
		mEpisode = episode;
		mVideoDao = mDaoSession.getVideoDao();

		observeDao(mVideoDao);
	}

	@Override
	public List<Video> loadInBackground() {
		// The conditions are joined with AND, so a video must match all three; for season 3,
		// episode 7 only clips of that episode are returned.
		return mVideoDao.queryBuilder()
			.where(VideoDao.Properties.SeasonNumber.eq(mSeason),
				VideoDao.Properties.Episode.eq(mEpisode),
				VideoDao.Properties.Type.eq("clip"))
			.list();
	}
}
