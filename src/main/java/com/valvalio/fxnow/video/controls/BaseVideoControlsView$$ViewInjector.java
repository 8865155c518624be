/*
 * Binds the child views of a BaseVideoControlsView to its fields and later clears them. inject
 * looks up each view id in source through the finder and casts it to the field's type. Five views
 * are required; the thumbnail and timestamp holder are optional and may stay null.
 */
package com.valvalio.fxnow.video.controls;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class BaseVideoControlsView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseVideoControlsView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.buffering_indicator, "field 'mBufferingIndicator'");
    target.mBufferingIndicator = view;
    view = finder.findRequiredView(source, R.id.play_pause_button, "field 'mPlayPauseButton'");
    target.mPlayPauseButton = (ImageView) view;
    view = finder.findRequiredView(source, R.id.seekBar, "field 'mSeekbar'");
    target.mSeekbar = (FXSeekbar) view;
    // These two lookups are optional, so the fields can be null. BaseVideoControlsView null-checks
    // both before positioning or showing them.
    view = finder.findOptionalView(source, R.id.thumbnail);
    target.mThumbnailView = (ImageView) view;
    view = finder.findOptionalView(source, R.id.timestamp_holder);
    target.mTimestampHolder = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.timestamp_progress, "field 'mProgressText'");
    target.mProgressText = (TextView) view;
    view = finder.findRequiredView(source, R.id.timestamp_duration, "field 'mDurationText'");
    target.mDurationText = (TextView) view;
  }

  /**
   * Nulls the same seven fields that inject sets, so the target keeps no view references after
   * reset.
   */
  public static void reset(BaseVideoControlsView target) {
    target.mBufferingIndicator = null;
    target.mPlayPauseButton = null;
    target.mSeekbar = null;
    target.mThumbnailView = null;
    target.mTimestampHolder = null;
    target.mProgressText = null;
    target.mDurationText = null;
  }
}
