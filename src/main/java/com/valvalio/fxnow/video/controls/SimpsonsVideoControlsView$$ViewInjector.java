/*
 * Binds the views of a SimpsonsVideoControlsView to its fields with ButterKnife and wires click
 * handlers to its methods, after first running the base-class binding. inject finds each view by
 * id in source, casts it to the field's type, and for clickable ids attaches an OnClickListener
 * that calls a method on target. Two lists gather views that are moved together: the centre views
 * and the translated views. reset runs the base reset and then nulls every field set here, so it
 * pairs with an earlier inject.
 */
package com.valvalio.fxnow.video.controls;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.video.controls.widgets.AspectRatioSwitchView;
import com.valvalio.fxnow.video.controls.widgets.SimpsonsOptionsView;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.simpsonsworld.CommentaryBanner;

public class SimpsonsVideoControlsView$$ViewInjector {
  /**
   * The description string in each lookup only labels the error that ButterKnife raises when the
   * id is missing from source.
   */
  public static void inject(ButterKnife.Finder finder, final SimpsonsVideoControlsView target, Object source) {
    // Inherited fields are bound before the subclass fields, and reset keeps the same base-first
    // order.
    BaseVideoControlsView$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.main_controls_layout, "field 'mMainControlsContainer'");
    // Each cast fails with a ClassCastException if the layout puts a different widget type under
    // that id.
    target.mMainControlsContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.closed_caption_button, "field 'mClosedCaptionButton'");
    target.mClosedCaptionButton = (ImageView) view;
    view = finder.findRequiredView(source, R.id.episode_name, "field 'mVideoDetail'");
    target.mVideoDetail = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.aspect_ratio_switch, "field 'mAspectRatioSwitch' and method 'onAspectRatioSwitchClicked'");
    target.mAspectRatioSwitch = (AspectRatioSwitchView) view;
    // The listener ignores the clicked view p0 and forwards to the target, which is captured
    // through the final parameter.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onAspectRatioSwitchClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.audio_commentary_switch, "field 'mCommentarySwitch' and method 'onCommentaryClicked'");
    target.mCommentarySwitch = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onCommentaryClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.more_options, "field 'mOptionsView'");
    target.mOptionsView = (SimpsonsOptionsView) view;
    view = finder.findRequiredView(source, R.id.options_toggle, "field 'mOptionsToggle' and method 'onOptionsToggleClicked'");
    target.mOptionsToggle = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onOptionsToggleClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.collapse_full_screen, "field 'mCollapseFullScreen' and method 'onCollapseFullScreen'");
    target.mCollapseFullScreen = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onCollapseFullScreen();
        }
      });
    view = finder.findRequiredView(source, R.id.video_commentary_banner, "field 'mCommentaryBanner'");
    target.mCommentaryBanner = (CommentaryBanner) view;
    // The share button is bound only for clicks and is never stored in a field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.share_button, "method 'onShareClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onShareClicked();
        }
      });
    // The list order follows the id order, buffering indicator first. getCenterViewsToTranslate
    // hands out a copy of this list.
    target.mCenterViews = ButterKnife.Finder.listOf(
      finder.findRequiredView(source, R.id.buffering_indicator, "mCenterViews"),
      finder.findRequiredView(source, R.id.play_pause_button, "mCenterViews")
    );
    // main_controls_layout and more_options are found again here, so this list holds the same view
    // objects as mMainControlsContainer and mOptionsView.
    target.mTranslateViews = ButterKnife.Finder.listOf(
      finder.findRequiredView(source, R.id.main_controls_layout, "mTranslateViews"),
      finder.findRequiredView(source, R.id.seekBar, "mTranslateViews"),
      finder.findRequiredView(source, R.id.seekbar_commercials, "mTranslateViews"),
      finder.findRequiredView(source, R.id.more_options, "mTranslateViews")
    );
  }

  /**
   * Only field references are dropped; the click listeners set in inject stay attached to the
   * views.
   */
  public static void reset(SimpsonsVideoControlsView target) {
    BaseVideoControlsView$$ViewInjector.reset(target);
    target.mMainControlsContainer = null;
    target.mClosedCaptionButton = null;
    target.mVideoDetail = null;
    target.mAspectRatioSwitch = null;
    target.mCommentarySwitch = null;
    target.mOptionsView = null;
    target.mOptionsToggle = null;
    target.mCollapseFullScreen = null;
    target.mCommentaryBanner = null;
    target.mCenterViews = null;
    target.mTranslateViews = null;
  }
}
