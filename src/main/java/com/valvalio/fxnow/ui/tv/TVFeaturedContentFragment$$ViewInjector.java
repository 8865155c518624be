/*
 * Copies the two views that TVFeaturedContentFragment needs out of an inflated view into its
 * fields, looking each up by layout id, and clears them again on reset.
 */
package com.valvalio.fxnow.ui.tv;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class TVFeaturedContentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.tv.TVFeaturedContentFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_vert_grid_view, "field 'mVerticalGridView'");
    target.mVerticalGridView = (androidx.leanback.widget.VerticalGridView) view;
    view = finder.findRequiredView(source, R.id.main_content_mvpd_view, "field 'mMvpdView'");
    target.mMvpdView = (com.valvalio.fxnow.widget.tv.MainContentMvpdView) view;
  }

  /**
   * Nulls both fields so the fragment keeps no references to views it no longer shows.
   */
  public static void reset(com.valvalio.fxnow.ui.tv.TVFeaturedContentFragment target) {
    target.mVerticalGridView = null;
    target.mMvpdView = null;
  }
}
