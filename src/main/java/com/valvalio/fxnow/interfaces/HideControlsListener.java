package com.valvalio.fxnow.interfaces;

/**
 * A callback listener used to request that controls be hidden.
 */
public interface HideControlsListener {

    /**
     * Hide the controls
     */
    void hideControls();
}
