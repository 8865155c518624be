/*
 * Fetches the videos related to a source movie and the movie's extras, and links each returned
 * video to the source video through RelatedVideo rows. produce(guid, movieUid) starts one request
 * whose links are typed MOVIE and, when a movie uid is given, a second typed CLIP. The two
 * callbacks run independently and differ only in their response type. Inside one transaction, each
 * callback stores returned videos not yet in the table, then replaces every existing link of its
 * type for the source video with the new set. Nothing is written when the response is null or
 * empty, or when the source video is not already stored.
 */
package com.valvalio.fxnow.data.api.producers;

import android.text.TextUtils;

import com.valvalio.fxnow.data.RelatedVideo;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.RelatedType;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.dtos.RelatedResponse;
import com.valvalio.fxnow.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.RelatedVideoDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TVDetailMovieProducer extends BaseFapiProducer {

    private static final String TAG = TVDetailMovieProducer.class.getSimpleName();

    @Inject
    public TVDetailMovieProducer(DaoSession daoSession, SimpsonsFapiClient fapiClient){
        super(daoSession, fapiClient);
    }

    @Override
    public void produce() {

    }

    /**
     * guid is the key of the source video in the video table. movieUid selects the extras request,
     * which is skipped when movieUid is null or empty.
     */
    public void produce(final String guid, String movieUid) {

        if (guid == null) {

            Lumberjack.e(TAG, "source Video cannot be null");

        } else {

            getFapiClient().getRelated(guid, RelatedType.MOVIE, getMovieCallback(guid, RelatedType.MOVIE));

            if (!TextUtils.isEmpty(movieUid)) {
                // Extras are stored with type CLIP, so they replace only CLIP links and leave the
                // MOVIE links from the first request alone. The two responses can arrive in either
                // order.
                getFapiClient().getAllExtrasForMovie(movieUid, getExtrasCallback(guid, RelatedType.CLIP));
            }
        }
    }

    private Callback<RelatedResponse> getMovieCallback(final String guid, final RelatedType relatedType) {

        return new Callback<RelatedResponse>() {
            @Override
            public void onResponse(Call<RelatedResponse> call, Response<RelatedResponse> response) {

                // A null body is logged, and nothing is stored.
                final RelatedResponse relatedResponse = response.body();

                if (relatedResponse == null) {

                    Lumberjack.e(TAG, "related response is null");

                } else if (relatedResponse.relatedVideoDTOs == null || relatedResponse.relatedVideoDTOs.size() == 0) {

                    Lumberjack.e(TAG, "related response is empty");

                } else {

                    DaoSession daoSession = getDaoSession();
                    final VideoDao videoDao = daoSession.getVideoDao();
                    final RelatedVideoDao relatedVideoDao = daoSession.getRelatedVideoDao();

                    daoSession.runInTx(new Runnable() {
                        @Override
                        public void run() {

                            // Links need the source video stored under guid; without it there
                            // is nothing to link to.
                            Video sourceVideo = videoDao.load(guid);
                            if (sourceVideo == null) {
                                return;
                            }
                            List<Video> videosToAddOrUpdate = new ArrayList<>();
                            List<RelatedVideo> relatedVideosToAdd = new ArrayList<>();

                            for (VideoDTO relatedVideoDTO : relatedResponse.relatedVideoDTOs) {

                                // A related video that is already stored is reused as loaded, not
                                // refreshed from the DTO. Only guids missing from the table are
                                // built from DTO data.
                                Video relatedVideo = videoDao.load(relatedVideoDTO.guid);
                                if (relatedVideo == null) {
                                    relatedVideo = Video.newInstance(relatedVideoDTO);
                                }

                                videosToAddOrUpdate.add(relatedVideo);

                                RelatedVideo newRelatedVideo = new RelatedVideo();
                                newRelatedVideo.setSourceVideo(sourceVideo);
                                newRelatedVideo.setRelatedVideo(relatedVideo);
                                newRelatedVideo.setType(relatedType.toString());

                                relatedVideosToAdd.add(newRelatedVideo);
                            }

                            // The source video is written back as well. insertOrReplaceInTx writes
                            // the existing rows and the new ones in one batch.
                            videosToAddOrUpdate.add(sourceVideo);
                            videoDao.insertOrReplaceInTx(videosToAddOrUpdate);

                            // Deletes every link of this type whose source is this guid, for
                            // example all MOVIE links from this movie, so links absent from the
                            // new response do not remain. Links of the other type survive.
                            QueryBuilder<RelatedVideo> qb = relatedVideoDao.queryBuilder();
                            DeleteQuery<RelatedVideo> dq = qb.where(RelatedVideoDao.Properties.Guid.eq(sourceVideo.getGuid()),
                                                       RelatedVideoDao.Properties.Type.eq(relatedType.toString()))
                                               .buildDelete();

                            // Removes the rows without clearing matching entities from the
                            // session's cache.
                            dq.executeDeleteWithoutDetachingEntities();

                            // A plain insert is used because the delete above has just cleared
                            // every link for this source and type.
                            relatedVideoDao.insertInTx(relatedVideosToAdd);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<RelatedResponse> call, Throwable t) {
                // Network failures are only logged. Stored data is not changed.
                Lumberjack.e(TAG, "Failed to produce related Video data", t);
            }
        };
    }

    /**
     * Follows the same steps as getMovieCallback, applied to the video list of a VideoResponse.
     */
    private Callback<VideoResponse> getExtrasCallback(final String guid, final RelatedType relatedType) {

        return new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {

                final VideoResponse videoResponse = response.body();

                if (videoResponse == null) {

                    Lumberjack.e(TAG, "movie extras response is null");

                } else if (videoResponse.videos == null || videoResponse.videos.size() == 0) {

                    Lumberjack.e(TAG, "movie extras response is empty");

                } else {

                    DaoSession daoSession = getDaoSession();
                    final VideoDao videoDao = daoSession.getVideoDao();
                    final RelatedVideoDao relatedVideoDao = daoSession.getRelatedVideoDao();

                    daoSession.runInTx(new Runnable() {
                        @Override
                        public void run() {
                            // If the source video has not been stored, nothing is written for this
                            // response.
                            Video sourceVideo = videoDao.load(guid);
                            if (sourceVideo == null) {
                                return;
                            }
                            List<Video> videosToAddOrUpdate = new ArrayList<>();
                            List<RelatedVideo> relatedVideosToAdd = new ArrayList<>();

                            for (VideoDTO relatedVideoDTO : videoResponse.videos) {
                                Video relatedVideo = videoDao.load(relatedVideoDTO.guid);
                                if (relatedVideo == null) {
                                    relatedVideo = Video.newInstance(relatedVideoDTO);
                                }

                                videosToAddOrUpdate.add(relatedVideo);

                                RelatedVideo newRelatedVideo = new RelatedVideo();
                                newRelatedVideo.setSourceVideo(sourceVideo);
                                newRelatedVideo.setRelatedVideo(relatedVideo);
                                newRelatedVideo.setType(relatedType.toString());

                                relatedVideosToAdd.add(newRelatedVideo);
                            }

                            videosToAddOrUpdate.add(sourceVideo);
                            videoDao.insertOrReplaceInTx(videosToAddOrUpdate);

                            QueryBuilder<RelatedVideo> qb = relatedVideoDao.queryBuilder();
                            DeleteQuery<RelatedVideo> dq = qb.where(RelatedVideoDao.Properties.Guid.eq(sourceVideo.getGuid()),
                                                       RelatedVideoDao.Properties.Type.eq(relatedType.toString()))
                                               .buildDelete();

                            dq.executeDeleteWithoutDetachingEntities();
                            relatedVideoDao.insertInTx(relatedVideosToAdd);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
                Lumberjack.e(TAG, "Failed to produce movie extras Video data", t);
            }
        };
    }
}
