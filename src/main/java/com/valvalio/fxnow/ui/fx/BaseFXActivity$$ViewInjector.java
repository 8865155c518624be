/*
 * Finds the drawer layout and navigation list by id in the given source and assigns them, with
 * casts, to the activity's fields; reset clears both. BaseFXActivity calls inject from
 * setContentView.
 */
package com.valvalio.fxnow.ui.fx;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class BaseFXActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.fx.BaseFXActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (android.support.v4.widget.DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.navigation_list, "field 'mNavigationList'");
    target.mNavigationList = (com.valvalio.fxnow.widget.NavigationDrawerView) view;
  }

  public static void reset(com.valvalio.fxnow.ui.fx.BaseFXActivity target) {
    target.mDrawerLayout = null;
    target.mNavigationList = null;
  }
}
