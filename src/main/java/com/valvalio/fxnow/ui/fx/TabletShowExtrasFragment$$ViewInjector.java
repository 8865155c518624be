/*
 * Binds the fragment's list and progress views. inject finds R.id.list and R.id.empty in source
 * through the finder, casts them to RecyclerView and ProgressBar, and stores them in the target's
 * fields; reset sets both fields back to null.
 */
package com.valvalio.fxnow.ui.fx;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class TabletShowExtrasFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.fx.TabletShowExtrasFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = (ProgressBar) view;
  }

  public static void reset(com.valvalio.fxnow.ui.fx.TabletShowExtrasFragment target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
