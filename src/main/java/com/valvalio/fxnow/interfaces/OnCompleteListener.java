/*
 * Single-method callback invoked when an operation completes, with no result.
 */
package com.valvalio.fxnow.interfaces;

public interface OnCompleteListener {
    void onComplete();
}
