/*
 * Binds the restrictions screen's views to the activity. inject looks up the toolbar and the
 * ratings container by id and casts them into the activity's fields. It also routes clicks on the
 * ratings button to showRatingsDetails. reset later nulls the two view fields.
 */
package com.valvalio.fxnow.ui.fx;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class PCSRestrictionsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.fx.PCSRestrictionsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.restrictions, "field 'mRestrictionsContainer'");
    target.mRestrictionsContainer = (LinearLayout) view;
    // The ratings button is looked up only to attach the listener; no field keeps a reference to
    // it.
    view = finder.findRequiredView(source, R.id.ratings_button, "method 'showRatingsDetails'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showRatingsDetails();
        }
      });
  }

  public static void reset(com.valvalio.fxnow.ui.fx.PCSRestrictionsActivity target) {
    target.mToolbar = null;
    target.mRestrictionsContainer = null;
  }
}
