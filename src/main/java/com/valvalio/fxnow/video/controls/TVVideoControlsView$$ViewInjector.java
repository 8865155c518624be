/*
 * Binds a TVVideoControlsView's view fields and click handlers to views found in a source object
 * through a ButterKnife Finder, and clears those fields again in reset. inject first runs the base
 * controls binding. It then looks up each required id and casts it to the field's type. For
 * buttons it attaches a listener that forwards clicks to the target's handler method. reset undoes
 * the base binding and then nulls every field set here.
 */
package com.valvalio.fxnow.video.controls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.tv.TVTextView;

public class TVVideoControlsView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TVVideoControlsView target, Object source) {
    // The base binding runs first, so inherited fields such as the play/pause button are set
    // before this class's fields.
    BaseVideoControlsView$$ViewInjector.inject(finder, target, source);

    View view;
    // The description names both the field and the method, so a missing id can be reported against
    // them.
    view = finder.findRequiredView(source, R.id.cc_button, "field 'mClosedCaptionsButton' and method 'onClosedCaptionsClicked'");
    target.mClosedCaptionsButton = (TVTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClosedCaptionsClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.aspect_ratio_button, "field 'mAspectRatioButton' and method 'onAspectRatioSwitch'");
    target.mAspectRatioButton = (TVTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onAspectRatioSwitch();
        }
      });
    view = finder.findRequiredView(source, R.id.commentary_button, "field 'mCommentaryButton' and method 'onCommentarySwitch'");
    target.mCommentaryButton = (TVTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onCommentarySwitch();
        }
      });
    // The cast throws ClassCastException if the layout declares a view of another type for this
    // id.
    target.mVideoDetails = (ViewGroup) finder.findRequiredView(source, R.id.video_detail_container, "field 'mVideoDetails'");
    view = finder.findRequiredView(source, R.id.video_title, "field 'mTitleText'");
    target.mTitleText = (TVTextView) view;
    view = finder.findRequiredView(source, R.id.video_info, "field 'mInfoText'");
    target.mInfoText = (TVTextView) view;
    // Both seek buttons share onSeekButtonPressed and pass the clicked view, so the handler tells
    // forward from rewind by its id.
    view = finder.findRequiredView(source, R.id.fast_forward_button, "field 'mFastForwardButton' and method 'onSeekButtonPressed'");
    target.mFastForwardButton = (FXTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onSeekButtonPressed(v);
        }
      });
    view = finder.findRequiredView(source, R.id.fast_rewind_button, "field 'mFastRewindButton' and method 'onSeekButtonPressed'");
    target.mFastRewindButton = (FXTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onSeekButtonPressed(v);
        }
      });
    target.mBottomBar = (LinearLayout) finder.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'");
    // This button only gets a click listener here; no field of this class is set for it.
    view = finder.findRequiredView(source, R.id.play_pause_button, "method 'onPlayPauseClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onPlayPauseClicked();
        }
      });
    // bottom_bar is looked up again, so the same view is both mBottomBar and the first element of
    // mTranslateViews.
    target.mTranslateViews = ButterKnife.Finder.listOf(
        finder.findRequiredView(source, R.id.bottom_bar, "mTranslateViews"), 
        finder.findRequiredView(source, R.id.timestamp_holder, "mTranslateViews"), 
        finder.findRequiredView(source, R.id.thumbnail, "mTranslateViews"));
    target.mCenterViews = ButterKnife.Finder.listOf(
        finder.findRequiredView(source, R.id.control_buttons, "mCenterViews"), 
        finder.findRequiredView(source, R.id.buffering_indicator, "mCenterViews"));
  }

  /**
   * Only fields are cleared; the click listeners stay attached to the views.
   */
  public static void reset(TVVideoControlsView target) {
    BaseVideoControlsView$$ViewInjector.reset(target);
    target.mClosedCaptionsButton = null;
    target.mAspectRatioButton = null;
    target.mCommentaryButton = null;
    target.mVideoDetails = null;
    target.mTitleText = null;
    target.mInfoText = null;
    target.mFastForwardButton = null;
    target.mFastRewindButton = null;
    target.mBottomBar = null;
    target.mTranslateViews = null;
    target.mCenterViews = null;
  }
}
