/*
 * Copies four views out of the source by resource id into the fragment's fields, casting each to
 * its field type. It also routes clicks on the down button to the fragment's handler; reset nulls
 * the same four fields.
 */
package com.valvalio.fxnow.ui.simpsonsworld.watch;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.simpsonsworld.EpisodeQuickNavView;
import com.valvalio.fxnow.widget.simpsonsworld.MultipleListenerListView;

public class BrowseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BrowseFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mBrowseListView'");
    target.mBrowseListView = (MultipleListenerListView) view;
    view = finder.findRequiredView(source, R.id.episode_quick_nav, "field 'mEpisodeQuickNavView'");
    target.mEpisodeQuickNavView = (EpisodeQuickNavView) view;
    view = finder.findRequiredView(source, R.id.quick_nav_container, "field 'mQuickNavContainer'");
    target.mQuickNavContainer = (ViewGroup) view;
    // The description string names both the field and the click method, so a missing view is
    // reported against both.
    view = finder.findRequiredView(source, R.id.quick_nav_down_button, "field 'mQuickNavDownButton' and method 'onQuickNavDownButtonClicked'");
    target.mQuickNavDownButton = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onQuickNavDownButtonClicked();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listener set in inject stays on the view.
   */
  public static void reset(BrowseFragment target) {
    target.mBrowseListView = null;
    target.mEpisodeQuickNavView = null;
    target.mQuickNavContainer = null;
    target.mQuickNavDownButton = null;
  }
}
