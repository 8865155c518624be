/*
 * Shared base for producers that fetch through the Fapi client and write through a DaoSession,
 * handing both to subclasses. Results reach an OnResultListener only through notifySuccess or
 * notifyFailure. Both post to the main looper, so listener code runs on the UI thread whatever
 * thread reported the result, and a null listener is skipped without effect.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import android.os.Handler;
import android.os.Looper;

import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

/**
 * All FapiProducers should extend this class
 */
public abstract class BaseFapiProducer {

    private SimpsonsFapiClient mSimpsonsFapiClient;
    private DaoSession mDaoSession;
    private Handler mUiHandler;

    public BaseFapiProducer(DaoSession daoSession, SimpsonsFapiClient simpsonsFapiClient) {
        mDaoSession = daoSession;
        mSimpsonsFapiClient = simpsonsFapiClient;
        // Bound to the main looper rather than to the constructing thread's looper, so a producer
        // can be built off the UI thread and still deliver callbacks there.
        mUiHandler = new Handler(Looper.getMainLooper());
    }

    protected DaoSession getDaoSession() {
        return mDaoSession;
    }

    protected SimpsonsFapiClient getFapiClient() {
        return mSimpsonsFapiClient;
    }

    protected void runOnUiThread(Runnable runnable) {
        mUiHandler.post(runnable);
    }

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

    /**
     * Entry point for a subclass's default fetch; it takes no listener, so callers get no outcome
     * back from it.
     */
    public abstract void produce();

    public static interface OnResultListener {

        public void onSuccess();
        public void onFailure();
    }

}
