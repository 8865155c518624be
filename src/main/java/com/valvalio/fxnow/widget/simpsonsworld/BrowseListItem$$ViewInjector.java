/*
 * Binds a BrowseListItem's five child views by finding each id in the source and casting it into
 * its field, the list as VideoListView and the rest as TextView. The expand text also gets a click
 * listener that calls target.onExpandClicked on every tap. reset nulls all five fields but leaves
 * that click listener on the view, and the listener still holds the target.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class BrowseListItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BrowseListItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.browse_list_item_title, "field 'mTitleView'");
    target.mTitleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.browse_list_item_subtitle, "field 'mSubtitleView'");
    target.mSubtitleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.browse_list_item_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (VideoListView) view;
    view = finder.findRequiredView(source, R.id.browse_list_item_expand, "field 'mExpandText' and method 'onExpandClicked'");
    target.mExpandText = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onExpandClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.available4x3, "field 'mAvailableLayout'");
    target.mAvailableLayout = (TextView) view;
  }

  public static void reset(BrowseListItem target) {
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mRecyclerView = null;
    target.mExpandText = null;
    target.mAvailableLayout = null;
  }
}
