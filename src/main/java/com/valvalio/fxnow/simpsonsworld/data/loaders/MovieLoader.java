/*
 * Loads every video whose type column equals "movie", with no ordering, and reloads when the video
 * DAO reports a change.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;

import java.util.List;

public class MovieLoader extends ObservableAsyncTaskLoader<List<Video>> {

    private VideoDao mVideoDao;

    public MovieLoader(Context context) {
        super(context);
        mVideoDao = getDaoSession().getVideoDao();
        observeDao(mVideoDao);
    }

    @Override
    public List<Video> loadInBackground() {
        // When no movie rows exist this returns an empty list, not null.
        return mVideoDao.queryBuilder().where(VideoDao.Properties.Type.eq("movie")).list();
    }
}
