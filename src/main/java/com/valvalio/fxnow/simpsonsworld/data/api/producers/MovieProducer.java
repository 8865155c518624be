/*
 * Downloads the movie list and rewrites the stored movie videos to match it. On a successful
 * response, produce hands the result to MoviesResponseParser, which runs call inside a DAO
 * transaction. call reuses each stored Video with the same guid or creates a new one, deletes
 * every row of type "movie", then inserts or replaces the merged list. parse turns the outcome
 * into a status code.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Singleton
public class MovieProducer extends BaseFapiProducer {
    /**
     * Status values returned by parse; an exception or a null result maps to STATUS_FAILURE.
     */
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_EMPTY = 1;
    private static final int STATUS_FAILURE = 2;

    @Inject
    public MovieProducer(DaoSession daoSession, SimpsonsFapiClient fapiClient) {
        super(daoSession, fapiClient);
    }

    @Override
    public void produce() {
        getFapiClient().getMovies(new Callback<VideoResponse>() {
            @Override
            public void success(VideoResponse moviesResponse, Response response) {
                MoviesResponseParser parser = new MoviesResponseParser(getDaoSession());
                parser.parse(moviesResponse);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    public static class MoviesResponseParser implements Callable<Integer> {
        private VideoResponse mMovieResponse;
        private DaoSession mDaoSession;
        private VideoDao mVideoDao;
        /**
         * Built once per parser. forCurrentThread is applied when it runs, because greenDAO
         * queries are tied to the thread that built them.
         */
        private final DeleteQuery<Video> mDeleteQuery;

        public MoviesResponseParser(DaoSession daoSession) {
            mDaoSession = daoSession;

            mVideoDao = daoSession.getVideoDao();
            QueryBuilder<Video> queryBuilder = mVideoDao.queryBuilder();
            mDeleteQuery = queryBuilder.where(VideoDao.Properties.Type.eq("movie")).buildDelete();
        }

        public int parse(VideoResponse moviesResponse) {
            // Kept in a field because call takes no arguments, so it must be set before callInTx
            // runs call.
            mMovieResponse = moviesResponse;

            try {
                Integer status = mDaoSession.callInTx(this);
                return status == null ? STATUS_FAILURE : status;
            }catch (Exception e){
                // An exception from call, such as one from a null response or a null video list,
                // ends the transaction without committing and yields STATUS_FAILURE.
                return STATUS_FAILURE;
            }
        }

        @Override
        public Integer call() throws Exception {
            List<VideoDTO> movies = mMovieResponse.videos;
            List<Video> moviesForDB = new ArrayList<Video>();
            for (VideoDTO movieDto : movies) {
                Video movie = mVideoDao.load(movieDto.guid);

                if (movie == null) {
                    movie = Video.newInstance(movieDto);
                } else {
                    Video.updateInstance(movie, movieDto);
                }
                moviesForDB.add(movie);
            }

            // Example: stored movies A and B, response B and C. The delete removes A and B, then B
            // (updated) and C are written, so A is gone. Entities are not detached, so the B
            // loaded above stays the cached instance.
            mDeleteQuery.forCurrentThread().executeDeleteWithoutDetachingEntities();
            mVideoDao.insertOrReplaceInTx(moviesForDB);
            return STATUS_SUCCESS;
        }
    }
}
