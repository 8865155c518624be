/*
 * Connects an FXFooterView to its inflated children. Three optional views are stored in the
 * target's fields, and clicks on the button are passed, with the clicked view, to the target's
 * onClick; reset clears the three fields.
 */
package com.valvalio.fxnow.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class FXFooterView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FXFooterView target, Object source) {
    View view;
    // An optional lookup leaves the field null when the layout lacks the view, which is why the
    // view checks mCarrierLogo for null.
    view = finder.findOptionalView(source, R.id.layout_carrier_logo);
    target.mCarrierLogoLayout = (LinearLayout) view;
    view = finder.findOptionalView(source, R.id.layout_no_carrier_logo);
    target.mNoCarrierLogoLayout = (LinearLayout) view;
    view = finder.findOptionalView(source, R.id.carrier_logo);
    target.mCarrierLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.button, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(FXFooterView target) {
    target.mCarrierLogoLayout = null;
    target.mNoCarrierLogoLayout = null;
    target.mCarrierLogo = null;
  }
}
