/*
 * Copies the four views HomeFragment binds out of an inflated layout into its fields, and clears
 * them again. inject looks up each view by its layout id through the Finder and casts it to the
 * type of its field. reset sets the same four fields to null so the fragment stops holding its
 * views.
 */
package com.valvalio.fxnow.ui.simpsonsworld.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.video.controls.widgets.HomeControlsContainer;
import com.valvalio.fxnow.video.loading.VideoPlayerLoadingLayout;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.simpsonsworld.home.HomeFragment target, Object source) {
    View view;
    // The quoted field name only labels the failure the Finder reports when the id is not found in
    // source.
    view = finder.findRequiredView(source, R.id.staggered_grid_view, "field 'mStaggeredGridView'");
    target.mStaggeredGridView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.video_main_container, "field 'mVideoContainer'");
    target.mVideoContainer = (HomeVideoContainer) view;
    view = finder.findRequiredView(source, R.id.video_loading_view, "field 'mLoadingView'");
    target.mLoadingView = (VideoPlayerLoadingLayout) view;
    view = finder.findRequiredView(source, R.id.controls_container, "field 'mControlsContainer'");
    target.mControlsContainer = (HomeControlsContainer) view;
  }

  public static void reset(com.valvalio.fxnow.ui.simpsonsworld.home.HomeFragment target) {
    target.mStaggeredGridView = null;
    target.mVideoContainer = null;
    target.mLoadingView = null;
    target.mControlsContainer = null;
  }
}
