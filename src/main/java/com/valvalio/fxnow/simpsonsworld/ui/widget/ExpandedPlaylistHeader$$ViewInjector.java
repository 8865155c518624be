/*
 * Binds ExpandedPlaylistHeader's title, subtitle and close views by id and wires the close view's
 * click to the header's onCloseClicked; reset nulls the three fields but leaves the click listener
 * on the view.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ExpandedPlaylistHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExpandedPlaylistHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expanded_list_title, "field 'mTitleView'");
    target.mTitleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.expanded_list_subtitle, "field 'mSubtitleView'");
    target.mSubtitleView = (TextView) view;
    // target is final so the anonymous listener can reach it; each click on the close view goes
    // straight to onCloseClicked.
    view = finder.findRequiredView(source, R.id.expanded_list_close, "field 'mCloseButton' and method 'onCloseClicked'");
    target.mCloseButton = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() { 
        @Override public void onClick(
          View view) {
          target.onCloseClicked();
        }
      });
  }

  public static void reset(ExpandedPlaylistHeader target) {
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mCloseButton = null;
  }
}
