/*
 * Binds the character detail screen's views. inject looks up the navigation header and the
 * recycler view by resource ID and stores them in the activity's fields, then makes a click on the
 * donut view call the activity's onDonutClicked. reset clears the two fields again.
 */
package com.valvalio.fxnow.ui.simpsonsworld;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.simpsonsworld.NavigationHeaderView;

public class CharacterDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CharacterDetailActivity target, Object source) {
    View view;
    // findRequiredView throws if the view is missing, and the quoted description names the field
    // or method in that error message.
    view = finder.findRequiredView(source, R.id.navigation_header, "field 'mNavigationHeader'");
    target.mNavigationHeader = (NavigationHeaderView) view;
    view = finder.findRequiredView(source, R.id.character_detail_scroll_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.navigation_donut, "method 'onDonutClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onDonutClicked();
        }
      });
  }

  /**
   * Only the two fields are cleared; the click listener stays attached to the donut view.
   */
  public static void reset(CharacterDetailActivity target) {
    target.mNavigationHeader = null;
    target.mRecyclerView = null;
  }
}
