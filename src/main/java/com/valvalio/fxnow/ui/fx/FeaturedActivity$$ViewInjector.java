/*
 * Binds FeaturedActivity's view fields from its layout and clears them again. inject first lets
 * the base activity's injector bind the inherited fields, then looks up each id in source. The two
 * pagers and two detail containers are optional and are set to null when the layout lacks them, so
 * a layout can hold just the phone pair or just the tablet pair. The mini controller, page
 * indicator and progress view are required, and lookup fails with the quoted field name if one is
 * absent. reset nulls the same fields after the base reset.
 */
package com.valvalio.fxnow.ui.fx;

import android.support.v4.view.FXVerticalViewPager;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FxMiniController;
import com.valvalio.fxnow.widget.SimplePageIndicator;
import com.valvalio.fxnow.widget.featured.FeaturedDetailContainer;
import com.valvalio.fxnow.widget.featured.LandscapeFeaturedDetailContainer;

public class FeaturedActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.fx.FeaturedActivity target, Object source) {
    BaseFXActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // Each cast fails with ClassCastException if the id names a view of another type, while a null
    // from an optional lookup casts without error.
    view = finder.findOptionalView(source, R.id.featured_pager);
    target.mVerticalFeaturePager = (FXVerticalViewPager) view;
    view = finder.findOptionalView(source, R.id.tablet_featured_pager);
    target.mHorizontalFeaturePager = (ViewPager) view;
    view = finder.findOptionalView(source, R.id.featured_detail_container);
    target.mVerticalDetailContainer = (FeaturedDetailContainer) view;
    view = finder.findOptionalView(source, R.id.tablet_featured_detail_container);
    target.mHorizontalDetailContainer = (LandscapeFeaturedDetailContainer) view;
    view = finder.findRequiredView(source, R.id.cast_controls, "field 'mMiniController'");
    target.mMiniController = (FxMiniController) view;
    view = finder.findRequiredView(source, R.id.featured_page_indicator, "field 'mPageIndicator'");
    target.mPageIndicator = (SimplePageIndicator) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = view;
  }

  public static void reset(com.valvalio.fxnow.ui.fx.FeaturedActivity target) {
    BaseFXActivity$$ViewInjector.reset(target);
    target.mVerticalFeaturePager = null;
    target.mHorizontalFeaturePager = null;
    target.mVerticalDetailContainer = null;
    target.mHorizontalDetailContainer = null;
    target.mMiniController = null;
    target.mPageIndicator = null;
    target.mProgress = null;
  }
}
