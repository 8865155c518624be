/*
 * Draws a row of downward-pointing triangles across the top of the view, filled with the top
 * color, over an optional solid bottom color. onSizeChanged builds the geometry once per size: a
 * triangle twice as wide as the view is tall is stamped along a horizontal line at y = 0 by a path
 * dash effect. onDraw then only fills the background and draws that line.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.valvalio.fxnow.R;

public class ZigZagView extends View {

    private int mBottomColor;
    private int mTriangleWidth;
    private int mWidth;


    private Paint mCachePaint;
    private Paint mTopPaint;
    private Path mTopPath;

    public ZigZagView(Context context) {
        this(context, null);
    }

    public ZigZagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZigZagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int topColor;

        // Styleable entries are read by index: 0 is the top color and 1 is the bottom color, and
        // both default to 0 when unset.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ZigZagView);
        topColor = a.getColor(0, 0);
        mBottomColor = a.getColor(1, 0);
        a.recycle();

        mCachePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mTopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTopPaint.setColor(topColor);
        mTopPaint.setStyle(Paint.Style.FILL);

        mTopPath = new Path();
    }

    public void setTopColor(int color) {
        mTopPaint.setColor(color);
        invalidate();
    }

    public void setBottomColor(int color) {
        mBottomColor = color;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mTriangleWidth = getTriangleWidth(h);

        // The triangle has its base along the top edge and its apex at mid-width, h below; for
        // example, h = 10 gives a base from 0 to 20 and an apex at (10, 10).
        Path triPath = new Path();
        triPath.moveTo(0, 0);
        triPath.lineTo(mTriangleWidth, 0);
        triPath.lineTo(mTriangleWidth / 2.0F, h);
        triPath.close();
        // Repeats that triangle every mTriangleWidth pixels from phase 0, so a view 100 wide and
        // 10 tall gets five teeth.
        PathEffect effect = new PathDashPathEffect(triPath, mTriangleWidth, 0, PathDashPathEffect.Style.TRANSLATE);

        mTopPath = new Path();
        mTopPath.moveTo(0, 0);
        mTopPath.lineTo(mWidth, 0);

        mTopPaint.setPathEffect(effect);
        mTopPaint.setStrokeWidth(h);
        destroyDrawingCache();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A bottom color of 0 skips the fill, so whatever lies behind the view shows between the
        // teeth.
        if (mBottomColor != 0) {
            canvas.drawColor(mBottomColor);
        }
        canvas.drawPath(mTopPath, mTopPaint);
    }

    private int getTriangleWidth(int h) {
        return h * 2;
    }
}
