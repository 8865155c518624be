/*
 * Binds a three-column row holder: the shared divider comes first, then the three column views,
 * and reset clears them in the same order.
 */
package com.valvalio.fxnow.simpsonsworld.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ExpandedPlaylistAdapter$ThreeColumnHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExpandedPlaylistAdapter.ThreeColumnHolder target, Object source) {
    // The divider is bound through the shared parent binder; the three column lookups then use
    // that same row view, and the constructor later wraps each column, in order, as a tile.
    ExpandedPlaylistAdapter$AbsViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_1, "field 'columnItem1'");
    target.columnItem1 = view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_2, "field 'columnItem2'");
    target.columnItem2 = view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_3, "field 'columnItem3'");
    target.columnItem3 = view;
  }

  public static void reset(ExpandedPlaylistAdapter.ThreeColumnHolder target) {
    ExpandedPlaylistAdapter$AbsViewHolder$$ViewInjector.reset(target);
    target.columnItem1 = null;
    target.columnItem2 = null;
    target.columnItem3 = null;
  }
}
