/*
 * Binds the cast episode row's views into an EpisodeViewHolder's fields and later clears them
 * again. Both directions handle the base holder's shared fields first and then this holder's own
 * five views.
 */
package com.valvalio.fxnow.adapter.cast;

import android.view.View;

import com.valvalio.fxnow.R;

public class CastEpisodeAdapter$EpisodeViewHolder$$ViewInjector {
  public static void inject(butterknife.ButterKnife.Finder finder, final com.valvalio.fxnow.adapter.cast.CastEpisodeAdapter.EpisodeViewHolder target, Object source) {
    // Base holder fields are bound first. findRequiredView fails, naming the quoted field, when an
    // id is absent from the inflated layout.
    BaseCastEpisodeAdapter$BaseViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.cast_episode_plus, "field 'plus'");
    target.plus = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.cast_episode_thumb_container, "field 'thumbContainer'");
    target.thumbContainer = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.cast_episode_thumb, "field 'thumb'");
    target.thumb = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.cast_episode_play_pause, "field 'playPause'");
    target.playPause = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.cast_episode_description, "field 'description'");
    target.description = (android.widget.TextView) view;
  }

  public static void reset(com.valvalio.fxnow.adapter.cast.CastEpisodeAdapter.EpisodeViewHolder target) {
    // Mirrors inject: the base fields are nulled, then this holder's five views, so the holder no
    // longer keeps references to them.
    BaseCastEpisodeAdapter$BaseViewHolder$$ViewInjector.reset(target);
    target.plus = null;
    target.thumbContainer = null;
    target.thumb = null;
    target.playPause = null;
    target.description = null;
  }
}
