/*
 * Enum of shows, each carrying an id string that toString returns, so a constant concatenated into
 * a string yields its id.
 */
package com.valvalio.fxnow.data.api;

public enum Show
{
    SIMPSONS("9aad7da1-093f-40f5-b371-fec4122f0d86");

    public final String mShowId;

    Show(String showId)
    {
        mShowId = showId;
    }

    @Override
    public String toString()
    {
        return mShowId;
    }
}
