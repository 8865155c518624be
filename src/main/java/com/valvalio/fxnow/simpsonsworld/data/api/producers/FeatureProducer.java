/*
 * Fetches the featured list from the FAPI client and rebuilds the local Feature table from it
 * inside one DAO transaction. It also requests single-video downloads for features whose video is
 * not yet stored. produce starts the request, and on success a fresh FeatureResponseParser runs
 * call inside callInTx. The parser tracks outstanding work in mCount: one unit for its own pass,
 * plus one for each missing video. It reports to its own listener through the producer's private
 * notify once that count falls to zero. Network failures skip parsing and go straight to
 * notifyFailure.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.simpsonsworld.data.Feature;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.FeatureDTO;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.FeatureResponse;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.FeatureDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Singleton
public class FeatureProducer extends BaseFapiProducer
{
    private static final String TAG = FeatureProducer.class.getSimpleName();
    private DaoSession mDaoSession;
    private BaseFapiProducer.OnResultListener mListener;
    /**
     * These are the status codes returned by call and passed to notify, which treats any value
     * other than ERROR as success.
     */
    private static final Integer ERROR = 0;
    private static final Integer SUCCESS = 1;

    @SuppressWarnings("unused")
    @Inject public FeatureProducer(DaoSession daoSession, SimpsonsFapiClient simpsonsFapiClient)
    {
        super(daoSession, simpsonsFapiClient);
        mDaoSession = daoSession;
    }

    @Override
    public void produce()
    {
        produce(null);
    }

    public void produce(final OnResultListener listener)
    {
        // Kept in a field for notify(int). The parser keeps its own copy and reports to that, so a
        // later produce call on this singleton does not redirect an earlier result.
        mListener = listener;
        // Captures the outer instance, because inside the anonymous Callback "this" refers to the
        // callback.
        final FeatureProducer producer = this;
        getFapiClient().getFeatures(new Callback<FeatureResponse>()
        {
            @Override
            public void success(FeatureResponse featureResponse, Response response)
            {
                // A new parser for each response keeps the count, status and listener of one fetch
                // apart from any other fetch.
                FeatureResponseParser parser = new FeatureResponseParser(mDaoSession);
                parser.mListener = listener;
                parser.parse(featureResponse, producer);
            }

            @Override
            public void failure(RetrofitError retrofitError)
            {
                Lumberjack.e(TAG, "Failed to produce", retrofitError.getCause());
                notifyFailure(listener);
            }
        });
    }

    /**
     * Reports to the listener stored by the most recent produce call, not to the one captured by a
     * given parser.
     */
    public void notify(int status)
    {
        notify(status, mListener);
    }

    private void notify(int status, OnResultListener listener)
    {
        if(status == ERROR)
            notifyFailure(listener);
        else
            notifySuccess(listener);
    }

    /**
     * Serves both as the transaction body passed to callInTx and as the listener EpisodeProducer
     * calls back when a single video load finishes.
     */
    public static class FeatureResponseParser implements Callable<Integer>, OnResultListener
    {
        @Inject
        EpisodeProducer mEpisodeProducer;

        private FeatureProducer mParent;
        private OnResultListener mListener;
        private List<FeatureDTO> mFeatureDtos;
        private DaoSession mDaoSession;
        /**
         * mCount holds the number of outstanding work units, and mStatus holds the pass result
         * that is reported when the count reaches zero.
         */
        private int mCount;
        private int mStatus;

        public FeatureResponseParser(DaoSession daoSession)
        {
            // This fills mEpisodeProducer from the application graph, which call needs before it
            // can request missing videos.
            FXNowApplication.getInstance().inject(this);
            mDaoSession = daoSession;
        }

        public int parse(FeatureResponse features, FeatureProducer parent)
        {
            // Starts at 1 for the transaction pass itself, so video callbacks cannot drive the
            // count to zero before the pass finishes. For example, with two missing videos the
            // count goes 1, 2, 3, drops to 2 when the pass ends, and reaches 0 on the second video
            // callback, firing notify once.
            mCount = 1;
            mParent = parent;
            mFeatureDtos = features.featured;
            int status;
            try
            {
                // Runs call inside a DAO transaction and unboxes the Integer it returns.
                status = mDaoSession.callInTx(this);
            }
            catch(Exception e)
            {
                Lumberjack.e(TAG, "Failed to call parser: "+e.getMessage());
                status = ERROR;
                // If mStatus is already SUCCESS, call has already released the pass's unit, so the
                // count must not be decremented twice. Otherwise the unit is still held and is
                // released here with ERROR as the reported status.
                boolean counted = mStatus == SUCCESS;
                mStatus = ERROR;
                if(!counted)
                    updateCount(false);
            }
            return status;

        }

        @Override
        public Integer call() throws Exception
        {
            // A null or empty list releases the pass's unit with ERROR. Because no videos were
            // requested, the count reaches 0 and the listener hears failure at once.
            if(mFeatureDtos == null)
            {
                mStatus = ERROR;
                updateCount(false);
                return ERROR;
            }
            if(mFeatureDtos.size() == 0)
            {
                mStatus = ERROR;
                updateCount(false);
                return ERROR;
            }

            FeatureDao featureDao = mDaoSession.getFeatureDao();

            ArrayList<Feature> featuresToAdd = new ArrayList<>();
            for(FeatureDTO featureDTO : mFeatureDtos){

                VideoDao videoDao = mDaoSession.getVideoDao();
                String guid;

                // An episode guid takes precedence over a movie guid when both are present.
                if (!TextUtils.isEmpty(featureDTO.episode_guid))
                {
                    guid = featureDTO.episode_guid;
                }
                else if (!TextUtils.isEmpty(featureDTO.movie_guid))
                {
                    guid = featureDTO.movie_guid;
                }
                // Neither an episode nor a movie guid: use a fixed feature guid and don't load a video for it
                else
                {
                    Feature feature = featureDao.load("9aad7da1-093f-40f5-b371-fec4122f0d86");
                    if (feature == null)
                    {
                        feature = Feature.newInstance(featureDTO);
                    }
                    else
                    {
                        feature = Feature.updateInstance(feature, featureDTO);
                    }

                    featuresToAdd.add(feature);
                    continue;
                }

                // The count is raised before the request, so even a callback that fires
                // immediately leaves the count above zero while the pass is still running.
                Video video = videoDao.load(guid);
                if (video == null)
                {
                    updateCount(true);
                    Lumberjack.v(TAG, "loading a video for feature");
                    mEpisodeProducer.produceSingleVideo(guid, this);
                }

                // An existing row is updated from the DTO so its stored data carries over, and
                // otherwise a new Feature is built.
                Feature feature = featureDao.load(guid);
                if (feature == null)
                {
                    feature = Feature.newInstance(featureDTO);
                }
                else
                {
                    feature = Feature.updateInstance(feature, featureDTO);
                }

                featuresToAdd.add(feature);
            }

            Lumberjack.d("features", Integer.valueOf(featuresToAdd.size()).toString() + " features produced");
            // Clearing and reinserting inside the transaction means features absent from this
            // response are dropped from the table.
            featureDao.deleteAll();
            featureDao.insertOrReplaceInTx(featuresToAdd);
            // The status is set before the decrement, so if this is the last unit, notify reports
            // success.
            mStatus = SUCCESS;
            updateCount(false);
            return SUCCESS;
        }

        /**
         * Synchronized so that increments from the pass and decrements from video callbacks do not
         * interleave. Notify fires only at the moment a decrement reaches zero.
         */
        public synchronized void updateCount(boolean increment)
        {
            if(increment) {
                mCount++;
            }
            else{
                mCount--;
                if(mCount == 0)
                    mParent.notify(mStatus, mListener);
            }
        }

        @Override
        public void onSuccess()
        {
            // Either outcome of a video load releases one unit. A failed video does not change
            // mStatus, so the feature list is still reported as successful.
            Lumberjack.v(TAG, "successfully loaded video for feature");
            updateCount(false);
        }

        @Override
        public void onFailure()
        {
            Lumberjack.v(TAG, "failed to load video for feature");
            updateCount(false);
        }
    }
}
