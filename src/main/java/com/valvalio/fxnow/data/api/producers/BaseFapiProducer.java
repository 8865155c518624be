/*
 * Shared base for producers that fetch data through the API client and store it through a database
 * session. Subclasses reach both through the protected getters, implement produce(), and report
 * the outcome with notifySuccess or notifyFailure. Those two post the listener call to the main
 * thread.
 */
package com.valvalio.fxnow.data.api.producers;

import android.os.Handler;
import android.os.Looper;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.dao.DaoSession;

public abstract class BaseFapiProducer {
    /**
     * Status codes returned by the subclasses' parsers; both producers here treat any code other
     * than STATUS_SUCCESS as a failure, so STATUS_EMPTY also ends in onFailure.
     */
    protected static final int STATUS_SUCCESS = 0;
    protected static final int STATUS_EMPTY = 1;
    protected static final int STATUS_FAILURE = 2;

    public interface OnResultListener {
        void onSuccess();
        void onFailure();
    }

    private Handler mUiHandler;
    private DaoSession mDaoSession;
    private SimpsonsFapiClient mSimpsonsFapiClient;

    public BaseFapiProducer(DaoSession daoSession, SimpsonsFapiClient simpsonsFapiClient) {
        mDaoSession = daoSession;
        mSimpsonsFapiClient = simpsonsFapiClient;
        // Bound to the main looper, so every posted runnable runs on the main thread whatever
        // thread the producer is working on.
        mUiHandler = new Handler(Looper.getMainLooper());
    }

    protected DaoSession getDaoSession() {
        return mDaoSession;
    }

    protected SimpsonsFapiClient getFapiClient() {
        return mSimpsonsFapiClient;
    }

    public abstract void produce();

    protected void runOnUiThread(Runnable runnable) {
        mUiHandler.post(runnable);
    }

    /**
     * A null listener makes this a no-op; otherwise the callback is posted rather than run inline,
     * so it fires later even when called from the main thread.
     */
    protected void notifySuccess(final OnResultListener listener) {
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });
        }
    }

    protected void notifyFailure(final OnResultListener listener) {
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure();
                }
            });
        }
    }
}
