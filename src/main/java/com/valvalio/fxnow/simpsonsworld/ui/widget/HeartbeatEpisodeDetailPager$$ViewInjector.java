/*
 * Binds the pager widget's ViewPager and indicator arrow from its inflated layout into its fields.
 * It also routes the ViewPager's three page-change callbacks to the widget's own handlers. inject
 * must run after the layout is inflated, since each view is looked up by id and is required; reset
 * nulls both fields.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class HeartbeatEpisodeDetailPager$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final HeartbeatEpisodeDetailPager target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.heartbeat_episode_detail_pager, "field 'mViewPager', method 'onPageScrolled', method 'onPageSelected', and method 'onPageScrollStateChanged'");
		target.mViewPager = (ViewPager) view;
		((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int p0) {
				target.onPageSelected(p0);
			}

			public void onPageScrolled(int p0, float p1, int p2) {
				target.onPageScrolled(p0, p1, p2);
			}

			public void onPageScrollStateChanged(int p0) {
				target.onPageScrollStateChanged(p0);
			}

		});

		view = finder.findRequiredView(source, R.id.heartbeat_episode_detail_indicator, "field 'mIndicatorArrow'");
		target.mIndicatorArrow = (PopupIndicatorView) view;
	}

	public static void reset(HeartbeatEpisodeDetailPager target) {
		target.mViewPager = null;
		target.mIndicatorArrow = null;
	}
}
