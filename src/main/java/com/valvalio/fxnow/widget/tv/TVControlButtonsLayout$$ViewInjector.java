/*
 * Binds three control views of a TVControlButtonsLayout from a source view tree and wires their
 * clicks to the layout. Play/pause calls onPlayPauseClicked, and both seek buttons call
 * onSeekButtonPressed. reset clears the same three fields.
 */
package com.valvalio.fxnow.widget.tv;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

// Generated code from Butter Knife. Do not modify!
public class TVControlButtonsLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TVControlButtonsLayout target, Object source) {
    View view;
    // findRequiredView fails with an error naming this field and method if the id is missing from
    // the source.
    view = finder.findRequiredView(source, R.id.play_pause_button, "field 'mPlayPause' and method 'onPlayPauseClicked'");
    target.mPlayPause = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPlayPauseClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.fast_forward_button, "field 'mFastForwardButton' and method 'onSeekButtonPressed'");
    target.mFastForwardButton = (FXTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // Both seek buttons share this handler, so the clicked view is passed on and the layout
          // tells forward from rewind by its id.
          target.onSeekButtonPressed(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fast_rewind_button, "field 'mFastRewindButton' and method 'onSeekButtonPressed'");
    target.mFastRewindButton = (FXTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSeekButtonPressed(p0);
        }
      });
  }

  public static void reset(TVControlButtonsLayout target) {
    target.mPlayPause = null;
    target.mFastForwardButton = null;
    target.mFastRewindButton = null;
  }
}
