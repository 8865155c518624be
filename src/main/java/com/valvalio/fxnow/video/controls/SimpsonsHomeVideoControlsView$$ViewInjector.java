/*
 * Binds the home controls' fields to views in the inflated layout and wires click listeners that
 * forward to the target's handler methods, then nulls the fields on reset. Parent bindings run
 * first in both inject and reset. The share and full-screen buttons get click handlers only, with
 * no field kept.
 */
package com.valvalio.fxnow.video.controls;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.CheckableImageView;
import com.valvalio.fxnow.widget.FXTextView;

public class SimpsonsHomeVideoControlsView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.video.controls.SimpsonsHomeVideoControlsView target, Object source) {
    BaseVideoControlsView$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.episode_name, "field 'mVideoDetail'");
    target.mVideoDetail = (FXTextView) view;
    // The target is final so these anonymous listeners can capture it, and each click calls back
    // into that same instance.
    view = finder.findRequiredView(source, R.id.audio_button, "field 'mAudioButton' and method 'onAudioClicked'");
    target.mAudioButton = (CheckableImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onAudioClicked();
        }
      });
    // The audio prompt is kept as a plain View because the target only changes its visibility and
    // receives its clicks.
    view = finder.findRequiredView(source, R.id.tap_for_audio, "field 'mTapForAudio' and method 'onTapForAudio'");
    target.mTapForAudio = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onTapForAudio();
        }
      });
    view = finder.findRequiredView(source, R.id.controls_group, "field 'mControlsGroup'");
    target.mControlsGroup = view;
    // These are listener-only bindings with no field assigned, so reset has nothing to clear for
    // share and full screen.
    view = finder.findRequiredView(source, R.id.share_button, "method 'onShareClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onShareClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.full_screen_button, "method 'onFullScreenButton'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onFullScreenButton();
        }
      });
  }

  /**
   * Listeners attached in inject stay on the views; only the field references are nulled.
   */
  public static void reset(com.valvalio.fxnow.video.controls.SimpsonsHomeVideoControlsView target) {
    BaseVideoControlsView$$ViewInjector.reset(target);
    target.mVideoDetail = null;
    target.mAudioButton = null;
    target.mTapForAudio = null;
    target.mControlsGroup = null;
  }
}
