/*
 * Loads every Feature row, removes those whose shouldRemove check against the show table returns
 * true, and returns the rest in query order. For each kept feature, the video's show is fetched
 * before the list is returned.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Feature;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.FeatureDao;
import com.valvalio.fxnow.data.dao.ShowDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.Iterator;
import java.util.List;

public class FeatureLoader extends ObservableAsyncTaskLoader<List<Feature>> {
    private static final String TAG = FeatureLoader.class.getSimpleName();

    private FeatureDao mFeatureDao;
    private ShowDao mShowDao;

    public FeatureLoader(Context context) {
        super(context);
        FXNowApplication.getInstance().getFxComponent().injectFeatureLoader(this);
        mFeatureDao = getDaoSession().getFeatureDao();
        mShowDao = getDaoSession().getShowDao();
        // Video changes are observed as well, because each feature's video and show are read
        // during the load.
        observeDao(mFeatureDao);
        observeDao(getDaoSession().getVideoDao());
    }

    @Override
    public List<Feature> loadInBackground() {
        List<Feature> featureList = mFeatureDao.queryBuilder().list();

        // An explicit Iterator is used so that rows can be removed during the loop without a
        // ConcurrentModificationException.
        for (Iterator<Feature> iterator = featureList.iterator(); iterator.hasNext(); ) {
            Feature feature = iterator.next();
            if (feature.shouldRemove(mShowDao)) {
                iterator.remove();
            } else {
                // Resolve the video's show here, while still on the background thread.
                Video video = feature.getVideo();
                if(video != null) {
                    video.getShow();
                }
            }
        }

        Lumberjack.d(TAG, "Returning "+featureList.size()+" featured items");
        return featureList;
    }

}
