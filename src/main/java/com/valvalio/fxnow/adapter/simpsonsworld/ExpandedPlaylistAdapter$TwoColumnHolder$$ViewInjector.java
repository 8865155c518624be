/*
 * Binds the two-column row holder. inject runs the shared divider binding and then finds both tile
 * containers by id. reset undoes both steps.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ExpandedPlaylistAdapter$TwoColumnHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.adapter.simpsonsworld.ExpandedPlaylistAdapter.TwoColumnHolder target, Object source) {
    // The divider comes from the shared base binding, as it does for the other column counts.
    ExpandedPlaylistAdapter$AbsViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_1, "field 'columnItem1'");
    target.columnItem1 = view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_2, "field 'columnItem2'");
    target.columnItem2 = view;
  }

  public static void reset(com.valvalio.fxnow.adapter.simpsonsworld.ExpandedPlaylistAdapter.TwoColumnHolder target) {
    ExpandedPlaylistAdapter$AbsViewHolder$$ViewInjector.reset(target);
    target.columnItem1 = null;
    target.columnItem2 = null;
  }
}
