/*
 * Butter Knife view binding for ShowsActivity. inject binds the base activity's views, then looks
 * up the pager, tab strip and progress bar by id and casts them into the activity's fields. reset
 * clears the same fields after the base reset.
 */
package com.valvalio.fxnow.ui.fx;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.SlidingTabLayout;

public class ShowsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.fx.ShowsActivity target, Object source) {
    BaseFXActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name identifies the field
    // in that failure.
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (SlidingTabLayout) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = (ProgressBar) view;
  }

  public static void reset(com.valvalio.fxnow.ui.fx.ShowsActivity target) {
    BaseFXActivity$$ViewInjector.reset(target);
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mEmptyView = null;
  }
}
