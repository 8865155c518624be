/*
 * Draws a two-part toggle labelled ET and PT. The selected half is filled red, and both labels are
 * drawn in bold white text centred in their halves. The state is a Boolean that starts true, which
 * selects ET. setSwitch changes it and invalidates the view so onDraw repaints, and getState
 * returns it. Text size follows the view height in onSizeChanged.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.valvalio.fxnow.R;

public class TimeZoneSwitchView
    extends
        View {

    private static final String ET = "ET";
    private static final String PT = "PT";
    private Paint mRedPaint;
    private Paint mWhiteTextPaint;
    private Paint mGreyPaint;
    private Boolean mET;//et selected == true



    /**
     * Only the attribute-set constructor exists, so the view is made from a layout. The bold font
     * is loaded from assets under the name held in the string resource.
     */
    public TimeZoneSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);



        AssetManager am = context.getAssets();
        Typeface boldFxNowFont =
                Typeface.createFromAsset(am,
                        getResources()
                                .getString(R.string.typeface_name_proxima_nova_bold));

        mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRedPaint.setColor(getResources().getColor(R.color.red));

        mGreyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGreyPaint.setColor(getResources().getColor(R.color.grey));

        mWhiteTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWhiteTextPaint.setColor(getResources().getColor(R.color.white));
        mWhiteTextPaint.setTypeface(boldFxNowFont);
        mWhiteTextPaint.setTextAlign(Paint.Align.CENTER);

        mET = true;//default to ET being on


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {


        // Text is half the view height; for example, h = 60 gives 30px text.
        mWhiteTextPaint.setTextSize(h/2);
        mRedPaint.setTextSize(h/2);

        //calculate new width and height
        int availableWidth = w - getPaddingLeft() - getPaddingRight();
        int availableHeight = h - getPaddingTop() - getPaddingBottom();

        setMeasuredDimension(availableWidth, availableHeight);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // The constructor sets mET and setSwitch takes a primitive, so in the code shown this test
        // always passes.
        if(mET != null){
            int canvasWidth = canvas.getWidth();
            int canvasHeight = canvas.getHeight();
            if(mET){//draw et on, pt off.

                // Left half red for ET. The rect uses the view size, while the labels use the
                // canvas size.
                canvas.drawRect(new Rect(0, 0, getWidth()/2, getHeight() ), mRedPaint);//red square et on
                // Labels sit at a quarter and three quarters of the width, where the
                // centre-aligned text is centred in each half, with the baseline two thirds down.
                // On a 200x60 canvas, ET is at (50, 40) and PT at (150, 40).
                canvas.drawText(ET, canvasWidth/4, canvasHeight*2/3, mWhiteTextPaint);
                canvas.drawText(PT, canvasWidth*3/4, canvasHeight*2/3, mWhiteTextPaint);

            }else{//draw et off, pt on.
                // Right half red for PT; the labels are drawn the same way as in the ET branch.
                canvas.drawRect(new Rect(getWidth()/2, 0, getWidth(), getHeight() ), mRedPaint);//red square pt on
                canvas.drawText(ET, canvasWidth/4, canvasHeight*2/3, mWhiteTextPaint);
                canvas.drawText(PT, canvasWidth*3/4, canvasHeight*2/3, mWhiteTextPaint);
            }
        }
    }

    public void setSwitch(boolean on){
        mET = on;
        invalidate();
    }

    public boolean getState(){
        return mET;
    }

}
