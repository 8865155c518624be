/*
 * A FrameLayout that, given a known AspectRatio code in its attributes, fixes its height from the
 * width it is offered. Without a known code it measures as a plain FrameLayout.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget.aspect_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valvalio.fxnow.R;

public class AspectRatioViewGroup extends FrameLayout {

    private static final int DEFAULT_ASPECT_RATIO_VALUE = -1;

    private AspectRatio mAspectRatio;

    public AspectRatioViewGroup(Context context) {
        this(context, null);
    }

    public AspectRatioViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioViewGroup);
        // A missing attribute yields -1, which matches no ratio and leaves mAspectRatio null.
        int aspectRatioValue = attributes.getColor(0, DEFAULT_ASPECT_RATIO_VALUE);
        attributes.recycle();

        mAspectRatio = AspectRatio.getAspectRatioForValue(aspectRatioValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mAspectRatio == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The exact height overrides whatever height the parent allowed. With WIDESCREEN, an
            // offered width of 320 gives a height of 180, and children are measured against that.
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int scaledHeight = (int) (measuredWidth * mAspectRatio.getHeightScalingFactor());

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
