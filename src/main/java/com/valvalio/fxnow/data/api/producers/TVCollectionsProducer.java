package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.dao.DaoSession;

import javax.inject.Inject;

public class TVCollectionsProducer extends CollectionsProducer {
    @Inject
    public TVCollectionsProducer(DaoSession daoSession, SimpsonsFapiClient simpsonsFapiClient) {
        super(daoSession, simpsonsFapiClient);
    }


    /**
     * The rarities flag is passed straight to the client. Both outcomes go to the shared
     * CollectionsProducer callback along with the listener; a rarities subset purges nothing.
     */
    public void produce(boolean rarities, final OnResultListener onResultListener) {
        getFapiClient().getCollections(rarities, createResponseCallback(onResultListener, false));
    }

}
