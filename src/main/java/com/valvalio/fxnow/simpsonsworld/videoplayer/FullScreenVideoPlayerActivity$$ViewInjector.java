/*
 * Binds and clears the activity's mRootView: inject finds the required R.id.root_view view and
 * casts it to ViewGroup, and reset sets the field back to null.
 */
package com.valvalio.fxnow.simpsonsworld.videoplayer;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class FullScreenVideoPlayerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FullScreenVideoPlayerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = (ViewGroup) view;
  }

  public static void reset(FullScreenVideoPlayerActivity target) {
    target.mRootView = null;
  }
}
