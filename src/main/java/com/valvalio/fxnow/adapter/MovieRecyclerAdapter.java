/*
 * Fills a poster grid for movies on top of AbsPosterGridAdapter and its mItems list, showing the
 * first loaded video as a hero and the rest as posters. The base class asks this adapter for the
 * hero image, for which positions span every column and for the view holders to create. Both
 * holders send taps to onMovieClick, which records an analytics link and opens the detail screen
 * for the video's guid. Only the hero's play button skips the detail screen and goes straight to
 * the playback builder.
 */
package com.valvalio.fxnow.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.BaseActivity;
import com.valvalio.fxnow.ui.fx.MovieDetailActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.FXFooterView;

/**
 * Adapter for a movie genre tab: the first movie as the hero (with play), the rest as posters.
 * A tap opens the movie's details.
 */
public class MovieRecyclerAdapter extends AbsPosterGridAdapter<Video> {
	private static final String SITE_SECTION_ID = "FXN_movies_droid_home";

	public MovieRecyclerAdapter(Context context, FXFooterView.ScrollListener scrollListener) {
		super(context, scrollListener);
	}

	@Override
	@Nullable /* can return null if no data loaded */
	public String getHeroImageUrl(int screenWidth) {
		// Position 0 of mItems is the hero; with no items loaded there is no hero, so null is
		// returned.
		Video movie = mItems.isEmpty() ? null : mItems.get(0);
		return movie == null ? null : movie.getListHero(screenWidth);
	}

	@Override
	public boolean shouldPositionSpanAllColumns(int position) {
		// The hero and the footer span the full width.
		return position == 0 || position == getItemCount() - 1;
	}

	@Override
	protected MovieHeroViewHolder getHeroViewHolder(View view) {
		return new MovieHeroViewHolder(view);
	}

	@Override
	protected PosterViewHolder<Video> getPosterViewHolder(View itemView, int posterWidth, int posterHeight) {
		return new MoviePosterViewHolder(itemView, posterWidth, posterHeight);
	}

	@Override
	protected String getFreewheelSiteSectionId() {
		return SITE_SECTION_ID;
	}

	/**
	 * isHero only changes the analytics label ("hero" or "list feed"); the detail screen opens
	 * either way, even when tracking is skipped because the context is not a BaseActivity.
	 */
	private void onMovieClick(final Context context, final Video movie, boolean isHero) {
		if (context instanceof BaseActivity) {
			AnalyticsUtils.trackLink((BaseActivity) context, movie.getName(), isHero ? "hero" : "list feed");
		} else {
			Lumberjack.e(TAG, "Couldn't complete analytics because context is not a BaseActivity");
		}
		Intent i = IntentUtils.getActivityIntent(context, MovieDetailActivity.class);
		// The detail screen is given only the video's guid, under VIDEO_ID.
		i.putExtra(MovieDetailActivity.VIDEO_ID, movie.getGuid());
		context.startActivity(i);
	}

	public class MoviePosterViewHolder extends PosterViewHolder<Video> {

		public MoviePosterViewHolder(View itemView, int posterWidth, int posterHeight) {
			super(itemView, posterWidth, posterHeight);
		}

		@Override
		public String getPosterImage(Video item, int width) {
			return item.getPoster(width);
		}

		@Override
		public String getPlaceHolderTitle(Video item) {
			return item.getName();
		}

		@Override
		public void setupTitle(Context context, Video item) {
			title.setText(item.getName());
		}

		@Override
		public void setupDetail(Context context, Video item) {
			// Year and rating, e.g. "2014 | R"; either may be missing.
			StringBuilder detailString = new StringBuilder();
			if (!TextUtils.isEmpty(item.getYearReleased())) {
				detailString.append(item.getYearReleased());
			}
			if (!TextUtils.isEmpty(item.getRating())) {
				if (detailString.length() > 0) {
					detailString.append(" | ");
				}
				detailString.append(item.getRating());
			}
			// The detail line is made visible even when both year and rating are empty, in which
			// case it shows empty text.
			detail.setVisibility(View.VISIBLE);
			detail.setText(detailString);
		}

		@Override
		protected void onPosterViewClicked(View v) {
			// mData is the Video last bound to this holder; poster taps are tracked as "list
			// feed".
			onMovieClick(getBaseActivityContext(v), mData, false);
		}
	}

	public class MovieHeroViewHolder extends HeroViewHolder<Video> {

		public MovieHeroViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void setupDetail(Video item) {
			detail.setVisibility(View.VISIBLE);
			detail.setText(item.getFormattedDuration());
		}

		@Override
		public String getTitle(Video item) {
			return item.getName();
		}

		@Override
		public String getCategory(Video item) {
			return item.getGenre();
		}

		@Override
		protected void setupPlayButton(Video item) {
			playButton.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onBaseViewClicked(View v) {
			// A tap on the hero body and a tap on its details button do the same thing as a poster
			// tap, but are labelled as hero.
			onMovieClick(getBaseActivityContext(v), mData, true);
		}

		@Override
		protected void onDetailsButtonClicked(View v) {
			onMovieClick(getBaseActivityContext(v), mData, true);
		}

		@Override
		protected void onPlayButtonClicked(View v) {
			// Unlike onMovieClick, a context that is not a BaseActivity skips tracking without
			// logging, and playback is still started.
			Context context = getBaseActivityContext(v);
			if (context instanceof BaseActivity) {
				AnalyticsUtils.trackLink((BaseActivity) context, "play", "hero");
			}
			// The builder is given the video's guid, its UID and whether it requires auth before
			// build() is called.
			VodPlaybackBuilder.playVideo(context, mData.getGuid())
					.withUId(mData.getUID())
					.requiresAuth(mData.getRequiresAuth())
					.build();
		}
	}
}
