/*
 * Binds the season info, title and description text views of the episode details layout to an
 * EpisodeDetailsView; reset nulls the three fields.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class EpisodeDetailsView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EpisodeDetailsView target, Object source) {
    View view;
    // Each lookup fails with the quoted field name when the id is absent under source.
    view = finder.findRequiredView(source, R.id.text_season_info, "field 'mSeasonInfoView'");
    target.mSeasonInfoView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_episode_title, "field 'mTitleView'");
    target.mTitleView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_episode_description, "field 'mDescriptionView'");
    target.mDescriptionView = (android.widget.TextView) view;
  }

  /**
   * Clears only the references; the views themselves stay in the layout.
   */
  public static void reset(EpisodeDetailsView target) {
    target.mSeasonInfoView = null;
    target.mTitleView = null;
    target.mDescriptionView = null;
  }
}
