/*
 * Looks up the divider view that every expanded playlist row holder shares and stores it on the
 * holder, and clears it again on reset; the column holder binders call both methods before
 * handling their own fields.
 */
package com.valvalio.fxnow.simpsonsworld.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ExpandedPlaylistAdapter$AbsViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExpandedPlaylistAdapter.AbsViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_divider, "field 'divider'");
    target.divider = view;
  }

  public static void reset(ExpandedPlaylistAdapter.AbsViewHolder target) {
    target.divider = null;
  }
}
