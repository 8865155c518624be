package com.valvalio.fxnow.interfaces;

/**
 * Base type for objects that expose an integer season number.
 */
public abstract class AbsSeason {
    /**
     * Provides method for getting the season number of a object
     *
     * @return the season number
     */
    public abstract int getSeasonNumber();
}
