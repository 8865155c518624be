package com.valvalio.fxnow.simpsonsworld.interfaces;

/**
 * Lets a caller turn touch event handling off and then back on.
 */
public interface ToggleTouchability{
    public void disableTouchEvents();
    public void enableTouchEvents();
}
