/*
 * Loads every stored feature and keeps only those whose video exists and has not expired. Both the
 * feature DAO and the video DAO are observed. A video change, such as an expiry, can change the
 * result without any feature row changing.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.simpsonsworld.data.Feature;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.dao.FeatureDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.List;

public class FeatureLoader extends ObservableAsyncTaskLoader<List<Feature>> {
    private static final String TAG = FeatureLoader.class.getSimpleName();

    private FeatureDao mFeatureDao;

    public FeatureLoader(Context context) {
        super(context);

        mFeatureDao = getDaoSession().getFeatureDao();
        observeDao(mFeatureDao);
        observeDao(getDaoSession().getVideoDao());
    }

    @Override
    public List<Feature> loadInBackground() {
        List<Feature> featureList = mFeatureDao.queryBuilder().list();

        for (int i = 0; i < featureList.size(); i++) {
            Feature feature = featureList.get(i);
            Video video = feature.getVideo();
            if (video == null || video.isExpired()) {
                // Removing at i shifts the later items left, so i is stepped back to test the item
                // now at i. For [a, b, c] with b expired, c is tested next at index 1.
                featureList.remove(i);
                i--;
            }
        }

        Lumberjack.d(TAG, "Returning " + featureList.size() + " featured items");
        return featureList;
    }
}
