/*
 * Binds the child views of the TV video controls layout to the matching fields of a
 * TVVideoControlsView, and wires two click handlers back into it. inject looks up each required
 * view by id through the ButterKnife Finder, casts it to the field's type and stores it. The
 * closed-caption and aspect-ratio views also get click listeners that call the target. reset nulls
 * the same nine fields that inject sets.
 */
package com.valvalio.fxnow.widget.tv;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class TVVideoControlsView$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it. Each description string names the
   * field and method, so a required lookup that finds no view can report which binding failed.
   */
  public static void inject(ButterKnife.Finder finder, final TVVideoControlsView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.control_buttons, "field 'mControlButtons'");
    target.mControlButtons = (TVControlButtonsLayout) view;
    view = finder.findRequiredView(source, R.id.video_title, "field 'mTitle'");
    target.mTitle = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.video_episode_info, "field 'mEpisodeInfo'");
    target.mEpisodeInfo = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.time_stamp_text, "field 'mTimeStamp'");
    target.mTimeStamp = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.seekBar, "field 'mSeekbar'");
    target.mSeekbar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.seekbar_commercials, "field 'mSeekbarCommercials'");
    target.mSeekbarCommercials = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.cc_button, "field 'mCCButton' and method 'onCCButtonClicked'");
    target.mCCButton = (FXTextView) view;
    // The clicked view is ignored here, because onCCButtonClicked takes no arguments.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCCButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.aspect_ratio_button, "field 'mAspectRatioButton' and method 'onAspectRatioClicked'");
    target.mAspectRatioButton = (FXTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // Unlike the captions listener, this one forwards the clicked view, matching
          // onAspectRatioClicked's View parameter.
          target.onAspectRatioClicked(p0
            );
        }
      });
    view = finder.findRequiredView(source, R.id.next_video_view, "field 'mNextVideoView'");
    target.mNextVideoView = (NextVideoView) view;
  }

  /**
   * Only the fields are cleared; the click listeners set during inject stay on their views.
   */
  public static void reset(TVVideoControlsView target) {
    target.mControlButtons = null;
    target.mTitle = null;
    target.mEpisodeInfo = null;
    target.mTimeStamp = null;
    target.mSeekbar = null;
    target.mSeekbarCommercials = null;
    target.mCCButton = null;
    target.mAspectRatioButton = null;
    target.mNextVideoView = null;
  }
}
