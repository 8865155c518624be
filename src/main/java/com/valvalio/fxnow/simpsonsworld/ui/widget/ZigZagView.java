/*
 * Fills the view with a bottom color and overlays a row of downward-pointing triangles in the top
 * color, sized from the view's height. onSizeChanged builds the triangle and a horizontal line
 * whose dash effect stamps that triangle along it. onDraw fills the background, then draws that
 * line. Each color setter triggers a redraw.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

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

    private Paint mTopPaint;
    private int mBottomColor;
    private Path mTopPath;

    private int mWidth;
    private int mHeight;
    private int mTriangleWidth;

    public ZigZagView(Context context) {
        this(context, null);
    }

    public ZigZagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZigZagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Index 0 is the top color and index 1 the bottom color; a missing attribute yields 0,
        // which is fully transparent.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ZigZagView);
        int topColor = attributes.getColor(0, 0);
        mBottomColor = attributes.getColor(1, 0);
        attributes.recycle();

        mTopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTopPaint.setColor(topColor);
        mTopPaint.setStyle(Paint.Style.FILL);

        mTopPath = new Path();
    }

    public void setTopColor(int topColor) {
        mTopPaint.setColor(topColor);
        invalidate();
    }

    public void setBottomColor(int bottomColor) {
        mBottomColor = bottomColor;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;

        // Each triangle is twice as wide as the view is tall. At height 10, a triangle is 20 wide
        // with its apex at (10, 10), and a 100-wide view fits five of them.
        mTriangleWidth = getTriangleWidth(mHeight);

        // Create a triangle Path
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(mTriangleWidth, 0);
        path.lineTo(mTriangleWidth / 2.0f, h);
        path.close();

        // Translate path along X-axis to create pattern
        PathEffect effect = new PathDashPathEffect(path, mTriangleWidth, 0, PathDashPathEffect.Style.TRANSLATE);

        mTopPath = new Path();
        mTopPath.moveTo(0, 0);
        mTopPath.lineTo(mWidth, 0);

        // Set path effect and stroke width
        mTopPaint.setPathEffect(effect);
        mTopPaint.setStrokeWidth(mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Background color
        canvas.drawColor(mBottomColor);

        // Draw top triangle pattern
        float offset = 0;
        canvas.drawPath(mTopPath, mTopPaint);

        // The do-while draws at least once. The mTriangleWidth check stops a zero height, where
        // the offset never grows, from looping forever.
        do {
            canvas.drawPath(mTopPath, mTopPaint);
            mTopPath.offset(mTriangleWidth, 0);
            offset += mTriangleWidth;
        } while (mTriangleWidth > 0 && offset < mWidth);

        // Shifts the path back by the total offset so the next draw starts at x = 0 again.
        mTopPath.offset(-offset, 0);
    }

    private int getTriangleWidth(int height) {
        return height * 2;
    }
}
