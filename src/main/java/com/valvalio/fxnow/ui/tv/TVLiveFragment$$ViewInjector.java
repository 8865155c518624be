/*
 * Binds the five views that TVLiveFragment needs from an inflated layout: the schedule grid, the
 * sign-in view, the error text, the progress bar and a plain focusable view. Each lookup is
 * required, and the casts give each field its type.
 */
package com.valvalio.fxnow.ui.tv;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class TVLiveFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.tv.TVLiveFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_horiz_grid_view, "field 'mHorizontalGridView'");
    target.mHorizontalGridView = (androidx.leanback.widget.HorizontalGridView) view;
    view = finder.findRequiredView(source, R.id.main_content_mvpd_view, "field 'mMvpdView'");
    target.mMvpdView = (com.valvalio.fxnow.widget.tv.MainContentMvpdView) view;
    view = finder.findRequiredView(source, R.id.tv_live_error, "field 'mError'");
    target.mError = (com.valvalio.fxnow.widget.FXTextView) view;
    view = finder.findRequiredView(source, R.id.tv_live_progress, "field 'mLoading'");
    target.mLoading = (com.valvalio.fxnow.widget.ProgressBar) view;
    // The focusable view is stored as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.tv_live_focusable_view, "field 'mFocusView'");
    target.mFocusView = view;
  }

  /**
   * Clears all five fields once the view is gone.
   */
  public static void reset(com.valvalio.fxnow.ui.tv.TVLiveFragment target) {
    target.mHorizontalGridView = null;
    target.mMvpdView = null;
    target.mError = null;
    target.mLoading = null;
    target.mFocusView = null;
  }
}
