/*
 * Binds HomeFooterView's three child views from the given source by id and routes clicks on the
 * load-more view to target.onLoadMoreClicked. reset nulls the same three fields.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class HomeFooterView$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final HomeFooterView target, Object source) {
    View view;
    // Every binding uses findRequiredView, so a layout that lacks any of these ids fails here
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.navigation_footer, "field 'mNavigationFooterView'");
    target.mNavigationFooterView = (NavigationFooterView) view;
    view = finder.findRequiredView(source, R.id.feed_content_progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.load_more, "field 'mLoadMoreButton' and method 'onLoadMoreClicked'");
    target.mLoadMoreButton = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onLoadMoreClicked();
      }
    });
  }

  public static void reset(HomeFooterView target) {
    target.mNavigationFooterView = null;
    target.mProgress = null;
    target.mLoadMoreButton = null;
  }
}
