/*
 * Binds the single-column row holder. inject runs the shared divider binding first and then looks
 * up the one tile container. reset clears the fields in the same order.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ExpandedPlaylistAdapter$SingleColumnHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.adapter.simpsonsworld.ExpandedPlaylistAdapter.SingleColumnHolder target, Object source) {
    // Delegating keeps the divider lookup in one place for every row holder.
    ExpandedPlaylistAdapter$AbsViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_1, "field 'columnItem1'");
    target.columnItem1 = view;
  }

  public static void reset(com.valvalio.fxnow.adapter.simpsonsworld.ExpandedPlaylistAdapter.SingleColumnHolder target) {
    ExpandedPlaylistAdapter$AbsViewHolder$$ViewInjector.reset(target);
    target.columnItem1 = null;
  }
}
