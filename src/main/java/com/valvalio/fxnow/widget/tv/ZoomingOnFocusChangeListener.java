/*
 * Zooms a view up when it gains focus and back to scale 1 when it loses focus, and on Lollipop or
 * later also animates the elevation of the separate elevate view, or of the layout when there is
 * none. onFocusChange first forwards the event to the external listener and cancels any pending
 * start. It then reverses an animation already running, or posts an AnimatorRunnable after a short
 * delay. That runnable stores the direction in the shared UpdateListener and starts the 0-to-1
 * animator, whose fraction the listener maps onto scale and elevation each frame.
 */
package com.valvalio.fxnow.widget.tv;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.valvalio.fxnow.R;

public class ZoomingOnFocusChangeListener implements View.OnFocusChangeListener {

    private static final long ANIMATION_DURATION_MS = 150;
    /**
     * Starting after a short delay lets a focus change followed quickly by another cancel the
     * pending start before anything moves.
     */
    private static final long DELAY_MS = 10;

    private final ValueAnimator mValueAnimator;
    private final UpdateListener mUpdateListener;
    private final Handler mHandler;

    private final View mLayout, mElevateView;
    private final float mZoomIn, mZoomOut, mElevation;

    private Runnable mAnimatorRunnable;
    private View.OnFocusChangeListener mExternalListener;

    /**
     * -1 means no cap; any other value is the most pixels the zoomed width may exceed the unscaled
     * width.
     */
    private int mMaxIncreaseX = -1;

    public ZoomingOnFocusChangeListener(View layout, Resources resources, @Nullable View.OnFocusChangeListener externalListener) {
        this(layout, null, resources, externalListener);
    }

    public ZoomingOnFocusChangeListener(View layout, View elevateView, Resources resources, @Nullable View.OnFocusChangeListener externalListener) {
        mHandler = new Handler(Looper.getMainLooper());
        // The animator's int values are never read; only its animated fraction drives the updates.
        mValueAnimator = ValueAnimator.ofInt(0, 1);
        mUpdateListener = new UpdateListener();
        mAnimatorRunnable = null;

        mLayout = layout;
        mElevateView = elevateView;
        // With base and pbase both 1, the resource fraction comes back as a plain multiplier.
        mZoomIn = resources.getFraction(R.fraction.content_zoomed_in, 1, 1);
        mZoomOut = resources.getFraction(R.fraction.content_zoomed_out, 1, 1);
        mElevation = resources.getDimension(R.dimen.tv_selected_item_elevation);

        mExternalListener = externalListener;

        mValueAnimator.setDuration(ANIMATION_DURATION_MS);
        mValueAnimator.addUpdateListener(mUpdateListener);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (mExternalListener != null) {
            mExternalListener.onFocusChange(v, hasFocus);
        }

        // We remove the pending animation
        if (mAnimatorRunnable != null) {
            mHandler.removeCallbacks(mAnimatorRunnable);
        }

        // Reversing a running animation sends it back toward its start. The stored direction is
        // unchanged, so the view retraces the same path instead of starting a new one.
        if (mValueAnimator.isRunning()) {
            mValueAnimator.reverse();
        }
        else if (shouldAnimate(hasFocus)) {
            // We post the animation on the handler with a short delay
            mAnimatorRunnable = new AnimatorRunnable(hasFocus);
            mHandler.postDelayed(mAnimatorRunnable, DELAY_MS);
        }
    }

    /**
     * Starts an animation only when the current scale differs from the target: the capped scale or
     * mZoomIn when focused, and mZoomOut when not.
     */
    private boolean shouldAnimate(boolean hasFocus) {
        if (hasFocus) {
            if (mMaxIncreaseX != -1) {
                final float scale = calculateScale();
                return mLayout.getScaleX() != scale;
            }

            return mLayout.getScaleX() != mZoomIn;
        }

        return mLayout.getScaleX() != mZoomOut;
    }

    /**
     * Takes the smaller of the capped width and the zoomed width. For example, width 200, mZoomIn
     * 1.1 and cap 10 give 210 against 220, so 210/200 = 1.05; a cap of 40 gives 240 against 220,
     * so 1.1.
     */
    private float calculateScale() {
        final int width = mLayout.getWidth();
        int maxWidth = width + mMaxIncreaseX;

        int zoomWidth = (int) (mZoomIn * width);
        if ((float) zoomWidth < maxWidth) {
            maxWidth = zoomWidth;
        }

        return (float) maxWidth / width;
    }

    public void setMaxIncreaseX(int maxIncreaseX) {
        mMaxIncreaseX = maxIncreaseX;
    }

    public void setExternalListener(View.OnFocusChangeListener externalListener) {
        mExternalListener = externalListener;
    }

    private class UpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private boolean mHasFocus;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final float value = animation.getAnimatedFraction();

            // Focus gain runs from 1 to the target and focus loss from the target back to 1, with
            // the target recomputed each frame from the current width; at fraction 0.5 from 1 to
            // 1.1 the scale is 1.05.
            float from = mHasFocus ? 1f : (mMaxIncreaseX != -1) ? calculateScale() : mZoomIn;
            float to = mHasFocus ? (mMaxIncreaseX != -1) ? calculateScale() : mZoomIn : 1f;
            float diff = to - from;
            float step = value * diff;
            float scale = from + step;

            mLayout.setScaleX(scale);
            mLayout.setScaleY(scale);

            // setElevation exists only from API 21, so older devices get the scale change alone;
            // elevation follows the same fraction, from 0 to mElevation on focus and back to 0 on
            // loss.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                from = mHasFocus ? 0f : mElevation;
                to = mHasFocus ? mElevation : 0f;
                diff = to - from;
                step = value * diff;
                scale = from + step;

                if (mElevateView != null) {
                    mElevateView.setElevation(scale);
                }
                else {
                    mLayout.setElevation(scale);
                }
            }
        }

        public void setHasFocus(boolean hasFocus) {
            mHasFocus = hasFocus;
        }
    }

    private class AnimatorRunnable implements Runnable {

        private final boolean mHasFocus;

        public AnimatorRunnable(boolean hasFocus) {
            mHasFocus = hasFocus;
        }

        @Override
        public void run() {
            mUpdateListener.setHasFocus(mHasFocus);
            // Focus gain accelerates into the zoom, while focus loss decelerates out of it.
            mValueAnimator.setInterpolator(mHasFocus ? new AccelerateInterpolator() : new DecelerateInterpolator());
            mValueAnimator.start();

            // Marks that no start is pending, so the next focus change has nothing to remove.
            mAnimatorRunnable = null;
        }
    }
}
