/*
 * Draws a two-label aspect ratio switch instead of the check box's own box and text, since onDraw
 * never calls super. setSwitch stores the HD flag, sets the checked state to its opposite and
 * redraws. Nothing is drawn until setSwitch has run once, and which label is yellow flips with the
 * flag.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.valvalio.fxnow.R;

/**
 * Check box that draws a 4:3 / 16:9 aspect ratio switch.
 */
public class AspectRatioSwitchView extends CheckBox {

    private static final String FOUR_THREE = "4:3";
    private static final String SIXTEEN_NINE = "16:9";

    private Paint mYellowTextPaint;
    private Paint mBlackTextPaint;
    /**
     * Null until setSwitch runs, which keeps onDraw blank.
     */
    private Boolean mHd;

    public AspectRatioSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AssetManager am = context.getAssets();
        Typeface tf = Typeface.createFromAsset(am, getResources().getString(R.string.typeface_name_proxima_nova_bold));

        mYellowTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mYellowTextPaint.setColor(getResources().getColor(R.color.simpsons_primary_yellow));
        mYellowTextPaint.setTypeface(tf);
        mYellowTextPaint.setTextAlign(Paint.Align.CENTER);

        mBlackTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBlackTextPaint.setColor(getResources().getColor(R.color.dark_grey_2));
        mBlackTextPaint.setTypeface(tf);
        mBlackTextPaint.setTextAlign(Paint.Align.CENTER);

        mHd = null;
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldW, int oldH) {
        // Text is half the view's height by integer division, e.g. h 61 gives size 30.
        mBlackTextPaint.setTextSize(h/2);
        mYellowTextPaint.setTextSize(h/2);
        // Reports a size with padding removed, e.g. width 200 with 10 px padding on each side
        // gives 180.
        this.setMeasuredDimension(w - this.getPaddingLeft() - this.getPaddingRight(),
                h - this.getPaddingTop() - this.getPaddingBottom());
    }
    
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        if (mHd != null) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();

            // With HD on, 4:3 is yellow and 16:9 dark grey; with HD off the colors swap. Labels
            // are centered at a quarter and three quarters of the width, with the baseline at two
            // thirds of the height.
            if (mHd) {
                canvas.drawText(FOUR_THREE, width/4, height*2/3, mYellowTextPaint);
                canvas.drawText(SIXTEEN_NINE, width*3/4, height*2/3, mBlackTextPaint);
            } else {
                canvas.drawText(FOUR_THREE, width/4, height*2/3, mBlackTextPaint);
                canvas.drawText(SIXTEEN_NINE, width*3/4, height*2/3, mYellowTextPaint);
            }
        }
    }

    /**
     * Set state of ratio switch
     * @param hd whether HD is on
     */
    public void setSwitch(boolean hd) {
        mHd = hd;
        setChecked(!hd);
        invalidate();
    }

    /**
     * Get state of ratio switch
     * @return whether HD is off
     */
    public boolean getState() {
        // Gives the same value as the checked state set by setSwitch.
        return !mHd;
    }
}
