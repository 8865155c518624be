package com.valvalio.fxnow.simpsonsworld.interfaces;

/**
 * Base type that only requires subclasses to report a season number.
 */
public abstract class AbsSeason{
    public abstract int getSeasonNumber();
}
