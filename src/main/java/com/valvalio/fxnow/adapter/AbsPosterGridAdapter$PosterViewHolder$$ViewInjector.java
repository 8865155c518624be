/*
 * Copies a poster cell's image, title and detail views into a PosterViewHolder and forwards clicks
 * on the poster base view to onPosterViewClicked, while reset nulls the three fields.
 */
package com.valvalio.fxnow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class AbsPosterGridAdapter$PosterViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AbsPosterGridAdapter.PosterViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail, "field 'detail'");
    target.detail = (TextView) view;
    // All four lookups are required, so a layout lacking any of these ids makes the finder fail
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.poster_base_view, "method 'onPosterViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPosterViewClicked(p0);
        }
      });
  }

  public static void reset(AbsPosterGridAdapter.PosterViewHolder target) {
    target.image = null;
    target.title = null;
    target.detail = null;
  }
}
