/*
 * Binds RatingsGuideActivity's toolbar and ratings list fields to views found by id in the given
 * source; findRequiredView fails if either id is missing. reset sets both fields back to null so
 * the views are no longer referenced.
 */
package com.valvalio.fxnow.ui.fx;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

// Generated code from Butter Knife. Do not modify!
public class RatingsGuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.fx.RatingsGuideActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.ratings_list, "field 'mList'");
    target.mList = (ListView) view;
  }

  public static void reset(com.valvalio.fxnow.ui.fx.RatingsGuideActivity target) {
    target.mToolbar = null;
    target.mList = null;
  }
}
