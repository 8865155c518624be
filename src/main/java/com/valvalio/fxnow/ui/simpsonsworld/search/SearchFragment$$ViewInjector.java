/*
 * Binds and unbinds the search fragment's list view: inject looks up the required view by its id
 * and assigns it to mListView, and reset sets that field back to null.
 */
package com.valvalio.fxnow.ui.simpsonsworld.search;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class SearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.simpsonsworld.search.SearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_fragment_list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(com.valvalio.fxnow.ui.simpsonsworld.search.SearchFragment target) {
    target.mListView = null;
  }
}
