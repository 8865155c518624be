/*
 * Binds the movie screen's views for ButterKnife. inject first runs the parent activity's binder,
 * then looks up the pager, the tab strip and the progress bar by id. reset clears the same three
 * fields after the parent's reset.
 */
package com.valvalio.fxnow.ui.fx;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.SlidingTabLayout;

public class MoviesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.fx.MoviesActivity target, Object source) {
    BaseFXActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent from the inflated
    // layout, so all three ids must exist there.
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (SlidingTabLayout) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = (ProgressBar) view;
  }

  public static void reset(MoviesActivity target) {
    BaseFXActivity$$ViewInjector.reset(target);
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mEmptyView = null;
  }
}
