package com.valvalio.fxnow.video.player.interfaces;

import android.animation.Animator;

import java.util.List;

/**
 * Contains references to animations to start for showing the Up Next view
 *
 */
public class ShowUpNextResult {
    private int mBottomPadding;
    private List<Animator> mAnimators;

    /**
     * The animator list is kept as given, not copied, so later changes by the caller show through.
     */
    public ShowUpNextResult(int bottomPadding, List<Animator> animators) {
        mBottomPadding = bottomPadding;
        mAnimators = animators;
    }

    public int getBottomPadding() {
        return mBottomPadding;
    }

    public List<Animator> getAnimators() {
        return mAnimators;
    }
}
