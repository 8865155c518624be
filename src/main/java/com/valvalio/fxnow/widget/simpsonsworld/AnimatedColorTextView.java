/*
 * Paints a text color change as a sweep: after the first color, each new color builds a two-color
 * gradient with a near-hard split and slides it across the text over 750 ms with an OverScroller.
 * onDraw advances the scroller, moves the shader and requests the next frame until the scroll
 * finishes.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

import com.valvalio.fxnow.widget.FXTextView;

/**
 * A {@link FXTextView} that allows for animating the text color change by a scrolling
 * {@link android.graphics.Shader}.
 */
public class AnimatedColorTextView extends FXTextView {


	private static final int DURATION = 750;

	private OverScroller mScroller;
	private Shader mTextShader;
	/**
	 * 0 means no color applied yet, so a requested color whose int value is 0 also takes the plain
	 * path.
	 */
	private int mCurrentTextColor = 0;

	private Matrix mShaderMatrix;

	public AnimatedColorTextView(Context context) {
		super(context);
		init(context);
	}

	public AnimatedColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AnimatedColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mScroller = new OverScroller(context, new LinearInterpolator());
		mShaderMatrix = new Matrix();
	}

	@Override
	public void setTextColor(int color) {
		// Plain color calls default to sweeping left.
		setTextColor(color, true);
	}

	public void setTextColor(int adjustedColor, boolean isScrollingLeft) {
		if (mCurrentTextColor == 0) {
			mCurrentTextColor = adjustedColor;
			super.setTextColor(adjustedColor);
		} else {
			int[] colors;
			if (isScrollingLeft) {
				colors = new int[]{mCurrentTextColor, adjustedColor};
			} else {
				colors = new int[]{adjustedColor, mCurrentTextColor};
			}
			// Stops at 0.499 and 0.501 split the gradient almost sharply at half the width; CLAMP
			// extends each end color past the edges.
			mTextShader = new LinearGradient(0, 0, getWidth(), 0, colors, new float[]{0.499f, 0.501f}, Shader.TileMode.CLAMP);
			getPaint().setShader(mTextShader);
			mCurrentTextColor = adjustedColor;

			// A running sweep is stopped so the new one restarts from its start offset.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			int from;
			// For width 200 sweeping left, the shift goes from 100 to -100: the split starts at
			// the right edge, showing only the old color, and ends at the left edge, showing only
			// the new one.
			if (isScrollingLeft) {
				from = getWidth() / 2;
			} else {
				from = -getWidth() / 2;
			}
			int xDiff = isScrollingLeft ? -getWidth() : getWidth();
			mScroller.startScroll(from, 0, xDiff, 0, DURATION);
			invalidate();
		}
	}

	@Override
	protected void onDraw(@NonNull Canvas canvas) {
		// True while the scroll runs; the shader keeps its final offset once it finishes.
		if (mScroller.computeScrollOffset()) {
			float translateX = mScroller.getCurrX();
			mShaderMatrix.setTranslate(translateX, 0);
			mTextShader.setLocalMatrix(mShaderMatrix);
			invalidate();
		}

		super.onDraw(canvas);
	}

}
