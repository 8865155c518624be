/*
 * Fills a poster grid of shows in which the first show is drawn as a large hero poster and the
 * rest as smaller posters. The base adapter calls back here for the hero image, column spans, view
 * holders and ad site section. Both holder types read their bound show from mData and send taps to
 * onShowClick, which logs an analytics link and then opens either the Simpsons screen or the
 * details screen for that show's guid. Items whose show code is "the-simpsons" get no detail text
 * in the grid, invisible detail text in the hero, and no play button.
 */
package com.valvalio.fxnow.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.BaseActivity;
import com.valvalio.fxnow.ui.fx.ShowDetailsActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.FXFooterView;

/**
 * Adapter for the main show list
 * <p/>
 * Displays Hero large and full episode small posters
 */
public class ShowRecyclerAdapter extends AbsPosterGridAdapter<Show> {
	/**
	 * Ad site section id that the base adapter reads through getFreewheelSiteSectionId.
	 */
	private static final String SITE_SECTION_ID = "FXN_shows_droid_home";

	public ShowRecyclerAdapter(Context context, FXFooterView.ScrollListener scrollListener) {
		super(context, scrollListener);
	}

	@Override
	@Nullable /* can return null if no data loaded */
	public String getHeroImageUrl(int screenWidth) {
		// The hero image comes from the first show. With an empty list there is no hero, so null
		// is returned instead of indexing past the end.
		Show show = mItems.isEmpty() ? null : mItems.get(0);
		return show == null ? null : show.getListHero(screenWidth);
	}

	@Override
	public boolean shouldPositionSpanAllColumns(int position) {
		// The first and last positions each take a full row. For example, with 6 items, positions
		// 0 and 5 span all columns and positions 1 to 4 sit in the grid.
		return position == 0 || position == getItemCount() - 1;
	}

	@Override
	protected ShowHeroViewHolder getHeroViewHolder(View view) {
		return new ShowHeroViewHolder(view);
	}

	@Override
	protected PosterViewHolder<Show> getPosterViewHolder(View itemView, int posterWidth, int posterHeight) {
		return new ShowPosterViewHolder(itemView, posterWidth, posterHeight);
	}

	@Override
	protected String getFreewheelSiteSectionId() {
		return SITE_SECTION_ID;
	}

	/**
	 * isHero changes only the analytics label ("hero" or "list feed"), not where the user is
	 * taken. When the context is not a BaseActivity, analytics is skipped with an error log but
	 * the activity is still started.
	 */
	private void onShowClick(final Context context, final Show show, boolean isHero) {
		if (context instanceof BaseActivity) {
			final String adobeHeroListFeed = isHero ? "hero" : "list feed";
			AnalyticsUtils.trackLink((BaseActivity) context, show.getTitle(), adobeHeroListFeed);
		} else {
			Lumberjack.e(TAG, "Couldn't complete analytics because context is not a BaseActivity");
		}

		// check for simpsonsWorld
		Intent i;
		// The Simpsons show opens its own activity with no extras. Every other show passes its
		// guid under KEY_SHOW_ID so the details screen knows which show to load.
		if ("the-simpsons".equals(show.getShowcode())) {
			i = IntentUtils.getActivityIntent(context, SimpsonsActivity.class);
		} else {
			i = IntentUtils.getActivityIntent(context, ShowDetailsActivity.class);
			i.putExtra(ShowDetailsActivity.KEY_SHOW_ID, show.getGuid());
		}
		context.startActivity(i);
	}

	public class ShowPosterViewHolder extends PosterViewHolder<Show> {

		public ShowPosterViewHolder(View itemView, int posterWidth, int posterHeight) {
			super(itemView, posterWidth, posterHeight);
		}

		@Override
		public String getPosterImage(Show item, int width) {
			return item.getPoster(width);
		}

		@Override
		public String getPlaceHolderTitle(Show item) {
			return item.getTitle();
		}

		@Override
		public void setupTitle(Context context, Show item) {
			title.setText(item.getTitle());
		}

		@Override
		public void setupDetail(Context context, Show item) {
			boolean isSimpsons = "the-simpsons".equals(item.getShowcode());
			// Simpsons posters use GONE, so the detail line also gives up its space in the layout.
			if (isSimpsons) {
				detail.setVisibility(View.GONE);
			} else {
				// either show the full episode count or the text for the tv guide
				String detailString;
				int count = item.getFullEpisodeCount();
				// For example, a count of 12 is used both to pick the plural form and as the
				// format argument. A count of 0 or less falls back to the tune-in text.
				if (count > 0) {
					detailString = itemView.getResources().getQuantityString(R.plurals.count_full_episodes,
							count, count);
				} else {
					// this could be null, thats ok. (will show blank space)
					detailString = item.getTuneInText();
				}

				// Holders are recycled, so visibility is set again here. Otherwise a row last
				// bound to the Simpsons show would stay GONE.
				detail.setVisibility(View.VISIBLE);
				detail.setText(detailString);
			}
		}

		@Override
		protected void onPosterViewClicked(View v) {
			// false marks this as a grid poster tap for analytics.
			onShowClick(getBaseActivityContext(v), mData, false);
		}
	}

	public class ShowHeroViewHolder extends HeroViewHolder<Show> {

		public ShowHeroViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void setupDetail(Show item) {
			boolean isSimpsons = "the-simpsons".equals(item.getShowcode());
			if (isSimpsons) {
				// hide the text but keep its space in the layout
				detail.setVisibility(View.INVISIBLE);
			} else {
				detail.setVisibility(View.VISIBLE);
				detail.setText(item.getAvailabilityMessage());
			}
		}

		@Override
		public String getTitle(Show item) {
			return item.getTitle();
		}

		@Override
		public String getCategory(Show item) {
			return item.getFeaturedReason();
		}

		@Override
		protected void setupPlayButton(Show item) {
			boolean isSimpsons = "the-simpsons".equals(item.getShowcode());
			// The button shows only for a non-Simpsons show that has a latest full episode.
			// onPlayButtonClicked depends on this because it reads that episode without a null
			// check.
			boolean wantsVisible = !isSimpsons && item.getLatestFullEpisode() != null;
			playButton.setVisibility(wantsVisible ? View.VISIBLE : View.GONE);
		}

		@Override
		protected void onBaseViewClicked(View v) {
			// Tapping the hero body and tapping its details button both lead to the same show
			// navigation.
			onShowClick(getBaseActivityContext(v), mData, true);
		}

		@Override
		protected void onDetailsButtonClicked(View v) {
			onShowClick(getBaseActivityContext(v), mData, true);
		}

		@Override
		protected void onPlayButtonClicked(View v) {
			// Plays the show's latest full episode. The button is visible only when that episode
			// exists.
			Video video = mData.getLatestFullEpisode();
			Context context = getBaseActivityContext(v);
			if (context instanceof BaseActivity) {
				AnalyticsUtils.trackLink((BaseActivity) context, "play", "hero");
			} else {
				Lumberjack.e(TAG, "Couldn't complete analytics because context is not a BaseActivity");
			}

			// Playback starts whether or not the analytics call ran, using the episode's guid, UID
			// and auth requirement.
			VodPlaybackBuilder.playVideo(context, video.getGuid())
					.withUId(video.getUID())
					.requiresAuth(video.getRequiresAuth())
					.build();
		}
	}
}
