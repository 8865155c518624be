/*
 * Assigns CollectionTile's thumbnail, title and description fields from views looked up by id in
 * source. findRequiredView throws if an id is missing, and the quoted field name identifies which
 * one in that error. The casts require the layout to use an ImageView and two TextViews at those
 * ids.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class CollectionTile$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CollectionTile target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collection_tile_thumbnail, "field 'mThumbnail'");
    target.mThumbnail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.collection_tile_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.collection_tile_description, "field 'mDescription'");
    target.mDescription = (TextView) view;
  }

  /**
   * Clears the three fields so the target no longer holds the views.
   */
  public static void reset(CollectionTile target) {
    target.mThumbnail = null;
    target.mTitle = null;
    target.mDescription = null;
  }
}
