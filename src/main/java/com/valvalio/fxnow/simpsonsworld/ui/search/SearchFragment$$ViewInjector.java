/*
 * Looks up the search_fragment_list view and stores it in mListView; reset clears it.
 * findRequiredView fails when the view is missing, naming the field in its message.
 */
package com.valvalio.fxnow.simpsonsworld.ui.search;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class SearchFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_fragment_list, "field 'mListView'");
        target.mListView = (ListView) view;
    }

    public static void reset(SearchFragment target) {
        target.mListView = null;
    }
}
