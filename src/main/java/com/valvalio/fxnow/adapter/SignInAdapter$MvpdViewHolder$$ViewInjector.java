/*
 * Binds MvpdViewHolder.titleView to the view with id R.id.title in the given source and casts it
 * to FXTextView. reset clears that field so the holder drops its view reference.
 */
package com.valvalio.fxnow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class SignInAdapter$MvpdViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SignInAdapter.MvpdViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = (FXTextView) view;
  }

  public static void reset(SignInAdapter.MvpdViewHolder target) {
    target.titleView = null;
  }
}
