package com.valvalio.fxnow.interfaces;

import android.view.KeyEvent;

/**
 * Lets a component take key events before other views see them.
 */
public interface KeyEventListener {

    /**
     * Handle a key event.
     *
     * @param event used to get the pressed button's keycode
     * @return true if you wish to "consume" the KeyEvent (block propagation to other views)
     * , false otherwise.
     */
    boolean handleKeyEvent(KeyEvent event);
}
