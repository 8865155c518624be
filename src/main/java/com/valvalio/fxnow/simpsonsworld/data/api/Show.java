/*
 * Shows known to the API. toString returns the show id, so a constant can be passed directly as
 * the show_id filter.
 */
package com.valvalio.fxnow.simpsonsworld.data.api;

public enum Show {

    SIMPSONS("9aad7da1-093f-40f5-b371-fec4122f0d86");

    public final String mShowId;

    Show(String showId) {
        mShowId = showId;
    }

    @Override
    public String toString() {
        return mShowId;
    }

}
