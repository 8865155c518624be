/*
 * An aspect-ratio image view that scales up to 1.15 while pressed and back to 1 when released,
 * over 200 ms with an accelerate-decelerate curve. Each press change starts a new property
 * animation from the current scale, so a quick release turns back a partial grow.
 */
package com.valvalio.fxnow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.valvalio.fxnow.widget.simpsonsworld.aspect_views.AspectRatioImageView;

public class ScalingImageView extends AspectRatioImageView {

	private static final float DEFAULT_PRESSED_SCALE = 1.15F;
	private static final int SCALE_DURATION = 200;

	/**
	 * Shared by all instances and created by the first constructor call; it holds no per-view
	 * state.
	 */
	private static Interpolator sInterpolator;


	public ScalingImageView(Context context) {
		this(context, null);
	}

	public ScalingImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScalingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (sInterpolator == null) {
			sInterpolator = new AccelerateDecelerateInterpolator();
		}
	}

	@Override public void setPressed(boolean pressed) {
		super.setPressed(pressed);

		float scale = pressed ? DEFAULT_PRESSED_SCALE : 1F;

		animate()
				.scaleX(scale)
				.scaleY(scale)
				.setDuration(SCALE_DURATION)
				.setInterpolator(sInterpolator)
				.start();
	}


}
