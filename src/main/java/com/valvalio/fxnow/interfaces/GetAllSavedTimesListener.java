package com.valvalio.fxnow.interfaces;

import java.util.HashMap;

/**
 * Receives all saved times at once, keyed by string.
 */
public interface GetAllSavedTimesListener {
    /**
     * Called when a GetAllSavedTimes is completed.
     *
     * @param allSavedTimes all saved times
     */
    void onSuccess(HashMap<String, Integer> allSavedTimes);
}
