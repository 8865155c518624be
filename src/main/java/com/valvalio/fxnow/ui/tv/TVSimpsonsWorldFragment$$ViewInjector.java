/*
 * Binds TVSimpsonsWorldFragment's vertical grid and MVPD header fields to views found by id in the
 * source and nulls both in reset. findRequiredView fails during inject if the layout lacks either
 * id, instead of leaving a field null.
 */
package com.valvalio.fxnow.ui.tv;

import androidx.leanback.widget.VerticalGridView;
import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.tv.MainContentMvpdView;

public class TVSimpsonsWorldFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.tv.TVSimpsonsWorldFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_vert_grid_view, "field 'mVerticalGridView'");
    target.mVerticalGridView = (VerticalGridView) view;
    view = finder.findRequiredView(source, R.id.main_content_mvpd_view, "field 'mMvpdView'");
    target.mMvpdView = (MainContentMvpdView) view;
  }

  public static void reset(com.valvalio.fxnow.ui.tv.TVSimpsonsWorldFragment target) {
    target.mVerticalGridView = null;
    target.mMvpdView = null;
  }
}
