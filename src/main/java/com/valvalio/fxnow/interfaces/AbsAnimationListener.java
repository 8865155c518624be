package com.valvalio.fxnow.interfaces;

import android.view.animation.Animation;

/**
 * View animation listener with empty callbacks, so users override only the ones they need.
 */
public abstract class AbsAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
