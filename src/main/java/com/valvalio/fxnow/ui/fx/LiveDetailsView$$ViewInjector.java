/*
 * Binds and unbinds the child views of a LiveDetailsView. inject looks up each required id in the
 * source through the finder, casts the result to the field's type and stores it on the target.
 * reset sets the same nine fields back to null so the view references can be released. Each
 * description string names the field being filled and is used in the finder's error when a
 * required id is missing.
 */
package com.valvalio.fxnow.ui.fx;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class LiveDetailsView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.fx.LiveDetailsView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.watch_live, "field 'mWatchLive'");
    target.mWatchLive = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.episode_title, "field 'mEpisodeTitle'");
    target.mEpisodeTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.episode_description, "field 'mEpisodeDescription'");
    target.mEpisodeDescription = (TextView) view;
    view = finder.findRequiredView(source, R.id.restricted, "field 'mRestricted'");
    target.mRestricted = (TextView) view;
    view = finder.findRequiredView(source, R.id.episode_image, "field 'mEpisodeImage'");
    target.mEpisodeImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.live_divider, "field 'mLiveDivider'");
    // The divider is kept as a plain View, so no cast is needed.
    target.mLiveDivider = view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  public static void reset(com.valvalio.fxnow.ui.fx.LiveDetailsView target) {
    target.mWatchLive = null;
    target.mTitle = null;
    target.mTime = null;
    target.mEpisodeTitle = null;
    target.mEpisodeDescription = null;
    target.mRestricted = null;
    target.mEpisodeImage = null;
    target.mLiveDivider = null;
    target.mProgressBar = null;
  }
}
