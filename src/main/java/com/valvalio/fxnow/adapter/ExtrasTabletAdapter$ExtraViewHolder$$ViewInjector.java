/*
 * Looks up the thumbnail image, detail text and image container of a clip cell by id, stores them
 * in the holder's fields, and clears them again in reset.
 */
package com.valvalio.fxnow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class ExtrasTabletAdapter$ExtraViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExtrasTabletAdapter.ExtraViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.detail, "field 'detail'");
    target.detail = (FXTextView) view;
    // imageLayout is the view whose top margin the adapter sets for each clip row, so the clip
    // layout must provide this id.
    view = finder.findRequiredView(source, R.id.image_layout, "field 'imageLayout'");
    target.imageLayout = (RelativeLayout) view;
  }

  public static void reset(ExtrasTabletAdapter.ExtraViewHolder target) {
    target.image = null;
    target.detail = null;
    target.imageLayout = null;
  }
}
