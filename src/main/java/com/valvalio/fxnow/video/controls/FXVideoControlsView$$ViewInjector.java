/*
 * Binds FXVideoControlsView's fields by first running the base injector, then looking up its own
 * header, detail and logo views and the list of views to translate. reset mirrors this order,
 * clearing the base fields before its own.
 */
package com.valvalio.fxnow.video.controls;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class FXVideoControlsView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, FXVideoControlsView target, Object source) {
    BaseVideoControlsView$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.video_header, "field 'mHeader'");
    target.mHeader = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_detail, "field 'mDetail'");
    target.mDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.network, "field 'mNetworkLogo'");
    target.mNetworkLogo = (ImageView) view;
    // Unlike the base injector, this list requires timestamp_holder and thumbnail, so the layout
    // must contain both. getViewsToTranslate returns these views for the up-next animations.
    target.mTranslateViews = ButterKnife.Finder.listOf(
        finder.findRequiredView(source, R.id.controls_holder, "mTranslateViews"),
        finder.findRequiredView(source, R.id.itemDetails, "mTranslateViews"),
        finder.findRequiredView(source, R.id.timestamp_holder, "mTranslateViews"),
        finder.findRequiredView(source, R.id.thumbnail, "mTranslateViews")
    );
  }

  public static void reset(FXVideoControlsView target) {
    BaseVideoControlsView$$ViewInjector.reset(target);
    target.mHeader = null;
    target.mDetail = null;
    target.mNetworkLogo = null;
    target.mTranslateViews = null;
  }
}
