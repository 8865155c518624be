/*
 * Assigns EpisodeDetailPopup's root layout, episode detail view and indicator arrow from views
 * looked up by id in source. findRequiredView throws if any id is missing. The casts need
 * heartbeat_episode_detail to be a HeartbeatEpisodeDetailView and heartbeat_popup_arrow a
 * PopupIndicatorView. reset sets the same three fields back to null.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class EpisodeDetailPopup$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EpisodeDetailPopup target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.heartbeat_popup_root, "field 'mRootView'");
    target.mRootView = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.heartbeat_episode_detail, "field 'mEpisodeDetailView'");
    target.mEpisodeDetailView = (HeartbeatEpisodeDetailView) view;
    view = finder.findRequiredView(source, R.id.heartbeat_popup_arrow, "field 'mIndicatorArrow'");
    target.mIndicatorArrow = (PopupIndicatorView) view;
  }

  public static void reset(EpisodeDetailPopup target) {
    target.mRootView = null;
    target.mEpisodeDetailView = null;
    target.mIndicatorArrow = null;
  }
}
