/*
 * Fetches videos related to a given source video and stores both the videos and the relation rows
 * that link them to it. produce(Video) picks the EPISODE or CLIP relation type from the source and
 * hands a RecommendedCallback holding the session, source and type to the client. The callback
 * writes everything in one transaction. The no-argument produce does nothing, and failures or
 * empty responses are only logged, with no listener to notify.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.RelatedVideo;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.RelatedType;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.dtos.RelatedResponse;
import com.valvalio.fxnow.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.RelatedVideoDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RelatedProducer extends BaseFapiProducer{

	private static final String TAG = RelatedProducer.class.getSimpleName();

	@Inject
	public RelatedProducer(DaoSession daoSession, SimpsonsFapiClient fapiClient) {
		super(daoSession, fapiClient);
	}

	@Override
	public void produce() {
		// no producing without sourceVideo context
	}

	public void produce(Video sourceVideo) {
		// sourceVideo is required to get related videos
		if(sourceVideo == null) {
			Lumberjack.e(TAG, "source Video cannot be null");
			return;
		}
		// Full episodes request EPISODE relations and everything else CLIP; the same type string
		// is stored on every relation row the callback builds.
		final RelatedType relatedType = sourceVideo.getIsFulEpisode() ? RelatedType.EPISODE : RelatedType.CLIP;
		getFapiClient().getRelated(sourceVideo.getGuid(),
								   relatedType,
								   new RecommendedCallback(getDaoSession(), sourceVideo, relatedType));
	}

	private static class RecommendedCallback implements Callback<RelatedResponse> {
		private final Video mSourceVideo;
		private final DaoSession mDaoSession;
		/**
		 * Built once per callback in the constructor and parameterised later with the source guid
		 * inside the transaction.
		 */
		private final DeleteQuery<RelatedVideo> mRelatedVideoDeleteQuery;
		private final RelatedType mRelatedType;

		public RecommendedCallback(DaoSession daoSession, Video sourceVideo, RelatedType relatedType) {
			mRelatedType = relatedType;
			mDaoSession = daoSession;
			QueryBuilder<RelatedVideo> relatedVideoQueryBuilder = mDaoSession.getRelatedVideoDao().queryBuilder();
			// The null value is a placeholder that setParameter(0, ...) replaces with the source
			// guid before the delete runs.
			mRelatedVideoDeleteQuery = relatedVideoQueryBuilder.where(RelatedVideoDao.Properties.Guid.eq(null))
																			   .buildDelete();
			mSourceVideo = sourceVideo;
		}

		@Override
		public void onResponse(Call<RelatedResponse> call, Response<RelatedResponse> response) {
			final RelatedResponse relatedResponse = response.body();
			if (relatedResponse == null) {
				Lumberjack.e(TAG, "related response is null");
				return;
			} else if (relatedResponse.relatedVideoDTOs == null || relatedResponse.relatedVideoDTOs.size() == 0) {
				Lumberjack.e(TAG, "related response is empty");
				return;
			}

			final VideoDao videoDao = mDaoSession.getVideoDao();
			final RelatedVideoDao relatedVideoDao = mDaoSession.getRelatedVideoDao();
			mDaoSession.runInTx(new Runnable() {
				@Override
				public void run() {
					// first get all related video models while creating or updating in
					// Db. Then associate with the source video.
					ArrayList<Video> videosToAddOrUpdate = new ArrayList<>();
					ArrayList<RelatedVideo> relatedVideosToAdd = new ArrayList<>();
					for (VideoDTO videoDTO : relatedResponse.relatedVideoDTOs) {
						// A video already in the database is reused as stored, not refreshed from
						// the response DTO.
						Video videoInRelation = videoDao.load(videoDTO.guid);
						// Related videos not stored yet are built from the response.
						if (videoInRelation == null) {
							videoInRelation = Video.newInstance(videoDTO);
						}
						videosToAddOrUpdate.add(videoInRelation);
						RelatedVideo relatedVideo = new RelatedVideo();
						relatedVideo.setSourceVideo(mSourceVideo);
						relatedVideo.setRelatedVideo(videoInRelation);
						relatedVideo.setType(mRelatedType.toString());
						relatedVideosToAdd.add(relatedVideo);
					}
					// The source video is saved with the related ones, so its row exists alongside
					// the relation rows that point to it.
					videosToAddOrUpdate.add(mSourceVideo);
					videoDao.insertOrReplaceInTx(videosToAddOrUpdate); // first insert/update

					// greenDAO queries are bound to the thread that built them, so
					// forCurrentThread yields an instance usable on the thread running this
					// transaction.
					DeleteQuery<RelatedVideo> relatedVideoDeleteQuery = mRelatedVideoDeleteQuery.forCurrentThread();
					relatedVideoDeleteQuery.setParameter(0, mSourceVideo.getGuid());
					// Removes this source's earlier relation rows before the new ones go in, so a
					// repeated response replaces rather than duplicates them; entities already
					// cached in memory stay attached.
					relatedVideoDeleteQuery.executeDeleteWithoutDetachingEntities();

					// A plain insert is enough here because the delete above has already cleared
					// this source's previous relation rows.
					relatedVideoDao.insertInTx(relatedVideosToAdd);
				}
			});
		}

		@Override
		public void onFailure(Call<RelatedResponse> call, Throwable t) {
			Lumberjack.e(TAG, "Failed to produce related Video data", t);
		}
	}
}
