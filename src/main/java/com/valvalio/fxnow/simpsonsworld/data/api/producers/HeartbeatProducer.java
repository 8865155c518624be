/*
 * Fetches the heartbeat from the FAPI client and upserts Season and Video rows from it. Both
 * produce overloads send the same callback, differing only in the listener. On success, one
 * transaction walks heartbeats, then seasons, then episodes, loading each row by key or creating
 * it, overwriting the fields it carries, and batch-saving everything. The listener is notified
 * afterwards. Rows missing from the response are left in place, since nothing is deleted. A
 * network failure logs the cause and reports failure.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import com.valvalio.fxnow.simpsonsworld.data.Season;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.HeartbeatResponse;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.SeasonDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Singleton
public class HeartbeatProducer extends BaseFapiProducer
{
    private static final String TAG = HeartbeatProducer.class.getSimpleName();

    @Inject
    public HeartbeatProducer(DaoSession daoSession, SimpsonsFapiClient simpsonsFapiClient)
    {
        super(daoSession, simpsonsFapiClient);
    }

    @Override
    public void produce()
    {
        // Runs the same fetch as the listener overload, but with no listener.
        getFapiClient().getHeartbeat(createResponseCallback(null));
    }

    public void produce(OnResultListener listener)
    {
        getFapiClient().getHeartbeat(createResponseCallback(listener));
    }

    private Callback<HeartbeatResponse> createResponseCallback(final OnResultListener listener)
    {
        return new Callback<HeartbeatResponse>()
        {
            @Override
            @SuppressWarnings({"ConstantConditions"})
            public void success(final HeartbeatResponse heartbeatResponse, Response response)
            {
                // The DAOs are read once outside the transaction and captured as finals for the
                // Runnable.
                DaoSession daoSession = getDaoSession();
                final SeasonDao seasonDao = daoSession.getSeasonDao();
                final VideoDao videoDao = daoSession.getVideoDao();

                // TODO : Should we delete all existing and replace or update ?

                daoSession.runInTx(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ArrayList<Season> seasons = new ArrayList<>();
                        ArrayList<Video> videos = new ArrayList<>();

                        for (HeartbeatResponse.Heartbeat dtoHeartbeat : heartbeatResponse.heartbeat) {
                            for (HeartbeatResponse.Season dtoSeason : dtoHeartbeat.seasons) {

                                // Seasons are keyed by season number, so an existing row keeps any
                                // fields this loop does not set.
                                Season season = seasonDao.load(dtoSeason.season);
                                if (season == null) {
                                    season = new Season(dtoSeason.season);
                                }
                                // The episode and watching counts are replaced on every heartbeat
                                // rather than accumulated.
                                season.setEpisodeCount(dtoSeason.episode_count);
                                season.setWatchingCount(dtoSeason.watching);

                                seasons.add(season);

                                for (HeartbeatResponse.Episode dtoEpisode : dtoSeason.episodes) {

                                    // Videos are keyed by guid, and only the fields set below are
                                    // overwritten on an existing row.
                                    Video video = videoDao.load(dtoEpisode.guid);
                                    if (video == null) {
                                        video = new Video(dtoEpisode.guid);
                                    }

                                    // The season number comes from the enclosing season DTO,
                                    // because the episode DTO read here supplies only its episode
                                    // number.
                                    video.setSeasonNumber(dtoSeason.season);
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

                        // Both batches are saved after the loops, within the outer runInTx, so
                        // seasons and videos commit together or not at all.
                        seasonDao.insertOrReplaceInTx(seasons);
                        videoDao.insertOrReplaceInTx(videos);
                    }
                });
                // Called after the transaction commits.
                notifySuccess(listener);
            }

            @Override
            public void failure(RetrofitError retrofitError)
            {
                // Only the cause of the RetrofitError is logged, and the listener is told of
                // failure without touching the database.
                Lumberjack.e(TAG, "Failed to produce", retrofitError.getCause());
                notifyFailure(listener);
            }
        };
    }
}
