/*
 * Pair of calls that switch touch-event handling off and back on.
 */
package com.valvalio.fxnow.interfaces;

public interface ToggleTouchability {
    public void disableTouchEvents();
    public void enableTouchEvents();
}
