/*
 * Binds the three views in a CollectionTile's layout to its fields by id, and reset sets those
 * fields back to null. Each lookup is required, and the quoted string names the field in the error
 * raised when an id is missing.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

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

  public static void reset(CollectionTile target) {
    target.mThumbnail = null;
    target.mTitle = null;
    target.mDescription = null;
  }
}
