package com.valvalio.fxnow.video.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.valvalio.fxnow.video.player.C3AdSlot;

import java.util.List;

/**
 * Class extending the on screen seekbar to display the scaled ad breaks on the seekbar
 */
public class FXSeekbar extends SeekBar {
    private static final String TAG = FXSeekbar.class.getSimpleName();

    private List<Integer> mAdBreaks;
    private List<C3AdSlot> mC3AdBreaks;
    private Paint mPaint = new Paint();
    private float mDuration;
    private int mRadius;

    public FXSeekbar(Context context) {
        this(context, null);
    }


    public FXSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FXSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setColor(Color.WHITE);
        mRadius = -1;
    }

    /**
     * Draw the progress bar and the ad breaks on the seekbar
     *
     * @param canvas the canvas to draw on
     */
    @Override
    synchronized protected void onDraw(Canvas canvas) {
        // The bar and thumb are drawn first, so ad markers paint on top of them.
        super.onDraw(canvas);
        //Check to see if there are content ad breaks present
        if (null != mC3AdBreaks && mC3AdBreaks.size() > 0) {
            int parentWidth = getProgressDrawable().getBounds().width();
            float adBreakHeightTop = getHeight() / 2 - getProgressDrawable().getBounds().height() / 2;
            float adBreakHeightBottom = getHeight() / 2 + getProgressDrawable().getBounds().height() / 2;

            for (C3AdSlot adSlot : mC3AdBreaks) {
                int startTime = adSlot.getStartTimeSeconds();
                int endTime = adSlot.getEndTimeSeconds();
                // Slot times are scaled by mDuration onto the progress drawable width. Example:
                // 300 s in 1800 s over 600 px gives x 100.
                float startTimeProgress = ((float) startTime / mDuration) * parentWidth;
                float endTimeProgress = ((float) endTime / mDuration) * parentWidth;
                canvas.drawRect(startTimeProgress, adBreakHeightTop, endTimeProgress, adBreakHeightBottom, mPaint);
            }
        } else {
            if (null != mAdBreaks && mAdBreaks.size() > 0) {
                int parentWidth = getProgressDrawable().getBounds().width();
                // Any radius of 0 or below, including the initial -1, falls back to a quarter of
                // the progress drawable height.
                int radius = mRadius > 0 ? mRadius : getProgressDrawable().getBounds().height() / 4;
                for (int adBreakTime : mAdBreaks) {
                    float relativeSeconds = ((float) adBreakTime / mDuration) * (float) parentWidth;
                    canvas.drawCircle(relativeSeconds, getHeight() / 2, radius, mPaint);
                }
            }
        }
    }

    /**
     * This does not invalidate. The new scale shows on the next draw, such as the one triggered by
     * setting breaks.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setAdBreaks(List<Integer> breaks) {
        mAdBreaks = breaks;
        invalidate();
    }

    /**
     * Sets the list of content ad breaks for the video
     * @param breaks the list of content ad breaks
     */
    public void setC3AdBreaks(List<C3AdSlot> breaks) {
        mC3AdBreaks = breaks;
        invalidate();
    }

    /**
     * The new radius applies on the next draw. No invalidate is requested.
     */
    public void setRadius(int radius){
        mRadius = radius;
    }
}
