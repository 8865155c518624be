/*
 * Binds the footer's button by id into the holder's field, and reset clears that field again.
 */
package com.valvalio.fxnow.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ExtrasTabletAdapter$FooterViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExtrasTabletAdapter.FooterViewHolder target, Object source) {
    View view;
    // A footer layout without a Button at this id fails here.
    view = finder.findRequiredView(source, R.id.button, "field 'button'");
    target.button = (Button) view;
  }

  public static void reset(ExtrasTabletAdapter.FooterViewHolder target) {
    target.button = null;
  }
}
