/*
 * Binds HandsetShowExtrasFragment's list and progress views from a view root and clears them
 * again. Both are required, so a missing id fails lookup with the quoted field name, and a view of
 * another type fails the cast.
 */
package com.valvalio.fxnow.ui.fx;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class HandsetShowExtrasFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.fx.HandsetShowExtrasFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = (ProgressBar) view;
  }

  public static void reset(com.valvalio.fxnow.ui.fx.HandsetShowExtrasFragment target) {
    target.mListView = null;
    target.mEmptyView = null;
  }
}
