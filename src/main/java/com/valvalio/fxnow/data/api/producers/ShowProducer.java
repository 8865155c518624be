/*
 * Requests shows from the API client and stores them in the show table through
 * ShowsResponseParser, which runs inside a DAO-session transaction. produce(listener) parses the
 * full list and tells the listener the result: only an exception during parsing or a network error
 * counts as failure. produceById parses a single-show response and keeps the rest of the table.
 * The parser matches each show to a stored one or creates it, and sets a feed order that puts
 * shows with playable episodes first. On TV devices it copies three image URLs for one show into
 * private preferences, then writes all shows in one inner transaction.
 */
package com.valvalio.fxnow.data.api.producers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.dtos.ShowDto;
import com.valvalio.fxnow.data.api.dtos.ShowImagesDTO;
import com.valvalio.fxnow.data.api.dtos.ShowsResponse;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.ShowDao;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the show list and mirrors it into the show table. Every successful parse of the full
 * list empties the table first, so it ends up holding only the shows in that response.
 */
public class ShowProducer extends BaseFapiProducer{

    private static final String TAG = ShowProducer.class.getSimpleName();
    /**
     * Status codes returned by ShowsResponseParser.parse. call() returns STATUS_SUCCESS when it
     * completes, and parse falls back to STATUS_FAILURE when the transaction throws or returns
     * null.
     */
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_EMPTY = 1;
    private static final int STATUS_FAILURE = 2;

    @Inject
    public ShowProducer(DaoSession daoSession, SimpsonsFapiClient fapiClient){
        super(daoSession, fapiClient);
    }

    @Override
    public void produce() {
        produce(null);
    }

    public void produceById(String id) {
        // This shares the full-list parser, but without clearing the show table first, so other
        // stored shows are kept. The parse status and
        // network failures are both ignored here.
        getFapiClient().getShowById(id, new Callback<ShowsResponse>() {
            @Override
            public void onResponse(Call<ShowsResponse> call, Response<ShowsResponse> response) {
                ShowsResponseParser parser = new ShowsResponseParser(getDaoSession());
                parser.mClearAll = false;
                // A null body makes call() throw when it reads the show list. parse catches that
                // and reports failure, which this caller drops.
                parser.parse(response.body());
            }

            @Override
            public void onFailure(Call<ShowsResponse> call, Throwable t) {

            }
        });
    }


    public void produce(final OnResultListener listener) {
        getFapiClient().getShows(new Callback<ShowsResponse>() {
            @Override
            public void onResponse(Call<ShowsResponse> call, Response<ShowsResponse> response) {
                ShowsResponseParser parser = new ShowsResponseParser(getDaoSession());
                // parse catches every exception, so a null body or a database error inside the
                // transaction arrives here as STATUS_FAILURE. Any other status is reported as
                // success.
                int status = parser.parse(response.body());
                if (status == STATUS_FAILURE) {
                    notifyFailure(listener);
                } else {
                    notifySuccess(listener);
                }
            }

            @Override
            public void onFailure(Call<ShowsResponse> call, Throwable t) {
                notifyFailure(listener);
            }
        });
    }

    public static class ShowsResponseParser implements Callable<Integer>{

        private DaoSession mDaoSession;
        private ShowDao mShowDao;
        private ShowsResponse mShowsResponse;
        /**
         * True for full-list fetches, so the table is emptied before the insert. produceById sets
         * it to false before calling parse.
         */
        private boolean mClearAll = true;

        /**
         * Both values are read once per parser, in the constructor: whether the device is a TV,
         * and the private preferences file that receives show image URLs.
         */
        private final SharedPreferences mSharedPrefs;
        private final boolean mIsTV;

        public ShowsResponseParser(DaoSession daoSession){
            mDaoSession = daoSession;
            mShowDao = daoSession.getShowDao();

            FXNowApplication app = FXNowApplication.getInstance();
            mIsTV = UiUtils.isTV(app);
            mSharedPrefs = app.getSharedPreferences("fxnow_tv", Context.MODE_PRIVATE);
        }

        /**
         * Keeps the response for call() and runs call() through callInTx, so all reads and writes
         * share one transaction. Any exception is printed and becomes STATUS_FAILURE, including
         * the one thrown when the response or its show list is null.
         */
        public int parse(ShowsResponse response){
            mShowsResponse = response;
            int status = STATUS_FAILURE;

            try {
                Integer callStatus = mDaoSession.callInTx(this);
                if (callStatus != null) {
                    status = callStatus;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return status;
        }

        /**
         * Runs inside the transaction that parse opens. Each DTO is matched to a stored show by id
         * and either updated in place or built fresh. All database writes wait until the loop has
         * finished.
         */
        public Integer call() throws Exception {
            List<ShowDto> showDtos = mShowsResponse.shows;
            final List<Show> showsForDB = new ArrayList<>();

            Lumberjack.d("shows", showDtos.size() + " shows returned from FAPI, adding them to the DB");
            for (int i = 0; i < showDtos.size(); i++) {
                ShowDto showDto = showDtos.get(i);
                Show show = mShowDao.load(showDto.id);

                if (show == null) {
                    Lumberjack.d("shows", showDto.name + " " + showDto.id + " was not found in the DB, so we're creating a new one.");
                    show = Show.newInstance(showDto);
                } else {
                    Lumberjack.d("shows", showDto.name + " " + showDto.id + " is already in the DB, updating!");
                    Show.updateInstance(show, showDto);
                }

                //set the feedOrder, with shows containing playable episodes being first
                if (showDto.playable_episodes > 0){
                    show.setFeedOrder(i);
                } else {
                    // Example with 10 shows: a playable show at index 3 gets order 3, and a
                    // non-playable one at index 4 gets 14. Every show without playable episodes
                    // therefore sorts after every playable one, and each group keeps the response
                    // order.
                    show.setFeedOrder(showDtos.size() + i);
                }



                // Image URLs are copied to preferences only on TV devices and only for the show
                // whose showcode matches this literal. A missing images object or an empty URL
                // leaves the value already stored under that key as it was.
                if (mIsTV && "the-simpsons".equals(showDto.showcode)){

                    Lumberjack.d(TAG, "isTV && show is simpsons");

                    ShowImagesDTO showImages = showDto.images;

                    if (showImages != null){

                        if (!TextUtils.isEmpty(showImages.clip_landing)){
                            Lumberjack.d(TAG, showImages.clip_landing);
                            // apply() writes these values outside the database transaction, so
                            // they persist even if the later insert fails.
                            mSharedPrefs.edit().putString("simpsons_every_clip_landing", showImages.clip_landing).apply();
                        }

                        if (!TextUtils.isEmpty(showImages.view_clips)){
                            Lumberjack.d(TAG, showImages.view_clips);
                            mSharedPrefs.edit().putString("simpsons_every_clip_thumb", showImages.view_clips).apply();
                        }

                        if (!TextUtils.isEmpty(showImages.series_menu)){
                            Lumberjack.d(TAG, showImages.series_menu);
                            mSharedPrefs.edit().putString("simpsons_random_video_bg_url", showImages.series_menu).apply();
                        }
                    }
                }

                showsForDB.add(show);
            }

            // The writes run only after every show has been loaded, so the loads above still see
            // the rows that deleteAll then removes. insertOrReplace then writes back the loaded
            // and updated objects.
            mDaoSession.runInTx(new Runnable() {
                public void run() {

                    //clear out all shows on a new fetch.  That way we know we won't have deleted shows hanging around
                    if (mClearAll) {
                        mShowDao.deleteAll();
                    }

                    for (Show showForDB : showsForDB) {
                        mShowDao.insertOrReplace(showForDB);
                    }
                }
            });

            // This is reached whenever nothing above threw. A response with an empty show list
            // therefore also counts as success, and with mClearAll set it leaves the table empty.
            return STATUS_SUCCESS;
        }
    }
}
