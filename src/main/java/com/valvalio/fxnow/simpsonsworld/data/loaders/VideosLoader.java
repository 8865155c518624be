/*
 * Loads the Video rows whose GUIDs were passed in, working off the main thread through the
 * VideoDao taken from the injected DaoSession. The constructor hands that DAO to observeDao from
 * the superclass.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class VideosLoader extends ObservableAsyncTaskLoader<List<Video>> {

	private List<String> mGuids;
    @Inject DaoSession mDaoSession;
    private VideoDao mVideoDao;

	public VideosLoader(Context context, List<String> guids) {
		super(context);
		mGuids = guids;
        mVideoDao = mDaoSession.getVideoDao();
		observeDao(mVideoDao);
	}

	@Override
	public List<Video> loadInBackground() {
        // The result keeps the order of mGuids, but a GUID with no stored row is skipped. For
        // three GUIDs where one is missing, the list holds two videos, while its capacity is still
        // sized for three.
        List<Video> videos = new ArrayList<Video>(mGuids.size());

        for (String guid : mGuids) {
            Video video = mVideoDao.load(guid);
            if (video != null) {
                videos.add(video);
            }
        }

        return videos;
	}
}
