/*
 * Binds a BrowseHeaderView's three child views by finding each id in the source through the finder
 * and casting the result into the matching field. The title becomes an AnimatedColorTextView, the
 * tab scroller a HorizontalScrollView and the tabs a RadioGroup. reset sets the same three fields
 * back to null, so they must be bound again before use.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class BrowseHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BrowseHeaderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.browse_title, "field 'mBrowseTitle'");
    target.mBrowseTitle = (AnimatedColorTextView) view;
    view = finder.findRequiredView(source, R.id.browse_tab_scroll_view, "field 'mBrowseTabContainer'");
    target.mBrowseTabContainer = (HorizontalScrollView) view;
    view = finder.findRequiredView(source, R.id.browse_tab_radio_group, "field 'mBrowseTabRadioGroup'");
    target.mBrowseTabRadioGroup = (RadioGroup) view;
  }

  public static void reset(BrowseHeaderView target) {
    target.mBrowseTitle = null;
    target.mBrowseTabContainer = null;
    target.mBrowseTabRadioGroup = null;
  }
}
