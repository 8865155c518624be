/*
 * Fills and clears the four view fields of the adapter's heartbeat row holder. inject looks up
 * each view by its resource ID in the given source and casts it to the field's type. reset nulls
 * the same fields, so the holder's views are no longer reachable through it afterwards.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatLayout;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatSeasonView;
import com.valvalio.fxnow.widget.simpsonsworld.ListenableHorizontalScrollView;

public class FeedItemAdapter$HeartbeatViewHolder$$ViewInjector {
  /**
   * findRequiredView fails with the given field description when an ID is absent from the source,
   * so the layout must hold all four IDs.
   */
  public static void inject(ButterKnife.Finder finder, final FeedItemAdapter.HeartbeatViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_heartbeat_layout, "field 'heartbeat'");
    target.heartbeat = (HeartbeatLayout) view;
    view = finder.findRequiredView(source, R.id.home_expanded_heartbeat_season_container, "field 'seasonContainer'");
    target.seasonContainer = (ListenableHorizontalScrollView) view;
    view = finder.findRequiredView(source, R.id.home_expanded_heartbeat_season, "field 'season'");
    target.season = (HeartbeatSeasonView) view;
    view = finder.findRequiredView(source, R.id.heartbeat_loading_indicator, "field 'loadingIndicator'");
    target.loadingIndicator = (ProgressBar) view;
  }

  public static void reset(FeedItemAdapter.HeartbeatViewHolder target) {
    target.heartbeat = null;
    target.seasonContainer = null;
    target.season = null;
    target.loadingIndicator = null;
  }
}
