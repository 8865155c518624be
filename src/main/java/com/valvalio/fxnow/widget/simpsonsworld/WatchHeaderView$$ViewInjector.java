/*
 * Binds WatchHeaderView's title and tab group fields to views found by id in the source, and reset
 * sets both to null; the string passed to findRequiredView names the field being bound.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class WatchHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WatchHeaderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.watch_title, "field 'mWatchTitle'");
    target.mWatchTitle = (AnimatedColorTextView) view;
    view = finder.findRequiredView(source, R.id.watch_tab_radio_group, "field 'mWatchTabRadioGroup'");
    target.mWatchTabRadioGroup = (RadioGroup) view;
  }

  /**
   * After reset the fields are null until inject runs again.
   */
  public static void reset(WatchHeaderView target) {
    target.mWatchTitle = null;
    target.mWatchTabRadioGroup = null;
  }
}
