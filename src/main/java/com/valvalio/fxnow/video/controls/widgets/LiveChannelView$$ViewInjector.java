/*
 * Finds LiveChannelView's logo, title and description views in the inflated layout, stores them in
 * the view's fields, and clears them again. ButterKnife.inject(this) in the view's constructor
 * resolves to inject here, after the layout has been inflated.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class LiveChannelView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveChannelView target, Object source) {
    View view;
    // findRequiredView throws if the id is not under source, and the quoted field name goes into
    // that error message.
    view = finder.findRequiredView(source, R.id.network_logo, "field 'mNetworkLogo'");
    target.mNetworkLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = (TextView) view;
  }

  public static void reset(LiveChannelView target) {
    target.mNetworkLogo = null;
    target.mTitle = null;
    target.mDescription = null;
  }
}
