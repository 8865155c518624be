/*
 * Binds the episode detail pager's ViewPager and indicator arrow into the target. A single
 * page-change listener forwards selection, scroll and scroll-state events to the target's three
 * handlers. reset nulls both fields.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class HeartbeatEpisodeDetailPager$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.widget.simpsonsworld.HeartbeatEpisodeDetailPager target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.heartbeat_episode_detail_pager, "field 'mViewPager', method 'onPageScrolled', method 'onPageSelected', and method 'onPageScrollStateChanged'");
    target.mViewPager = (ViewPager) view;
    ((ViewPager) view).setOnPageChangeListener(
      new ViewPager.OnPageChangeListener() {
        // Each callback passes its arguments through unchanged to the target method of the same
        // name.
        @Override
        public void onPageSelected(
          int position
        ) {
          target.onPageSelected(position);
        }
        @Override
        public void onPageScrolled(
          int position,
          float positionOffset,
          int positionOffsetPixels
        ) {
          target.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        @Override
        public void onPageScrollStateChanged(
          int state
        ) {
          target.onPageScrollStateChanged(state);
        }
      });
    // Cast to the indicator type, so the layout must use that view for this id.
    view = finder.findRequiredView(source, R.id.heartbeat_episode_detail_indicator, "field 'mIndicatorArrow'");
    target.mIndicatorArrow = (PopupIndicatorView) view;
  }

  public static void reset(com.valvalio.fxnow.widget.simpsonsworld.HeartbeatEpisodeDetailPager target) {
    target.mViewPager = null;
    target.mIndicatorArrow = null;
  }
}
