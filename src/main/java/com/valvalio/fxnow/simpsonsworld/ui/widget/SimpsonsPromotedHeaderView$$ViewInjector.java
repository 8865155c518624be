/*
 * Binds the promoted header's child views to its fields and wires its close button when
 * ButterKnife.inject runs; reset clears the same fields.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class SimpsonsPromotedHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SimpsonsPromotedHeaderView target, Object source) {
    View view;
    // The character image is optional, so the field stays null when the layout has no view with
    // that id.
    view = finder.findOptionalView(source, R.id.promoted_header_character);
    target.mCharacterImage = (ImageView) view;
    // Required views fail with the quoted field description when the layout lacks them.
    view = finder.findRequiredView(source, R.id.promoted_header_network, "field 'mNetworkImage'");
    target.mNetworkImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.promoted_header_title, "field 'mTitleView'");
    target.mTitleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.promoted_header_detail, "field 'mDetailView'");
    target.mDetailView = (TextView) view;
    view = finder.findRequiredView(source, R.id.promoted_header_close, "field 'mCloseButton' and method 'onCloseClicked'");
    target.mCloseButton = (ImageView) view;
    // A tap on the close button goes to the header's onCloseClicked.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCloseClicked();
        }
      });
  }
  /**
   * Nulls every bound field; the close button keeps its click listener.
   */
  public static void reset(SimpsonsPromotedHeaderView target) {
    target.mCharacterImage = null;
    target.mNetworkImage = null;
    target.mTitleView = null;
    target.mDetailView = null;
    target.mCloseButton = null;
  }
}
