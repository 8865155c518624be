/*
 * Binds the views of FeaturedItemView's layout from source into the target's fields and wires
 * click listeners to the target's handler methods. Each lookup goes through the Finder, and
 * findRequiredView throws if the id is absent, naming the field or method in its message. reset
 * later clears every bound field. The same button ids are looked up several times, so one view can
 * serve as a listener target, an element of mEndCardViews and an element of mEndCardButtons.
 */
package com.valvalio.fxnow.widget.featured;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.ExpandingTextView;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsPromotedHeaderView;
import com.valvalio.fxnow.widget.tv.HeroGradientImageView;

public class FeaturedItemView$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final FeaturedItemView target, Object source) {
    View view;
    // The description names both the field and the click method, so a missing view reports both
    // uses of this id.
    view = finder.findRequiredView(source, R.id.featured_image, "field 'mImageView' and method 'onHeroImageClicked'");
    // The plain cast throws ClassCastException if the layout puts a different view type under this
    // id.
    target.mImageView = (HeroGradientImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onHeroImageClicked();
        }
      });
    target.mCenterLayout = (FrameLayout) finder.findRequiredView(source, R.id.featured_item_center, "field 'mCenterLayout'");
    view = finder.findRequiredView(source, R.id.featured_simpsons_banner, "field 'mSimpsonsBanner'");
    target.mSimpsonsBanner = (SimpsonsPromotedHeaderView) view;
    view = finder.findRequiredView(source, R.id.end_card_buttons, "field 'mEndCardButtonContainer'");
    target.mEndCardButtonContainer = (LinearLayout) view;
    // shows_button is fetched again here for its listener and twice more for the two lists below;
    // each lookup returns the same view instance.
    view = finder.findRequiredView(source, R.id.shows_button, "method 'onShowsClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onShowsClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.movies_button, "method 'onMoviesClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onMoviesClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.live_button, "method 'onLiveClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onLiveClicked();
        }
      });
    // The six views go in button-then-label order for shows, movies and live, the order of the
    // @InjectViews array. FeaturedItemView fades all six together with one alpha value.
    target.mEndCardViews = ButterKnife.Finder.listOf(
        finder.findRequiredView(source, R.id.shows_button, "mEndCardViews"),
        finder.findRequiredView(source, R.id.shows_button_label, "mEndCardViews"),
        finder.findRequiredView(source, R.id.movies_button, "mEndCardViews"),
        finder.findRequiredView(source, R.id.movies_button_label, "mEndCardViews"),
        finder.findRequiredView(source, R.id.live_button, "mEndCardViews"),
        finder.findRequiredView(source, R.id.live_button_label, "mEndCardViews")
    );
    // Only the three buttons are cast to ExpandingTextView; the labels stay in the untyped list
    // above.
    target.mEndCardButtons = ButterKnife.Finder.listOf(
        (ExpandingTextView) finder.findRequiredView(source, R.id.shows_button, "mEndCardButtons")
      , (ExpandingTextView) finder.findRequiredView(source, R.id.movies_button, "mEndCardButtons")
      , (ExpandingTextView) finder.findRequiredView(source, R.id.live_button, "mEndCardButtons")
    );
  }

  /**
   * Only fields are cleared. Listeners set by inject stay on the views and still call the target's
   * handlers if those views are clicked.
   */
  public static void reset(FeaturedItemView target) {
    target.mImageView = null;
    target.mCenterLayout = null;
    target.mSimpsonsBanner = null;
    target.mEndCardButtonContainer = null;
    target.mEndCardViews = null;
    target.mEndCardButtons = null;
  }
}
