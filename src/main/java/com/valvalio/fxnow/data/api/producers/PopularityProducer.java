/*
 * Fetches watch counts from the FAPI client and stores them as popularity seasons and episodes.
 * Both produce overloads send the same request, and the callback from createResponseCallback turns
 * each heartbeat's seasons and their episodes into entities, writes them in one database
 * transaction, then notifies the given listener. A missing body or missing heartbeat list is
 * routed into onFailure, so the listener hears failure in that case too.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.PopularityEpisode;
import com.valvalio.fxnow.data.PopularitySeason;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.dtos.WatchCountResponse;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.PopularityEpisodeDao;
import com.valvalio.fxnow.data.dao.PopularitySeasonDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopularityProducer extends BaseFapiProducer {

	private static final String TAG = PopularityProducer.class.getSimpleName();

	@Inject
	public PopularityProducer(DaoSession daoSession, SimpsonsFapiClient fapiClient) {
		super(daoSession, fapiClient);
	}

	@Override
	public void produce() {
		// Same request as produce(listener), with a null listener captured by the callback.
		getFapiClient().getWatchCounts(createResponseCallback(null));
	}

	public void produce(OnResultListener listener) {
		getFapiClient().getWatchCounts(createResponseCallback(listener));
	}

	private Callback<WatchCountResponse> createResponseCallback(final OnResultListener listener) {
		return new Callback<WatchCountResponse>() {
			@Override
			public void onResponse(Call<WatchCountResponse> call, Response<WatchCountResponse> response) {
				final WatchCountResponse watchCountResponse = response.body();
				if (watchCountResponse != null && watchCountResponse.heartbeat != null) {
					final DaoSession daoSession = getDaoSession();
					final PopularitySeasonDao seasonDao = daoSession.getPopularitySeasonDao();
					final PopularityEpisodeDao episodeDao = daoSession.getPopularityEpisodeDao();
					daoSession.runInTx(new Runnable() {
						@Override
						public void run() {
							ArrayList<PopularitySeason> seasons = new ArrayList<>();
							ArrayList<PopularityEpisode> episodes = new ArrayList<>();
							for (WatchCountResponse.Heartbeat dtoHeartbeat : watchCountResponse.heartbeat) {
								for (WatchCountResponse.Season dtoSeason : dtoHeartbeat.seasons) {
									// An existing season is loaded by its season number and only
									// its watch count is overwritten, so its other stored fields
									// are kept; an unknown season is created from number and
									// count.
									PopularitySeason season = seasonDao.load(dtoSeason.season);
									if (season == null) {
										season = new PopularitySeason(dtoSeason.season, dtoSeason.watching);
									} else {
										season.setWatchCount(dtoSeason.watching);
									}
									seasons.add(season);
									for(WatchCountResponse.Episode dtoEpisode : dtoSeason.episodes) {
										// Episodes are always built fresh rather than loaded, so
										// insertOrReplace overwrites any stored row with the same
										// key using only the fields set here.
										PopularityEpisode episode = new PopularityEpisode();
										episode.setSeasonNumber(dtoSeason.season);
										episode.setEpisode(dtoEpisode.episode_number);
										episode.setGuid(dtoEpisode.guid);
										episode.setImageUrl(dtoEpisode.image);
										episode.setDescription(dtoEpisode.short_description);
										episode.setTitle(dtoEpisode.title);
										episode.setWatchCount(dtoEpisode.watch_count);
										episodes.add(episode);
									}
								}
							}
							Lumberjack.d(TAG, String.format("saving/updating %d Seasons, %d Videos", seasons.size(), episodes.size()));
							// Seasons are written before episodes, both inside runInTx, so an
							// exception rolls back both lists rather than leaving one half saved.
							seasonDao.insertOrReplaceInTx(seasons);
							episodeDao.insertOrReplaceInTx(episodes);
						}
					});
					// This runs after the transaction, so the listener is told after the
					// commit.
					notifySuccess(listener);
				} else {
					// Reuses onFailure so an empty body is logged and reported to the listener the
					// same way as a network failure.
					onFailure(call, new Throwable("HeartbeatResponse is empty."));
				}
			}

			@Override
			public void onFailure(Call<WatchCountResponse> call, Throwable t) {
				Lumberjack.e(TAG, "Failed to produce", t);
				notifyFailure(listener);
			}
		};
	}
}
