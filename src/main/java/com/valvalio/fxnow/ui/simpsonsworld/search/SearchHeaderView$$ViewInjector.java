/*
 * Binds SearchHeaderView's fields to the views of its inflated layout and wires clicks and editor
 * actions on those views to the view's handler methods; reset clears the fields again. inject
 * works through a fixed list of ids in one pass. Each view is looked up through the finder, cast
 * to the field's declared type and stored on target. For the search field, the four toggles, the
 * four collapse labels and the close button, it also attaches a listener that forwards the event
 * to target. reset only nulls fields, so listeners already set on the views stay attached.
 */
package com.valvalio.fxnow.ui.simpsonsworld.search;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.Button;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.simpsonsworld.CenteredHorizontalScrollView;
import com.valvalio.fxnow.widget.simpsonsworld.ExpandableLinearLayout;
import com.valvalio.fxnow.widget.simpsonsworld.ZigZagView;

/**
 * Holds only static methods, and it writes target's non-private fields and calls its protected
 * methods, so it has to sit in the same package as SearchHeaderView.
 */
public class SearchHeaderView$$ViewInjector {
  /**
   * source is what the finder searches. SearchHeaderView passes itself through
   * ButterKnife.inject(this) after inflating its layout, so every id below must exist in that
   * layout. The order of lookups does not matter, since each step only reads one view and writes
   * one field.
   */
  public static void inject(ButterKnife.Finder finder, final SearchHeaderView target, Object source) {
    View view;
    // The third argument names the field and method that need this view. ButterKnife's finder puts
    // it in the error it raises when the id is absent, so a missing view fails here rather than as
    // a later null dereference.
    view = finder.findRequiredView(source, R.id.search_header_search_view, "field 'mSearchView' and method 'onEditorAction'");
    // The cast is checked only at run time. If the layout declares a different view class for this
    // id, a ClassCastException is thrown here.
    target.mSearchView = (EditText) view;
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          // Only the action id is forwarded; the TextView and KeyEvent are dropped. Returning
          // target's result tells the framework whether the action was consumed, which happens
          // only for the search action.
          return target.onEditorAction(p1);
        }
      });
    // Plain field bindings with no listener follow. Their names and types must match the members
    // declared on SearchHeaderView.
    view = finder.findRequiredView(source, R.id.predicted_results_list, "field 'mPredictedList'");
    target.mPredictedList = (ListView) view;
    view = finder.findRequiredView(source, R.id.search_filter_toggles, "field 'mFilterToggles'");
    target.mFilterToggles = (CenteredHorizontalScrollView) view;
    view = finder.findRequiredView(source, R.id.search_active_filters_container, "field 'mActiveFilterContainer'");
    target.mActiveFilterContainer = (ExpandableLinearLayout) view;
    view = finder.findRequiredView(source, R.id.active_filter_view, "field 'mActiveFilter'");
    target.mActiveFilter = (ActiveFilterView) view;
    view = finder.findRequiredView(source, R.id.search_header_season_toggle, "field 'mSeasonToggle' and method 'onToggleSeasonFilter'");
    target.mSeasonToggle = (ToggleButton) view;
    // This plain OnClickListener runs after the ToggleButton has already flipped its own checked
    // state. target.onToggleSeasonFilter then expands or collapses the matching container to
    // follow it.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View p0
        ) {
          target.onToggleSeasonFilter();
        }
      });
    view = finder.findRequiredView(source, R.id.search_header_season_filter_container, "field 'mSeasonFilterContainer'");
    target.mSeasonFilterContainer = (ExpandableLinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_header_season_filter, "field 'mSeasonFilter'");
    // mSeasonFilter is a SeasonFilterView, while the character, guest and theme filters below are
    // NameFilterView, matching the field types on SearchHeaderView.
    target.mSeasonFilter = (SeasonFilterView) view;
    view = finder.findRequiredView(source, R.id.search_header_season_progress, "field 'mSeasonProgress'");
    target.mSeasonProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.search_header_season_filter_collapse, "field 'mSeasonFilterCollapse' and method 'onSeasonCollapseClicked'");
    target.mSeasonFilterCollapse = (FXTextView) view;
    // The collapse label is an FXTextView rather than a button, yet it takes clicks the same way.
    // On tablets SearchHeaderView sets these labels to GONE, so the listener is attached but
    // cannot be reached there.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View p0
        ) {
          target.onSeasonCollapseClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.search_header_character_toggle, "field 'mCharacterToggle' and method 'onToggleCharacterFilter'");
    target.mCharacterToggle = (ToggleButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View p0
        ) {
          target.onToggleCharacterFilter();
        }
      });
    view = finder.findRequiredView(source, R.id.search_header_character_filter_container, "field 'mCharacterFilterContainer'");
    target.mCharacterFilterContainer = (ExpandableLinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_header_character_filter, "field 'mCharacterFilter'");
    target.mCharacterFilter = (NameFilterView) view;
    view = finder.findRequiredView(source, R.id.search_header_character_progress, "field 'mCharacterProgress'");
    target.mCharacterProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.search_header_character_filter_collapse, "field 'mCharacterFilterCollapse' and method 'onCharacterCollapseClicked'");
    target.mCharacterFilterCollapse = (FXTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View p0
        ) {
          target.onCharacterCollapseClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.search_header_guest_toggle, "field 'mGuestToggle' and method 'onToggleGuestFilter'");
    target.mGuestToggle = (ToggleButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View p0
        ) {
          target.onToggleGuestFilter();
        }
      });
    view = finder.findRequiredView(source, R.id.search_header_guest_filter_container, "field 'mGuestFilterContainer'");
    target.mGuestFilterContainer = (ExpandableLinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_header_guest_filter, "field 'mGuestFilter'");
    target.mGuestFilter = (NameFilterView) view;
    view = finder.findRequiredView(source, R.id.search_header_guest_progress, "field 'mGuestProgress'");
    target.mGuestProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.search_header_guest_filter_collapse, "field 'mGuestFilterCollapse' and method 'onGuestCollapseClicked'");
    target.mGuestFilterCollapse = (FXTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View p0
        ) {
          target.onGuestCollapseClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.search_header_theme_toggle, "field 'mThemeToggle' and method 'onToggleThemeFilter'");
    target.mThemeToggle = (ToggleButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View p0
        ) {
          target.onToggleThemeFilter();
        }
      });
    view = finder.findRequiredView(source, R.id.search_header_theme_filter_container, "field 'mThemeFilterContainer'");
    target.mThemeFilterContainer = (ExpandableLinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_header_theme_filter, "field 'mThemeFilter'");
    target.mThemeFilter = (NameFilterView) view;
    view = finder.findRequiredView(source, R.id.search_header_theme_progress, "field 'mThemeProgress'");
    target.mThemeProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.search_header_theme_filter_collapse, "field 'mThemeFilterCollapse' and method 'onThemeCollapseClicked'");
    target.mThemeFilterCollapse = (FXTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View p0
        ) {
          target.onThemeCollapseClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.search_close_filter, "field 'mFilterCloseButton' and method 'onCloseFilter'");
    // The cast targets the app's own com.valvalio.fxnow.widget.Button imported above, not
    // android.widget.Button.
    target.mFilterCloseButton = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View p0
        ) {
          target.onCloseFilter();
        }
      });
    view = finder.findRequiredView(source, R.id.search_header_zig_zag, "field 'mZigZag'");
    target.mZigZag = (ZigZagView) view;
  }

  /**
   * Sets each bound field back to null so target stops referencing the views, without detaching
   * anything from the views themselves. Calling inject again rebinds every field.
   */
  public static void reset(SearchHeaderView target) {
    target.mSearchView = null;
    target.mPredictedList = null;
    target.mFilterToggles = null;
    target.mActiveFilterContainer = null;
    target.mActiveFilter = null;
    target.mSeasonToggle = null;
    target.mSeasonFilterContainer = null;
    target.mSeasonFilter = null;
    target.mSeasonProgress = null;
    target.mSeasonFilterCollapse = null;
    target.mCharacterToggle = null;
    target.mCharacterFilterContainer = null;
    target.mCharacterFilter = null;
    target.mCharacterProgress = null;
    target.mCharacterFilterCollapse = null;
    target.mGuestToggle = null;
    target.mGuestFilterContainer = null;
    target.mGuestFilter = null;
    target.mGuestProgress = null;
    target.mGuestFilterCollapse = null;
    target.mThemeToggle = null;
    target.mThemeFilterContainer = null;
    target.mThemeFilter = null;
    target.mThemeProgress = null;
    target.mThemeFilterCollapse = null;
    target.mFilterCloseButton = null;
    target.mZigZag = null;
  }
}
