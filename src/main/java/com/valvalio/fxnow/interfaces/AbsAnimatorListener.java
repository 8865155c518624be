package com.valvalio.fxnow.interfaces;

import android.animation.Animator;

/**
 * Animator listener with empty callbacks, so users override only the ones they need.
 */
public abstract class AbsAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
