/*
 * Binds a movie up-next holder's poster and title fields to the required views with those ids
 * under a source, casting each to its field type; reset nulls both fields again.
 */
package com.valvalio.fxnow.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class UpNextAdapter$MovieUpNextHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpNextAdapter.MovieUpNextHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.poster_image, "field 'poster'");
    target.poster = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (FXTextView) view;
  }

  public static void reset(UpNextAdapter.MovieUpNextHolder target) {
    target.poster = null;
    target.title = null;
  }
}
