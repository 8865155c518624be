/*
 * Binds the three text views of EpisodeDetailsView: inject looks each id up in the source, casts
 * it to TextView and stores it in the matching package-visible field, and reset sets those fields
 * back to null.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class EpisodeDetailsView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.simpsonsworld.ui.widget.EpisodeDetailsView target, Object source) {
    View view;
    // The quoted field name is only the label used in the error the finder raises when this id is
    // absent from the source.
    view = finder.findRequiredView(source, R.id.text_season_info, "field 'mSeasonInfoView'");
    target.mSeasonInfoView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_episode_title, "field 'mTitleView'");
    target.mTitleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_episode_description, "field 'mDescriptionView'");
    target.mDescriptionView = (TextView) view;
  }

  public static void reset(com.valvalio.fxnow.simpsonsworld.ui.widget.EpisodeDetailsView target) {
    target.mSeasonInfoView = null;
    target.mTitleView = null;
    target.mDescriptionView = null;
  }
}
