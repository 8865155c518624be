/*
 * Refreshes six curated feature rows, with one request per TVFeature constant; each request
 * selects videos by type, optional show id and sort order. Each response goes to a
 * TVFeatureResponseParser bound to that constant's row. The parser updates or creates each video
 * and finds or creates the Feature linking it to the row. It then clears the row and writes the
 * new features and videos. Rows are independent: a failed or null response leaves its row as it
 * was, and the others still update.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.Feature;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.Order;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.FeatureDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TVFeatureProducer extends BaseFapiProducer {

    private static final String TAG = TVFeatureProducer.class.getSimpleName();

    /**
     * Each constant holds the arguments for one API query plus the curated row its results fill.
     * Two constants add a fixed show id to the query, and the rest pass null.
     */
    private enum TVFeature {
        POPULAR_MOVIES("movie", null, Order.PLAY_COUNT_DAY_DESC, Feature.ROW_POPULAR_MOVIES),
        POPULAR_EPISODES("episode", null, Order.PLAY_COUNT_DAY_DESC, Feature.ROW_POPULAR_EPISODES),
        POPULAR_CLIPS("clip", null, Order.PLAY_COUNT_DAY_DESC, Feature.ROW_POPULAR_CLIPS),
        SW_POPULAR_EPISODES("episode", "9aad7da1-093f-40f5-b371-fec4122f0d86", Order.PLAY_COUNT_DAY_DESC, Feature.ROW_SW_POPULAR_EPISODES),
        SW_POPULAR_CLIPS("clip", "9aad7da1-093f-40f5-b371-fec4122f0d86", Order.PLAY_COUNT_DAY_DESC, Feature.ROW_SW_POPULAR_CLIPS),
        LATEST_EPISODES("episode", null, Order.AVAILABLE_DATE_DESC, Feature.ROW_LATEST_EPISODES);

        private String mType;
        private String mShowId;
        private Order mOrder;
        private int mCuratedRow;

        TVFeature(String type, String showId, Order order, int curatedRow) {
            mType = type;
            mShowId = showId;
            mOrder = order;
            mCuratedRow = curatedRow;
        }
    }

    @Inject
    public TVFeatureProducer(DaoSession daoSession, SimpsonsFapiClient fapiClient) {
        super(daoSession, fapiClient);
    }

    @Override
    public void produce() {

        // Requests start in enum order, but their callbacks can complete in any order. Each
        // callback touches only its own row.
        for (TVFeature feature : TVFeature.values()) {

            produceFeature(feature);
        }
    }

    private void produceFeature(final TVFeature tvFeature) {

        Callback<VideoResponse> callback = new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {

                // A new parser is made for each response, so each one keeps its own row id and
                // cached query.
                TVFeatureProducer.TVFeatureResponseParser parser = new TVFeatureProducer.TVFeatureResponseParser(getDaoSession(), tvFeature.mCuratedRow);
                parser.parse(response.body());
            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
                Lumberjack.e(TAG, "Failed to produce", t);
            }
        };

        getFapiClient().getFeatureVideoList(callback, tvFeature.mType, tvFeature.mShowId, tvFeature.mOrder);
    }

    public static class TVFeatureResponseParser {

        private VideoDao mVideoDao;
        private FeatureDao mFeatureDao;
        private int mCuratedRow;

        public TVFeatureResponseParser(DaoSession daoSession, final int curateRow) {

            mVideoDao = daoSession.getVideoDao();
            mFeatureDao = daoSession.getFeatureDao();
            mCuratedRow = curateRow;
        }

        public void parse(final VideoResponse videoResponse) {

            // A null body or video list leaves the row's existing features in place.
            if (videoResponse == null || videoResponse.videos == null) {

                Lumberjack.e(TVFeatureProducer.TAG, "Null video response in TVFeatureProducer");

            } else {

                List<VideoDTO> videoDTOs = videoResponse.videos;
                final List<Feature> featuresForDB = new ArrayList<>();
                final List<Video> videosForDB = new ArrayList<>();
                Query<Feature> query = null;

                Video video;
                Feature feature;
                VideoDTO videoDTO;

                Lumberjack.d(TAG, videoDTOs.size() + " videos returned from FAPI, adding them to the DB");

                for (int i = 0, count = videoDTOs.size(); i < count; i++) {
                    videoDTO = videoDTOs.get(i);
                    video = mVideoDao.load(videoDTO.guid);

                    if (video == null) {

                        Lumberjack.d(TAG, videoDTO.name + " " + videoDTO._id + " was not found in the DB, so we're creating a new one.");
                        video = Video.newInstance(videoDTO);

                    } else {

                        Lumberjack.d(TAG, videoDTO.name + " " + videoDTO._id + " is already in the DB, updating!");
                        video = Video.updateInstance(video, videoDTO);
                    }

                    // The query built for the first video is reused for the rest, with only its
                    // guid parameter changing.
                    query = updateQuery(mFeatureDao, query,  video.getGuid(), mCuratedRow);
                    // When no feature links this guid to the row, the query returns null and a new
                    // feature is created.
                    feature = query.unique();

                    if (feature == null) {

                        Lumberjack.d(TAG, "feature for " + video.getGuid() + " was not found in the DB, so we're creating a new one.");
                        feature = Feature.newInstance(video, mCuratedRow);

                    } else {

                        Lumberjack.d(TAG, "feature for " + video.getGuid() + " is already in the DB, updating!");
                        feature = Feature.updateInstance(feature, video, mCuratedRow);
                    }

                    featuresForDB.add(feature);
                    videosForDB.add(video);
                }

                // The row is cleared only after every lookup, so the features found above are the
                // ones written back. Example: a row holding A and B with a response of B and C
                // ends holding B (updated) and C, and A is removed.
                QueryBuilder<Feature> qb = mFeatureDao.queryBuilder();
                qb.where(FeatureDao.Properties.CuratedRow.eq(mCuratedRow));
                DeleteQuery<Feature> dq = qb.buildDelete();

                // Clear this row's existing features before inserting the fresh ones
                dq.executeDeleteWithoutDetachingEntities();

                // Features are written before videos. Both use insertOrReplace, so existing videos
                // are overwritten with their updated state.
                mFeatureDao.insertOrReplaceInTx(featuresForDB);
                mVideoDao.insertOrReplaceInTx(videosForDB);
            }
        }

        /**
         * The first call builds a query on guid and curated row. Later calls rebind only parameter
         * 0, the guid, because Guid is the first condition in the where clause. From then on the
         * curatedRow argument is ignored, which works because each parser always passes its own
         * row.
         */
        public Query<Feature> updateQuery(FeatureDao dao, Query<Feature> query, String guid, int curatedRow) {

            if (query == null) {
                QueryBuilder<Feature> qb = dao.queryBuilder();
                qb.where(FeatureDao.Properties.Guid.eq(guid), FeatureDao.Properties.CuratedRow.eq(curatedRow));
                query = qb.build();

            } else {
                query.setParameter(0, guid);
            }
            return query;
        }
    }
}
