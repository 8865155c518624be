/*
 * Binds the header's title, subtitle and close views into the target. The close view also gets a
 * click listener that calls the target's onCloseClicked. reset nulls the three fields.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ExpandedPlaylistHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.widget.simpsonsworld.ExpandedPlaylistHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expanded_list_title, "field 'mTitleView'");
    target.mTitleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.expanded_list_subtitle, "field 'mSubtitleView'");
    target.mSubtitleView = (TextView) view;
    // One lookup serves both the field and the click binding, so a missing close view fails the
    // whole bind.
    view = finder.findRequiredView(source, R.id.expanded_list_close, "field 'mCloseButton' and method 'onCloseClicked'");
    target.mCloseButton = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCloseClicked();
        }
      });
  }

  public static void reset(com.valvalio.fxnow.widget.simpsonsworld.ExpandedPlaylistHeader target) {
    target.mTitleView = null;
    target.mSubtitleView = null;
    // The click listener set during inject stays on the view after reset.
    target.mCloseButton = null;
  }
}
