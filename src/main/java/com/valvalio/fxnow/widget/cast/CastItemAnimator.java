package com.valvalio.fxnow.widget.cast;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the cast episode list. Rows whose content changes (the playing episode, its
 * play/pause state) are rebound in place instead of cross-fading, so the list does not flash on
 * every status update; adds, moves and removes animate as usual.
 */
public class CastItemAnimator extends DefaultItemAnimator {

    public CastItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
