/*
 * Loads the videos linked to one video: it reads the RelatedVideo rows keyed by that video's guid
 * and hands back the video each row points to.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.RelatedVideo;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.RelatedVideoDao;

import java.util.ArrayList;
import java.util.List;

public class RecommendedLoader extends ObservableAsyncTaskLoader<List<Video>> {
    public static final String ARG_GUID = "guid";

    private RelatedVideoDao mVideoDao;
    private String mVideoGuid;

    public RecommendedLoader(Context context, String videoGuid) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectRecommendedLoader(this);

        mVideoGuid = videoGuid;
        mVideoDao = getDaoSession().getRelatedVideoDao();
        observeDao(mVideoDao);
    }

    @Override
    public List<Video> loadInBackground() {
        // Every link row whose Guid matches the given guid is read; with no matching rows the
        // result is an empty list, not null.
        List<RelatedVideo> related =  mVideoDao.queryBuilder()
                .where(RelatedVideoDao.Properties.Guid.eq(mVideoGuid))
                .list();
        // Sized to the row count, since each link row yields exactly one entry, kept in query
        // order.
        ArrayList<Video> elements = new ArrayList<>(related.size());
        for (RelatedVideo item: related) {
            elements.add(item.getRelatedVideo());
        }
        return elements;
    }
}
