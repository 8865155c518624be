/*
 * Binds the view with id tv_detail_vertical_grid_view from the source onto a BaseDetailActivity's
 * mVerticalGridView, casting it to TVVerticalGridView. reset sets that field back to null so the
 * activity drops its reference.
 */
package com.valvalio.fxnow.ui.tv;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.tv.TVVerticalGridView;

public class BaseDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.tv.BaseDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_detail_vertical_grid_view, "field 'mVerticalGridView'");
    target.mVerticalGridView = (TVVerticalGridView) view;
  }

  public static void reset(com.valvalio.fxnow.ui.tv.BaseDetailActivity target) {
    target.mVerticalGridView = null;
  }
}
