/*
 * Binds a cast episode holder's row container, title text, thumbnail and play/pause icon to the
 * views with those ids under a source. Each view is required by ButterKnife's finder and cast to
 * its field type. reset clears all four references so the holder keeps no views.
 */
package com.valvalio.fxnow.adapter.cast;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class BaseCastEpisodeAdapter$BaseViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseCastEpisodeAdapter.BaseViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cast_episode_base_view, "field 'baseView'");
    target.baseView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.cast_episode_title, "field 'titleView'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.cast_episode_thumb, "field 'thumb'");
    target.thumb = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cast_episode_play_pause, "field 'playPause'");
    target.playPause = (ImageView) view;
  }

  public static void reset(BaseCastEpisodeAdapter.BaseViewHolder target) {
    target.baseView = null;
    target.titleView = null;
    target.thumb = null;
    target.playPause = null;
  }
}
