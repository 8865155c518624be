/*
 * Binds the share dialog's eight view fields to views in an inflated layout and routes clicks on
 * its four buttons to the dialog's handler methods, while reset undoes the field binding. inject
 * must run after the layout exists. The dialog's fields are package-visible so these static
 * methods can assign them directly.
 */
package com.valvalio.fxnow.simpsonsworld.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class SimpsonsShareDialog$$ViewInjector {
  /**
   * Each lookup passes the view id and a description naming the field and, for buttons, the
   * handler. ButterKnife's required lookup fails with that description instead of returning null,
   * so a layout missing any of these ids breaks injection at once.
   */
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.simpsonsworld.ui.SimpsonsShareDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_dialog_thumbnail, "field 'mThumbnailView'");
    // The cast assumes the layout declares an ImageView for this id; any other widget type throws
    // ClassCastException here.
    target.mThumbnailView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.share_dialog_video_title, "field 'mVideoTitle'");
    target.mVideoTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.share_dialog_season_episode, "field 'mSeasonEpisodeText'");
    target.mSeasonEpisodeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.share_dialog_radio_container, "field 'mRadioContainer'");
    target.mRadioContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.share_dialog_episode_button, "field 'mEpisodeButton' and method 'onEpisodeClicked'");
    target.mEpisodeButton = (ToggleButton) view;
    // The listener ignores the clicked view and calls the handler on the captured target. The
    // handler therefore runs after the toggle button has already flipped its own checked state.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onEpisodeClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.share_dialog_playlist_button, "field 'mPlaylistButton' and method 'onPlaylistClicked'");
    target.mPlaylistButton = (ToggleButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onPlaylistClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.share_dialog_okay_button, "field 'mOkayButton' and method 'onOkayClicked'");
    target.mOkayButton = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onOkayClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.share_dialog_cancel_button, "field 'mCancelButton' and method 'onCancelClicked'");
    target.mCancelButton = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onCancelClicked();
        }
      });
  }
  /**
   * Nulls only the fields that inject set. The listeners attached to the views stay in place and
   * still refer to the target.
   */
  public static void reset(com.valvalio.fxnow.simpsonsworld.ui.SimpsonsShareDialog target) {
    target.mThumbnailView = null;
    target.mVideoTitle = null;
    target.mSeasonEpisodeText = null;
    target.mRadioContainer = null;
    target.mEpisodeButton = null;
    target.mPlaylistButton = null;
    target.mOkayButton = null;
    target.mCancelButton = null;
  }
}
