/*
 * Connects a ClingView to its inflated children. The callout container is stored in the target's
 * field, and taps on the dismiss button call onOkClicked; reset drops the stored reference.
 */
package com.valvalio.fxnow.widget;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ClingView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ClingView target, Object source) {
    View view;
    // The text names the field in the error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.callout_container, "field 'mCalloutContainer'");
    target.mCalloutContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.dissmiss_button, "method 'onOkClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onOkClicked();
        }
      });
  }

  public static void reset(ClingView target) {
    target.mCalloutContainer = null;
  }
}
