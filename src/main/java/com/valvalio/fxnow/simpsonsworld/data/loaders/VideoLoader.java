/*
 * Loads a single video, either by guid through VideoDao.load or by freewheel id through a query
 * expecting one match. Three constructors choose the key and whether the video DAO is observed. In
 * loadInBackground the guid wins when both keys are set, and setVideoGuid can change the guid
 * after construction. With neither key, an error is logged and null is returned.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;

import javax.inject.Inject;

public class VideoLoader extends ObservableAsyncTaskLoader<Video> {
    private static final String TAG = VideoLoader.class.getSimpleName();
    public static final String ARG_GUID = "arg_guid";

    /**
     * Package-visible so the injection adapter can assign it.
     */
    @Inject
    DaoSession mDaoSession;

    private VideoDao mVideoDao;

    private String mVideoGuid;

    /**
     * Stays null for the guid constructors, which is what sends loadInBackground down the guid or
     * error branch.
     */
    private Long mFreewheelId;

    public VideoLoader(Context context, String guid) {
        super(context);

        mVideoDao = mDaoSession.getVideoDao();
        mVideoGuid = guid;

        observeDao(mVideoDao);
    }

    /**
     * Same as the two-argument constructor, except that observeDao false leaves the video DAO
     * unobserved.
     */
    public VideoLoader(Context context, String guid, boolean observeDao) {
        super(context);

        mVideoDao = mDaoSession.getVideoDao();
        mVideoGuid = guid;

        if (observeDao) {
            observeDao(mVideoDao);
        }
    }

    /**
     * Sets only the freewheel id; the guid stays null, so the query branch is used unless
     * setVideoGuid is called later.
     */
    public VideoLoader(Context context, Long freewheelId, boolean observeDao) {
        super(context);

        mVideoDao = mDaoSession.getVideoDao();
        mFreewheelId = freewheelId;

        if (observeDao) {
            observeDao(mVideoDao);
        }
    }

    public String getVideoGuid() {
        return mVideoGuid;
    }

    /**
     * Because the guid is checked first, setting a non-empty guid here makes the next load ignore
     * any freewheel id.
     */
    public void setVideoGuid(String videoGuid) {
        mVideoGuid = videoGuid;
    }

    @Override
    public Video loadInBackground() {
        Video video;
        // A null or empty guid falls through to the freewheel-id check.
        if (!TextUtils.isEmpty(mVideoGuid)) {
            video = mVideoDao.load(mVideoGuid);
        } else if (mFreewheelId != null) {
            // The Long is compared as its decimal string, so for example 12345L is matched against
            // "12345".
            video = mVideoDao.queryBuilder().where(VideoDao.Properties.FreewheelId.eq(mFreewheelId.toString())).build().unique();
        } else {
            Log.e(TAG, "Invalid State: mVideoGuid and mFreewheelId are both null");
            video = null;
        }
        return video;
    }
}
