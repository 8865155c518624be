/*
 * Binds the inflated child views of a FeaturedDetailContainer to its fields by resource id and
 * wires their clicks to its handler methods. inject runs first: it finds each required view in
 * source through the finder, casts it to the field's type, and sets click listeners that call back
 * into target. It then gathers two view lists from the same ids. reset later nulls every bound
 * field.
 */
package com.valvalio.fxnow.widget.featured;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.ExpandingTextView;
import com.valvalio.fxnow.widget.FXTextView;

public class FeaturedDetailContainer$$ViewInjector {
  /**
   * Each cast is unchecked until runtime, so a layout view of another class throws
   * ClassCastException here. The third argument to findRequiredView names the field and method for
   * the error raised when the id is missing from source.
   */
  public static void inject(ButterKnife.Finder finder, final FeaturedDetailContainer target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.featured_eyebrow, "field 'mEyebrow'");
    target.mEyebrow = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.featured_detail, "field 'mDetail'");
    target.mDetail = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.featured_current_title, "field 'mCurrentTitle' and method 'onFeaturedTitleClicked'");
    target.mCurrentTitle = (ExpandingTextView) view;
    // The listener captures target, so each click calls the container's current instance method.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onFeaturedTitleClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.featured_button_container, "field 'mButtonContainer'");
    target.mButtonContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.featured_button_play_episode, "field 'mPlayButton' and method 'onPlayButtonClicked'");
    target.mPlayButton = (ExpandingTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPlayButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.featured_button_divider, "field 'mButtonDivider'");
    // No cast is needed because the divider field is a plain View.
    target.mButtonDivider = view;
    view = finder.findRequiredView(source, R.id.featured_button_detail, "field 'mDetailButton' and method 'onDetailButtonClicked'");
    target.mDetailButton = (ExpandingTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDetailButtonClicked();
        }
      });
    // Both detail buttons route to onDetailButtonClicked, so one handler serves the series and the
    // show-detail cases.
    view = finder.findRequiredView(source, R.id.featured_button_show_detail, "field 'mShowDetailButton' and method 'onDetailButtonClicked'");
    target.mShowDetailButton = (ExpandingTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDetailButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.featured_next_title, "field 'mNextTitle' and method 'onNextTitleClicked'");
    target.mNextTitle = (FXTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onNextTitleClicked();
        }
      });
    // The previous title gets no click listener, unlike the current and next titles.
    view = finder.findRequiredView(source, R.id.featured_previous_title, "field 'mPreviousTitle'");
    target.mPreviousTitle = (FXTextView) view;
    // The ids are looked up again, so these list entries are the same views already stored in the
    // single fields. The order is eyebrow, detail, button container, then show-detail button.
    target.mDetailViews = ButterKnife.Finder.listOf(
        finder.findRequiredView(source, R.id.featured_eyebrow, "mDetailViews"),
        finder.findRequiredView(source, R.id.featured_detail, "mDetailViews"),
        finder.findRequiredView(source, R.id.featured_button_container, "mDetailViews"),
        finder.findRequiredView(source, R.id.featured_button_show_detail, "mDetailViews"));
    // The order is current, next, then previous title, matching the ids in the annotation.
    target.mTitleViews = ButterKnife.Finder.listOf(
        finder.findRequiredView(source, R.id.featured_current_title, "mTitleViews"),
        finder.findRequiredView(source, R.id.featured_next_title, "mTitleViews"),
        finder.findRequiredView(source, R.id.featured_previous_title, "mTitleViews"));
  }

  /**
   * Only the twelve fields are cleared. The click listeners set in inject stay attached to the
   * views.
   */
  public static void reset(FeaturedDetailContainer target) {
    target.mEyebrow = null;
    target.mDetail = null;
    target.mCurrentTitle = null;
    target.mButtonContainer = null;
    target.mPlayButton = null;
    target.mButtonDivider = null;
    target.mDetailButton = null;
    target.mShowDetailButton = null;
    target.mNextTitle = null;
    target.mPreviousTitle = null;
    target.mDetailViews = null;
    target.mTitleViews = null;
  }
}
