/*
 * Binds SimpsonsVideoControlsView's view fields to children of the given source, hooks three click
 * handlers to its methods, and can later clear those fields. inject looks up each required view by
 * id and casts it to the field's declared type. For the options toggle, the aspect-ratio switch
 * and the share button, it also installs a listener that calls the matching target method. reset
 * clears the field binding.
 */
package com.valvalio.fxnow.video;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class SimpsonsVideoControlsView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.video.SimpsonsVideoControlsView target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // view listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.play_pause_button, "field 'mPlayPause'");
    target.mPlayPause = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.episode_name, "field 'mEpisodeNameTextView'");
    target.mEpisodeNameTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.timestamp, "field 'mTimeStamp'");
    target.mTimeStamp = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.closed_caption_button, "field 'mClosedCaptionButton'");
    target.mClosedCaptionButton = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.seekbar_commercials, "field 'mSeekbarCommercials'");
    target.mSeekbarCommercials = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.seekBar, "field 'mSeekbar'");
    target.mSeekbar = (android.widget.SeekBar) view;
    view = finder.findRequiredView(source, R.id.options_toggle, "field 'mOptionsToggle' and method 'onOptionsToggleClicked'");
    target.mOptionsToggle = (android.widget.ImageView) view;
    // The anonymous listener captures target, so each click calls back into that same controls
    // view instance.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onOptionsToggleClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.aspect_ratio_switch, "field 'mAspectRatioSwitch' and method 'onAspectRatioSwitchClicked'");
    target.mAspectRatioSwitch = (com.valvalio.fxnow.video.AspectRatioSwitchView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onAspectRatioSwitchClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.media_route_button, "field 'mCastButton'");
    target.mCastButton = (android.support.v7.app.MediaRouteButton) view;
    // The share button is only given a click handler and is never stored in a field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.share_button, "method 'onShareClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onShareClicked();
        }
      });
  }

  /**
   * Nulls only the field references; the click listeners set in inject stay on their views.
   */
  public static void reset(com.valvalio.fxnow.video.SimpsonsVideoControlsView target) {
    target.mPlayPause = null;
    target.mEpisodeNameTextView = null;
    target.mTimeStamp = null;
    target.mClosedCaptionButton = null;
    target.mSeekbarCommercials = null;
    target.mSeekbar = null;
    target.mOptionsToggle = null;
    target.mAspectRatioSwitch = null;
    target.mCastButton = null;
  }
}
