/*
 * Binds TVSettingsFragment's grid and MVPD header fields to views found by id in the given source
 * and nulls both again in reset. Both use findRequiredView, so a layout missing either id fails
 * during inject instead of leaving a null field.
 */
package com.valvalio.fxnow.ui.tv;

import androidx.leanback.widget.HorizontalGridView;
import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.tv.MainContentMvpdView;

public class TVSettingsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.tv.TVSettingsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_horiz_grid_view, "field 'mHorizontalGridView'");
    target.mHorizontalGridView = (HorizontalGridView) view;
    view = finder.findRequiredView(source, R.id.main_content_mvpd_view, "field 'mMvpdView'");
    target.mMvpdView = (MainContentMvpdView) view;
  }

  public static void reset(com.valvalio.fxnow.ui.tv.TVSettingsFragment target) {
    target.mHorizontalGridView = null;
    target.mMvpdView = null;
  }
}
