/*
 * Fetches the featured list from the API, matches each entry to a stored Feature, fetches any
 * videos those entries point to that aren't stored yet, and replaces the featured row in the
 * database. produce(listener) starts the asynchronous request, and its callback runs parse to
 * decide between success and failure. parse returns false without writing anything when the body
 * or its list is null or empty. Otherwise it inserts the newly fetched videos, deletes every
 * Feature in the featured row and inserts the rebuilt ones.
 */
package com.valvalio.fxnow.data.api.producers;

import android.text.TextUtils;

import com.valvalio.fxnow.data.Feature;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.dtos.FeatureDTO;
import com.valvalio.fxnow.data.api.dtos.FeatureResponse;
import com.valvalio.fxnow.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.FeatureDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeatureProducer extends BaseFapiProducer {
    private final static String TAG = FeatureProducer.class.getSimpleName();
    /**
     * Set in produce(listener) and reset to null when the request ends; the callbacks themselves
     * notify the captured listener parameter.
     */
    private OnResultListener mListener;

    @Inject
    public FeatureProducer(DaoSession daoSession, SimpsonsFapiClient fapiClient) {
        super(daoSession, fapiClient);
    }

    @Override
    public void produce() {
        // Runs the same request and database writes, passing null as the listener.
        produce(null);
    }

    public void produce(final OnResultListener listener) {
        mListener = listener;

        getFapiClient().getFeatures(new Callback<FeatureResponse>() {
            @Override
            public void onResponse(Call<FeatureResponse> call, Response<FeatureResponse> response) {
                // parse runs inside this callback, so its blocking video request and its database
                // writes happen on whatever thread delivers the callback.
                boolean success = parse(response.body());
                if (success) {
                    notifySuccess(listener);
                    mListener = null;
                } else {
                    notifyFailure(listener);
                    mListener = null;
                }
            }

            @Override
            public void onFailure(Call<FeatureResponse> call, Throwable t) {
                // A network or conversion failure skips parse, so the stored features stay as they
                // were.
                Lumberjack.e(TAG, "Failed to produce", t);
                notifyFailure(listener);
                mListener = null;
            }
        });
    }

    private boolean parse(FeatureResponse response) {
        if (response == null) {
            Lumberjack.e(TAG, "Null featureResponse in FeatureProducer");
            return false;
        }

        List<FeatureDTO> featureDTOs = response.featured;
        if (featureDTOs == null) {
            return false;
        }

        if (featureDTOs.size() == 0) {
            return false;
        }

        FeatureDao featureDao = getDaoSession().getFeatureDao();
        VideoDao videoDao = getDaoSession().getVideoDao();

        ArrayList<Feature> featuresToAdd = new ArrayList<>();
        ArrayList<String> videosToProduce = new ArrayList<>();
        ArrayList<Video> videosToAdd = new ArrayList<>();
        for (FeatureDTO featureDTO : featureDTOs) {
            String guid;
            Feature feature;

            // The key is the first non-empty value of episode, movie and clip guid; an entry with
            // an empty episode_guid and a movie_guid of "m1" uses "m1" for both the video lookup
            // and the feature lookup.
            if (!TextUtils.isEmpty(featureDTO.episode_guid)) {
                guid = featureDTO.episode_guid;
            } else if (!TextUtils.isEmpty(featureDTO.movie_guid)) {
                guid = featureDTO.movie_guid;
            } else if (!TextUtils.isEmpty(featureDTO.clip_guid)) {
                guid = featureDTO.clip_guid;
            } else {
                // An entry with no content guid is matched by show_id instead and needs no video,
                // so it skips the video check below.
                String showId = featureDTO.show_id;
                feature = Feature.getFeatureByGuid(featureDao, showId);
                if (feature == null) {
                    feature = Feature.newInstance(featureDTO);
                } else {
                    feature = Feature.updateInstance(feature, featureDTO);
                }
                featuresToAdd.add(feature);
                continue;
            }

            // Only guids with no stored video are queued; videos already stored are not refreshed
            // here.
            Video video = videoDao.load(guid);
            if (video == null) {
                videosToProduce.add(guid);
            }

            feature = Feature.getFeatureByGuid(featureDao, guid);
            if (feature == null) {
                feature = Feature.newInstance(featureDTO);
            } else {
                feature = Feature.updateInstance(feature, featureDTO);
            }
            featuresToAdd.add(feature);
        }

        //producing videos after producing the features
        if (!videosToProduce.isEmpty()) {
            // An IOException is only printed and leaves this null, so the features are still saved
            // without the missing videos.
            VideoResponse videoResponse = null;
            try {
                videoResponse = getFapiClient().getFeaturesByGuids(videosToProduce);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (videoResponse != null && videoResponse.videos != null) {
                for (VideoDTO videoDTO : videoResponse.videos) {
                    Video video = Video.newInstance(videoDTO);
                    videosToAdd.add(video);
                }
            }
        }

        Lumberjack.d("features", Integer.valueOf(featuresToAdd.size()).toString() + " features produced");
        if (!videosToAdd.isEmpty()) {
            videoDao.insertOrReplaceInTx(videosToAdd);
        }

        // Every featured-row Feature is deleted before the new list is inserted, so entries the
        // server no longer sends disappear; the delete and the insert are separate statements.
        QueryBuilder<Feature> q = featureDao.queryBuilder();
        q.where(FeatureDao.Properties.CuratedRow.eq(Feature.ROW_FEATURED));
        q.buildDelete().executeDeleteWithoutDetachingEntities();
        featureDao.insertOrReplaceInTx(featuresToAdd);
        return true;
    }
}
