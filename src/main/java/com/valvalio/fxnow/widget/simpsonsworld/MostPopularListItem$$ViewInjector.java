/*
 * Binds the filter spinner, the recycler view and the loading container of a MostPopularListItem,
 * and forwards spinner selections to the item. inject casts each view it finds to its field type
 * and sets an item-selected listener that passes the selected position to onFilterSelected. reset
 * clears the three fields.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class MostPopularListItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MostPopularListItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.browse_list_item_popular_filter, "field 'mPopularFilter' and method 'onFilterSelected'");
    target.mPopularFilter = (Spinner) view;
    ((AdapterView<?>) view).setOnItemSelectedListener(
      new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is passed on. The parent, row view and row id are dropped, and a
          // selection that is cleared does nothing.
          target.onFilterSelected(p2);
        }

        @Override
        public void onNothingSelected(
          AdapterView<?> p0
        ) {
        }
      });
    view = finder.findRequiredView(source, R.id.browse_list_item_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.loading_indicator_container, "field 'mLoadingIndicator'");
    target.mLoadingIndicator = view;
  }

  public static void reset(MostPopularListItem target) {
    target.mPopularFilter = null;
    target.mRecyclerView = null;
    target.mLoadingIndicator = null;
  }
}
