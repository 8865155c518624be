/*
 * Fetches the heartbeat feed through the shared FAPI client and merges it into the local Season
 * and Video tables. The two produce variants send the same request and differ only in whether a
 * listener is passed to the callback built by createResponseCallback. On success the callback
 * walks the heartbeats, their seasons and their episodes. It updates or creates one entity per
 * season number and per episode guid, writes both lists in one database transaction, and then
 * notifies the listener. On failure it logs the cause and notifies failure.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.Season;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.dtos.HeartbeatResponse;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.SeasonDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Singleton
public class HeartbeatProducer extends BaseFapiProducer {
    private static final String TAG = HeartbeatProducer.class.getSimpleName();

    @Inject
    public HeartbeatProducer(DaoSession daoSession,
                             SimpsonsFapiClient simpsonsFapiClient) {
        super(daoSession, simpsonsFapiClient);
    }

    /**
     * Same request as produce(listener), with a null listener handed to the notify calls.
     */
    @Override
    public void produce() {
        getFapiClient().getHeartbeat(createResponseCallback(null));
    }

    public void produce(OnResultListener listener) {
        getFapiClient().getHeartbeat(createResponseCallback(listener));
    }

    private Callback<HeartbeatResponse> createResponseCallback(final OnResultListener listener) {
        return new Callback<HeartbeatResponse>() {
            @Override public void success(final HeartbeatResponse heartbeatResponse, Response response) {
                DaoSession daoSession = getDaoSession();
                final SeasonDao seasonDao = daoSession.getSeasonDao();
                final VideoDao videoDao = daoSession.getVideoDao();
                daoSession.runInTx(new Runnable() {
                    @Override public void run() {
                        ArrayList<Season> seasons = new ArrayList<Season>();
                        ArrayList<Video> videos = new ArrayList<Video>();
                        for (HeartbeatResponse.Heartbeat heartbeat : heartbeatResponse.heartbeat) {
                            for (HeartbeatResponse.Season dtoSeason : heartbeat.seasons) {
                                // Loading the stored row first keeps any columns this loop does
                                // not set. A new Season is created only when the number is unseen,
                                // for example season 5 when no row for 5 exists yet.
                                Season season = seasonDao.load((long) dtoSeason.season);
                                if (season == null) {
                                    season = new Season((long) dtoSeason.season);
                                }
                                season.setEpisodeCount(dtoSeason.episode_count);
                                season.setWatchingCount(dtoSeason.watching);
                                seasons.add(season);
                                for (HeartbeatResponse.Episode dtoEpisode : dtoSeason.episodes) {
                                    // Same load-or-create rule, keyed by guid, so a guid that
                                    // appears twice in the feed ends as one row holding the later
                                    // entry's values.
                                    Video video = videoDao.load(dtoEpisode.guid);
                                    if (video == null) {
                                        video = new Video(dtoEpisode.guid);
                                    }
                                    // Copying the season number onto each video links it to the
                                    // season row written in the same transaction.
                                    video.setSeasonNumber((long) dtoSeason.season);
                                    video.setEpisode(dtoEpisode.episode_number);
                                    video.setImageUrl(dtoEpisode.image);
                                    video.setDescription(dtoEpisode.short_description);
                                    video.setName(dtoEpisode.title);
                                    video.setWatchCount(dtoEpisode.watch_count);
                                    videos.add(video);
                                }
                            }
                        }
                        Lumberjack.d(TAG, String.format("saving/updating %d Seasons, %d Videos", seasons.size(), videos.size()));
                        // insertOrReplace writes every collected entity in one batch, updating
                        // rows that already exist and adding the rest.
                        seasonDao.insertOrReplaceInTx(seasons);
                        videoDao.insertOrReplaceInTx(videos);
                    }
                });
                // The listener is notified after the transaction commits.
                notifySuccess(listener);
            }

            // Nothing is written to the database on failure.
            @Override public void failure(RetrofitError error) {
                Lumberjack.e(TAG, "Failed to produce", error.getCause());
                notifyFailure(listener);
            }
        };
    }
}
