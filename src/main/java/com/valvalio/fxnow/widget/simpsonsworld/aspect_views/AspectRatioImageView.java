/*
 * An image view that derives one of its dimensions from the other, using an AspectRatio and a
 * scale direction read from XML attributes. The constructor reads both once. onMeasure then
 * replaces the spec of the derived dimension with an EXACTLY spec and delegates to the superclass.
 * When no ratio matches, it measures like a plain ForegroundImageView.
 */
package com.valvalio.fxnow.widget.simpsonsworld.aspect_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.ForegroundImageView;

public class AspectRatioImageView extends ForegroundImageView
{
    /**
     * Default value used a sentinel. No aspect ratio will match.
     */
    private static final int DEFAULT_ASPECT_RATIO = -1;

    /**
     * Default value used a sentinel. Width will be used as scale direction.
     */
    private static final int DEFAULT_SCALE_DIRECTION = 0;

    /**
     * The height of the view is derived from its measured width.
     */
    private static final int SCALE_DIRECTION_WIDTH = 0;

    /**
     * The width of the view is derived from its measured height.
     */
    private static final int SCALE_DIRECTION_HEIGHT = 1;

    private AspectRatio mAspectRatio;
    private int mScaleDirection;

    public AspectRatioImageView(Context context)
    {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // The attributes are read by index 0 and 1 of the styleable array, so the order of
        // attributes in that styleable must not change. recycle must come after both reads.
        TypedArray typedAttribute = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
        int aspectRatioValue = typedAttribute.getInt(0, DEFAULT_ASPECT_RATIO);
        mScaleDirection = typedAttribute.getInt(1, DEFAULT_SCALE_DIRECTION);
        typedAttribute.recycle();

        // Null here, from an unknown value or the -1 default, disables the ratio logic in
        // onMeasure.
        mAspectRatio = AspectRatio.getAspectRatioForValue(aspectRatioValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int measuredWidthSpec = widthMeasureSpec;
        int measuredHeightSpec = heightMeasureSpec;
        if (mAspectRatio == null) {
            super.onMeasure(measuredWidthSpec, measuredHeightSpec);
        } else {
            // Any direction value other than 0 is treated as height-driven, not just 1.
            if (mScaleDirection == SCALE_DIRECTION_WIDTH) {
                int width = MeasureSpec.getSize(measuredWidthSpec);
                // getSize ignores the spec mode, so an UNSPECIFIED width of size 0 produces a
                // height of 0. For example, width 400 with SHOP_TILE gives 400 * 285 / 394 =
                // 289.3, which the cast truncates to 289.
                int height = (int) (width * mAspectRatio.getHeightScalingFactor());
                measuredHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                int height = MeasureSpec.getSize(measuredHeightSpec);
                // For example, height 464 with CHARACTER_HERO gives 464 * 248 / 464 = 248.
                int width = (int) (height * mAspectRatio.getWidthScalingFactor());
                measuredWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(measuredWidthSpec, measuredHeightSpec);
        }
    }
}
