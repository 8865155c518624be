/*
 * Loads one Video, either by its guid primary key or by a freewheel id matched against eight
 * stream-variant columns. A non-empty guid always wins. Otherwise the freewheel id is used, and
 * with neither set an error is logged and null is returned. The constructors differ in which key
 * they set and whether the video table is observed.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;

import de.greenrobot.dao.query.Query;

public class VideoLoader extends ObservableAsyncTaskLoader<Video> {

    private static final String TAG = VideoLoader.class.getSimpleName();
    private String mVideoGuid;
    private Long mFreewheelId;
    private VideoDao mVideoDao;

    /**
     * Always observes the video table, unlike the two constructors that take a registerObserver
     * flag.
     */
    public VideoLoader(Context context, String videoGuid) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectVideoLoader(this);

        mVideoDao = getDaoSession().getVideoDao();

        mVideoGuid = videoGuid;

        observeDao(mVideoDao);
    }

    public VideoLoader(Context context, String videoGuid, boolean registerObserver) {
        super(context);
        FXNowApplication.getInstance().getFxComponent().injectVideoLoader(this);

        mVideoDao = getDaoSession().getVideoDao();
        mVideoGuid = videoGuid;

        if (registerObserver) {
            observeDao(mVideoDao);
        }
    }

    /**
     * mVideoGuid stays null here, so loads take the freewheel branch unless setVideoGuid later
     * supplies a non-empty guid.
     */
    public VideoLoader(Context context, Long freewheelId, boolean registerObserver) {
        super(context);
        FXNowApplication.getInstance().getFxComponent().injectVideoLoader(this);

        mVideoDao = getDaoSession().getVideoDao();
        mFreewheelId = freewheelId;

        if (registerObserver) {
            observeDao(mVideoDao);
        }
    }

    public String getVideoGuid() {
        return mVideoGuid;
    }

    /**
     * A non-empty guid set here takes precedence over any freewheel id on the next load.
     */
    public void setVideoGuid(String videoGuid) {
        this.mVideoGuid = videoGuid;
    }

    @Override
    public Video loadInBackground() {

        Video video;
        // TextUtils.isEmpty treats an empty guid like null, so it falls through to the freewheel
        // id.
        if (!(TextUtils.isEmpty(mVideoGuid))) {
            video = mVideoDao.load(mVideoGuid);
        } else if (mFreewheelId != null) {
            // Matches the freewheel id against every stream variant
            Query<Video> query = mVideoDao.queryBuilder().whereOr(VideoDao.Properties.HdFreewheelId.eq(mFreewheelId.toString()), VideoDao.Properties.HdTvFreewheelId.eq(mFreewheelId.toString()),
                    VideoDao.Properties.HdCommentaryFreewheelId.eq(mFreewheelId.toString()), VideoDao.Properties.HdTvCommentaryFreewheelId.eq(mFreewheelId.toString()),
                    VideoDao.Properties.SdFreewheelId.eq(mFreewheelId.toString()), VideoDao.Properties.SdTvFreewheelId.eq(mFreewheelId.toString()),
                    VideoDao.Properties.SdCommentaryFreewheelId.eq(mFreewheelId.toString()), VideoDao.Properties.SdTvCommentaryFreewheelId.eq(mFreewheelId.toString())).build();

            // The id is compared as a string in each of the eight columns, and the query returns
            // null when no column matches.
            video = query.unique();
        } else {
            Log.e(TAG, "Invalid State: mVideoGuid and mFreewheelId are both null");
            video = null;
        }

        return video;
    }
}
