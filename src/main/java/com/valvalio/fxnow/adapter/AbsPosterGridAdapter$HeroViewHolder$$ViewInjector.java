/*
 * Copies the hero cell's views from the source layout into a HeroViewHolder's fields and wires its
 * click handlers, while reset clears those fields again. Required views make the finder fail when
 * missing, but the play and details buttons are optional.
 */
package com.valvalio.fxnow.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.ExpandingTextView;

public class AbsPosterGridAdapter$HeroViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AbsPosterGridAdapter.HeroViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sponsor_image, "field 'sponsorImage'");
    target.sponsorImage = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.detail, "field 'detail'");
    target.detail = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (ExpandingTextView) view;
    view = finder.findRequiredView(source, R.id.category, "field 'category'");
    target.category = (TextView) view;
    // The play button may be absent from the layout, so the field can stay null and the listener
    // is attached only when the view exists.
    view = finder.findOptionalView(source, R.id.play_button);
    target.playButton = (ImageView) view;
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View p0
          ) {
            target.onPlayButtonClicked(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.details_button);
    target.detailsButton = (Button) view;
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View p0
          ) {
            target.onDetailsButtonClicked(p0);
          }
        });
    }
    // The base view is looked up only to attach a listener and no field holds it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.poster_hero_base_view, "method 'onBaseViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onBaseViewClicked(p0);
        }
      });
  }

  /**
   * Nulls each field that inject set, but leaves the click listeners on the views.
   */
  public static void reset(AbsPosterGridAdapter.HeroViewHolder target) {
    target.sponsorImage = null;
    target.detail = null;
    target.title = null;
    target.category = null;
    target.playButton = null;
    target.detailsButton = null;
  }
}
