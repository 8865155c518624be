/*
 * A FrameLayout that reads a ratio value from XML once, at construction. In onMeasure it replaces
 * the height spec with an EXACTLY size derived from the width spec's size and passes the width
 * spec through unchanged. An unknown ratio leaves measurement to FrameLayout untouched.
 */
package com.valvalio.fxnow.widget.simpsonsworld.aspect_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valvalio.fxnow.R;

/**
 * A {@link FrameLayout} that scales its height
 * proportionally to its width.
 */
public class AspectRatioViewGroup extends FrameLayout
{
    private static final int DEFAULT_ASPECT_RATIO_VALUE = -1;

    private AspectRatio mAspectRatio;

    public AspectRatioViewGroup(Context context)
    {
        this(context, null);
    }

    public AspectRatioViewGroup(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AspectRatioViewGroup(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        TypedArray typedAttribute = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioViewGroup);
        // The first styleable attribute is resolved to an int, defaulting to -1, which matches no
        // ratio.
        int aspectRatioValue = typedAttribute.getColor(0, DEFAULT_ASPECT_RATIO_VALUE);
        typedAttribute.recycle();

        mAspectRatio = AspectRatio.getAspectRatioForValue(aspectRatioValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int measuredHeightSpec = heightMeasureSpec;
        if (mAspectRatio == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Only the width spec's size is used, whatever its mode. For example, width 1080 with
            // WIDESCREEN gives 607.5, truncated to 607.
            int height = (int) (width * mAspectRatio.getHeightScalingFactor());
            measuredHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, measuredHeightSpec);
        }
    }
}
