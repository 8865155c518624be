/*
 * Binds PreviewPassView's fields by chaining to the base class's injector first, then adding the
 * sign-in and to-unlock texts and a click handler. reset clears the fields in the same base-first
 * order.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class PreviewPassView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PreviewPassView target, Object source) {
    // The parent's fields are bound before this subclass's own fields, so inherited views are
    // ready when the subclass's bindings run.
    AbsPreviewPassView$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.sign_in, "field 'mSignIn'");
    target.mSignIn = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.to_unlock, "field 'mToUnlock'");
    target.mToUnlock = (FXTextView) view;
    // The click is wired on the whole preview_pass_row, not just the sign-in text. No field keeps
    // this row, so reset leaves its listener in place.
    view = finder.findRequiredView(source, R.id.preview_pass_row, "method 'signInClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.signInClicked();
        }
      });
  }

  public static void reset(PreviewPassView target) {
    AbsPreviewPassView$$ViewInjector.reset(target);
    target.mSignIn = null;
    target.mToUnlock = null;
  }
}
