/*
 * Loads videos by primary key for a given list of guids, keeping the list's order and skipping any
 * guid with no row. Only the video table is observed.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;

import java.util.ArrayList;
import java.util.List;

public class VideosLoader extends ObservableAsyncTaskLoader<List<Video>> {

	private VideoDao mVideoDao;
	private List<String> mGuids;

    public VideosLoader(Context context, List<String> guids) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectVideosLoader(this);

        mGuids = guids;
        mVideoDao = getDaoSession().getVideoDao();
		observeDao(mVideoDao);
	}

	@Override
	public List<Video> loadInBackground() {
		// The capacity is the guid count, the largest size the result can reach; duplicate guids
		// give duplicate entries.
		List<Video> list = new ArrayList<>(mGuids.size());
		Video video;
		for (String guid : mGuids) {
			video = mVideoDao.load(guid);
			if (video != null) {
				list.add(video);
			}
		}

		return list;
	}
}
