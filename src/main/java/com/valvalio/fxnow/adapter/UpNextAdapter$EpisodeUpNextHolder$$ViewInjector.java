/*
 * Binds an episode up-next holder's four view fields to the views with matching ids under a
 * source, and clears them again. Each lookup goes through ButterKnife's required-view finder, so a
 * missing id fails the inject rather than leaving a null field.
 */
package com.valvalio.fxnow.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class UpNextAdapter$EpisodeUpNextHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpNextAdapter.EpisodeUpNextHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'thumbnail'");
    target.thumbnail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.show_name, "field 'showName'");
    target.showName = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.details, "field 'details'");
    target.details = (FXTextView) view;
  }

  /**
   * Drops the holder's view references; the holder cannot use its views again until inject runs.
   */
  public static void reset(UpNextAdapter.EpisodeUpNextHolder target) {
    target.thumbnail = null;
    target.showName = null;
    target.title = null;
    target.details = null;
  }
}
