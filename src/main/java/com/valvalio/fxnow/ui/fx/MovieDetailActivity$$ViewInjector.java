/*
 * Binds MovieDetailActivity's layout views to its fields and wires their click handlers, and can
 * later clear those fields. inject looks up each view by resource id in source through the Finder,
 * casts it to the field's type and assigns it. Views that carry a handler get an anonymous
 * listener that forwards the click to the matching target method. reset clears the same fields on
 * the same target after inject, and because the fields are written directly they must be reachable
 * from this package.
 */
package com.valvalio.fxnow.ui.fx;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.valvalio.fxnow.R;

/**
 * Holds only static methods, so the only state shared between inject and reset is the set of
 * fields on the target.
 */
public class MovieDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call throws when source lacks the id, and its message uses the quoted
   * description, so binding stops at the first missing required view and every later field stays
   * unassigned. The casts throw ClassCastException if a layout declares a different view type
   * under an id. target is final so the anonymous listeners can capture it.
   */
  public static void inject(Finder finder, final MovieDetailActivity target, Object source) {
    View view;
    // The quoted text only names the field and method in the error message; it does not affect the
    // lookup.
    view = finder.findRequiredView(source, R.id.movie_detail_scroll_view, "field 'mScrollView'");
    target.mScrollView = (android.widget.ScrollView) view;
    view = finder.findRequiredView(source, R.id.movie_detail_base, "field 'mBaseContainer'");
    target.mBaseContainer = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.movie_detail_hero_image, "field 'mHeroImage'");
    target.mHeroImage = (com.valvalio.fxnow.widget.tv.HeroGradientImageView) view;
    view = finder.findRequiredView(source, R.id.movie_detail_network_icon, "field 'mNetworkIcon'");
    target.mNetworkIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.movie_detail_title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.movie_detail_expiration, "field 'mExpiration'");
    target.mExpiration = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.movie_detail_starring, "field 'mStarring'");
    target.mStarring = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.movie_detail_description, "field 'mDescription'");
    target.mDescription = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.movie_detail_details, "field 'mDetails'");
    target.mDetails = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.movie_detail_button_container, "field 'mButtonContainer'");
    target.mButtonContainer = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.movie_detail_play, "field 'mPlayButton' and method 'onPlayClicked'");
    target.mPlayButton = (android.widget.TextView) view;
    // The listener passes the clicked view through, so onPlayClicked receives the play button
    // itself.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(

          android.view.View p0
        ) {
          target.onPlayClicked(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.movie_detail_button_divider, "field 'mButtonDivider'");
    target.mButtonDivider = view;
    // Optional lookup: when the layout has no such id the field becomes null instead of failing,
    // so the activity must null-check it before use.
    view = finder.findOptionalView(source, R.id.movie_detail_watch_trailer_container);
    target.mTrailerButtonContainer = view;
    view = finder.findRequiredView(source, R.id.movie_detail_watch_trailer, "field 'mTrailerButton' and method 'onWatchTrailerClicked'");
    target.mTrailerButton = (android.widget.TextView) view;
    // onWatchTrailerClicked takes no argument, so the clicked view is dropped here.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(

          android.view.View p0
        ) {
          target.onWatchTrailerClicked();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.movie_detail_you_may_also_like, "field 'mSuggestionSectionTitle'");
    target.mSuggestionSectionTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.movie_detail_featured_suggestion_thumb, "field 'mFeaturedSuggestionThumb' and method 'onSuggestionClicked'");
    target.mFeaturedSuggestionThumb = (android.widget.ImageView) view;
    // The featured thumbnail and featured title both route to onSuggestionClicked with themselves
    // as the argument, and the handler tells them apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(

          android.view.View p0
        ) {
          target.onSuggestionClicked(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.movie_detail_featured_suggestion_title, "field 'mFeaturedSuggestionTitle' and method 'onSuggestionClicked'");
    target.mFeaturedSuggestionTitle = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(

          android.view.View p0
        ) {
          target.onSuggestionClicked(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.movie_detail_featured_suggestion_expiration, "field 'mFeaturedSuggestionExpiration'");
    target.mFeaturedSuggestionExpiration = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.movie_detail_poster_row_1, "field 'mPosterRow1'");
    target.mPosterRow1 = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.movie_detail_poster_title_row_1, "field 'mTitleRow1'");
    target.mTitleRow1 = (android.widget.LinearLayout) view;
    // Both second rows are optional and may be left null; casting null succeeds, so no exception
    // arises here.
    view = finder.findOptionalView(source, R.id.movie_detail_poster_row_2);
    target.mPosterRow2 = (android.widget.LinearLayout) view;
    view = finder.findOptionalView(source, R.id.movie_detail_poster_title_row_2);
    target.mTitleRow2 = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.movie_detail_spinner, "field 'mProgress'");
    target.mProgress = (com.valvalio.fxnow.widget.ProgressBar) view;
    // This view is looked up only to attach its click handler, and no field keeps it.
    view = finder.findRequiredView(source, R.id.movie_detail_see_all_movies, "method 'onSeeAllMoviesClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(

          android.view.View p0
        ) {
          target.onSeeAllMoviesClicked();
        }
      }
    );
    // Each of the four posters and four poster titles gets its own listener to the same handler,
    // which maps the view id to a position in the movie list.
    view = finder.findRequiredView(source, R.id.movie_detail_poster_1, "method 'onSuggestionClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(

          android.view.View p0
        ) {
          target.onSuggestionClicked(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.movie_detail_poster_title_1, "method 'onSuggestionClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(

          android.view.View p0
        ) {
          target.onSuggestionClicked(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.movie_detail_poster_2, "method 'onSuggestionClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(

          android.view.View p0
        ) {
          target.onSuggestionClicked(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.movie_detail_poster_title_2, "method 'onSuggestionClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(

          android.view.View p0
        ) {
          target.onSuggestionClicked(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.movie_detail_poster_3, "method 'onSuggestionClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(

          android.view.View p0
        ) {
          target.onSuggestionClicked(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.movie_detail_poster_title_3, "method 'onSuggestionClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(

          android.view.View p0
        ) {
          target.onSuggestionClicked(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.movie_detail_poster_4, "method 'onSuggestionClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(

          android.view.View p0
        ) {
          target.onSuggestionClicked(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.movie_detail_poster_title_4, "method 'onSuggestionClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(

          android.view.View p0
        ) {
          target.onSuggestionClicked(p0);
        }
      }
    );
    // The same poster views are looked up a second time to build the list in id order 1 to 4. The
    // activity indexes this list with i - 2 for movie list entries 2 to 5, so this order must stay
    // aligned with those ids.
    target.mSuggestionPosters = Finder.<android.widget.ImageView>listOf(
        (android.widget.ImageView) finder.findRequiredView(source, R.id.movie_detail_poster_1, "mSuggestionPosters"), 
        (android.widget.ImageView) finder.findRequiredView(source, R.id.movie_detail_poster_2, "mSuggestionPosters"), 
        (android.widget.ImageView) finder.findRequiredView(source, R.id.movie_detail_poster_3, "mSuggestionPosters"), 
        (android.widget.ImageView) finder.findRequiredView(source, R.id.movie_detail_poster_4, "mSuggestionPosters")
    );
    // Titles follow the same 1 to 4 order as the posters, so entry k of both lists describes the
    // same suggested movie.
    target.mSuggestionTitles = Finder.<android.widget.TextView>listOf(
        (android.widget.TextView) finder.findRequiredView(source, R.id.movie_detail_poster_title_1, "mSuggestionTitles"), 
        (android.widget.TextView) finder.findRequiredView(source, R.id.movie_detail_poster_title_2, "mSuggestionTitles"), 
        (android.widget.TextView) finder.findRequiredView(source, R.id.movie_detail_poster_title_3, "mSuggestionTitles"), 
        (android.widget.TextView) finder.findRequiredView(source, R.id.movie_detail_poster_title_4, "mSuggestionTitles")
    );
    // The two containers are grouped so the whole suggestion area can be shown or hidden with one
    // apply call.
    target.mSuggestionContainers = Finder.<android.view.ViewGroup>listOf(
        (android.view.ViewGroup) finder.findRequiredView(source, R.id.movie_detail_you_may_also_like_container, "mSuggestionContainers"), 
        (android.view.ViewGroup) finder.findRequiredView(source, R.id.movie_detail_suggestion_container, "mSuggestionContainers")
    );
  }

  /**
   * Sets to null every field that inject assigned, including the optional views and the three
   * lists. Click listeners already installed on the views are not touched here.
   */
  public static void reset(MovieDetailActivity target) {
    target.mScrollView = null;
    target.mBaseContainer = null;
    target.mHeroImage = null;
    target.mNetworkIcon = null;
    target.mTitle = null;
    target.mExpiration = null;
    target.mStarring = null;
    target.mDescription = null;
    target.mDetails = null;
    target.mButtonContainer = null;
    target.mPlayButton = null;
    target.mButtonDivider = null;
    target.mTrailerButtonContainer = null;
    target.mTrailerButton = null;
    target.mSuggestionSectionTitle = null;
    target.mFeaturedSuggestionThumb = null;
    target.mFeaturedSuggestionTitle = null;
    target.mFeaturedSuggestionExpiration = null;
    target.mPosterRow1 = null;
    target.mTitleRow1 = null;
    target.mPosterRow2 = null;
    target.mTitleRow2 = null;
    target.mProgress = null;
    target.mSuggestionPosters = null;
    target.mSuggestionTitles = null;
    target.mSuggestionContainers = null;
  }
}
