/*
 * Looks up each required view by resource id in the source given by the finder, casts it to the
 * field's declared type and stores it on the target. Clickable entries get listeners that call a
 * no-argument method on the target, and the drawer search field's editor action forwards only the
 * action id. reset nulls every field that inject assigned, 21 in all, so the target no longer
 * holds these views. The two views bound only for click methods have no field, so reset has
 * nothing to clear for them.
 */
package com.valvalio.fxnow.ui.simpsonsworld;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class SimpsonsActivity$$ViewInjector {
  /**
   * Each findRequiredView call passes a description that the finder reports if the id is absent,
   * so a layout missing any of these ids fails here instead of leaving a null field. The single
   * `view` local is reused for every lookup, and `target` is final because every anonymous
   * listener below captures it.
   */
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation_search, "field 'mSearchButton'");
    target.mSearchButton = (com.valvalio.fxnow.widget.simpsonsworld.SimpsonsEditText) view;
    view = finder.findRequiredView(source, R.id.navigation_episodes, "field 'mEpisodesButton' and method 'onEpisodesNavClicked'");
    target.mEpisodesButton = (android.widget.TextView) view;
    // The listener ignores the clicked view and calls the target method with no arguments, so the
    // target cannot tell which view fired.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onEpisodesNavClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.navigation_playlists, "field 'mPlaylistsButton' and method 'onPlaylistsNavClicked'");
    target.mPlaylistsButton = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onPlaylistsNavClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.navigation_characters, "field 'mCharactersButton' and method 'onCharactersClicked'");
    target.mCharactersButton = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onCharactersClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.navigation_home, "field 'mHomeButton' and method 'onHomeNavClicked'");
    target.mHomeButton = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onHomeNavClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.navigation_random, "field 'mRandomButton' and method 'onRandomClicked'");
    target.mRandomButton = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onRandomClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (android.support.v4.widget.DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.navigation_header, "field 'mNavigationHeader'");
    target.mNavigationHeader = (com.valvalio.fxnow.widget.simpsonsworld.NavigationHeaderView) view;
    view = finder.findRequiredView(source, R.id.navigation_authenticate_prompt, "field 'mSignInPrompt'");
    target.mSignInPrompt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.navigation_authenticate, "field 'mSignInButton' and method 'onAuthenticateClicked'");
    target.mSignInButton = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onAuthenticateClicked();
        }
      });
    // This sponsor image is cast and stored straight from the lookup without the shared `view`
    // local, with the same effect as the other lookups.
    target.mDrawerSponsor1 = (android.widget.ImageView) finder.findRequiredView(source, R.id.sponsor_link_1, "field 'mDrawerSponsor1'");
    view = finder.findRequiredView(source, R.id.sponsor_link_2, "field 'mDrawerSponsor2'");
    target.mDrawerSponsor2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.sponsor_link_3, "field 'mDrawerSponsor3'");
    target.mDrawerSponsor3 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.sponsor_link_4, "field 'mDrawerSponsor4'");
    target.mDrawerSponsor4 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.sponsor_link_5, "field 'mDrawerSponsor5'");
    target.mDrawerSponsor5 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.donut_searching, "field 'mDonutSearching'");
    target.mDonutSearching = (android.widget.ScrollView) view;
    view = finder.findRequiredView(source, R.id.searching_search, "field 'mSearchingButton' and method 'onEditorAction'");
    // The edit field is treated as a TextView to attach an editor-action listener, because that
    // listener is registered on TextView.
    target.mSearchingButton = (com.valvalio.fxnow.widget.simpsonsworld.SimpsonsEditText) view;
    ((android.widget.TextView) view).setOnEditorActionListener(
      new android.widget.TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(
          android.widget.TextView view, int p1, android.view.KeyEvent p2) {
          // Only the action id (p1) reaches the target; the view and key event are dropped, and
          // the target's boolean is returned as whether the action was consumed.
          return target.onEditorAction(p1
        );
        }
      });
    view = finder.findRequiredView(source, R.id.searching_list, "field 'mSearchingList'");
    target.mSearchingList = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.search_view_all, "field 'mSearchViewAll'");
    target.mSearchViewAll = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tablet_commentary_banner, "field 'mTabletCommentaryBanner'");
    target.mTabletCommentaryBanner = (com.valvalio.fxnow.widget.simpsonsworld.CommentaryBanner) view;
    view = finder.findRequiredView(source, R.id.handset_commentary_modal, "field 'mHandsetCommentaryModal'");
    target.mHandsetCommentaryModal = (com.valvalio.fxnow.widget.simpsonsworld.CommentaryModal) view;
    // The donut and the navigation_fxnow entry are looked up only to attach click handlers, and no
    // field keeps them.
    view = finder.findRequiredView(source, R.id.navigation_donut, "method 'onDonutClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onDonutClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.navigation_fxnow, "method 'onFxNowClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onFxNowClicked();
        }
      });
  }
  /**
   * Only the fields are set to null; listeners already attached to the views stay in place.
   */
  public static void reset(com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity target) {
    target.mSearchButton = null;
    target.mEpisodesButton = null;
    target.mPlaylistsButton = null;
    target.mCharactersButton = null;
    target.mHomeButton = null;
    target.mRandomButton = null;
    target.mDrawerLayout = null;
    target.mNavigationHeader = null;
    target.mSignInPrompt = null;
    target.mSignInButton = null;
    target.mDrawerSponsor1 = null;
    target.mDrawerSponsor2 = null;
    target.mDrawerSponsor3 = null;
    target.mDrawerSponsor4 = null;
    target.mDrawerSponsor5 = null;
    target.mDonutSearching = null;
    target.mSearchingButton = null;
    target.mSearchingList = null;
    target.mSearchViewAll = null;
    target.mTabletCommentaryBanner = null;
    target.mHandsetCommentaryModal = null;
  }
}
