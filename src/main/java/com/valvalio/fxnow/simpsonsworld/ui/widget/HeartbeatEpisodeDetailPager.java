/*
 * A fixed-size frame that pages through episode detail views and recolors itself when the shown
 * episode is the one playing. The constructor inflates the layout and binds the children. It loads
 * the size once into static fields shared by all instances, then installs the adapter. The
 * ViewPager's page callbacks come through the injected handlers, which forward them to an optional
 * outer listener; each selection re-runs updateBackground. The adapter keeps detached page views
 * in a stack and rebinds them on reuse. Fake-drag calls pass through to the ViewPager.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnPageChange;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Video;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HeartbeatEpisodeDetailPager extends FrameLayout {

	/**
	 * Pixel sizes loaded by the first instance constructed and shared by every later one; -1 means
	 * not loaded yet.
	 */
	private static int sDesiredWidth = -1;
	private static int sDesitedHeight = -1;
	
	@InjectView(R.id.heartbeat_episode_detail_pager)
	ViewPager mViewPager;
	
	@InjectView(R.id.heartbeat_episode_detail_indicator)
	PopupIndicatorView mIndicatorArrow;
	
	private EpisodeDetailPagerAdapter mAdapter;
	private ViewPager.OnPageChangeListener mOnPageChangeListener;
	private boolean mIsFakeDragging;
	
	public HeartbeatEpisodeDetailPager(Context context) {
		this(context, null);
	}

	public HeartbeatEpisodeDetailPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeartbeatEpisodeDetailPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater.from(context).inflate(R.layout.heartbeat_pager, this);
		// Must follow inflate: it fills mViewPager and mIndicatorArrow, which the lines below use.
		ButterKnife.inject(this);
		
		if (sDesiredWidth < 0 || sDesitedHeight < 0) {
			Resources res = getResources();
			sDesiredWidth = res.getDimensionPixelSize(R.dimen.heartbeat_popup_width);
			sDesitedHeight = res.getDimensionPixelSize(R.dimen.heartbeat_popup_height);
		}
		
		mAdapter = new EpisodeDetailPagerAdapter(context);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.heartbeat_layout_item_spacing));
		
		// Starts with no outer listener; the injected handlers still run and simply skip
		// forwarding.
		setOnPageChangeListener(null);
		
		// A new adapter's playing episode is INVALID_EPISODE_NUMBER, so this always applies the
		// default background and color.
		updateBackground(mAdapter.getPlayingEpisode(), mViewPager.getCurrentItem());
	}

	public void setEpisodes(List<Video> episodes) {
		mAdapter.setEpisodes(episodes);
	}
	
	/**
	 * episodePlaying is an episode number as given by Video.getEpisode, not a page index.
	 */
	public void setPlayingEpisode(int episodePlaying) {
		mAdapter.setPlayingEpisode(episodePlaying);
		updateBackground(episodePlaying, mViewPager.getCurrentItem());
	}
	
	private void updateBackground(int episodePlaying, int currentPage) {
		// Compares episode numbers, not page indexes. An out-of-range page yields -1, which
		// never counts as playing.
		boolean isPlaying = episodePlaying != EpisodeDetailPagerAdapter.INVALID_EPISODE_NUMBER
				&& episodePlaying == mAdapter.getEpisodeNumberForPage(currentPage);
		mViewPager.setBackgroundResource(isPlaying ? R.drawable.heartbeat_popup_background_playing : R.drawable.heartbeat_popup_background_default);
		
		Resources res = getResources();
		mIndicatorArrow.setColor(isPlaying ? res.getColor(R.color.heartbeat_playing_color) : res.getColor(R.color.heartbeat_default_color));
	}
	
	public void setOnThumbnailTappedListener(HeartbeatEpisodeDetailView.OnThumbnailTappedListener listener) {
		mAdapter.setOnThumbnailTappedListener(listener);
	}
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}
	
	@OnPageChange(value = R.id.heartbeat_episode_detail_pager, callback = OnPageChange.Callback.PAGE_SCROLLED)
	protected void onPageScrolled(int position, float positionOffsetRatio, int positionOffsetPixels) {
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageScrolled(position, positionOffsetRatio, positionOffsetPixels);
		}
	}
	
	@OnPageChange(value = R.id.heartbeat_episode_detail_pager, callback = OnPageChange.Callback.PAGE_SELECTED)
	protected void onPageSelected(int position) {
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageSelected(position);
		}
		
		// Uses the selected position directly, so the colors match the page just selected.
		updateBackground(mAdapter.getPlayingEpisode(), position);
	}
	
	@OnPageChange(value = R.id.heartbeat_episode_detail_pager, callback = OnPageChange.Callback.PAGE_SCROLL_STATE_CHANGED)
	protected void onPageScrollStateChanged(int scrollState) {
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageScrollStateChanged(scrollState);
		}
	}

	public void setCurrentItem(int currentItem) {
		// false jumps straight to the page without a scroll animation.
		mViewPager.setCurrentItem(currentItem, false);
	}

	public void beginFakeDrag() {
		// The flag is set even if ViewPager.beginFakeDrag refuses to start, for example during a
		// user drag. That is why fakeDragBy and endFakeDrag check the pager's own state: ViewPager
		// throws if those run without an active fake drag.
		mIsFakeDragging = true;
		mViewPager.beginFakeDrag();
	}
	
	public void fakeDragBy(float xOff) {
		if (mViewPager.isFakeDragging()) {
			mViewPager.fakeDragBy(xOff);
		}
	}
	
	public void endFakeDrag() {
		mIsFakeDragging = false;
		if (mViewPager.isFakeDragging()) {
			mViewPager.endFakeDrag();
		}		
	}
	
	public boolean isFakeDragging() {
		return mIsFakeDragging;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's specs and always measures at exactly the loaded popup size.
		super.onMeasure(MeasureSpec.makeMeasureSpec(sDesiredWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(sDesitedHeight, MeasureSpec.EXACTLY));
	}
	
	public int getDesiredWidth() {
		return sDesiredWidth;
	}
	
	public int getDesiredHeight() {
		return sDesitedHeight;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	private static class EpisodeDetailPagerAdapter extends PagerAdapter {

		private static final int INVALID_EPISODE_NUMBER = -1;
		
		/**
		 * Holds its own copy of the list, so later changes to the caller's list do not reach the
		 * pager.
		 */
		private List<Video> mEpisodes;
		private int mPlayingEpisode;
		/**
		 * Views removed by destroyItem wait here for instantiateItem; push and poll both use the
		 * head, so the most recently removed view is reused first.
		 */
		private LinkedList<HeartbeatEpisodeDetailView> mRecycleBin;
		private HeartbeatEpisodeDetailView.OnThumbnailTappedListener mThumbnailListener;
		
		private EpisodeDetailPagerAdapter(Context context) {
			mPlayingEpisode = INVALID_EPISODE_NUMBER;
			mEpisodes = new ArrayList<Video>();
			mRecycleBin = new LinkedList<HeartbeatEpisodeDetailView>();
		}
		
		public void setEpisodes(List<Video> episodes) {
			mEpisodes.clear();
			if (episodes != null) {
				mEpisodes.addAll(episodes);
			}
			
			notifyDataSetChanged();
		}
		
		public void setPlayingEpisode(int episodePlaying) {
			mPlayingEpisode = episodePlaying;
			notifyDataSetChanged();
		}
		
		public int getPlayingEpisode() {
			return mPlayingEpisode;
		}
		
		public int getEpisodeNumberForPage(int position) {
			// For example, with 3 episodes, positions 0 to 2 return that Video's episode number,
			// while 3 or -1 returns INVALID_EPISODE_NUMBER.
			return position < 0 || position >= getCount() ? INVALID_EPISODE_NUMBER : mEpisodes.get(position).getEpisode().intValue();
		}
		
		public void setOnThumbnailTappedListener(HeartbeatEpisodeDetailView.OnThumbnailTappedListener listener) {
			mThumbnailListener = listener;
			notifyDataSetChanged();
		}
		
		@Override
		public HeartbeatEpisodeDetailView instantiateItem(ViewGroup container, int position) {
			// A reused view is fully rebound below, so it keeps nothing from its old page.
			HeartbeatEpisodeDetailView episodeDetail = mRecycleBin.poll();
			if (episodeDetail == null) {
				episodeDetail = new HeartbeatEpisodeDetailView(container.getContext());
			}
			
			Video episode = mEpisodes.get(position);
			episodeDetail.setEpisode(episode);
			// Compares episode numbers, the same way updateBackground does.
			episodeDetail.setIsPlaying(episode.getEpisode().intValue() == mPlayingEpisode);
			episodeDetail.setThumbnailTappedListener(mThumbnailListener);
			
			container.addView(episodeDetail);
			return episodeDetail;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			HeartbeatEpisodeDetailView view = (HeartbeatEpisodeDetailView)object;
			container.removeView(view);
			
			mRecycleBin.push(view);
		}

		@Override
		public int getCount() {
			return mEpisodes.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// Each page object is the view itself, as returned by instantiateItem.
			return view == o;
		}
		
	}
	
}
