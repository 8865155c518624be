/*
 * Binds the footer's load-more button and spinner by finding each view under the source and
 * casting it into the target's field. reset nulls both fields so the target stops referencing the
 * views.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ExpandedPlaylistFooter$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.widget.simpsonsworld.ExpandedPlaylistFooter target, Object source) {
    View view;
    // findRequiredView fails, naming the field in its message, when the id is absent, so the
    // inflated layout must contain both ids.
    view = finder.findRequiredView(source, R.id.load_more_videos, "field 'mButton'");
    target.mButton = (Button) view;
    view = finder.findRequiredView(source, R.id.load_more_videos_spinner, "field 'mSpinner'");
    target.mSpinner = (ProgressBar) view;
  }

  public static void reset(com.valvalio.fxnow.widget.simpsonsworld.ExpandedPlaylistFooter target) {
    target.mButton = null;
    target.mSpinner = null;
  }
}
