/*
 * Connects SimpsonsActivity to the views of its layout. inject looks up each view by id through
 * the ButterKnife finder and stores it in the matching activity field. For the navigation entries
 * it also installs a click listener that calls the matching handler method on the activity. The
 * lookups only succeed once the views exist in source, which is why the activity calls
 * ButterKnife.inject right after setContentView. reset drops the stored view references but leaves
 * the listeners attached to the views.
 */
package com.valvalio.fxnow.simpsonsworld.ui;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class SimpsonsActivity$$ViewInjector {
    /**
     * target is final so the anonymous listeners can capture it; each listener ignores the clicked
     * view p0 and just calls the handler. The one local view is reused for every lookup, so each
     * cast and setOnClickListener applies to the view found just before it.
     */
    public static void inject(final ButterKnife.Finder finder, final SimpsonsActivity target, Object source) {
        View view;
        // findRequiredView fails with an error built from this description when the id is missing,
        // so a layout without this id stops injection here rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.navigation_search, "field 'mSearchButton' and method 'onSearchClicked'");
        // The cast assumes the layout declares this id as a TextView or subclass; any other type
        // throws ClassCastException during inject.
        target.mSearchButton = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onSearchClicked();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.navigation_watch, "field 'mWatchButton' and method 'onWatchClicked'");
        target.mWatchButton = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onWatchClicked();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.navigation_home, "field 'mHomeButton' and method 'onHomeNavClicked'");
        target.mHomeButton = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onHomeNavClicked();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.navigation_random, "field 'mRandomButton' and method 'onRandomClicked'");
        target.mRandomButton = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onRandomClicked();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
        target.mDrawerLayout = (DrawerLayout) view;
        view = finder.findRequiredView(source, R.id.navigation_header, "field 'mNavigationHeader'");
        target.mNavigationHeader = (ViewGroup) view;
        // findOptionalView returns null for a missing id instead of failing, so mOverlayBug and
        // mCastButton may be null afterwards, matching their @Optional annotations in the
        // activity.
        view = finder.findOptionalView(source ,R.id.overlay_bug);
        target.mOverlayBug = (ImageView) view;
        view = finder.findOptionalView(source ,R.id.media_route_button);
        target.mCastButton = (MediaRouteButton) view;
        view = finder.findRequiredView(source, R.id.navigation_authenticate_prompt, "field 'mSignInPrompt'");
        target.mSignInPrompt = (TextView) view;
        // Same lookup and listener pattern as the navigation entries above: the sign-in view is
        // both kept in a field and routed to onAuthenticateClicked.
        view = finder.findRequiredView(source, R.id.navigation_authenticate, "field 'mSignInButton' and method 'onAuthenticateClicked'");
        target.mSignInButton = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onAuthenticateClicked();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.sponsor_link_1, "field 'mDrawerSponsor1'");
        target.mDrawerSponsor1 = (ImageView) view;
        view = finder.findRequiredView(source, R.id.sponsor_link_2, "field 'mDrawerSponsor2'");
        target.mDrawerSponsor2 = (ImageView) view;
        view = finder.findRequiredView(source, R.id.sponsor_link_3, "field 'mDrawerSponsor3'");
        target.mDrawerSponsor3 = (ImageView) view;
        view = finder.findRequiredView(source, R.id.sponsor_link_4, "field 'mDrawerSponsor4'");
        target.mDrawerSponsor4 = (ImageView) view;
        view = finder.findRequiredView(source, R.id.sponsor_link_5, "field 'mDrawerSponsor5'");
        target.mDrawerSponsor5 = (ImageView) view;
        // The last three views are looked up only to attach click handlers. No field keeps them,
        // so reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.navigation_donut, "method 'onDonutClicked'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onDonutClicked();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.navigation_fxnow, "method 'onFxNowClicked'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onFxNowClicked();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.navigation_go_to_fxnow, "method 'onGoToFxNowClicked'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onGoToFxNowClicked();
                    }
                }
        );
    }

    /**
     * Nulls every view field that inject assigned, so the activity stops holding the views. Click
     * listeners set during inject are not removed.
     */
    public static void reset(SimpsonsActivity target) {
        target.mSearchButton = null;
        target.mWatchButton = null;
        target.mHomeButton = null;
        target.mRandomButton = null;
        target.mDrawerLayout = null;
        target.mNavigationHeader = null;
        target.mOverlayBug = null;
        target.mCastButton = null;
        target.mSignInPrompt = null;
        target.mSignInButton = null;
        target.mDrawerSponsor1 = null;
        target.mDrawerSponsor2 = null;
        target.mDrawerSponsor3 = null;
        target.mDrawerSponsor4 = null;
        target.mDrawerSponsor5 = null;
    }
}
