/*
 * A RecyclerView whose scrolling can be switched off with setScrollingEnabled; the flag is read on
 * every touch.
 */
package com.valvalio.fxnow.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Recycler view that can be enabled/disabled
 */
public class DisablableRecyclerView extends RecyclerView {

    private boolean mScrollingEnabled = true;

    public DisablableRecyclerView(Context context) {
        this(context, null);
    }

    public DisablableRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DisablableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollingEnabled(boolean enable) {
        mScrollingEnabled = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN :
                // When disabled, refusing the down event keeps the list from taking the gesture.
                // Moves and ups of a gesture that began while enabled still go to super.
                return mScrollingEnabled && super.onTouchEvent(ev);

            default :
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled the list never intercepts, so taps still reach its child views.
        return mScrollingEnabled && super.onInterceptTouchEvent(event);
    }

}
