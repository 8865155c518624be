/*
 * Square season tile that flips around its vertical axis when its selected state changes.
 * setSelected starts animateSelected, which plays two halves in sequence. The first half rotates
 * the tile edge-on while shrinking it, and when that rotation ends setSelectedInternal swaps the
 * background and text colour. The second half rotates the tile back to face-on and restores full
 * size. The visible look (mIsSelectedInternal) therefore lags the View's selected state by half a
 * flip, and starting a new flip cancels the one still running.
 */
package com.valvalio.fxnow.widget.cast;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.AbsAnimatorListener;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.FXTextView;

public class SimpsonsSeasonTile extends FXTextView {

    /**
     * Length in milliseconds of each half of the flip, so a full flip takes 250 ms.
     */
    public static final int HALF_ANIM_DURATION = 125;

    private final Drawable mSelectedBG;
    private final Drawable mDefaultBG;
    private final int mSelectedTextColor;
    private final int mDefaultTextColor;
    private final Interpolator mAccelInterpolator;
    private final Interpolator mDecelInterpolator;

    private AnimatorSet mFlipAnimator;
    private boolean mIsSelectedInternal;

    public SimpsonsSeasonTile(Context context) {
        this(context, null);
    }

    public SimpsonsSeasonTile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpsonsSeasonTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        // mutate() gives this tile its own drawable state, so changes to it don't reach other
        // views that use the same resource.
        mDefaultBG = res.getDrawable(R.drawable.simpsons_season_tile_default_bg).mutate();
        mDefaultTextColor = res.getColor(R.color.simpsons_background_blue);
        mSelectedBG = res.getDrawable(R.drawable.simpsons_season_tile_selected_bg).mutate();
        // On tablets a selected tile uses a separate colour resource for its text; elsewhere the
        // selected and default text colours are the same.
        mSelectedTextColor = UiUtils.isTablet(context) ? res.getColor(R.color.simpsons_primary_yellow) : mDefaultTextColor;
        mAccelInterpolator = new AccelerateInterpolator();
        mDecelInterpolator = new DecelerateInterpolator();
        // mIsSelectedInternal already starts false, so this call changes nothing; the two lines
        // below apply the default look directly.
        setSelectedInternal(false);
        setBackground(mDefaultBG);
        setTextColor(mDefaultTextColor);
    }

    /**
     * Passing the width spec as the height spec makes the tile square; for example, a cell 120 px
     * wide also measures 120 px tall.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Make our width and height relative to our width
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void setSelected(boolean selected) {
        // Only a real change starts a flip, so rebinding a tile with the state it already has
        // doesn't animate.
        if (selected != isSelected()) {
            super.setSelected(selected);
            animateSelected();
        }
    }

    private void setSelectedInternal(boolean isSelected) {
        if (mIsSelectedInternal != isSelected) {
            mIsSelectedInternal = isSelected;
            setBackground(mIsSelectedInternal ? mSelectedBG : mDefaultBG);
            setTextColor(mIsSelectedInternal ? mSelectedTextColor : mDefaultTextColor);
        }
    }

    public void animateSelected() {
        // Selecting turns the tile to -90 degrees and brings it back from +90; deselecting uses
        // the opposite signs, so the two flips turn in opposite directions.
        final int firstHalfEnd = isSelected() ? -90 : 90;
        final int secondHalfStart = isSelected() ? 90 : -90;

        AnimatorSet firstHalf = getFirstHalfOfFlipAnimation(firstHalfEnd);
        AnimatorSet secondHalf = getSecondHaldOfFlipAnimation(secondHalfStart);

        // A running flip is cancelled before the new one starts, so two animators never drive
        // rotation and scale at once.
        if (mFlipAnimator != null) {
            mFlipAnimator.cancel();
        }
        mFlipAnimator = new AnimatorSet();
        mFlipAnimator.playSequentially(firstHalf, secondHalf);
        mFlipAnimator.start();
    }

    private AnimatorSet getFirstHalfOfFlipAnimation(int firstHalfEndDegrees) {
        ObjectAnimator flip = ObjectAnimator.ofFloat(this, View.ROTATION_Y, 0f, firstHalfEndDegrees)
                .setDuration(HALF_ANIM_DURATION);
        // A scale animator given one value animates from the current scale, so an interrupted flip
        // shrinks from wherever it stopped.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, .8f).setDuration(HALF_ANIM_DURATION);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, .8f).setDuration(HALF_ANIM_DURATION);

        // The swap happens when the tile is edge-on at 90 degrees, where the background change
        // isn't visible; the listener reads isSelected() when it fires, so it applies the latest
        // state.
        flip.addListener(new AbsAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setSelectedInternal(isSelected());
            }
        });

        AnimatorSet firstHalf = new AnimatorSet();
        firstHalf.playTogether(flip, scaleX, scaleY);
        // The first half speeds up toward edge-on, and the second half, using the decelerating
        // interpolator, slows down as it returns to face-on.
        firstHalf.setInterpolator(mAccelInterpolator);
        return firstHalf;
    }

    private AnimatorSet getSecondHaldOfFlipAnimation(int secondHalfStartDegrees) {
        // Starts on the opposite side of the first half's end angle, for example -90 and then from
        // 90 to 0, so the turn carries on in the same direction.
        ObjectAnimator flip = ObjectAnimator.ofFloat(this, View.ROTATION_Y, secondHalfStartDegrees, 0f)
                .setDuration(HALF_ANIM_DURATION);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 1f).setDuration(HALF_ANIM_DURATION);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f).setDuration(HALF_ANIM_DURATION);

        AnimatorSet secondHalf = new AnimatorSet();
        secondHalf.playTogether(flip, scaleX, scaleY);
        secondHalf.setInterpolator(mDecelInterpolator);
        return secondHalf;
    }
}
