/*
 * Fetches the tune-in list and replaces the whole local TuneIn table with it. The callback first
 * rejects a null or empty reply, logging it and leaving stored rows untouched. It then converts
 * each DTO and swaps the table contents inside one transaction. No listener is involved, so
 * callers learn nothing of success or failure.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.TuneIn;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.dtos.TuneInDTO;
import com.valvalio.fxnow.data.api.dtos.TuneInResponse;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.TuneInDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Produces data from the Tune In endpoint
 */
@Singleton
public class TuneInProducer extends BaseFapiProducer {
    private static final String TAG = TuneInProducer.class.getSimpleName();

    @Inject
    public TuneInProducer(DaoSession daoSession,
                          SimpsonsFapiClient simpsonsFapiClient) {
        super(daoSession, simpsonsFapiClient);
    }

    @Override
    public void produce() {
        getFapiClient().getTuneIn(new Callback<TuneInResponse>() {
            @Override
            public void success(TuneInResponse tuneInResponse, Response response) {
                if (tuneInResponse == null) {
                    Lumberjack.e(TAG, "tune-in response is null");
                    return;
                }
                final List<TuneInDTO> tuneInDTOs = tuneInResponse.tuneInDTOs;
                // Checking size as well as null keeps an empty list from reaching deleteAll below.
                if (tuneInDTOs == null || tuneInDTOs.size() == 0) {
                    Lumberjack.e(TAG, "tune-in response is empty");
                    return;
                }

                DaoSession daoSession = getDaoSession();
                final TuneInDao tuneInDao = daoSession.getTuneInDao();
                // Running the delete and the insert in one transaction means a failure while
                // inserting leaves the previous rows in place rather than an empty table.
                daoSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<TuneIn> tuneIns = new ArrayList<TuneIn>();
                        for (TuneInDTO tuneInDTO : tuneInDTOs) {
                            TuneIn tuneIn = TuneIn.newInstance(tuneInDTO);
                            tuneIns.add(tuneIn);
                        }
                        // Deleting first drops items absent from the new reply; with 5 rows stored
                        // and 3 items received, only the 3 received remain.
                        tuneInDao.deleteAll();
                        tuneInDao.insertOrReplaceInTx(tuneIns);
                        Lumberjack.d(TAG, String.format("%d Tune-In items produced", tuneIns.size()));
                    }
                });

            }

            // Only logs; stored tune-ins stay as they were.
            @Override
            public void failure(RetrofitError retrofitError) {
                Lumberjack.e(TAG, "Failed to produce Tune-In data", retrofitError.getCause());
            }
        });
    }


}
