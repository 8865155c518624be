package com.valvalio.fxnow.simpsonsworld.interfaces;

/**
 * Receives scroll offsets in pixels for a list's first item, plus requests to reset scrolling.
 */
public interface FirstItemScrolledListener{
    public void scrolledBy(int pixels);
    public void resetScroll();
}
