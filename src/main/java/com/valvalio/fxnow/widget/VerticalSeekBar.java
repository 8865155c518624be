/*
 * AppCompatSeekBar laid out and drawn sideways. Measurement and size changes are passed to the
 * superclass with width and height swapped, and the canvas is rotated so the stock horizontal
 * drawing appears upright. Progress is computed here from the touch's height above the bottom
 * padding, and the end-gesture listener is called on ACTION_UP.
 */
package com.valvalio.fxnow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A seek bar standing upright (minimum at the bottom). When a drag or tap ends, the end-gesture
 * listener gets the final progress.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    public interface OnEndGestureListener {
        void onEndGesture(int progress);
    }

    private OnEndGestureListener mEndGestureListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEndGestureListener(OnEndGestureListener listener) {
        mEndGestureListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass sizes its track from the width, so it is given the view's height as its
        // width.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Swaps back the superclass's measured size so the view itself is tall and narrow.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After rotating by -90 degrees, shifting by the height brings the drawing back into view,
        // with the track's start at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the swapped size pass so the superclass repositions the thumb for the new
        // progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                float fromBottom = getHeight() - getPaddingBottom() - event.getY();
                // Height 200 with 10 px padding top and bottom gives a 180 px track. A touch at y
                // 100 is then 90 px above the bottom padding, so with max 100 the progress is 50.
                // Touches outside the track are clamped to 0..max.
                int progress = height <= 0 ? 0 : Math.round(getMax() * fromBottom / height);
                setProgress(Math.max(0, Math.min(getMax(), progress)));
                if (event.getAction() == MotionEvent.ACTION_UP && mEndGestureListener != null) {
                    mEndGestureListener.onEndGesture(getProgress());
                }
                return true;
            // Cancel is consumed without changing progress or notifying the listener.
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
