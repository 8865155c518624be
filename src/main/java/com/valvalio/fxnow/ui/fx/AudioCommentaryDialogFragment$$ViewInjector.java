/*
 * Binds the audio commentary dialog's header and message text, two radio-style buttons and a
 * don't-ask-again checkbox to the fragment's fields, and wires three click handlers. The left
 * button calls onConfirmChange. The right button and a separate close view both call
 * onDialogClosed, so the two lead to the same method. reset sets the five fields to null but does
 * not remove the click listeners from the views.
 */
package com.valvalio.fxnow.ui.fx;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class AudioCommentaryDialogFragment$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it; each click passes the clicked view
   * on.
   */
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.fx.AudioCommentaryDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_commentary_header, "field 'mHeaderText'");
    target.mHeaderText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_commentary_message, "field 'mMessageText'");
    target.mMessageText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_commentary_btn_left, "field 'mLeftButton' and method 'onConfirmChange'");
    target.mLeftButton = (com.valvalio.fxnow.widget.simpsonsworld.SimpsonsRadioButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onConfirmChange(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_commentary_btn_right, "field 'mRightButton' and method 'onDialogClosed'");
    target.mRightButton = (com.valvalio.fxnow.widget.simpsonsworld.SimpsonsRadioButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onDialogClosed(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_commentary_dont_ask_again, "field 'mDontAskAgain'");
    target.mDontAskAgain = (android.widget.CheckBox) view;
    // The close view is looked up only to attach its listener and is stored in no field, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.fragment_commentary_close, "method 'onDialogClosed'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onDialogClosed(p0);
        }
      });
  }

  public static void reset(com.valvalio.fxnow.ui.fx.AudioCommentaryDialogFragment target) {
    target.mHeaderText = null;
    target.mMessageText = null;
    target.mLeftButton = null;
    target.mRightButton = null;
    target.mDontAskAgain = null;
  }
}
