/*
 * Binds each view of the inflated commentary modal layout to the matching field of a
 * CommentaryModal and routes clicks on the close view to onCloseClicked; reset clears the same
 * seven fields so the target no longer refers to those views.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class CommentaryModal$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentaryModal target, Object source) {
    View view;
    // findRequiredView looks the id up under source, and the quoted text only names the field in
    // the failure when the id is absent; each cast fails if the layout declares an incompatible
    // widget class.
    view = finder.findRequiredView(source, R.id.modal_background_container, "field 'mBackgroundContainer'");
    target.mBackgroundContainer = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.modal_background_view, "field 'mBackground'");
    target.mBackground = view;
    view = finder.findRequiredView(source, R.id.modal_close, "field 'mCloseButton' and method 'onCloseClicked'");
    target.mCloseButton = (android.widget.ImageView) view;
    // The anonymous listener captures target and passes the clicked view straight through, so
    // onCloseClicked receives this image view.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCloseClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.modal_information_container, "field 'mInfoContainer'");
    target.mInfoContainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.modal_title, "field 'mTitle'");
    target.mTitle = (com.valvalio.fxnow.widget.FXTextView) view;
    view = finder.findRequiredView(source, R.id.modal_subtitle, "field 'mSubtitle'");
    target.mSubtitle = (com.valvalio.fxnow.widget.FXTextView) view;
    view = finder.findRequiredView(source, R.id.modal_browse_button, "field 'mBrowseButton'");
    target.mBrowseButton = (com.valvalio.fxnow.widget.FXTextView) view;
  }

  /**
   * Nulls every field that inject assigned; the click listener set on the close view stays on that
   * view.
   */
  public static void reset(CommentaryModal target) {
    target.mBackgroundContainer = null;
    target.mBackground = null;
    target.mCloseButton = null;
    target.mInfoContainer = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mBrowseButton = null;
  }
}
