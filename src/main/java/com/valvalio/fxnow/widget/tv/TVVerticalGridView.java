/*
 * A leanback vertical grid that fades an optional background image as the grid scrolls down and
 * restores it as the grid scrolls up. After setScrollBackground supplies the image and a display
 * height, each smoothScrollBy adds dy to a running offset and animates the image's alpha toward
 * one minus offset over height, clamped to 0..1. Selecting the first item resets the offset. The
 * focus overrides only log and delegate.
 */
package com.valvalio.fxnow.widget.tv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.valvalio.fxnow.util.Lumberjack;

public class TVVerticalGridView extends VerticalGridView {

    private static final String TAG = TVVerticalGridView.class.getSimpleName();

    private static final float MIN_ALPHA = 0.0f;
    private static final int MIN_DY = 0;

    private static final float MAX_ALPHA = 1.0f;

    /**
     * Holds the sign of the last dy, so a reversal during a running fade can be detected.
     */
    private enum ScrollDirection {
        Up,
        Down,
    }

    private ImageView mBackgroundImageView;

    private ViewPropertyAnimator mAnimator;

    private ScrollDirection mScrollDirection;

    private int mDisplayHeight;

    /**
     * Running total of scroll distance, never below MIN_DY; it drives the background alpha.
     */
    private int mCurrentDy = MIN_DY;

    public TVVerticalGridView(Context context) {
        this(context, null);
    }

    public TVVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                Lumberjack.d(TAG, "onChildSelected: " + position + " | " + id + "\n" + parent + "\n" + view);

                // Back at the first item the offset starts from zero again, so the next fade is
                // measured from the top.
                if (position == 0) {
                    mCurrentDy = MIN_DY;
                }
            }
        });
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        final boolean result = super.onRequestFocusInDescendants(direction, previouslyFocusedRect);

        Lumberjack.d(TAG, "onRequestFocusInDescendants: " + direction + "\n" + previouslyFocusedRect);

        return result;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        final View view =  super.focusSearch(focused, direction);

        Lumberjack.d(TAG, "focusSearch: " + direction + "\n" + focused + "\n" + view);

        return view;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        Lumberjack.d(TAG, "requestChildFocus:\n" + child + "\n" + focused);

        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        final boolean result =  super.requestChildRectangleOnScreen(child, rectangle, immediate);

        Lumberjack.d(TAG, "requestChildRectangleOnScreen: " + immediate + " | " + result + "\n" + child + "\n" + rectangle);

        return result;
    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
        // With no background set, scrolling passes straight to the grid with no fading.
        if (mBackgroundImageView != null) {
            Lumberjack.d(TAG, "smoothScrollBy (PRE): " + dy + " | " + dy + " | " + mCurrentDy + " | " + mDisplayHeight);

            // A non-null animator means a fade is still running; it is cancelled so the new fade
            // starts from the image's current alpha.
            if (mAnimator != null) {
                mAnimator.cancel();

                final ScrollDirection lastScrollDirection = mScrollDirection;

                mScrollDirection = (dy > 0) ? ScrollDirection.Down : ScrollDirection.Up;

                // A reversal counts only when an earlier direction is known, so the first scroll
                // never counts as one.
                final boolean changeDirection = ((lastScrollDirection != null) && (lastScrollDirection != mScrollDirection));

                if (changeDirection) {
                    // On a reversal during a fade, the offset restarts from the image's current y
                    // position.
                    mCurrentDy = (int) mBackgroundImageView.getY();

                    Lumberjack.d(TAG, "smoothScrollBy (CHANGE): " + mCurrentDy);
                }
            } else {
                mScrollDirection = (dy > 0) ? ScrollDirection.Down : ScrollDirection.Up;
            }

            // keeps mCurrentDy from going below MIN_DY
            if ((mCurrentDy + dy) < MIN_DY) {
                // Example: an offset of 100 with dy -250 would give -150, so it clamps to 0.
                mCurrentDy = MIN_DY;
            } else {
                mCurrentDy += dy;
            }

            // Example with a display height of 1000: an offset of 250 gives 1 - 0.25 = 0.75, and
            // an offset of 1200 gives -0.2, which is raised to 0.
            float endAlpha =  Math.max(MIN_ALPHA, (MAX_ALPHA - ((float) mCurrentDy / (float) mDisplayHeight)));

            // Caps the other end, so endAlpha never exceeds 1.
            endAlpha = Math.min(MAX_ALPHA, endAlpha);

            Lumberjack.d(TAG, "smoothScrollBy (POST): " + dy + " | " + dy + " | " + mCurrentDy + " | " + mDisplayHeight + " | " + endAlpha);

            mAnimator = mBackgroundImageView.animate();

            mAnimator.alpha(endAlpha)
                     .setInterpolator(new DecelerateInterpolator())
                     .setListener(new AnimatorListenerAdapter() {
                         @Override
                         public void onAnimationEnd(Animator animation) {
                             // Clearing the field tells the next smoothScrollBy that no fade is
                             // running.
                             mAnimator = null;
                         }
                     })
                     .start();
        }

        // The grid scrolls in every case, after any fade has been started.
        super.smoothScrollBy(dx, dy);
    }

    /**
     * No fading happens until this is called; displayHeight is the offset at which the image
     * becomes fully transparent.
     */
    public void setScrollBackground(ImageView imageView, int displayHeight) {
        mBackgroundImageView = imageView;
        mDisplayHeight = displayHeight;
    }
}
