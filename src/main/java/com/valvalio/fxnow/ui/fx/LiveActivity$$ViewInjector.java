/*
 * Binds LiveActivity's pager and tab strip after the base activity's fields, and nulls them again
 * in reset. Both are required, so a layout without either id fails lookup with the quoted field
 * name.
 */
package com.valvalio.fxnow.ui.fx;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.SlidingTabLayout;

public class LiveActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.fx.LiveActivity target, Object source) {
    BaseFXActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (SlidingTabLayout) view;
  }

  public static void reset(com.valvalio.fxnow.ui.fx.LiveActivity target) {
    BaseFXActivity$$ViewInjector.reset(target);
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
