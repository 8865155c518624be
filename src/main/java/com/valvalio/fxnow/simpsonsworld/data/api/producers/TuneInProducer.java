/*
 * Fetches tune-in items from the API client and, when the callback returns a non-empty list,
 * replaces every stored TuneIn row with the new items inside one DAO transaction. There is no
 * listener; a null response, an empty list and a request error are only logged, and in those cases
 * the stored rows stay as they were.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import com.valvalio.fxnow.simpsonsworld.data.TuneIn;
import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.TuneInDTO;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.TuneInResponse;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.TuneInDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Singleton
public class TuneInProducer extends BaseFapiProducer {
    private static final String TAG = TuneInProducer.class.getSimpleName();

    @Inject
    public TuneInProducer(DaoSession daoSession, SimpsonsFapiClient fapiClient) {
        super(daoSession, fapiClient);
    }

    @Override
    public void produce() {
        getFapiClient().getTuneIn(new Callback<TuneInResponse>() {
            @Override
            public void success(TuneInResponse tuneInResponse, Response response) {
                // Both early branches stop before deleteAll, so stored tune-in rows survive a null
                // or empty response.
                if (tuneInResponse == null) {
                    Lumberjack.e(TAG, "tune-in response is null");
                } else {
                    final List<TuneInDTO> tuneInDTOs = tuneInResponse.tuneInDTOs;
                    if (tuneInDTOs == null || tuneInDTOs.size() == 0) {
                        Lumberjack.e(TAG, "tune-in response is empty");
                    } else {
                        final DaoSession daoSession = getDaoSession();
                        final TuneInDao tuneInDao = daoSession.getTuneInDao();
                        // Building the entities, clearing the table and inserting all happen in
                        // one transaction.
                        daoSession.runInTx(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<TuneIn> tuneIns = new ArrayList<>();
                                for (TuneInDTO tuneInDTO : tuneInDTOs) {
                                    // Each DTO becomes a new TuneIn; no stored row is loaded or
                                    // reused.
                                    TuneIn tuneIn = TuneIn.newInstance(tuneInDTO);
                                    tuneIns.add(tuneIn);
                                }

                                // Clearing first leaves the table holding exactly the items from
                                // this response.
                                tuneInDao.deleteAll();
                                tuneInDao.insertOrReplaceInTx(tuneIns);

                                Lumberjack.d(TAG,
                                        String.format("%d Tune-In items produced", tuneIns.size()));
                            }
                        });
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Only the error's cause is passed to the log.
                Lumberjack.e(TAG, "Failed to produce Tune-In data", retrofitError.getCause());
            }
        });
    }
}
