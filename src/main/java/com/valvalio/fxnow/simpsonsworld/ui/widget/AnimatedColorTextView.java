/*
 * Text view whose colour changes are animated as a hard-edged two-colour gradient that slides
 * across the text for 750 ms. setTextColor builds the gradient shader and starts an OverScroller
 * over the text width. Each onDraw reads the scroller's current x into a translation matrix on the
 * shader and invalidates again until the scroller finishes.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

public class AnimatedColorTextView extends SimpsonsTextView {
    private static final int DURATION = 750;

    /**
     * Zero means no colour has been set yet. Passing 0 (fully transparent) therefore makes the
     * next call apply its colour directly as well.
     */
    private int mCurrentTextColor = 0;
    private Shader mTextShader;
    private OverScroller mScroller;
    private Matrix mShaderMatrix;

    public AnimatedColorTextView(Context context) {
        super(context);
        init(context);
    }

    public AnimatedColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimatedColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // A linear interpolator keeps the edge moving at constant speed.
        mScroller = new OverScroller(context, new LinearInterpolator());
        mShaderMatrix = new Matrix();
    }

    @Override
    public void setTextColor(int color) {
        setTextColor(color, true);
    }

    public void setTextColor(int color, boolean swipeLeft) {
        if(mCurrentTextColor == 0) {
            mCurrentTextColor = color;
            super.setTextColor(color);
        } else {
            int[] colorList;
            if(swipeLeft) {
                colorList = new int[] {mCurrentTextColor, color};
            } else {
                colorList = new int[] {color, mCurrentTextColor};
            }
            // Stops at 0.499 and 0.501 give a sharp edge at mid-width, and CLAMP extends the first
            // colour to the left of it and the second colour to the right.
            mTextShader = new LinearGradient(0, 0, getWidth(), 0, colorList, new float[] {0.499f, 0.501f}, Shader.TileMode.CLAMP);
            getPaint().setShader(mTextShader);
            mCurrentTextColor = color;

            // A running sweep is cut off, and the new sweep begins from its own fixed start point
            // rather than from where the old one stopped.
            if(!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }

            // For a width of 200 with swipeLeft, the shader moves from +100 (edge at x=200, all
            // old colour) to -100 (edge at x=0, all new colour), so the new colour sweeps in from
            // the right. Otherwise it moves from -100 to +100 with the colours swapped, so it
            // sweeps in from the left.
            int startPoint;
            if(swipeLeft) {
                startPoint = getWidth()/2;
            } else {
                startPoint = -getWidth()/2;
            }
            int scrollDelta = swipeLeft ? -getWidth() : getWidth();
            mScroller.startScroll(startPoint, 0, scrollDelta, 0, DURATION);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The scroller starts out finished, so this branch and mTextShader are skipped until the
        // first animated change.
        if(mScroller.computeScrollOffset()) {
            mShaderMatrix.setTranslate(mScroller.getCurrX(), 0);
            mTextShader.setLocalMatrix(mShaderMatrix);
            invalidate();
        }

        super.onDraw(canvas);
    }
}
