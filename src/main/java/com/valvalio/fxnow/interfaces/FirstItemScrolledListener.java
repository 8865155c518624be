/*
 * Scroll callbacks for first-visible index changes, scroll amounts, scroll state changes and
 * scroll reset.
 */
package com.valvalio.fxnow.interfaces;

public interface FirstItemScrolledListener {
    void onFirstVisibleViewChanged(int index);

    void scrolledBy(int amount);

    void onScrollStateChanged(int newState);

    void resetScroll();
}
