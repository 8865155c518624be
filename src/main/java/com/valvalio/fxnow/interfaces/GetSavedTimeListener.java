package com.valvalio.fxnow.interfaces;

/**
 * Receives a single saved time once the lookup completes.
 */
public interface GetSavedTimeListener {
    /**
     * Called when a GetSavedTime is completed.
     *
     * @param time the saved time
     */
    void onSuccess(int time);
}
