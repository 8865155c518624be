/*
 * Draws a checkbox as a two-label toggle, 4:3 on the left and 16:9 on the right, with one label
 * yellow and the other dark grey according to mIsOn; flipSwitch toggles the state, syncs the
 * checked state and redraws.
 */
package com.valvalio.fxnow.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.valvalio.fxnow.R;

public class AspectRatioSwitchView extends CheckBox {
    private Paint mBlackTextPaint;
    private Paint mYellowTextPaint;
    private boolean mIsOn = false;
    private static final int TEXT_SIZE = 40;
    private static final String FOUR_THREE = "4:3";
    private static final String SIXTEEN_NINE = "16:9";

    public AspectRatioSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "ProximaNova-Bold.otf");

        mYellowTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mYellowTextPaint.setColor(getResources().getColor(R.color.simpsons_primary_yellow));
        mYellowTextPaint.setTypeface(tf);
        mYellowTextPaint.setTextAlign(Paint.Align.CENTER);

        mBlackTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBlackTextPaint.setColor(getResources().getColor(R.color.dark_grey_2));
        mBlackTextPaint.setTypeface(tf);
        mBlackTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Text is half the view height, so a 60-pixel-tall view draws 30-pixel labels.
        mBlackTextPaint.setTextSize(h / 2);
        mYellowTextPaint.setTextSize(h / 2);
        setMeasuredDimension(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Labels centre on a quarter and three-quarters of the width with the baseline at two
        // thirds of the height: on a 200 by 60 canvas, at x 50 and 150, y 40. When on, 16:9 is the
        // yellow one.
        if (mIsOn) {
            canvas.drawText(FOUR_THREE, width / 4, height * 2 / 3, mBlackTextPaint);
            canvas.drawText(SIXTEEN_NINE, width * 3 / 4, height * 2 / 3, mYellowTextPaint);
        } else {
            canvas.drawText(FOUR_THREE, width / 4, height * 2 / 3, mYellowTextPaint);
            canvas.drawText(SIXTEEN_NINE, width * 3 / 4, height * 2 / 3, mBlackTextPaint);
        }
    }

    public void flipSwitch() {
        mIsOn = !mIsOn;
        // Keeps the CheckBox checked state equal to mIsOn, and invalidate redraws the labels with
        // the new colours.
        setChecked(mIsOn);
        invalidate();
    }

    public boolean getState() {
        return mIsOn;
    }
}
