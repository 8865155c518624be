/*
 * Binds a WatchListItem's view fields to views looked up by id in a given source, and routes
 * clicks on the expand view to the item. inject must run after the layout holding these ids has
 * been inflated, because every lookup is required; reset releases the bound fields again.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class WatchListItem$$ViewInjector {
  /**
   * A lookup fails with the quoted description if its id is absent, and each cast assumes the
   * layout declares that widget type. The fields are assigned directly, so they must stay
   * non-private in WatchListItem.
   */
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.simpsonsworld.ui.widget.WatchListItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.watch_list_item_title, "field 'mTitleView'");
    target.mTitleView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.watch_list_item_subtitle, "field 'mSubtitleView'");
    target.mSubtitleView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.watch_list_item_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (com.valvalio.fxnow.simpsonsworld.ui.widget.VideoListView) view;
    view = finder.findRequiredView(source, R.id.watch_list_item_expand, "field 'mExpandText' and method 'onExpandClicked'");
    target.mExpandText = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onExpandClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.available4x3, "field 'mAvailableLayout'");
    target.mAvailableLayout = (android.widget.LinearLayout) view;
  }

  /**
   * Drops the view references; the click listener set in inject stays attached to the view.
   */
  public static void reset(com.valvalio.fxnow.simpsonsworld.ui.widget.WatchListItem target) {
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mRecyclerView = null;
    target.mExpandText = null;
    target.mAvailableLayout = null;
  }
}
