/*
 * Binds the child views of a BaseFeaturedView's inflated layout to its fields, and clears them
 * again. inject looks up each id in the source through the Finder and casts the result to the
 * field's declared type. reset sets every field back to null so the views are no longer held after
 * unbinding.
 */
package com.valvalio.fxnow.widget.tv;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

@SuppressWarnings("all")
public class BaseFeaturedView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseFeaturedView target, Object source) {
    View view;
    // findRequiredView throws, using the given field description, when the id is absent, so a
    // layout that lacks any one of these six views cannot be bound.
    view = finder.findRequiredView(source, R.id.featured_background, "field 'mFeaturedBackground'");
    target.mFeaturedBackground = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.featured_text_gradient, "field 'mGradient'");
    // mGradient is declared as a plain View, so no cast is needed.
    target.mGradient = view;
    view = finder.findRequiredView(source, R.id.featured_title, "field 'mFeaturedTitle'");
    target.mFeaturedTitle = (com.valvalio.fxnow.widget.FXTextView) view;
    view = finder.findRequiredView(source, R.id.featured_description, "field 'mFeaturedDescription'");
    target.mFeaturedDescription = (com.valvalio.fxnow.widget.FXTextView) view;
    view = finder.findRequiredView(source, R.id.play_button, "field 'mPlayButton'");
    target.mPlayButton = (com.valvalio.fxnow.widget.tv.PlayButtonTextView) view;
    view = finder.findRequiredView(source, R.id.info_button, "field 'mInfoButton'");
    target.mInfoButton = (com.valvalio.fxnow.widget.FXTextView) view;
  }

  /**
   * Clears all six fields that inject assigned; the views themselves are left as they are.
   */
  public static void reset(BaseFeaturedView target) {
    target.mFeaturedBackground = null;
    target.mGradient = null;
    target.mFeaturedTitle = null;
    target.mFeaturedDescription = null;
    target.mPlayButton = null;
    target.mInfoButton = null;
  }
}
