/*
 * Binds a LiveFragment's views and click handlers from a source, and clears them again. inject
 * fills seven required fields. Clicks on the three LiveDetailsView channel rows go to the target's
 * onClick with the tapped view. Clicks on the time-zone switch go to onTimeZoneSwitchClicked with
 * no argument. The footer is looked up as optional, so its field may be null. reset nulls all
 * eight fields on the target.
 */
package com.valvalio.fxnow.ui.fx;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.video.controls.widgets.TimeZoneSwitchView;
import com.valvalio.fxnow.widget.FXFooterView;
import com.valvalio.fxnow.widget.FXTextView;

public class LiveFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.fx.LiveFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = view;
    view = finder.findRequiredView(source, R.id.error, "field 'mError'");
    target.mError = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.live_channel_scroll_view, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.live_fx, "field 'mFXLiveView' and method 'onClick'");
    target.mFXLiveView = (com.valvalio.fxnow.ui.fx.LiveDetailsView) view;
    // Each channel row forwards the clicked view, so one onClick handler serves all three rows and
    // receives the row that was tapped.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.live_fxx, "field 'mFXXLiveView' and method 'onClick'");
    target.mFXXLiveView = (com.valvalio.fxnow.ui.fx.LiveDetailsView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.live_fxm, "field 'mFXMLiveView' and method 'onClick'");
    target.mFXMLiveView = (com.valvalio.fxnow.ui.fx.LiveDetailsView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.time_zone_switch, "field 'mTimeZoneSwitch' and method 'onTimeZoneSwitchClicked'");
    target.mTimeZoneSwitch = (TimeZoneSwitchView) view;
    // The clicked view is dropped here because onTimeZoneSwitchClicked takes no arguments.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onTimeZoneSwitchClicked();
        }
      });
    // findOptionalView returns null instead of failing when the id is absent from the layout, so
    // any code using mFXFooterView must allow for null.
    view = finder.findOptionalView(source, R.id.mvpd_footer);
    target.mFXFooterView = (FXFooterView) view;
  }

  public static void reset(com.valvalio.fxnow.ui.fx.LiveFragment target) {
    target.mProgress = null;
    target.mError = null;
    target.mScrollView = null;
    target.mFXLiveView = null;
    target.mFXXLiveView = null;
    target.mFXMLiveView = null;
    target.mTimeZoneSwitch = null;
    target.mFXFooterView = null;
  }
}
