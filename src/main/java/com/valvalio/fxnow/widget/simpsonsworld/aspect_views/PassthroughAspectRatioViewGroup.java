/*
 * An aspect-ratio frame that, once given a target view, hands every touch event to that view
 * instead of to its own children. Without a target it dispatches normally.
 */
package com.valvalio.fxnow.widget.simpsonsworld.aspect_views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PassthroughAspectRatioViewGroup extends AspectRatioViewGroup
{
    private View mTargetView;

    public PassthroughAspectRatioViewGroup(Context context)
    {
        super(context);
    }

    public PassthroughAspectRatioViewGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PassthroughAspectRatioViewGroup(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setTargetView(View v) {
        mTargetView = v;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // The event object is passed as is, with no coordinate offset applied. The target's return
        // value becomes this group's result. Passing null to setTargetView restores normal
        // dispatch.
        return (mTargetView != null) ? mTargetView.dispatchTouchEvent(ev) : super.dispatchTouchEvent(ev);
    }
}
