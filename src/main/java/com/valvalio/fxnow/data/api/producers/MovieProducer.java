/*
 * Downloads the movie list, either all movies or one genre, and replaces the matching stored movie
 * videos. produce and produceForGenre share the callback built by getCallback, which reads mGenre
 * and mListener when the response arrives rather than when the request is made. On a response,
 * MoviesResponseParser runs its call() inside a DaoSession transaction. It reuses or creates each
 * Video, records its position in the list, deletes the old movies in scope and inserts the new
 * ones.
 */
package com.valvalio.fxnow.data.api.producers;

import android.text.TextUtils;

import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.VideoDao;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovieProducer extends BaseFapiProducer {
    /**
     * Return codes of MoviesResponseParser; the callback treats any value other than
     * STATUS_FAILURE as success.
     */
    private static final int STATUS_SUCCESS = 0, STATUS_FAILURE = 1;
    private String mGenre;
    private BaseFapiProducer.OnResultListener mListener;

    @Inject
    public MovieProducer(DaoSession daoSession, SimpsonsFapiClient fapiClient) {
        super(daoSession, fapiClient);
    }

    @Override
    public void produce() {
        mGenre = null;
        getFapiClient().getMovies(getCallback());
    }

    /**
     * Genre and listener are kept in fields read by the shared callback. produce() clears the genre
     * but reuses the last listener set here.
     */
    public void produceForGenre(String genre, OnResultListener listener) {
        mListener = listener;
        mGenre = genre;
        getFapiClient().getMoviesForGenre(genre, getCallback());
    }

    private Callback<VideoResponse> getCallback() {
        return new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                // A null body throws inside the transaction. parse catches it, nothing is
                // written and the listener is told of failure.
                if (new MoviesResponseParser(getDaoSession(), mGenre).parse(response.body()) == STATUS_FAILURE) {
                    notifyFailure(mListener);
                } else {
                    notifySuccess(mListener);
                }
            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
                // A failed request runs no parser, so the stored movies stay as they were.
                notifyFailure(mListener);
            }
        };
    }

    /**
     * Used once per response: parse stores the response in a field, and call() reads that field
     * inside the transaction.
     */
    public static class MoviesResponseParser implements Callable<Integer> {
        private DaoSession mDaoSession;
        private VideoDao mVideoDao;
        private final DeleteQuery<Video> mDeleteQuery;
        private VideoResponse mMovieResponse;

        public MoviesResponseParser(DaoSession daoSession, String genre) {
            mDaoSession = daoSession;
            mVideoDao = daoSession.getVideoDao();
            // The delete is limited to rows of type "movie", and to one genre when one is given;
            // with a null or empty genre, every stored movie is replaced.
            QueryBuilder<Video> qb = mVideoDao.queryBuilder().where(VideoDao.Properties.Type.eq("movie"));
            if (!TextUtils.isEmpty(genre)) {
                qb.where(VideoDao.Properties.Genre.eq(genre));
            }
            mDeleteQuery = qb.buildDelete();
        }

        public int parse(VideoResponse movieResponse) {
            mMovieResponse = movieResponse;

            try {
                // callInTx rolls back and rethrows if call() throws, and the catch below turns
                // that into STATUS_FAILURE.
                return mDaoSession.callInTx(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return STATUS_FAILURE;
        }

        @Override
        public Integer call() throws Exception {
            List<VideoDTO> movies = mMovieResponse.videos;
            List<Video> moviesForDB = new ArrayList<>();
            // Three movies in the response are stored with feedOrder 0, 1 and 2, in the order the
            // server sent them.
            for (int i = 0, l = movies.size(); i < l; i++) {
                VideoDTO movieDto = movies.get(i);
                Video movie = mVideoDao.load(movieDto.guid);
                if (movie == null) {
                    movie = Video.newInstance(movieDto);
                } else {
                    Video.updateInstance(movie, movieDto);
                }

                movie.setFeedOrder(i);
                moviesForDB.add(movie);
            }
            // The loads above happen before this delete; deleting without detaching keeps the
            // loaded entities cached, and insertOrReplace then writes them back with their new
            // values. forCurrentThread gives a query usable on the thread running the transaction.
            mDeleteQuery.forCurrentThread().executeDeleteWithoutDetachingEntities();
            mVideoDao.insertOrReplaceInTx(moviesForDB);
            return STATUS_SUCCESS;
        }
    }
}
