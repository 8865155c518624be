/*
 * Finds each of the five child views of an EpisodeTile by id through the finder, casts it and
 * stores it in the matching field; the field name is passed so that a missing required view can be
 * reported by name.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

// Generated code from Butter Knife. Do not modify!
public class EpisodeTile$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EpisodeTile target, Object source) {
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

  /**
   * Nulls the same five fields so the tile no longer holds its views.
   */
  public static void reset(EpisodeTile target) {
    target.mNetworkLogo = null;
    target.mShareIconView = null;
    target.mThumbnailView = null;
    target.mTitleView = null;
    target.mSeasonEpisodeView = null;
  }
}
