/*
 * Looks up the title, sponsor image and detail views of a category header by id, stores them in
 * the holder's fields, and clears them again in reset.
 */
package com.valvalio.fxnow.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class ExtrasTabletAdapter$CategoryViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExtrasTabletAdapter.CategoryViewHolder target, Object source) {
    View view;
    // findRequiredView fails naming the field when the id is absent, and each cast fails if the
    // view found has another type.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.sponsor_image, "field 'sponsorImage'");
    target.sponsorImage = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.detail, "field 'detail'");
    target.detail = (FXTextView) view;
  }

  public static void reset(ExtrasTabletAdapter.CategoryViewHolder target) {
    target.title = null;
    target.sponsorImage = null;
    target.detail = null;
  }
}
