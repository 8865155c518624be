/*
 * Connects a SimpsonsPromotedHeaderView to the views of its inflated layout and wires its close
 * button. inject looks up each view by id, stores it in the target's field and attaches a click
 * listener to the close button that calls onCloseClicked; reset sets the same five fields back to
 * null.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class SimpsonsPromotedHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SimpsonsPromotedHeaderView target, Object source) {
    View view;
    // Optional
    view = finder.findOptionalView(source, R.id.promoted_header_character);
    // findOptionalView can return null when the layout lacks this id, so mCharacterImage may stay
    // null; setColor checks for that before using it.
    target.mCharacterImage = (ImageView) view;
    
    view = finder.findRequiredView(source, R.id.promoted_header_network, "field 'mNetworkImage'");
    target.mNetworkImage = (ImageView) view;
    
    view = finder.findRequiredView(source, R.id.promoted_header_title, "field 'mTitleView'");
    target.mTitleView = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.promoted_header_detail, "field 'mDetailView'");
    target.mDetailView = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.promoted_header_close, "field 'mCloseButton' and method 'onCloseClicked'");
    target.mCloseButton = (ImageView) view;
    // The listener captures the final target, so every tap on the close button reaches
    // onCloseClicked on this same header.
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
   * Clears only the field references; the listener set on the close button during inject is left
   * attached to that view.
   */
  public static void reset(SimpsonsPromotedHeaderView target) {
    target.mCharacterImage = null;
    target.mNetworkImage = null;
    target.mTitleView = null;
    target.mDetailView = null;
    target.mCloseButton = null;
  }
}
