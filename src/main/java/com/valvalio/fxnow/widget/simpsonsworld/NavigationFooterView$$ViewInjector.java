/*
 * Copies views from the footer layout into NavigationFooterView's fields and wires their clicks to
 * its handler methods, while reset nulls the same eleven fields. The seven tab buttons and two
 * containers are looked up as optional, so a layout may omit them and the matching field is then
 * left null. The provider logo and links text are required lookups, and their message text names
 * the field each one fills.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class NavigationFooterView$$ViewInjector {
  /**
   * The footer passes itself as both target and source, so the click handlers below call back into
   * the same instance that holds the views.
   */
  public static void inject(ButterKnife.Finder finder, final NavigationFooterView target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.home_button);
    target.mHomeButton = (TextView) view;
    // The listener is attached only when the button exists in the inflated layout. The field is
    // still assigned, so a missing button leaves it null rather than keeping an earlier value.
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onHomeClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.episodes_button);
    target.mEpisodesButton = (TextView) view;
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onEpisodesClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.commentary_button);
    target.mCommentaryButton = (TextView) view;
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onCommentaryClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.clips_button);
    target.mClipsButton = (TextView) view;
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClipsClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.playlist_button);
    target.mPlaylistButton = (TextView) view;
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onPlaylistsClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.rarities_button);
    target.mRaritesButton = (TextView) view;
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onRaritiesClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.popular_button);
    target.mPopularButton = (TextView) view;
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onPopularClicked();
        }
      });
    }
    // The containers need no cast because their fields are typed View, and neither gets a click
    // listener.
    target.mLogosContainer = finder.findOptionalView(source, R.id.nav_logos_container);
    target.mTabsContainer = finder.findOptionalView(source, R.id.nav_tabs_container);
    // This is a required lookup: unlike the optional ones above, ButterKnife fails here when the
    // id is absent, and the quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.provider_logo, "field 'mProviderLogo'");
    target.mProviderLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.privacy_terms_links, "field 'mLinksText'");
    target.mLinksText = (TextView) view;
  }

  /**
   * Drops every view reference injected above. Click listeners already set on the views stay in
   * place.
   */
  public static void reset(NavigationFooterView target) {
    target.mHomeButton = null;
    target.mEpisodesButton = null;
    target.mCommentaryButton = null;
    target.mClipsButton = null;
    target.mPlaylistButton = null;
    target.mRaritesButton = null;
    target.mPopularButton = null;
    target.mLogosContainer = null;
    target.mTabsContainer = null;
    target.mProviderLogo = null;
    target.mLinksText = null;
  }
}
