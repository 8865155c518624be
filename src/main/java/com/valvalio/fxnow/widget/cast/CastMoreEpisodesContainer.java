/*
 * A FrameLayout that inflates its own layout and shows the episode list for the video being cast,
 * with a season selector. setSeasonsAndPlayingVideo is the entry point: it records the playing
 * video, rebuilds visibility, background and season selector when the season list changes, then
 * calls setEpisodes to load one season into the vertical adapter and, if present, the horizontal
 * one. A later season choice arrives through the spinner's onItemSelected or a season tile's
 * onClick, and both end in setEpisodes, which needs mSeasons and mCurrentVideo to be set first.
 * Row clicks and play/pause state are routed between the adapters and FxCastControllerActivity. On
 * phones, a tile tap zooms the vertical list open, and mIsEpisodeListAnimating blocks further tile
 * taps while that runs.
 */
package com.valvalio.fxnow.widget.cast;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.cast.BaseCastEpisodeAdapter;
import com.valvalio.fxnow.adapter.cast.CastEpisodeAdapter;
import com.valvalio.fxnow.adapter.cast.CastSeasonSpinnerAdapter;
import com.valvalio.fxnow.adapter.cast.HorizontalCastEpisodeAdapter;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.loaders.ShowEpisodesLoader.Season;
import com.valvalio.fxnow.ui.cast.FxCastControllerActivity;
import com.valvalio.fxnow.util.UiUtils;

import java.util.List;

public class CastMoreEpisodesContainer extends FrameLayout implements BaseCastEpisodeAdapter.CastEpisodeListener, AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * Milliseconds to wait before the phone zoom-in of the episode list starts after a tile tap.
	 */
	private static final int EPISODE_LIST_ANIM_START_DELAY = 250;

	@InjectView(R.id.simpsons_season_filter_container)       LinearLayout mSimpsonsSeasonListContainer;
	@InjectView(R.id.simpsons_season_filter)                 SimpsonsSeasonTileList mSimpsonsSeasonList;
	@InjectView(R.id.episode_list_title)                     TextView mEpisodeListTitle;
	@InjectView(R.id.vertical_episode_list_container)        LinearLayout mVerticalEpisodeListContainer;
	@InjectView(R.id.vertical_episode_list)                  RecyclerView mVerticalEpisodeList;
	@InjectView(R.id.episode_list_season_filter)             Spinner mSeasonSpinner;
	/**
	 * These may be null. The phone branch of setSeasonsAndPlayingVideo dereferences
	 * mSimpsonsBackButton, and the tablet branch dereferences mHorizEpListContainer and
	 * mSimpsonsDivider, none with a null check.
	 */
	@InjectView(R.id.cast_simpsons_season_back_button)       @Optional ImageView mSimpsonsBackButton;
	@InjectView(R.id.horiz_episode_list_container)             @Optional LinearLayout mHorizEpListContainer;
	@InjectView(R.id.horiz_episode_list)               @Optional RecyclerView mHorizEpisodeList;
	@InjectView(R.id.simpsons_vertical_divider) @Optional View mSimpsonsDivider;

	/**
	 * Fixed at construction; selects the tablet or phone branch for layout and animation.
	 */
	private final boolean mIsTablet;
	private final AccelerateDecelerateInterpolator mInterpolator;

	private CastSeasonSpinnerAdapter mSeasonSpinnerAdapter;
	private CastEpisodeAdapter mVertEpisodeAdapter;
	private HorizontalCastEpisodeAdapter mHorizEpisodeAdapter;
	private EpisodeListItemDecoration mDividerItemDecoration;

	/**
	 * Null until the first setSeasonsAndPlayingVideo; setEpisodes and the tile handler dereference
	 * this and mSeasons without a check.
	 */
	private Video mCurrentVideo;
	private List<Season> mSeasons;

	/**
	 * Set by a phone tile tap and cleared by the end action of either zoom animation.
	 */
	private boolean mIsEpisodeListAnimating;

	public CastMoreEpisodesContainer(Context context) {
		this(context, null);
	}

	public CastMoreEpisodesContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CastMoreEpisodesContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.cast_more_episodes_container, this);
		// Must follow inflate so the injected ids resolve in the freshly added children.
		ButterKnife.inject(this);

		mIsTablet = UiUtils.isTablet(context);

		mInterpolator = new AccelerateDecelerateInterpolator();

		//--------------------------------------------------
		// Vertical Episode List
		//--------------------------------------------------
		LinearLayoutManager vertLayout = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		mVerticalEpisodeList.setLayoutManager(vertLayout);

		mVertEpisodeAdapter = new CastEpisodeAdapter(context, this);
		mVerticalEpisodeList.setAdapter(mVertEpisodeAdapter);
		mDividerItemDecoration = new EpisodeListItemDecoration(getResources());
		mVerticalEpisodeList.addItemDecoration(mDividerItemDecoration);

		// All four kinds of item animation run for 300 ms.
		CastItemAnimator itemAnimator = new CastItemAnimator();
		itemAnimator.setAddDuration(300);
		itemAnimator.setChangeDuration(300);
		itemAnimator.setMoveDuration(300);
		itemAnimator.setRemoveDuration(300);

		mVerticalEpisodeList.setItemAnimator(itemAnimator);

		//--------------------------------------------------
		// Horizontal Episode List (only if present in the layout)
		//--------------------------------------------------
		if (mHorizEpisodeList != null) {
			LinearLayoutManager horizLayout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
			mHorizEpisodeList.setLayoutManager(horizLayout);

			mHorizEpisodeAdapter = new HorizontalCastEpisodeAdapter(context, this);
			mHorizEpisodeList.setAdapter(mHorizEpisodeAdapter);
		}

		//--------------------------------------------------
		// Season Spinner
		//--------------------------------------------------
		mSeasonSpinnerAdapter = new CastSeasonSpinnerAdapter(context, R.layout.item_cast_season_spinner);
		mSeasonSpinner.setAdapter(mSeasonSpinnerAdapter);
		// From now on, selection changes, including setSelection calls made here, reach
		// onItemSelected and reload the episodes.
		mSeasonSpinner.setOnItemSelectedListener(this);

		//--------------------------------------------------
		// Simpsons season tiles
		//--------------------------------------------------
		mSimpsonsSeasonList.setTileClickListener(this);
	}

	/**
	 * Returns true when the show differs from the previous call, and also on the first call
	 * because mCurrentVideo is still null. playingVideo must be non-null.
	 */
	public boolean setSeasonsAndPlayingVideo(final List<Season> seasons, final Video playingVideo) {
		boolean isSameShow = mCurrentVideo != null && mCurrentVideo.getShowId().equals(playingVideo.getShowId());

		mCurrentVideo = playingVideo;

		// The show id is compared with a fixed id; setEpisodes and onBackPressed repeat the same
		// test.
		final boolean isSimpsons = "9aad7da1-093f-40f5-b371-fec4122f0d86".equals(mCurrentVideo.getShowId());
		mDividerItemDecoration.setIsSimpsons(isSimpsons);

		// Starts from the current selection so a call with an unchanged list keeps the season the
		// user is browsing; -1 (nothing selected) is clamped to 0.
		int visibleSeasonPosition = (isSimpsons) ? mSimpsonsSeasonList.getSelectedSeasonIndex() : mSeasonSpinner.getSelectedItemPosition();
		if (visibleSeasonPosition < 0) {
			visibleSeasonPosition = 0;
		}

		// Layout and selectors are rebuilt only when the season list differs; otherwise only the
		// episodes are reloaded below.
		if (!Season.areListsIdentical(mSeasons, seasons)) {
			mSeasons = seasons;

			if (mIsTablet) {

				if (isSimpsons) {
					setBackgroundResource(R.color.simpsons_background_blue);
					mHorizEpListContainer.setVisibility(GONE);
					mSimpsonsSeasonListContainer.setVisibility(VISIBLE);
					mVerticalEpisodeListContainer.setVisibility(VISIBLE);
					mSimpsonsDivider.setVisibility(VISIBLE);
				} else {
					setBackgroundResource(0);
					mHorizEpListContainer.setVisibility(VISIBLE);
					mSimpsonsSeasonListContainer.setVisibility(GONE);
					mVerticalEpisodeListContainer.setVisibility(GONE);
					mSimpsonsDivider.setVisibility(GONE);
				}

			} else {

				if (isSimpsons) {
					mEpisodeListTitle.setTextAppearance(getContext(), R.style.TextAppearance_CastControls_EpisodeListTitle_Simpsons);
					mSimpsonsSeasonListContainer.setVisibility(VISIBLE);
					mSimpsonsBackButton.setVisibility(VISIBLE);
					mVerticalEpisodeListContainer.setVisibility(GONE);
					mVerticalEpisodeListContainer.setBackgroundResource(R.color.simpsons_background_blue);
					setBackgroundResource(R.color.simpsons_background_blue);
				} else {
					mEpisodeListTitle.setTextAppearance(getContext(), R.style.TextAppearance_CastControls_EpisodeListTitle);
					mEpisodeListTitle.setText(mCurrentVideo.getShow().getTitle());
					mSimpsonsSeasonListContainer.setVisibility(GONE);
					mSimpsonsBackButton.setVisibility(GONE);
					mVerticalEpisodeListContainer.setVisibility(VISIBLE);
					mVerticalEpisodeListContainer.setBackgroundResource(0);
					setBackgroundResource(R.color.black__6_alpha);
				}
			}


			// Collects season numbers and moves the position to the playing video's season; when
			// nothing matches, the earlier position stays. Example: seasons 1, 2 and 5 with season
			// 5 playing give seasonInts {1, 2, 5} and position 2.
			int[] seasonInts = new int[seasons.size()];
			for (int i=0; i<seasons.size(); i++) {
				Season s = seasons.get(i);
				seasonInts[i] = s.getSeasonNumber();
				if (s.getSeasonNumber() == playingVideo.getSeasonNumber()) {
					visibleSeasonPosition = i;
				}
			}

			if (isSimpsons) {
				mSimpsonsSeasonList.setSeasons(seasons);
				// On a tablet the matching tile is selected; a phone passes -1, so no tile is
				// selected and the vertical list, set GONE above, stays hidden until a tile is
				// tapped.
				mSimpsonsSeasonList.setSelectedSeason((mIsTablet) ? seasonInts[visibleSeasonPosition] : -1);
				mSeasonSpinner.setVisibility(GONE);
			} else {
				mSeasonSpinnerAdapter.setSeasons(seasonInts);
				mSeasonSpinner.setVisibility(VISIBLE);
				// This can fire onItemSelected, which loads episodes before the setEpisodes call
				// below.
				mSeasonSpinner.setSelection(visibleSeasonPosition);
				// A single season leaves the spinner disabled, since there is nothing to switch
				// to.
				mSeasonSpinner.setEnabled(seasons.size() > 1);
			}
		}

		// Runs whether or not the list changed; an empty season list makes mSeasons.get(0) throw
		// inside setEpisodes.
		setEpisodes(visibleSeasonPosition);
		return !isSameShow;
	}

	/**
	 * Each play/pause setter forwards to the vertical adapter and, when it exists, the horizontal
	 * one.
	 */
	public void setPlayPauseState(boolean showPlay) {
		mVertEpisodeAdapter.setPlayPauseState(showPlay);
		if (mHorizEpisodeAdapter != null) mHorizEpisodeAdapter.setPlayPauseState(showPlay);
	}

	public void setPlayPauseVisibility(int visibility) {
		mVertEpisodeAdapter.setPlayPauseVisibility(visibility);
		if (mHorizEpisodeAdapter != null) mHorizEpisodeAdapter.setPlayPauseVisibility(visibility);
	}

	public void setPlayPauseEnabled(boolean enabled) {
		mVertEpisodeAdapter.setPlayPauseEnabled(enabled);
		if (mHorizEpisodeAdapter != null) mHorizEpisodeAdapter.setPlayPauseEnabled(enabled);
	}

	public void setPlayPauseAlpha(float alpha) {
		mVertEpisodeAdapter.setPlayPauseAlpha(alpha);
		if (mHorizEpisodeAdapter != null) mHorizEpisodeAdapter.setPlayPauseAlpha(alpha);
	}

	/**
	 * Marks the playing episode only when the shown season is the playing one. Example: with
	 * season 3 episode 7 playing, showing season 3 passes 7 and showing season 2 passes -1. Both
	 * lists then scroll back to the top.
	 */
	private void setEpisodes(int seasonPosition) {
		Season season = mSeasons.get(seasonPosition);

		int selectedEpisode = -1;
		if (season.getSeasonNumber() == mCurrentVideo.getSeasonNumber()) {
			selectedEpisode = mCurrentVideo.getEpisode();
		}

		final boolean isSimpsons = "9aad7da1-093f-40f5-b371-fec4122f0d86".equals(mCurrentVideo.getShowId());
		if (isSimpsons) {
			// For other shows the title was set to the show title in setSeasonsAndPlayingVideo.
			mEpisodeListTitle.setText(getResources().getString(R.string.episode_season_spinner_caps, season.getSeasonNumber()));
		}

		mVertEpisodeAdapter.setEpisodes(season.getEpisodes(), isSimpsons, selectedEpisode);
		mVerticalEpisodeList.getLayoutManager().scrollToPosition(0);

		if (mHorizEpisodeAdapter != null) {
			mHorizEpisodeAdapter.setEpisodes(season.getEpisodes(), selectedEpisode);
			mHorizEpisodeList.getLayoutManager().scrollToPosition(0);
		}
	}

	/**
	 * Consumes back only on a phone, for the special show, while the vertical list is shown: it
	 * zooms the list out back to the tiles. Otherwise it returns false so the caller handles back.
	 */
	public boolean onBackPressed() {
		boolean consumed = false;
		boolean isSimpsons = mCurrentVideo != null && "9aad7da1-093f-40f5-b371-fec4122f0d86".equals(mCurrentVideo.getShowId());

		if (!mIsTablet && isSimpsons && mVerticalEpisodeList.isShown()) {
			onSimpsonsSeasonBackButtonPressed();
			consumed = true;
		}

		return consumed;
	}

	//--------------------------------------------------------------------------------------------------------------
	// BaseCastEpisodeAdapter.CastEpisodeListener Interface
	//--------------------------------------------------------------------------------------------------------------

	@Override
	public void onRowSelected(View rowView) {
		// Toggles expansion: tapping the expanded row collapses it with -1, and tapping any other
		// row expands that one, so at most one row is expanded.
		CastEpisodeAdapter.EpisodeViewHolder holder = (CastEpisodeAdapter.EpisodeViewHolder) mVerticalEpisodeList.getChildViewHolder(rowView);
		int currentPos = mVertEpisodeAdapter.getExpandedPosition();
		if (currentPos == holder.getAdapterPosition()) {
			mVertEpisodeAdapter.setExpandedPosition(-1);
		} else {
			mVertEpisodeAdapter.setExpandedPosition(holder.getAdapterPosition());
		}
	}

	@Override
	public void onPlayPauseClicked(View rowView) {
		BaseCastEpisodeAdapter.BaseViewHolder holder;

		// The holder is taken from the horizontal list when it exists and is shown, otherwise from
		// the vertical list.
		if (mHorizEpisodeList != null && mHorizEpisodeList.isShown()) {
			holder = (BaseCastEpisodeAdapter.BaseViewHolder) (mHorizEpisodeList.getChildViewHolder(rowView));
		} else {
			holder = (BaseCastEpisodeAdapter.BaseViewHolder) (mVerticalEpisodeList.getChildViewHolder(rowView));
		}

		Context context = getContext();
		// Clicks do nothing unless the hosting context is FxCastControllerActivity.
		if (context instanceof FxCastControllerActivity) {
			FxCastControllerActivity activity = (FxCastControllerActivity) getContext();
			// A row already playing toggles the main play/pause; any other row passes its video to
			// playVideo with the smil type read from the intent.
			if (holder.isPlaying) {
				activity.onMainPlayPausedClicked(rowView);
			} else {
				activity.playVideo(holder.video, null, activity.getSmilTypeFromIntent(), 0);
			}
		}
	}

	//--------------------------------------------------------------------------------------------------------------
	// OnClicks
	//--------------------------------------------------------------------------------------------------------------

	@OnClick(R.id.cast_simpsons_close_button)
	public void onSimpsonsCloseButtonPressed(View v) {
		Context context = getContext();
		if (context instanceof FxCastControllerActivity) {
			((FxCastControllerActivity) context).onMoreClicked();
		}
	}

	@OnClick(R.id.cast_simpsons_season_back_button)
	@Optional
	public void onSimpsonsSeasonBackButtonPressed() {
		// Shrinks the list toward the pivot set by the last tile tap; the end action hides it,
		// clears the tile selection and drops the animating flag.
		mVerticalEpisodeListContainer.animate()
				.scaleX(0)
				.scaleY(0)
				.setInterpolator(mInterpolator)
				.setDuration(250)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						mVerticalEpisodeListContainer.setVisibility(GONE);
						mSimpsonsSeasonList.setSelectedSeason(-1);
						mIsEpisodeListAnimating = false;
					}
				})
				.start();
	}

	//--------------------------------------------------------------------------------------------------------------
	// OnItemSelectedListener Interface
	//--------------------------------------------------------------------------------------------------------------

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Spinner positions match mSeasons indexes because the spinner adapter is filled from the
		// same list in the same order.
		setEpisodes(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	//--------------------------------------------------------------------------------------------------------------
	// OnClickListener Interface - For Simpson Season Tiles
	//--------------------------------------------------------------------------------------------------------------
	@Override
	public void onClick(final View v) {
		// Taps on the already-selected tile, or during a zoom, are ignored.
		SimpsonsSeasonTileList.TileViewHolder viewHolder = (SimpsonsSeasonTileList.TileViewHolder) mSimpsonsSeasonList.getChildViewHolder(v);
		if (!viewHolder.itemView.isSelected() && !mIsEpisodeListAnimating) {

			// The holder carries a Season, not an index, so the index is found by matching season
			// numbers.
			for (int i=0; i<mSeasons.size(); i++) {
				if (mSeasons.get(i).getSeasonNumber() == viewHolder.season.getSeasonNumber()) {
					setEpisodes(i);
					break;
				}
			}

			mSimpsonsSeasonList.setSelectedSeason(viewHolder.season.getSeasonNumber());

			// Tablets show the list beside the tiles, so only phones animate it.
			if (!mIsTablet) {
				mIsEpisodeListAnimating = true;
				// The pivot is the tapped tile's centre, so the list grows out of that tile; the
				// list's top offset is added to place the pivot vertically.
				mVerticalEpisodeListContainer.setPivotX(v.getLeft() + (v.getWidth()/2));
				mVerticalEpisodeListContainer.setPivotY(v.getTop() + mVerticalEpisodeList.getTop() + (v.getHeight()/2));
				mVerticalEpisodeListContainer.setVisibility(VISIBLE);
				// Scale is set to 0 and the zoom starts only after the next layout pass, once the
				// now-visible container has been measured.
				mVerticalEpisodeListContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						UiUtils.removeOnGobalLayoutListener(mVerticalEpisodeList.getViewTreeObserver(), this);
						mVerticalEpisodeListContainer.setScaleX(0);
						mVerticalEpisodeListContainer.setScaleY(0);
						mVerticalEpisodeListContainer.animate()
								.scaleX(1)
								.scaleY(1)
								.setDuration(250)
								.setInterpolator(mInterpolator)
								.setStartDelay(EPISODE_LIST_ANIM_START_DELAY)
								.withEndAction(new Runnable() {
									@Override
									public void run() {
										mIsEpisodeListAnimating = false;
									}
								})
								.start();
					}
				});
			}
		}
	}
}
