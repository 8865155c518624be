/*
 * Binds a two-column row holder: the shared divider comes first, then both column views, and reset
 * clears the same fields in the same order.
 */
package com.valvalio.fxnow.simpsonsworld.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ExpandedPlaylistAdapter$TwoColumnHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExpandedPlaylistAdapter.TwoColumnHolder target, Object source) {
    // The shared divider comes first; the two column views are then looked up in the same inflated
    // row, ready for the constructor to wrap each one as a tile.
    ExpandedPlaylistAdapter$AbsViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_1, "field 'columnItem1'");
    target.columnItem1 = view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_2, "field 'columnItem2'");
    target.columnItem2 = view;
  }

  public static void reset(ExpandedPlaylistAdapter.TwoColumnHolder target) {
    ExpandedPlaylistAdapter$AbsViewHolder$$ViewInjector.reset(target);
    target.columnItem1 = null;
    target.columnItem2 = null;
  }
}
