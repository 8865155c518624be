/*
 * Fetches the videos related to a given source video and stores the links between them.
 * produce(Video) calls the API client, and a non-empty response triggers one transaction. It looks
 * up each related guid in the Video table, saves the matching videos and the source video, removes
 * the source's old RelatedVideo rows and inserts the new ones. The no-argument produce does
 * nothing, so callers must pass a source video. Errors and empty responses are only logged.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import com.valvalio.fxnow.simpsonsworld.data.RelatedVideo;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.RelatedResponse;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.RelatedVideoDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Singleton
public class RelatedProducer extends BaseFapiProducer {
    private final static String TAG = RelatedProducer.class.getSimpleName();

    /**
     * Delete query shared by every call. Its single parameter is a placeholder that is set to the
     * source guid just before each run.
     */
    private DeleteQuery<RelatedVideo> mRelatedVideoDeleteQuery;

    @Inject
    public RelatedProducer(DaoSession daoSession, SimpsonsFapiClient simpsonsFapiClient) {
        super(daoSession, simpsonsFapiClient);
        QueryBuilder<RelatedVideo> relatedVideoQueryBuilder = getDaoSession().getRelatedVideoDao().queryBuilder();
        // The null value only creates parameter 0, which produce replaces with the source video's
        // guid.
        mRelatedVideoDeleteQuery = relatedVideoQueryBuilder.where(RelatedVideoDao.Properties.Guid.eq(null)).buildDelete();
    }

    @Override
    public void produce() {
        // Do nothing
    }

    public void produce(final Video sourceVideo){
        if (sourceVideo == null) {
            // Nothing is requested or stored for a null source.
            Lumberjack.e(TAG, "source Video cannot be null");
        } else {
            getFapiClient().getRelated(sourceVideo, new Callback<RelatedResponse>() {
                @Override
                public void success(final RelatedResponse relatedResponse, Response response) {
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
                                ArrayList<Video> videosToAddOrUpdate = new ArrayList<Video>();
                                ArrayList<RelatedVideo> relatedVideosToAdd = new ArrayList<RelatedVideo>();

                                for (VideoDTO videoDTO : relatedResponse.relatedVideoDTOs) {
                                    Video videoInRelation = videoDao.load(videoDTO.guid);
                                    // Only related guids already in the Video table are linked;
                                    // the others are skipped. Example: response guids X, Y and Z
                                    // with only X and Z stored gives two RelatedVideo rows.
                                    if (videoInRelation != null) {
                                        videosToAddOrUpdate.add(videoInRelation);
                                        RelatedVideo relatedVideo = new RelatedVideo();
                                        relatedVideo.setSourceVideo(sourceVideo);
                                        relatedVideo.setRelatedVideo(videoInRelation);
                                        relatedVideosToAdd.add(relatedVideo);
                                    }
                                }

                                // The source video is saved too, so it exists as a row even if it
                                // was not stored before.
                                videosToAddOrUpdate.add(sourceVideo);
                                videoDao.insertOrReplaceInTx(videosToAddOrUpdate);

                                // forCurrentThread gives a copy of the query for the callback's
                                // thread, so setting the parameter does not change the shared
                                // instance.
                                DeleteQuery<RelatedVideo> relatedVideoDeleteQuery = mRelatedVideoDeleteQuery.forCurrentThread();
                                relatedVideoDeleteQuery.setParameter(0, sourceVideo.getGuid());
                                // Removing the old relations before inserting keeps only this
                                // response's links for the source; rows for other sources are
                                // untouched.
                                relatedVideoDeleteQuery.executeDeleteWithoutDetachingEntities();

                                relatedVideoDao.insertInTx(relatedVideosToAdd);
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Lumberjack.e(TAG, "Failed to produce related Video data", error.getCause());
                }
            });
        }
    }
}
