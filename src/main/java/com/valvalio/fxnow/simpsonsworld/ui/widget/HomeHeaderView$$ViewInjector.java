/*
 * Binds the header's views from a source to the fields of a HomeHeaderView, and unbinds them
 * again. inject looks up each view by id through the ButterKnife finder, casts it to the field's
 * type and stores it. The filter spinner also gets an item-selected listener that calls back into
 * the target. reset nulls the same five fields, so the target must not use them again until inject
 * runs once more.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class HomeHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.simpsonsworld.ui.widget.HomeHeaderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_heartbeat, "field 'mHeartbeat'");
    target.mHeartbeat = (com.valvalio.fxnow.simpsonsworld.ui.widget.HeartbeatLayout) view;
    view = finder.findRequiredView(source, R.id.home_filter_spinner, "field 'mFeedFilter' and method 'onHomeFilterSelected'");
    target.mFeedFilter = (android.widget.Spinner) view;
    ((android.widget.AdapterView<?>) view).setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(
        android.widget.AdapterView<?> p0,
        android.view.View p1,
        int p2,
        long p3
      ) {
        // Only the position (p2) is forwarded; the view and row id are dropped, and the target
        // decides whether that position changes its filter.
        target.onHomeFilterSelected(p2);
      }
      // Clearing the selection is ignored, so the target keeps its last filter.
      @Override public void onNothingSelected(
        android.widget.AdapterView<?> p0
      ) {
      }
    });
    view = finder.findRequiredView(source, R.id.first_tune_in, "field 'mFirstTuneInView'");
    target.mFirstTuneInView = (com.valvalio.fxnow.simpsonsworld.ui.widget.TuneInView) view;
    view = finder.findRequiredView(source, R.id.second_tune_in, "field 'mSecondTuneInView'");
    target.mSecondTuneInView = (com.valvalio.fxnow.simpsonsworld.ui.widget.TuneInView) view;
    view = finder.findRequiredView(source, R.id.heartbeat_loading_indicator, "field 'mHeartBeatLoadingIndicator'");
    target.mHeartBeatLoadingIndicator = (android.widget.ProgressBar) view;
  }

  public static void reset(com.valvalio.fxnow.simpsonsworld.ui.widget.HomeHeaderView target) {
    target.mHeartbeat = null;
    target.mFeedFilter = null;
    target.mFirstTuneInView = null;
    target.mSecondTuneInView = null;
    target.mHeartBeatLoadingIndicator = null;
  }
}
