/*
 * View that fills a triangle with its base along the bottom edge and its apex at the top centre,
 * in the colour set through setColor. The path is rebuilt in onSizeChanged from the view's current
 * size and only drawn in onDraw, so it scales with whatever size the layout gives.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upward-pointing triangle that ties a popup to the point it describes; setColor matches it to the
 * popup background.
 */
public class PopupIndicatorView extends View {

    private final Paint mPaint;
    private final Path mPath;

    public PopupIndicatorView(Context context) {
        this(context, null);
    }

    public PopupIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paint keeps its default black until setColor is called.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPath = new Path();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first size change the path is empty and nothing is drawn.
        mPath.reset();
        mPath.moveTo(0, h);
        mPath.lineTo(w / 2f, 0);
        mPath.lineTo(w, h);
        mPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }
}
