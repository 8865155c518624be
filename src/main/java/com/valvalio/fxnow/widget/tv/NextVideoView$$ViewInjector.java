/*
 * Binds the seven view fields of a NextVideoView to the child views with matching ids, found
 * through a ButterKnife finder in the given source, and clears them again. inject fills the fields
 * before the view uses them, and reset drops the same references.
 */
package com.valvalio.fxnow.widget.tv;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class NextVideoView$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids throws with
   * the quoted field name in its message instead of leaving a null field. The casts expect an
   * ImageView for the poster and an FXTextView for the other six ids.
   */
  public static void inject(ButterKnife.Finder finder, final NextVideoView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.poster_image, "field 'mPosterImage'");
    target.mPosterImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.next_video_label, "field 'mNextVideoLabel'");
    target.mNextVideoLabel = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.next_video_seconds, "field 'mNextVideoTimer'");
    target.mNextVideoTimer = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.video_title, "field 'mVideoTitle'");
    target.mVideoTitle = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.video_info, "field 'mVideoInfo'");
    target.mVideoInfo = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.video_description, "field 'mVideoDescription'");
    target.mVideoDescription = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.play_button, "field 'mPlayButton'");
    target.mPlayButton = (FXTextView) view;
  }

  /**
   * Nulls exactly the fields that inject set, so afterwards the target holds no references to its
   * child views.
   */
  public static void reset(NextVideoView target) {
    target.mPosterImage = null;
    target.mNextVideoLabel = null;
    target.mNextVideoTimer = null;
    target.mVideoTitle = null;
    target.mVideoInfo = null;
    target.mVideoDescription = null;
    target.mPlayButton = null;
  }
}
