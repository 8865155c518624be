/*
 * Fills NavigationHeaderView's donut, cast button and overlay fields from its layout, and nulls
 * them in reset. The donut and cast button are required lookups, while the overlay is optional and
 * stays null when the layout lacks it.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.support.v7.app.MediaRouteButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class NavigationHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, NavigationHeaderView target, Object source) {
    target.mDonut = (ImageView) finder.findRequiredView(source, R.id.navigation_donut, "field 'mDonut'");
    target.mCastButton = (MediaRouteButton) finder.findRequiredView(source, R.id.media_route_button, "field 'mCastButton'");
    target.mSimpsonsOverlay = (ImageView) finder.findOptionalView(source, R.id.overlay_simpsons_on_fxx);
  }

  public static void reset(NavigationHeaderView target) {
    target.mDonut = null;
    target.mCastButton = null;
    target.mSimpsonsOverlay = null;
  }
}
