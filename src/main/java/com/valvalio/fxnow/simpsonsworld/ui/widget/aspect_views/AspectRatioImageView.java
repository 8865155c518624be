/*
 * An ImageView that, given a known AspectRatio code in its attributes, derives one measured side
 * from the other. The ratio code and the scale direction are read once in the constructor.
 * onMeasure then replaces the dependent side's spec with an exact size before deferring to
 * ImageView.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget.aspect_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valvalio.fxnow.R;

public class AspectRatioImageView extends ImageView {

    /**
     * Direction 0, the default, keeps the width and derives the height; any other value, including
     * 1, keeps the height and derives the width.
     */
    private static final int DEFAULT_SCALE_DIRECTION = 0;
    private static final int DEFAULT_ASPECT_RATIO = -1;
    private static final int SCALE_DIRECTION_HEIGHT = 1;
    private static final int SCALE_DIRECTION_WIDTH = 0;

    private AspectRatio mAspectRatio;

    private int mScaleDirection;

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
        int aspectRatioValue = attributes.getInt(0, DEFAULT_ASPECT_RATIO);
        mScaleDirection = attributes.getInt(1, DEFAULT_SCALE_DIRECTION);
        attributes.recycle();

        mAspectRatio = AspectRatio.getAspectRatioForValue(aspectRatioValue);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A missing or unknown ratio code leaves measurement to ImageView unchanged.
        if (mAspectRatio == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {

            int newWidthMeasureSpec;
            int newHeightMeasureSpec;

            if (mScaleDirection == SCALE_DIRECTION_WIDTH) {
                // Only the size of the incoming spec is used, not its mode, so a width spec of
                // size 0 gives a height of 0.
                int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
                // The float product is truncated, so a fractional height is rounded down: SQUARE
                // at width 300 gives 300.
                int scaledHeight = (int) (measuredWidth * mAspectRatio.getHeightScalingFactor());

                newWidthMeasureSpec = widthMeasureSpec;
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY);
            } else {
                int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
                // Same rule in the other direction: FUN_FACT at height 400 gives an exact width of
                // 200.
                int scaledWidth = (int) (measuredHeight * mAspectRatio.getWidthScalingFactor());

                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(scaledWidth, MeasureSpec.EXACTLY);
                newHeightMeasureSpec = heightMeasureSpec;
            }

            super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
        }
    }
}
