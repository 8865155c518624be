/*
 * Looks up the seven views of TVLiveAdapter.ViewHolder by resource id in the given source. The
 * five text views are cast to FXTextView, and the network logo and thumbnail to ImageView.
 * findRequiredView also receives each field's name as a description. reset sets every field back
 * to null so the holder drops all its view references.
 */
package com.valvalio.fxnow.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class TVLiveAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TVLiveAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_zone, "field 'timeZone'");
    target.timeZone = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.episode_detail, "field 'episodeDetail'");
    target.episodeDetail = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.up_next_title, "field 'upNextTitle'");
    target.upNextTitle = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.up_next_episode_detail, "field 'upNextDetail'");
    target.upNextDetail = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.network_logo, "field 'networkLogo'");
    target.networkLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'thumbnail'");
    target.thumbnail = (ImageView) view;
  }

  public static void reset(TVLiveAdapter.ViewHolder target) {
    target.timeZone = null;
    target.title = null;
    target.episodeDetail = null;
    target.upNextTitle = null;
    target.upNextDetail = null;
    target.networkLogo = null;
    target.thumbnail = null;
  }
}
