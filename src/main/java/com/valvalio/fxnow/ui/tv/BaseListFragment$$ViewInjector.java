/*
 * Binds three views from the source onto a BaseListFragment by id: the mvpd view, the list grid
 * and the featured view, each cast to its widget type. reset sets all three fields to null so the
 * fragment no longer holds the views once they are gone.
 */
package com.valvalio.fxnow.ui.tv;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.tv.BaseFeaturedView;
import com.valvalio.fxnow.widget.tv.ListVerticalGridView;
import com.valvalio.fxnow.widget.tv.MainContentMvpdView;

public class BaseListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.tv.BaseListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_content_mvpd_view, "field 'mMvpdView'");
    target.mMvpdView = (MainContentMvpdView) view;
    view = finder.findRequiredView(source, R.id.tv_vert_grid_view, "field 'mVerticalGridView'");
    target.mVerticalGridView = (ListVerticalGridView) view;
    view = finder.findRequiredView(source, R.id.tv_featured_view, "field 'mFeaturedView'");
    target.mFeaturedView = (BaseFeaturedView) view;
  }

  public static void reset(com.valvalio.fxnow.ui.tv.BaseListFragment target) {
    target.mMvpdView = null;
    target.mVerticalGridView = null;
    target.mFeaturedView = null;
  }
}
