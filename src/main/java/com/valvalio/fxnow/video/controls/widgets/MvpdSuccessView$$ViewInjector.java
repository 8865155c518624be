/*
 * Binds MvpdSuccessView's single message text view from its inflated layout, and reset clears it
 * again.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class MvpdSuccessView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MvpdSuccessView target, Object source) {
    View view;
    // Throws through the finder if success_message is absent, naming mSuccessMessage in the error.
    view = finder.findRequiredView(source, R.id.success_message, "field 'mSuccessMessage'");
    target.mSuccessMessage = (FXTextView) view;
  }

  public static void reset(MvpdSuccessView target) {
    target.mSuccessMessage = null;
  }
}
