/*
 * A LinearLayout that animates its own height between zero and the full height of its visible
 * children. The first measure pass records that full height. expand and collapse then drive the
 * public setHeight, either directly or through an ObjectAnimator on the "height" property, which
 * finds setHeight by name. mIsExpanded tracks the last requested state.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.valvalio.fxnow.interfaces.AbsAnimatorListener;

public class ExpandableLinearLayout extends LinearLayout {
	
	private static final int ANIMATION_DURATION = 300;
	
	/**
	 * -1 marks the height as not yet measured; onMeasure replaces it once and never recomputes it,
	 * so children added or shown later don't change it.
	 */
	private int mExpandedHeight = -1;
	
	private boolean mIsExpanded = false;

	public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ExpandableLinearLayout(final Context context) {
        this(context, null);
    }

    public ExpandableLinearLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mExpandedHeight < 0) {
            // Children are measured with an unspecified height so each reports its natural size
            // rather than one limited by the current, possibly collapsed, height. Example: 10 px
            // padding top and bottom, plus shown children of 50 and 30 px with 5 px top and bottom
            // margins each, gives 20 + 60 + 40 = 120.
            final int childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mExpandedHeight = getPaddingTop() + getPaddingBottom();

            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                // Hidden or gone children, and any under a hidden ancestor, are left out of the
                // total.
                if (child.isShown()) {
                	measureChild(child, widthMeasureSpec, childHeight);
                    final LinearLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    mExpandedHeight += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                }
            }
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void expand() {
		expand(true, null);
	}

	public void expand(boolean withAnimation, Animator.AnimatorListener listener) {
		if (withAnimation) {
			final ObjectAnimator heightAnim = ObjectAnimator.ofInt(ExpandableLinearLayout.this,
                    "height", mExpandedHeight);
            heightAnim.setDuration(ANIMATION_DURATION);
            heightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            if (listener != null) {
            	heightAnim.addListener(listener);
            }
            // The state flips when the animation starts, not when it ends, so isExpanded reports
            // the target state throughout the animation; a caller's listener is attached before
            // this one.
            heightAnim.addListener(new AbsAnimatorListener() {
	            public void onAnimationStart(Animator anim) {
	            	mIsExpanded = true;
	            }
            });
            heightAnim.start();
		} else {
			setHeight(mExpandedHeight);
			mIsExpanded = true;
		}
	}
	
	public void collapse() {
		collapse(true, null);
	}

	public void collapse(boolean withAnimation, Animator.AnimatorListener listener) {
		if (withAnimation) {
			final ObjectAnimator heightAnim = ObjectAnimator.ofInt(ExpandableLinearLayout.this,
                    "height", 0);
            heightAnim.setDuration(ANIMATION_DURATION);
            heightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            if (listener != null) {
            	heightAnim.addListener(listener);
            }
            heightAnim.addListener(new AbsAnimatorListener() {
	            public void onAnimationStart(Animator anim) {
	            	mIsExpanded = false;
	            }
            });
            heightAnim.start();
		} else {
			setHeight(0);
			mIsExpanded = false;
		}
	}
	
	public boolean isExpanded() {
		return mIsExpanded;
	}
	
	/**
	 * Must stay public with this name because the ObjectAnimators call it through the "height"
	 * property; it assumes the view already has layout params.
	 */
	public void setHeight(int height) {
		final ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }

}
