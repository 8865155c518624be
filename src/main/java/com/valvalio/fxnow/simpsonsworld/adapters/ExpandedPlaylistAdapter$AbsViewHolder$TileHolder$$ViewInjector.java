/*
 * Fills a tile holder's title, season and episode line, description, thumbnail, icon and share
 * icon fields from views found inside one column view, and sets all six back to null on reset.
 * Each required lookup carries the quoted field description, which ButterKnife uses in its error
 * if that id is missing from the source.
 */
package com.valvalio.fxnow.simpsonsworld.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ExpandedPlaylistAdapter$AbsViewHolder$TileHolder$$ViewInjector {
  /**
   * The source is the single column view passed to the TileHolder constructor, so identical ids
   * repeated in each column resolve to that column's own children.
   */
  public static void inject(ButterKnife.Finder finder, final ExpandedPlaylistAdapter.AbsViewHolder.TileHolder target, Object source) {
    View view;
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

  public static void reset(ExpandedPlaylistAdapter.AbsViewHolder.TileHolder target) {
    target.title = null;
    target.seasonEpisode = null;
    target.description = null;
    target.thumbnail = null;
    target.fxIcon = null;
    target.shareIcon = null;
  }
}
