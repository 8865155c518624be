/*
 * Binds the view with id web_view into the activity's mWebView field and clears it again on reset.
 * findRequiredView fails when the layout has no such view.
 */
package com.valvalio.fxnow.video.loading;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class AbsPreviewPassActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.video.loading.AbsPreviewPassActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = (android.webkit.WebView) view;
  }

  public static void reset(com.valvalio.fxnow.video.loading.AbsPreviewPassActivity target) {
    target.mWebView = null;
  }
}
