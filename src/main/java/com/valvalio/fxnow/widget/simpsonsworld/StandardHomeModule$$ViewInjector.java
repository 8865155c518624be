/*
 * Binds the tile's child views to StandardHomeModule fields by resource id and wires click
 * handling, and reset clears those references again. The content-type icon, content layout and
 * content image are looked up as required views. The other six may be absent from a layout, in
 * which case their field stays null. Both the call-to-action button and its container send clicks
 * to the same target method.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class StandardHomeModule$$ViewInjector {
  /**
   * Must run after the tile layout is inflated, because every lookup searches the source's view
   * tree; a missing required id fails here instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final StandardHomeModule target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_type_icon, "field 'mContentTypeIcon'");
    target.mContentTypeIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = (ViewGroup) view;
    view = finder.findOptionalView(source, R.id.title);
    target.mTitle = (TextView) view;
    view = finder.findOptionalView(source, R.id.subtitle);
    target.mSubtitle = (TextView) view;
    view = finder.findOptionalView(source, R.id.progress_bar);
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.content_image, "field 'mContentImage'");
    target.mContentImage = (ImageView) view;
    view = finder.findOptionalView(source, R.id.featured_video_title);
    target.mFeaturedVideoTitle = (TextView) view;
    view = finder.findOptionalView(source, R.id.description);
    target.mDescription = (TextView) view;
    view = finder.findOptionalView(source, R.id.call_to_action_button);
    target.mCallToActionButton = (TextView) view;
    // The listener is attached only when the optional button exists in the inflated layout.
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            View p0
          ) {
            target.onCallToActionClicked();
          }
        });
    }
    // The container is kept in no field; it is looked up only to receive the same click handling
    // as the button.
    view = finder.findOptionalView(source, R.id.call_to_action_container);
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            View p0
          ) {
            target.onCallToActionClicked();
          }
        });
    }
  }

  /**
   * Nulls only the nine bound fields; click listeners already set on the views are left in place.
   */
  public static void reset(StandardHomeModule target) {
    target.mContentTypeIcon = null;
    target.mContentLayout = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mProgressBar = null;
    target.mContentImage = null;
    target.mFeaturedVideoTitle = null;
    target.mDescription = null;
    target.mCallToActionButton = null;
  }
}
