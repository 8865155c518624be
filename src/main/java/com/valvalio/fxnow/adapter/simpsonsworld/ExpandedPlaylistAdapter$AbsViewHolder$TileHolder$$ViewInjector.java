/*
 * Fills one tile's six view references from that tile's container view, and clears them again.
 * inject looks up each view by id and casts it to the field's type. reset sets all six fields back
 * to null, so the tile no longer holds its views.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ExpandedPlaylistAdapter$AbsViewHolder$TileHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.adapter.simpsonsworld.ExpandedPlaylistAdapter.AbsViewHolder.TileHolder target, Object source) {
    View view;
    // Each lookup is required, so a tile layout without one of these ids fails here, and the
    // quoted text names the field. A view of a different type fails at the cast.
    view = finder.findRequiredView(source, R.id.expanded_list_item_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_season_episode, "field 'seasonEpisode'");
    target.seasonEpisode = (TextView) view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_description, "field 'description'");
    target.description = (TextView) view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_thumbnail, "field 'thumbnail'");
    target.thumbnail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_fx_icon, "field 'fxIcon'");
    target.fxIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.expanded_list_item_share_icon, "field 'shareIcon'");
    target.shareIcon = (ImageView) view;
  }

  public static void reset(com.valvalio.fxnow.adapter.simpsonsworld.ExpandedPlaylistAdapter.AbsViewHolder.TileHolder target) {
    target.title = null;
    target.seasonEpisode = null;
    target.description = null;
    target.thumbnail = null;
    target.fxIcon = null;
    target.shareIcon = null;
  }
}
