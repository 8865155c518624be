/*
 * Single-method callback invoked when something is closed, with no arguments.
 */
package com.valvalio.fxnow.interfaces;

public interface OnCloseListener {
    void onClose();
}
