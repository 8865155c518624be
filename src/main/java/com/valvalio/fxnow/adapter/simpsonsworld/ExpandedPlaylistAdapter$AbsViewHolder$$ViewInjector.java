/*
 * Binds and unbinds the divider view that every row holder shares: inject looks it up by id in the
 * source and stores it, and reset sets the reference back to null.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ExpandedPlaylistAdapter$AbsViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.adapter.simpsonsworld.ExpandedPlaylistAdapter.AbsViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_divider, "field 'divider'");
    target.divider = view;
  }

  public static void reset(com.valvalio.fxnow.adapter.simpsonsworld.ExpandedPlaylistAdapter.AbsViewHolder target) {
    target.divider = null;
  }
}
