/*
 * Binds the title, rating and description text views of a DetailShowAboutView's layout to its
 * fields, throwing if any id is missing; reset clears all three fields.
 */
package com.valvalio.fxnow.widget.tv;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

@SuppressWarnings("all")
public class DetailShowAboutView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DetailShowAboutView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_about_title, "field 'mAboutTitle'");
    target.mAboutTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_about_rating, "field 'mAboutRating'");
    target.mAboutRating = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_about_description, "field 'mAboutDescription'");
    target.mAboutDescription = (android.widget.TextView) view;
  }

  /**
   * Only the references are cleared; the views keep their text and visibility.
   */
  public static void reset(DetailShowAboutView target) {
    target.mAboutTitle = null;
    target.mAboutRating = null;
    target.mAboutDescription = null;
  }
}
