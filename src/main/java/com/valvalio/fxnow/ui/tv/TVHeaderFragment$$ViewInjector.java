/*
 * Binds the nine header views of a TVHeaderFragment from a layout source, and clears them again.
 * inject looks up each id through the finder's required-view lookup, casts the result to the
 * field's type and assigns it. It passes a field description that is used in the error message.
 * reset nulls the same nine fields. ButterKnife.inject, called from TVHeaderFragment.onCreateView,
 * reaches this class by its name.
 */
package com.valvalio.fxnow.ui.tv;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class TVHeaderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.tv.TVHeaderFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so a layout missing any of these ids stops injection.
    view = finder.findRequiredView(source, R.id.tv_mvpd_view, "field 'mTVMvpdView'");
    // The cast throws ClassCastException if the view found under this id has a different type.
    target.mTVMvpdView = (com.valvalio.fxnow.widget.tv.TVMvpdView) view;
    view = finder.findRequiredView(source, R.id.tv_nav_layout, "field 'mTVNavLayout'");
    target.mTVNavLayout = (com.valvalio.fxnow.widget.tv.TVNavLayout) view;
    view = finder.findRequiredView(source, R.id.tv_nav_featured, "field 'mTVNavFeatured'");
    target.mTVNavFeatured = (com.valvalio.fxnow.widget.tv.TVNavTextView) view;
    view = finder.findRequiredView(source, R.id.tv_nav_shows, "field 'mTVNavShows'");
    target.mTVNavShows = (com.valvalio.fxnow.widget.tv.TVNavTextView) view;
    view = finder.findRequiredView(source, R.id.tv_nav_movies, "field 'mTVNavMovies'");
    target.mTVNavMovies = (com.valvalio.fxnow.widget.tv.TVNavTextView) view;
    view = finder.findRequiredView(source, R.id.tv_nav_simpsons, "field 'mTVNavSimpsons'");
    target.mTVNavSimpsons = (com.valvalio.fxnow.widget.tv.TVNavTextView) view;
    view = finder.findRequiredView(source, R.id.tv_nav_settings, "field 'mTVNavSettings'");
    target.mTVNavSettings = (com.valvalio.fxnow.widget.tv.TVNavTextView) view;
    view = finder.findRequiredView(source, R.id.tv_nav_search, "field 'mTVNavSearch'");
    target.mTVNavSearch = (com.valvalio.fxnow.widget.tv.TVNavTextView) view;
    view = finder.findRequiredView(source, R.id.tv_nav_hamburger_icon, "field 'mHamburger'");
    target.mHamburger = (android.widget.ImageView) view;
  }

  /**
   * Once this runs, the fragment's methods that use these views, such as onBlurredContentHidden,
   * throw NullPointerException until inject runs again.
   */
  public static void reset(com.valvalio.fxnow.ui.tv.TVHeaderFragment target) {
    target.mTVMvpdView = null;
    target.mTVNavLayout = null;
    target.mTVNavFeatured = null;
    target.mTVNavShows = null;
    target.mTVNavMovies = null;
    target.mTVNavSimpsons = null;
    target.mTVNavSettings = null;
    target.mTVNavSearch = null;
    target.mHamburger = null;
  }
}
