/*
 * FrameLayout that strokes a rectangle over one chosen child after its children are drawn. The
 * stroke colour and thickness come from styled attributes, falling back to the red colour resource
 * and a default dimension. setBorderedView chooses the child, and optionally a pixel offset, then
 * invalidates the view so that dispatchDraw repaints the border.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.valvalio.fxnow.R;

public class BorderFrameLayout extends FrameLayout {
    /**
     * Half the stroke width. Paint centres a stroke on its path, so insetting by this amount keeps
     * the stroke inside the child; a width of 4 draws a 0..100 edge at 2..98.
     */
    private float mBorderOffset;
    private Paint mBorderPaint;
    private View mBorderedView;
    private int mCustomOffsetX, mCustomOffsetY;
    private boolean mHasCustomOffset;
    private Rect mVisibleRect;

    public BorderFrameLayout(Context context) {
        this(context, null);
    }

    public BorderFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setWillNotDraw(false);
        Resources res = context.getResources();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BorderFrameLayout);
        // Indices 1 (width) and 0 (colour) are positions within R.styleable.BorderFrameLayout and
        // must match the attribute order of that styleable.
        float borderWidth = ta.getDimension(1,
                res.getDimensionPixelSize(R.dimen.tv_default_focused_border_thickness));
        mBorderOffset = borderWidth / 2;

        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setColor(ta.getColor(0, res.getColor(R.color.red)));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(borderWidth);
        // The TypedArray must not be read after it is recycled, so all values are taken out first.
        ta.recycle();

        // Reused on every draw so that dispatchDraw does not allocate.
        mVisibleRect = new Rect();
    }

    /**
     * Clears any custom offset; passing null removes the border on the next draw.
     */
    public void setBorderedView(View view) {
        mBorderedView = view;
        mHasCustomOffset = false;
        mCustomOffsetX = 0;
        mCustomOffsetY = 0;
        invalidate();
    }

    public void setBorderedView(View view, int customOffsetX, int customOffsetY) {
        mBorderedView = view;
        mHasCustomOffset = true;
        mCustomOffsetX = customOffsetX;
        mCustomOffsetY = customOffsetY;
        invalidate();
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mBorderedView != null) {
            // Converts the child's drawing rect, which includes its scroll, to parent coordinates
            // and then removes the scroll. For example, a child at left 10 with width 100 and
            // scrollX 30 gives 30..130, then 40..140, then 10..110.
            mBorderedView.getDrawingRect(mVisibleRect);
            mVisibleRect.offset(mBorderedView.getLeft(), mBorderedView.getTop());
            if (mHasCustomOffset) {
                mVisibleRect.offset(mCustomOffsetX, mCustomOffsetY);
            }
            mVisibleRect.offset(-mBorderedView.getScrollX(), -mBorderedView.getScrollY());
            // Drawn after super.dispatchDraw, so the border appears on top of the children.
            canvas.drawRect(mVisibleRect.left + mBorderOffset, mVisibleRect.top + mBorderOffset,
                    mVisibleRect.right - mBorderOffset, mVisibleRect.bottom - mBorderOffset,
                    mBorderPaint);
        }
    }
}
