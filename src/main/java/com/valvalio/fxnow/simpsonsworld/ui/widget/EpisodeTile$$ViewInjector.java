/*
 * Binds EpisodeTile's five child views: inject looks each one up by id in the source and casts it
 * into the matching field, and reset clears the same fields to null so the tile no longer holds
 * them.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class EpisodeTile$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here with the quoted field
   * name; the casts assume the ids name ImageView or TextView widgets as listed.
   */
  public static void inject(ButterKnife.Finder finder, EpisodeTile target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.episode_tile_network_icon, "field 'mNetworkLogo'");
    target.mNetworkLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.episode_tile_share_icon, "field 'mShareIconView'");
    target.mShareIconView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.episode_tile_thumbnail, "field 'mThumbnailView'");
    target.mThumbnailView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.episode_tile_title, "field 'mTitleView'");
    target.mTitleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.episode_tile_season_episode, "field 'mSeasonEpisodeView'");
    target.mSeasonEpisodeView = (TextView) view;
  }

  public static void reset(EpisodeTile target) {
    target.mNetworkLogo = null;
    target.mShareIconView = null;
    target.mThumbnailView = null;
    target.mTitleView = null;
    target.mSeasonEpisodeView = null;
  }
}
