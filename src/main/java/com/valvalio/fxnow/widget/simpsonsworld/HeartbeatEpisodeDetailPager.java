/*
 * A fixed-size popup that pages through episodes. It shows the playing episode's page with a
 * distinct background and arrow color. Episodes and the playing number go into a private adapter.
 * That adapter builds pages from a LIFO pool of recycled detail views. Page events from the bound
 * ViewPager are forwarded to an optional outer listener. Page selection, and any change of the
 * playing episode, recolors the background by comparing the playing number with the current page's
 * episode. Fake-drag calls are passed to the pager. onMeasure always forces the popup size read
 * from resources.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.content.res.Resources;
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
import com.valvalio.fxnow.data.PopularityEpisode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HeartbeatEpisodeDetailPager extends FrameLayout {

    /**
     * Shared by every instance. The -1 values mean "not yet read", so resources are read only on
     * the first construction.
     */
    private static int sDesiredWidth  = -1;
    private static int sDesitedHeight = -1;

    @InjectView(R.id.heartbeat_episode_detail_pager) ViewPager mViewPager;
    @InjectView(R.id.heartbeat_episode_detail_indicator) PopupIndicatorView mIndicatorArrow;

    private EpisodeDetailPagerAdapter mAdapter;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    /**
     * Records whether beginFakeDrag or endFakeDrag was called last. isFakeDragging reports this
     * flag, not the pager's own state.
     */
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
        ButterKnife.inject(this);

        Resources res = getResources();
        if ( sDesiredWidth < 0 || sDesitedHeight < 0 ) {
            sDesiredWidth = res.getDimensionPixelSize(R.dimen.heartbeat_popup_width);
            sDesitedHeight = res.getDimensionPixelSize(R.dimen.heartbeat_popup_height);
        }

        mAdapter = new EpisodeDetailPagerAdapter();

        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageMargin(res.getDimensionPixelOffset(R.dimen.heartbeat_layout_item_spacing));

        // Clears the outer listener. The pager's own listener, bound by ButterKnife, still drives
        // onPageSelected.
        setOnPageChangeListener(null);
        // A new adapter has no playing episode (-1), so this always applies the default background
        // and color.
        updateBackground(mAdapter.getPlayingEpisode(), mViewPager.getCurrentItem());
    }

    public void setEpisodes(List<PopularityEpisode> episodes) {
        mAdapter.setEpisodes(episodes);
    }

    public void setPlayingEpisode(int episodePlaying) {
        mAdapter.setPlayingEpisode(episodePlaying);
        // The background is recomputed because the current page may now hold, or no longer hold,
        // the playing episode.
        updateBackground(episodePlaying, mViewPager.getCurrentItem());
    }

    /**
     * Example: with episode 5 playing and page 2 holding episode 5, the playing drawable and color
     * are used. Moving to a page with episode 6, or having -1 playing, gives the defaults.
     */
    private void updateBackground(int episodePlaying, int currentPage) {
        boolean isPlaying = episodePlaying != EpisodeDetailPagerAdapter.INVALID_EPISODE_NUMBER
                            && episodePlaying == mAdapter.getEpisodeNumberForPage(currentPage);

        mViewPager.setBackgroundResource(isPlaying ? R.drawable.heartbeat_popup_background_playing
                                                   : R.drawable.heartbeat_popup_background_default);
        Resources res = getResources();
        mIndicatorArrow.setColor(isPlaying ? res.getColor(R.color.heartbeat_playing_color)
                                           : res.getColor(R.color.heartbeat_default_color));
    }

    public void setOnThumbnailTappedListener(HeartbeatEpisodeDetailView.OnThumbnailTappedListener listener) {
        mAdapter.setOnThumbnailTappedListener(listener);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    @OnPageChange(value = R.id.heartbeat_episode_detail_pager,
                  callback = OnPageChange.Callback.PAGE_SCROLLED)
    protected void onPageScrolled(int position, float positionOffsetRatio, int positionOffsetPixels) {
        if ( mOnPageChangeListener != null )
            mOnPageChangeListener.onPageScrolled(position, positionOffsetRatio, positionOffsetPixels);
    }

    @OnPageChange(value = R.id.heartbeat_episode_detail_pager,
                  callback = OnPageChange.Callback.PAGE_SELECTED)
    protected void onPageSelected(int position) {
        if ( mOnPageChangeListener != null )
            mOnPageChangeListener.onPageSelected(position);

        // The background is updated after the outer listener runs, using the newly selected
        // position.
        updateBackground(mAdapter.getPlayingEpisode(), position);
    }

    @OnPageChange(value = R.id.heartbeat_episode_detail_pager,
                  callback = OnPageChange.Callback.PAGE_SCROLL_STATE_CHANGED)
    protected void onPageScrollStateChanged(int scrollState) {
        if ( mOnPageChangeListener != null )
            mOnPageChangeListener.onPageScrollStateChanged(scrollState);
    }

    public void setCurrentItem(int currentItem, boolean animate) {
        mViewPager.setCurrentItem(currentItem, animate);
    }

    /**
     * The flag is set whatever beginFakeDrag on the pager returns.
     */
    public void beginFakeDrag() {
        mIsFakeDragging = true;
        mViewPager.beginFakeDrag();
    }

    public void fakeDragBy(float xOff) {
        // ViewPager throws if fakeDragBy is called without an active fake drag, so the call is
        // guarded on the pager's state.
        if ( mViewPager.isFakeDragging() ) {
            mViewPager.fakeDragBy(xOff);
        }
    }

    public void endFakeDrag() {
        // The flag is cleared first, and the pager is ended only if it is actually fake dragging.
        mIsFakeDragging = false;
        if ( mViewPager.isFakeDragging() ) {
            mViewPager.endFakeDrag();
        }
    }

    public boolean isFakeDragging() {
        return mIsFakeDragging;
    }

    /**
     * Whatever size the parent offers, the view and its children are measured at the stored popup
     * width and height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ignore the parent's specs and always measure to the fixed popup size
        super.onMeasure(MeasureSpec.makeMeasureSpec(sDesiredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(sDesitedHeight, MeasureSpec.EXACTLY));
    }

    public int getDesiredWidth() {
        return sDesiredWidth;
    }

    public int getDesiredHeight() {
        return sDesitedHeight;
    }

    /**
     * Holds a copy of the episode list and the playing number. It builds one detail view per page
     * and reuses detached views.
     */
    private static class EpisodeDetailPagerAdapter extends PagerAdapter {
        private static final int INVALID_EPISODE_NUMBER = -1;

        private int mPlayingEpisode = INVALID_EPISODE_NUMBER;
        private List<PopularityEpisode> mEpisodes = new ArrayList<PopularityEpisode>();
        /**
         * push and poll both work at the head, so the most recently detached view is reused first.
         */
        private LinkedList<HeartbeatEpisodeDetailView> mRecycleBin = new LinkedList<HeartbeatEpisodeDetailView>();

        private HeartbeatEpisodeDetailView.OnThumbnailTappedListener mThumbnailListener;

        public void setEpisodes(List<PopularityEpisode> episodes) {
            // The list is copied rather than kept. Null leaves it empty, giving zero pages.
            mEpisodes.clear();

            if ( episodes != null ) {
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

        public int getEpisodeNumberForPage(int pos) {
            // Out-of-range positions give -1. With 3 episodes, page 3 or -1 returns -1, which
            // never matches a playing number in updateBackground.
            return pos >= 0 && pos < getCount() ? mEpisodes.get(pos).getEpisode() : INVALID_EPISODE_NUMBER;
        }

        public void setOnThumbnailTappedListener(HeartbeatEpisodeDetailView.OnThumbnailTappedListener listener) {
            mThumbnailListener = listener;
            notifyDataSetChanged();
        }

        @Override
        public HeartbeatEpisodeDetailView instantiateItem(ViewGroup container, int position) {
            // Reuses a detached view when one exists. Otherwise it creates a new one, so views are
            // never discarded.
            HeartbeatEpisodeDetailView v = mRecycleBin.poll();

            if ( v == null ) {
                v = new HeartbeatEpisodeDetailView(container.getContext());
            }

            PopularityEpisode episode = mEpisodes.get(position);

            v.setEpisode(episode);
            // Pages are marked playing by episode number, not by position.
            v.setIsPlaying(episode.getEpisode() == mPlayingEpisode);
            v.setThumbnailTappedListener(mThumbnailListener);

            container.addView(v);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            HeartbeatEpisodeDetailView v = (HeartbeatEpisodeDetailView) object;
            container.removeView(v);
            // Detached views are pooled for the next instantiateItem call.
            mRecycleBin.push(v);
        }

        @Override
        public int getCount() {
            return mEpisodes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is the view itself, so identity comparison is enough.
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as changed. Each notifyDataSetChanged therefore destroys and
            // rebuilds all live pages, reapplying episode, playing flag and tap listener.
            return POSITION_NONE;
        }
    }

}
