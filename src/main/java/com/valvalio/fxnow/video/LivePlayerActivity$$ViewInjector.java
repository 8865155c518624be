/*
 * Binds the live player's loading panel: inject looks up the required live_loading_view in source
 * and stores it as a RelativeLayout on the target, and reset clears that reference.
 */
package com.valvalio.fxnow.video;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class LivePlayerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.video.LivePlayerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.live_loading_view, "field 'mLoadingView'");
    target.mLoadingView = (RelativeLayout) view;
  }

  public static void reset(com.valvalio.fxnow.video.LivePlayerActivity target) {
    target.mLoadingView = null;
  }
}
