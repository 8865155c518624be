/*
 * Sends every touch event reaching this aspect-ratio group to a chosen target view and returns
 * that view's result as the group's own. With no target set, touches go to the group's children as
 * usual. The event is passed unchanged in this group's coordinates, and the group's children then
 * receive none.
 */
package com.valvalio.fxnow.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valvalio.fxnow.widget.simpsonsworld.aspect_views.AspectRatioViewGroup;

public class PassthroughAspectRatioViewGroup extends AspectRatioViewGroup {

  private View mTargetView;

  public PassthroughAspectRatioViewGroup(Context context) {
    super(context);
  }

  public PassthroughAspectRatioViewGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PassthroughAspectRatioViewGroup(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setTargetView(View v) {
    mTargetView = v;
  }

  @Override
  public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
    return mTargetView == null ? super.dispatchTouchEvent(ev) : mTargetView.dispatchTouchEvent(ev);
  }

}
