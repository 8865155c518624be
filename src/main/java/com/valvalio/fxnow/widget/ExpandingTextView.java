/*
 * An FXTextView that grows to 110% and gains a dark grey shadow while pressed, then shrinks back
 * as the shadow fades on release. drawableStateChanged finds the start and end of a press by
 * comparing the drawable state with mIsPressed. It then starts one of two 100 ms animator sets,
 * each of which first cancels any set still running in mCurrAnim. An optional pivot, given as a
 * fraction of the width, sets the point that stays fixed during scaling.
 */
package com.valvalio.fxnow.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.FloatRange;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class ExpandingTextView extends FXTextView {

    private static final String TAG = ExpandingTextView.class.getSimpleName();

    private static final float START_SCALE = 1f;
    private static final float END_SCALE = 1.1f;
    private static final long ANIM_DURATION = 100L;

    /**
     * A negative value means no fraction was set, so the default pivot is kept and onSizeChanged
     * leaves it alone.
     */
    private float mPivotXPercent = -1f;
    private boolean mIsPressed;

    private AnimatorSet mCurrAnim;

    public ExpandingTextView(Context context) {
        super(context);
    }

    public ExpandingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPivotXPercent(@FloatRange(from = 0, to = 1) float pivotPercent) {
        mPivotXPercent = pivotPercent;
        // If this runs before layout, the width is 0 and the pivot lands at 0. onSizeChanged moves
        // it once the real size is known. Example: width 200 and fraction 0.25 give pivotX 50.
        adjustPivotX(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mPivotXPercent >= 0f && (w != oldw || h != oldh)) {
            adjustPivotX(w, h);
        }
    }

    private void adjustPivotX(int w, int h) {
        setPivotX(w*mPivotXPercent);
        setPivotY(h*0.5f);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        int[] drawableState = getDrawableState();
        boolean startExpand = false;
        boolean endExpand = mIsPressed;
        // Trace: not pressed before and state_pressed present sets startExpand. Pressed before and
        // state_pressed absent leaves endExpand true. Pressed in both cases leaves both false, so
        // repeated state changes during one press start nothing.
        for (int state : drawableState) {
            if (state == android.R.attr.state_pressed) {
                startExpand = !mIsPressed;
                endExpand = false;
            }
        }

        if (startExpand) {
            mIsPressed = true;
            animatePress();
        }

        if (endExpand) {
            mIsPressed = false;
            animateEndPress();
        }
    }

    private void animatePress() {
        // Cancelling first keeps the release animation from fighting this one over scale. The new
        // single-value scale animators start from the current scale, so a half-finished shrink
        // grows again from where it stopped.
        if (mCurrAnim != null && mCurrAnim.isRunning()) {
            mCurrAnim.cancel();
        }

        List<Animator> animatePressSet = new ArrayList<>();
        animatePressSet.add(ObjectAnimator.ofFloat(this, SCALE_X, END_SCALE));
        animatePressSet.add(ObjectAnimator.ofFloat(this, SCALE_Y, END_SCALE));

        ValueAnimator shadowGrowAnim = ValueAnimator.ofFloat(1f);
        shadowGrowAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction runs from 0 to 1, so param runs from 0 to 2. At the end the shadow
                // radius is 4 px and its x and y offsets are 2 px; the animator's own value is not
                // used.
                float param = animation.getAnimatedFraction() * 2.0f;
                setShadowLayer(2.0f * param, param, param, Color.DKGRAY);
            }
        });
        animatePressSet.add(shadowGrowAnim);

        mCurrAnim = new AnimatorSet();
        mCurrAnim.playTogether(animatePressSet);
        mCurrAnim.setDuration(ANIM_DURATION);
        mCurrAnim.start();
    }

    private void animateEndPress() {
        if (mCurrAnim != null && mCurrAnim.isRunning()) {
            mCurrAnim.cancel();
        }

        List<Animator> animatePressSet = new ArrayList<>();
        animatePressSet.add(ObjectAnimator.ofFloat(this, SCALE_X, START_SCALE));
        animatePressSet.add(ObjectAnimator.ofFloat(this, SCALE_Y, START_SCALE));

        ValueAnimator shadowGrowAnim = ValueAnimator.ofFloat(1f);
        shadowGrowAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float param = (1f - animation.getAnimatedFraction()) * 2.0f;
                setShadowLayer(2.0f * param, param, param, Color.DKGRAY);
            }
        });

        animatePressSet.add(shadowGrowAnim);

        mCurrAnim = new AnimatorSet();
        mCurrAnim.playTogether(animatePressSet);
        mCurrAnim.setDuration(ANIM_DURATION);
        mCurrAnim.start();
    }
}
