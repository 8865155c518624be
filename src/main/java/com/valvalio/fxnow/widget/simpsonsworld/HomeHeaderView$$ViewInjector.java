/*
 * Binds HomeHeaderView's filter spinner, tune-in icon and two TuneInView children from the source.
 * It routes spinner selections to target.onHomeFilterSelected. reset nulls all four fields.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class HomeHeaderView$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final HomeHeaderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_filter_spinner, "field 'mFeedFilter' and method 'onHomeFilterSelected'");
    target.mFeedFilter = (Spinner) view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // Only the selected position is passed on. The row view and row id are dropped, and the
        // header maps the position to a Filter itself.
        target.onHomeFilterSelected(p2);
      }
      // A cleared selection is ignored, so the header keeps its last filter.
      @Override public void onNothingSelected(
        AdapterView<?> p0
      ) {
      }
    });
    view = finder.findRequiredView(source, R.id.ic_home_tunein, "field 'mTuneInIcon'");
    target.mTuneInIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.first_tune_in, "field 'mFirstTuneInView'");
    target.mFirstTuneInView = (TuneInView) view;
    view = finder.findRequiredView(source, R.id.second_tune_in, "field 'mSecondTuneInView'");
    target.mSecondTuneInView = (TuneInView) view;
  }

  public static void reset(HomeHeaderView target) {
    target.mFeedFilter = null;
    target.mTuneInIcon = null;
    target.mFirstTuneInView = null;
    target.mSecondTuneInView = null;
  }
}
