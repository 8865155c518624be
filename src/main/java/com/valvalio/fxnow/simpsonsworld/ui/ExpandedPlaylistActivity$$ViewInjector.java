/*
 * Binds the activity's list view: inject finds the required view with id expanded_list in the
 * source and stores it in mListView, and reset clears the field again.
 */
package com.valvalio.fxnow.simpsonsworld.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ExpandedPlaylistActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.simpsonsworld.ui.ExpandedPlaylistActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expanded_list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(com.valvalio.fxnow.simpsonsworld.ui.ExpandedPlaylistActivity target) {
    target.mListView = null;
  }
}
