/*
 * Finds the poster list fragment's recycler view and background image by id in the given source
 * and assigns them, with casts, to its fields; reset sets both fields back to null.
 */
package com.valvalio.fxnow.ui.fx;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class AbsPosterListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.fx.AbsPosterListFragment target, Object source) {
    View view;
    // The text passed with each lookup names the field, so a missing id is reported against that
    // field.
    view = finder.findRequiredView(source, R.id.poster_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.background_image, "field 'mBackgroundImage'");
    target.mBackgroundImage = (com.valvalio.fxnow.widget.tv.HeroGradientImageView) view;
  }

  public static void reset(com.valvalio.fxnow.ui.fx.AbsPosterListFragment target) {
    target.mRecyclerView = null;
    target.mBackgroundImage = null;
  }
}
