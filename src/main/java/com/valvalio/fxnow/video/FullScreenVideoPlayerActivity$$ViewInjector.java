package com.valvalio.fxnow.video;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

/**
 * A class calling methods to inject a given target object from a 
 * butter knife activity or fragment class
 */
public class FullScreenVideoPlayerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FullScreenVideoPlayerActivity target, Object source) {
    View view;
    // Throws if root_view is missing from the inflated layout, naming the field in the message.
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = (ViewGroup) view;
  }

  public static void reset(FullScreenVideoPlayerActivity target) {
    // Drops the view reference so it can be released.
    target.mRootView = null;
  }
}
