/*
 * Binds a one-column row holder by first binding the shared divider and then its single column
 * view, and resets in the same order.
 */
package com.valvalio.fxnow.simpsonsworld.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ExpandedPlaylistAdapter$SingleColumnHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExpandedPlaylistAdapter.SingleColumnHolder target, Object source) {
    // The parent binding runs first on the same row view, so the divider and the column are both
    // set before the holder's constructor body adds its tile.
    ExpandedPlaylistAdapter$AbsViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_1, "field 'columnItem1'");
    target.columnItem1 = view;
  }

  public static void reset(ExpandedPlaylistAdapter.SingleColumnHolder target) {
    ExpandedPlaylistAdapter$AbsViewHolder$$ViewInjector.reset(target);
    target.columnItem1 = null;
  }
}
