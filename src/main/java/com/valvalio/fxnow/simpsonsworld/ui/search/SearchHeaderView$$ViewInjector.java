/*
 * Binds the search header's child views and listeners. inject looks up each id in source, casts
 * the view to its field type and stores it on target, then attaches listeners that forward editor
 * actions, filter-toggle clicks and collapse clicks to the target's own methods. reset nulls the
 * same seven fields. Every lookup is required, so the layout must already be inflated into source
 * when inject runs.
 */
package com.valvalio.fxnow.simpsonsworld.ui.search;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.ui.widget.ExpandableLinearLayout;
import com.valvalio.fxnow.simpsonsworld.ui.widget.ZigZagView;

public class SearchHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.simpsonsworld.ui.search.SearchHeaderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_header_search_container, "field 'mSearchContainer'");
    target.mSearchContainer = (LinearLayout) view;
    // The description names both the field and the handler, so the message raised for a missing id
    // points at every binding that needs this view.
    view = finder.findRequiredView(source, R.id.search_header_search_view, "field 'mSearchView' and method 'onEditorAction'");
    target.mSearchView = (EditText) view;
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          TextView p0,
          int p1,
          KeyEvent p2
        ) {
          // Only the action id is forwarded; the TextView and KeyEvent are dropped, and the
          // target's boolean tells the framework whether the action was handled.
          return target.onEditorAction(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.search_header_filter_toggle, "field 'mFilterToggle' and method 'onToggleFilter'");
    target.mFilterToggle = (ToggleButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onToggleFilter();
        }
      });
    view = finder.findRequiredView(source, R.id.search_header_season_filter_container, "field 'mFilterContainer'");
    target.mFilterContainer = (ExpandableLinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_header_season_filter, "field 'mSeasonFilter'");
    target.mSeasonFilter = (SeasonFilterView) view;
    view = finder.findRequiredView(source, R.id.search_header_filter_collapse, "field 'mFilterCollapse' and method 'onCollapseClicked'");
    target.mFilterCollapse = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCollapseClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.search_header_zig_zag, "field 'mZigZag'");
    target.mZigZag = (ZigZagView) view;
  }

  /**
   * Only the field references are cleared; the listeners set by inject stay attached to the views.
   */
  public static void reset(com.valvalio.fxnow.simpsonsworld.ui.search.SearchHeaderView target) {
    target.mSearchContainer = null;
    target.mSearchView = null;
    target.mFilterToggle = null;
    target.mFilterContainer = null;
    target.mSeasonFilter = null;
    target.mFilterCollapse = null;
    target.mZigZag = null;
  }
}
