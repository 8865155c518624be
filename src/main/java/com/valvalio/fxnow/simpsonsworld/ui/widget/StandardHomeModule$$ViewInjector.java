/*
 * Copies views found in a source into a StandardHomeModule's fields and wires its call-to-action
 * clicks, while reset clears those field references. The content icon, content layout and content
 * image are required; the rest are optional and stay null when the layout lacks them, which is why
 * the module null-checks them before use.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class StandardHomeModule$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StandardHomeModule target, Object source) {
    View view;
    // A required view that is missing makes ButterKnife throw, and the quoted field name goes into
    // that error message.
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
    // Reuses the button view just found, so the listener is attached only when the layout has the
    // button.
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCallToActionClicked();
        }
      });
    }
    // The container is not kept in a field and only receives a listener, so a tap on either the
    // container or the button reaches the same handler.
    view = finder.findOptionalView(source, R.id.call_to_action_container);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCallToActionClicked();
        }
      });
    }
  }

  /**
   * Only nulls the field references; the listeners set in inject stay on the views.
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
