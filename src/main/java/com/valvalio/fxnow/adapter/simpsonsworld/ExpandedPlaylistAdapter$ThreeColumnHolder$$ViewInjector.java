/*
 * Binds the three-column row holder. inject runs the shared divider binding and then looks up the
 * three tile containers in column order. reset calls the base reset and then nulls the same three
 * fields.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ExpandedPlaylistAdapter$ThreeColumnHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.adapter.simpsonsworld.ExpandedPlaylistAdapter.ThreeColumnHolder target, Object source) {
    // The base binding runs first, so the divider is set before the column views are looked up.
    ExpandedPlaylistAdapter$AbsViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_1, "field 'columnItem1'");
    target.columnItem1 = view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_2, "field 'columnItem2'");
    target.columnItem2 = view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_3, "field 'columnItem3'");
    target.columnItem3 = view;
  }

  public static void reset(com.valvalio.fxnow.adapter.simpsonsworld.ExpandedPlaylistAdapter.ThreeColumnHolder target) {
    ExpandedPlaylistAdapter$AbsViewHolder$$ViewInjector.reset(target);
    target.columnItem1 = null;
    target.columnItem2 = null;
    target.columnItem3 = null;
  }
}
