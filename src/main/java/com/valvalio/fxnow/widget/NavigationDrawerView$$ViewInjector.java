/*
 * Looks up each view of the inflated navigation drawer layout by id in source, stores it in the
 * matching NavigationDrawerView field, and attaches touch and click listeners that forward to the
 * drawer's handler methods. inject must run after the layout is inflated, because every lookup
 * goes through findRequiredView, which fails when the id is absent. The quoted text names the
 * field or method for that failure. reset clears the stored fields but leaves the listeners on the
 * views.
 */
package com.valvalio.fxnow.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class NavigationDrawerView$$ViewInjector {
  /**
   * finder hides where views are looked up, and source is the object searched; for the drawer that
   * is the view itself. target is final because the anonymous listeners below capture it.
   */
  public static void inject(final ButterKnife.Finder finder, final NavigationDrawerView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation_toolbar, "field 'mNavToolbar' and method 'onNavToolbarTouched'");
    target.mNavToolbar = (RelativeLayout) view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(
          android.view.View p0,
          android.view.MotionEvent p1) {
        // The touch result comes straight from the handler, and onNavToolbarTouched always returns
        // true, so the toolbar consumes every touch event it receives.
        return target.onNavToolbarTouched(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_toggle, "field 'mToggle'");
    target.mToggle = (ImageView) view;
    view = finder.findRequiredView(source, R.id.mask, "field 'mMask'");
    target.mMask = view;
    view = finder.findRequiredView(source, R.id.mvpd_image, "field 'mMvpdImage'");
    target.mMvpdImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.navigation_items_container, "field 'mNavItemsContainer'");
    target.mNavItemsContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.navigation_simpsons_world, "field 'mSimpsonsWorldItem' and method 'onSimpsonsWorldClicked'");
    target.mSimpsonsWorldItem = (FXTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          // The clicked view is cast to TextView before forwarding, so this id must refer to a
          // TextView or a subclass such as FXTextView, or the cast fails at click time.
          target.onSimpsonsWorldClicked((TextView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.navigation_shop, "field 'mShopNavItem' and method 'onShopClicked'");
    target.mShopNavItem = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onShopClicked((TextView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sign_in_button, "field 'mSignInButton'");
    target.mSignInButton = (Button) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mSignInLoading'");
    target.mSignInLoading = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.description, "field 'mSignInDescription'");
    target.mSignInDescription = (FXTextView) view;
    // Featured, shows, movies, live TV and settings get only a click listener and no field of
    // their own. Their views are still reachable through mNavItems below.
    view = finder.findRequiredView(source, R.id.navigation_featured, "method 'onFeaturedClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onFeaturedClicked((TextView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.navigation_shows, "method 'onShowsClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onShowsClicked((TextView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.navigation_movies, "method 'onMoviesClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onMoviesClicked((TextView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.navigation_live_tv, "method 'onLiveTvClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onLiveTvClicked((TextView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.navigation_settings, "method 'onSettingsClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onSettingsClicked((TextView) p0);
        }
      });
    // The same seven ids are looked up again to build mNavItems in this fixed order, so index 0 is
    // featured and index 6 is settings. The drawer's position numbers and its selection marking
    // rely on that order, so reordering here changes which item is selected.
    target.mNavItems = ButterKnife.Finder.listOf(
      (TextView) finder.findRequiredView(source, R.id.navigation_featured, "mNavItems"),
      (TextView) finder.findRequiredView(source, R.id.navigation_shows, "mNavItems"),
      (TextView) finder.findRequiredView(source, R.id.navigation_movies, "mNavItems"),
      (TextView) finder.findRequiredView(source, R.id.navigation_live_tv, "mNavItems"),
      (TextView) finder.findRequiredView(source, R.id.navigation_simpsons_world, "mNavItems"),
      (TextView) finder.findRequiredView(source, R.id.navigation_shop, "mNavItems"),
      (TextView) finder.findRequiredView(source, R.id.navigation_settings, "mNavItems")
    );
  }

  public static void reset(NavigationDrawerView target) {
    // Only the fields are nulled; the listeners set in inject stay attached to the views and still
    // hold target.
    target.mNavToolbar = null;
    target.mToggle = null;
    target.mMask = null;
    target.mMvpdImage = null;
    target.mNavItemsContainer = null;
    target.mSimpsonsWorldItem = null;
    target.mShopNavItem = null;
    target.mSignInButton = null;
    target.mSignInLoading = null;
    target.mSignInDescription = null;
    target.mNavItems = null;
  }
}
