/*
 * Grows the button from scale 1 to 1.2 while it is pressed and shrinks it back on release, but
 * only after setExpanded(true). drawableStateChanged compares the current drawable state against
 * mIsPressed, so each press or release edge starts one animation. Each animate method plays the X
 * and Y scale animators together for 100 ms.
 */
package com.valvalio.fxnow.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Play button that scales up while pressed when it is expanded.
 */
public class FeaturedPlayBtn extends ImageButton {

    private boolean mExpanded;

    private static final long ANIM_DURATION = 100L;
    private static final float START_SCALE = 1f;
    private static final float END_SCALE = 1.2f;

    public FeaturedPlayBtn(Context context) {
        super(context);
    }

    public FeaturedPlayBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeaturedPlayBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // startAnim is true only when state_pressed is present and mIsPressed was false. endAnim
        // is true only when state_pressed is absent and mIsPressed was true. Example: finger down
        // with mIsPressed false gives startAnim; lifting it gives endAnim.
        int[] states = getDrawableState();
        boolean startAnim = false;
        boolean endAnim = mIsPressed;
        for (int state : states) {
            if (state == android.R.attr.state_pressed) {
                startAnim = !mIsPressed;
                endAnim = false;
            }
        }

        if (startAnim) {
            // mIsPressed is updated even when the button is not expanded, so press tracking stays
            // in step with the drawable state whatever the expansion.
            mIsPressed = true;
            animatePress();
        }
        if (endAnim) {
            mIsPressed = false;
            animateEndPress();
        }
    }

    private boolean mIsPressed;

    private void animatePress() {
        // When not expanded, nothing animates and the scale is left unchanged.
        if (mExpanded) {
            List<Animator> allAnimations = new ArrayList<Animator>();
            allAnimations.add(ObjectAnimator.ofFloat(this, View.SCALE_X, START_SCALE, END_SCALE));
            allAnimations.add(ObjectAnimator.ofFloat(this, View.SCALE_Y, START_SCALE, END_SCALE));

            AnimatorSet set = new AnimatorSet();
            set.playTogether(allAnimations);
            set.setDuration(ANIM_DURATION);
            set.start();
        }
    }

    private void animateEndPress() {
        if (mExpanded) {
            List<Animator> allAnimations = new ArrayList<Animator>();
            allAnimations.add(ObjectAnimator.ofFloat(this, View.SCALE_X, END_SCALE, START_SCALE));
            allAnimations.add(ObjectAnimator.ofFloat(this, View.SCALE_Y, END_SCALE, START_SCALE));

            AnimatorSet set = new AnimatorSet();
            set.playTogether(allAnimations);
            set.setDuration(ANIM_DURATION);
            set.start();
        }
    }
}
