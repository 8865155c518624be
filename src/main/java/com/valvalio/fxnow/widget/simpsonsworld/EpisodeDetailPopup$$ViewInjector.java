/*
 * Binds the popup layout's root frame, episode detail view and indicator arrow to an
 * EpisodeDetailPopup's fields; reset clears all three.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class EpisodeDetailPopup$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EpisodeDetailPopup target, Object source) {
    View view;
    // Each lookup fails with the quoted field name when the id is missing under source, and each
    // cast needs the layout to declare that class or a subclass.
    view = finder.findRequiredView(source, R.id.heartbeat_popup_root, "field 'mRootView'");
    target.mRootView = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.heartbeat_episode_detail, "field 'mEpisodeDetailView'");
    target.mEpisodeDetailView = (com.valvalio.fxnow.widget.simpsonsworld.HeartbeatEpisodeDetailView) view;
    view = finder.findRequiredView(source, R.id.heartbeat_popup_arrow, "field 'mIndicatorArrow'");
    target.mIndicatorArrow = (com.valvalio.fxnow.widget.simpsonsworld.PopupIndicatorView) view;
  }

  /**
   * Drops the references so the popup no longer holds the inflated views.
   */
  public static void reset(EpisodeDetailPopup target) {
    target.mRootView = null;
    target.mEpisodeDetailView = null;
    target.mIndicatorArrow = null;
  }
}
