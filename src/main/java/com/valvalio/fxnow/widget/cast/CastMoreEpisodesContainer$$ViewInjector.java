/*
 * Binds the fields of a CastMoreEpisodesContainer to views looked up by id in a source, and
 * attaches click listeners that call the container's handler methods. Each required lookup passes
 * a label naming the field or method, which the finder uses when reporting a missing view.
 * Optional lookups may return null, which is stored as is. reset nulls the same ten fields again.
 */
package com.valvalio.fxnow.widget.cast;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class CastMoreEpisodesContainer$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.widget.cast.CastMoreEpisodesContainer target, Object source) {
		View view;
		// The views from here to the spinner are required, so a layout that omits any of them
		// fails here, not later in the container.
		view = finder.findRequiredView(source, R.id.simpsons_season_filter_container, "field 'mSimpsonsSeasonListContainer'");
		target.mSimpsonsSeasonListContainer = (android.widget.LinearLayout) view;
		view = finder.findRequiredView(source, R.id.simpsons_season_filter, "field 'mSimpsonsSeasonList'");
		target.mSimpsonsSeasonList = (com.valvalio.fxnow.widget.cast.SimpsonsSeasonTileList) view;
		view = finder.findRequiredView(source, R.id.episode_list_title, "field 'mEpisodeListTitle'");
		target.mEpisodeListTitle = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.vertical_episode_list_container, "field 'mVerticalEpisodeListContainer'");
		target.mVerticalEpisodeListContainer = (android.widget.LinearLayout) view;
		view = finder.findRequiredView(source, R.id.vertical_episode_list, "field 'mVerticalEpisodeList'");
		target.mVerticalEpisodeList = (android.support.v7.widget.RecyclerView) view;
		view = finder.findRequiredView(source, R.id.episode_list_season_filter, "field 'mSeasonSpinner'");
		target.mSeasonSpinner = (android.widget.Spinner) view;
		// An optional view: the field may end up null, so the click listener is only attached when
		// the view exists.
		view = finder.findOptionalView(source, R.id.cast_simpsons_season_back_button);
		target.mSimpsonsBackButton = (android.widget.ImageView) view;
		if (view != null) {
			view.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(android.view.View p0) {
						target.onSimpsonsSeasonBackButtonPressed();
					}
				}
			);
		}
		// Stays null in layouts without a horizontal list; the container checks this field before
		// creating the horizontal adapter.
		view = finder.findOptionalView(source, R.id.horiz_episode_list_container);
		target.mHorizEpListContainer = (android.widget.LinearLayout) view;
		view = finder.findOptionalView(source, R.id.horiz_episode_list);
		target.mHorizEpisodeList = (android.support.v7.widget.RecyclerView) view;
		view = finder.findOptionalView(source, R.id.simpsons_vertical_divider);
		target.mSimpsonsDivider = view;
		// The close button is looked up only to attach its listener; no field keeps it.
		view = finder.findRequiredView(source, R.id.cast_simpsons_close_button, "method 'onSimpsonsCloseButtonPressed'");
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(android.view.View p0) {
					target.onSimpsonsCloseButtonPressed(p0);
				}
			});
	}
	/**
	 * Clears each bound field so the target holds no view references; listeners set in inject stay
	 * on their views.
	 */
	public static void reset(com.valvalio.fxnow.widget.cast.CastMoreEpisodesContainer target) {
		target.mSimpsonsSeasonListContainer = null;
		target.mSimpsonsSeasonList = null;
		target.mEpisodeListTitle = null;
		target.mVerticalEpisodeListContainer = null;
		target.mVerticalEpisodeList = null;
		target.mSeasonSpinner = null;
		target.mSimpsonsBackButton = null;
		target.mHorizEpListContainer = null;
		target.mHorizEpisodeList = null;
		target.mSimpsonsDivider = null;
	}
}
