package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.dtos.CollectionsResponse;
import com.valvalio.fxnow.data.dao.DaoSession;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TVCollectionsProducer extends CollectionsProducer {
    @Inject
    public TVCollectionsProducer(DaoSession daoSession, SimpsonsFapiClient simpsonsFapiClient) {
        super(daoSession, simpsonsFapiClient);
    }


    /**
     * The rarities flag is passed straight to the client. Both outcomes go to the shared
     * CollectionsProducer handlers along with the listener.
     */
    public void produce(boolean rarities, final OnResultListener onResultListener) {
        getFapiClient().getCollections(rarities, new Callback<CollectionsResponse>() {
            @Override
            public void success(CollectionsResponse collectionsResponse, Response response) {
                onSuccess(collectionsResponse, response, onResultListener);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                onFailure(retrofitError, onResultListener);
            }
        });
    }

}
