/*
 * Binds MostPopularListItem's filter spinner, recycler view and loading container from a source,
 * and reset nulls all three. The spinner also gets a selection listener that passes only the
 * selected position to the item's onFilterSelected, which decides whether the filter changed.
 * Clearing the selection does nothing.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class MostPopularListItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.simpsonsworld.ui.widget.MostPopularListItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.watch_list_item_popular_filter, "field 'mPopularFilter' and method 'onFilterSelected'");
    target.mPopularFilter = (android.widget.Spinner) view;
    ((android.widget.AdapterView<?>) view).setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(
        android.widget.AdapterView<?> p0,
        android.view.View p1,
        int p2,
        long p3
      ) {
        target.onFilterSelected(p2);
      }
      @Override public void onNothingSelected(
        android.widget.AdapterView<?> p0
      ) {
      }
    });
    view = finder.findRequiredView(source, R.id.watch_list_item_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.loading_indicator_container, "field 'mLoadingIndicator'");
    // The loading container is stored as a plain View with no cast, so any view type with this id
    // fits.
    target.mLoadingIndicator = view;
  }

  public static void reset(com.valvalio.fxnow.simpsonsworld.ui.widget.MostPopularListItem target) {
    target.mPopularFilter = null;
    target.mRecyclerView = null;
    target.mLoadingIndicator = null;
  }
}
