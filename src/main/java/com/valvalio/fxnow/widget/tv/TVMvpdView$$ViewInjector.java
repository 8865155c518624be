/*
 * Binds the three views in TVMvpdView's inflated layout to its fields by resource id, and clears
 * them again in reset. inject must run after the layout is inflated, as TVMvpdView's constructor
 * does through ButterKnife.inject.
 */
package com.valvalio.fxnow.widget.tv;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class TVMvpdView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TVMvpdView target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.tv_fxnow_sign_in, "field 'mSignInView'");
    target.mSignInView = view;
    view = finder.findRequiredView(source, R.id.tv_fxnow_sign_out, "field 'mSignOutView'");
    target.mSignOutView = view;
    target.mMvpdView = (ImageView)finder.findRequiredView(source, R.id.tv_fxnow_mvpd, "field 'mMvpdView'");
  }

  public static void reset(TVMvpdView target) {
    target.mSignInView = null;
    target.mSignOutView = null;
    target.mMvpdView = null;
  }
}
