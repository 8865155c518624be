/*
 * Binds TVMainFragment's three container views from a source view and clears them again. inject
 * looks up each id as a required view and casts it to the field's type, and reset nulls the same
 * three fields.
 */
package com.valvalio.fxnow.ui.tv;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.tv.TVContentLayout;

public class TVMainFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TVMainFragment target, Object source) {
    View view;
    // The string names the target field, for the error ButterKnife raises when source lacks the
    // id.
    view = finder.findRequiredView(source, R.id.tv_dock_container, "field 'mDockContainer'");
    target.mDockContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_header_dock, "field 'mHeaderContainer'");
    target.mHeaderContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_content_dock, "field 'mContentContainer'");
    target.mContentContainer = (TVContentLayout) view;
  }

  public static void reset(TVMainFragment target) {
    target.mDockContainer = null;
    target.mHeaderContainer = null;
    target.mContentContainer = null;
  }
}
