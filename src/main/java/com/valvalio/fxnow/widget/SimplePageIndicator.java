/*
 * Draws a row or column of filled dots, one per page, and recolours them as a ViewPager scrolls.
 * The pager calls onPageScrolled, which records the current page and blends the selected and
 * default colours for that dot and the one after it. onDraw paints those two dots with the blends
 * and every other dot with the default paint. onMeasure sizes the view from the dot count, radius
 * and spacing, with the long axis vertical when mIsVertical is set.
 */
package com.valvalio.fxnow.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.ColorUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;

public class SimplePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private static final String TAG = SimplePageIndicator.class.getSimpleName();

    /**
     * Stays 0 until setItemCount is called; with 0 items onPageScrolled returns early and onDraw's
     * loop paints nothing.
     */
    private int mItemCount = 0;
    private int mPosition = 0;

    private final int mRadius;
    private final int mSpacing;

    private boolean mIsVertical;

    private int mSelectedColor;
    private int mDefaultColor;

    /**
     * Blended colours for the current dot and the one after it; both hold 0 until the first
     * onPageScrolled call.
     */
    private int mCurrColor;
    private int mNextColor;

    private final Interpolator mInterpolator;

    private Paint mColoredPaint;
    private Paint mDefaultPaint;

    public SimplePageIndicator(final Context context) {
        this(context, null);
    }

    public SimplePageIndicator(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplePageIndicator(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // The starting orientation follows the device: a vertical column in portrait, a horizontal
        // row otherwise. setIsVertical can change it later.
        mIsVertical = UiUtils.isPortrait(context);

        setColors(ContextCompat.getColor(context, R.color.red), ContextCompat.getColor(context, R.color.white__3_alpha));

        Resources r = getResources();
        mSelectedColor = ContextCompat.getColor(context, R.color.red);
        mDefaultColor = ContextCompat.getColor(context, R.color.white__3_alpha);

        mRadius = r.getDimensionPixelSize(R.dimen.featured_page_indicator_radius);
        mSpacing = r.getDimensionPixelSize(R.dimen.featured_page_indicator_spacing);
        // With its default factor an AccelerateInterpolator returns the square of its input, so
        // the colour change lags early in a swipe and speeds up near its end.
        mInterpolator = new AccelerateInterpolator();

        mColoredPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColoredPaint.setStyle(Paint.Style.FILL);

        mDefaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDefaultPaint.setStyle(Paint.Style.FILL);
        mDefaultPaint.setColor(mDefaultColor);
    }

    public void setItemCount(final int count) {
        if (mItemCount != count) {
            mItemCount = count;
            requestLayout();
        }
    }

    public void setIsVertical(final boolean isVertical) {
        mIsVertical = isVertical;
        requestLayout();
    }

    public void setColors(final int selectedColor, final int defaultColor) {
        mSelectedColor = selectedColor;
        mDefaultColor = defaultColor;
        invalidate();
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        if (mItemCount == 0) {
            return;
        }

        // The modulo keeps the index inside the dot range when the pager reports positions beyond
        // the count; for example, position 7 with 5 items lights dot 2.
        mPosition = position % mItemCount;

        // x and 1 - x mirror each other, so as the swipe goes on the current dot and the next dot
        // move between the two colours in opposite directions. For example, an offset of 0.5 gives
        // x = 0.25 and 1 - x = 0.75.
        float x = mInterpolator.getInterpolation(positionOffset);
        mCurrColor = ColorUtils.interpolateColors(x, mSelectedColor, mDefaultColor);
        mNextColor = ColorUtils.interpolateColors(1.0f - x, mSelectedColor, mDefaultColor);
        invalidate();
    }

    @Override
    public void onPageSelected(final int position) {
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int current = mPosition;
        // The last dot's neighbour wraps to dot 0. With a single item, current and next are both 0
        // and the current branch wins.
        final int next = current == mItemCount - 1 ?  0 : current + 1;

        // Centre coordinate on the short axis, which is half the measured size along that axis.
        final int other;
        if (mIsVertical) {
            other = getMeasuredWidth() / 2;
        } else {
            other = getMeasuredHeight() / 2;
        }

        int longDim = mRadius;
        for (int i = 0; i < mItemCount; i++) {
            final Paint toPaint;

            if (i == current) {
                // One Paint serves both highlighted dots. Its colour is set just before each
                // drawCircle, which uses the colour the paint holds at call time.
                mColoredPaint.setColor(mCurrColor);
                toPaint = mColoredPaint;

            } else if (i == next) {
                mColoredPaint.setColor(mNextColor);
                toPaint = mColoredPaint;

            } else {
                toPaint = mDefaultPaint;
            }

            if (mIsVertical) {
                canvas.drawCircle(other, longDim, mRadius, toPaint);
            } else {
                canvas.drawCircle(longDim, other, mRadius, toPaint);
            }
            // Centres start one radius in and step by a diameter plus the spacing; radius 4 and
            // spacing 6 put the centres at 4, 18 and 32.
            longDim += 2 * mRadius + mSpacing;
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int desiredWidth = getDesiredWidth();
        int width = resolveSize(widthSpecMode, widthSpecSize, desiredWidth);

        int desiredHeight = getDesiredHeight();
        int height = resolveSize(heightSpecMode, heightSpecSize, desiredHeight);

        Lumberjack.d(TAG, String.format("onMeasure %d, %d", width, height));

        // Both dimensions go on as EXACTLY specs, so View.onMeasure stores them unchanged as the
        // measured size.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );
    }

    /**
     * AT_MOST caps the desired size at the spec size, EXACTLY ignores the desired size, and
     * UNSPECIFIED returns the desired size as is.
     */
    private int resolveSize(int specMode, int specSize, int desiredSize) {
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                return Math.min(specSize, desiredSize);

            case MeasureSpec.EXACTLY:
                return specSize;

            default:
                return desiredSize;
        }
    }

    private int getDesiredWidth() {
        return mIsVertical ? getShortSize() : getLongSize();
    }

    private int getDesiredHeight() {
        return mIsVertical ? getLongSize() : getShortSize();
    }

    private int getShortSize() {
        return mRadius * 2;
    }

    private int getLongSize() {
        // Adds the diameters of all dots and the gaps between them; 3 items, radius 4 and spacing
        // 6 give 24 + 12 = 36. The max clamps the 0-item case, where the formula alone gives
        // -spacing.
        return Math.max(0, mItemCount * mRadius * 2 + (mItemCount - 1) * mSpacing);
    }
}
