/*
 * A horizontally scrolling strip of video tiles, with an optional play-all tile at the start and
 * an optional play-random tile at the end. The view owns a single EpisodeTileAdapter and forwards
 * the collection id, clip formatting, the video list and the three click listeners to it. The
 * adapter derives its item count and view types from the video list plus two flags. Each flag is
 * true exactly when the matching listener is non-null, so setting or clearing a listener adds or
 * removes that extra tile. Clicks reach holders inside the adapter, which map adapter positions
 * back to list indices and call the registered listeners.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.simpsonsworld.BaseEpisodeTileAdapter;
import com.valvalio.fxnow.data.Video;

import java.util.ArrayList;
import java.util.List;

public class VideoListView extends RecyclerView {

    private EpisodeTileAdapter mAdapter;

    private String mCollectionId;

    /**
     * Offset used by the last resetScroll call, copied from mScrollStateX just before that counter
     * is cleared.
     */
    private int mScrollX;

    /**
     * Running sum of the horizontal scroll deltas reported by the scroll listener since the last
     * resetScroll.
     */
    private int mScrollStateX;
    private boolean mShouldFormatClips = false;

    public VideoListView(Context context) {
        this(context, null);
    }

    public VideoListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Wires the adapter and a horizontal, non-reversed LinearLayoutManager before any data
     * arrives, so the setters below can forward straight to mAdapter. The fixed-size hint tells
     * RecyclerView that adapter changes do not alter this view's own size.
     */
    public VideoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAdapter = new EpisodeTileAdapter(context);
        setAdapter(mAdapter);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setHasFixedSize(true);
        // Every reported scroll adds its dx here, whether it comes from a drag or from scrollBy;
        // for example, drags of 120 and then -30 leave mScrollStateX at 90.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mScrollStateX += dx;
            }
        });
    }

    public void setCollectionId(String collectionId) {
        mCollectionId = collectionId;
        mAdapter.setCollectionId(collectionId);
    }

    public void setOnVideoTileClickListener(OnVideoTileClickListener listener) {
        mAdapter.setOnVideoTileClickListener(listener);
    }

    /**
     * The color tints the play-all tile. A null listener removes that tile, and every episode then
     * moves up one position.
     */
    public void setOnPlayAllClickedListener(int color, OnPlayAllClickedListener listener) {
        mAdapter.setOnPlayAllClickedListener(color, listener);
    }

    public void setOnPlayRandomClickedListener(OnPlayRandomClickedListener listener)
    {
        mAdapter.setOnPlayRandomClickedListener(listener);
    }

    /**
     * Only the adapter's flag drives rendering, and existing tiles pick up the change through a
     * full rebind.
     */
    public void setShouldFormatClips(boolean shouldFormatClips) {
        if (mAdapter != null) {
            mAdapter.setShouldFormatClips(shouldFormatClips);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter treats a null list as empty, which leaves only the play-all and play-random
     * tiles that are enabled.
     */
    public void setVideoList(List<Video> videoList) {
        mAdapter.setDisplayableVideoItems(videoList);
        setAdapter(mAdapter);
    }

    /**
     * Scrolls back by the accumulated offset; after drags totalling 90 px it calls scrollBy(-90,
     * 0). The counter is cleared first and the amount is kept in mScrollX.
     */
    public void resetScroll() {
        mScrollX = mScrollStateX;
        mScrollStateX = 0;
        scrollBy(-mScrollX, 0);
    }

    /**
     * Lays out an optional play-all tile at position 0, then the videos in order, then an optional
     * play-random tile in the last position.
     */
    public static class EpisodeTileAdapter extends BaseEpisodeTileAdapter {

        private OnVideoTileClickListener mOnVideoTileClickListener;

        private OnPlayAllClickedListener mOnPlayAllClickedListener;
        private OnPlayRandomClickedListener mOnPlayRandomClickedListener;
        private int mPlayAllColor = 0;
        private boolean mShouldFormatClips = false;

        /**
         * The adapter's own list: setDisplayableVideoItems clears and refills it instead of
         * keeping the caller's reference.
         */
        private List<Video> mVideoItems;

        private String mCollectionId;

        /**
         * Each flag is true exactly when the matching listener is non-null. Both getItemCount and
         * getItemViewType depend on them, so their setters always call notifyDataSetChanged.
         */
        private boolean mHasPlayAll;
        private boolean mHasPlayRandom;

        private static final int VIEW_TYPE_PLAY_ALL = 0;
        private static final int VIEW_TYPE_EPISODE = 1;
        private static final int VIEW_TYPE_RANDOM = 2;

        public EpisodeTileAdapter(Context context) {
            super(context);

            mVideoItems = new ArrayList<>();
        }

        public void setCollectionId(String collectionId) {
            mCollectionId = collectionId;
        }

        public void setDisplayableVideoItems(List<Video> episodes) {
            mVideoItems.clear();
            if (episodes != null) {
                mVideoItems.addAll(episodes);
            }

            notifyDataSetChanged();
        }

        public void setShouldFormatClips(boolean shouldFormatClips) {
            mShouldFormatClips = shouldFormatClips;
            notifyDataSetChanged();
        }

        /**
         * Example with three videos and both extra tiles: the count is 5, position 0 is play-all,
         * position 4 is random, and positions 1 to 3 are episodes. Play-all is checked first, so
         * with no videos and both tiles the count is 2, with play-all at 0 and random at 1.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType = VIEW_TYPE_EPISODE;
            if (mHasPlayAll && position == 0) {
                viewType = VIEW_TYPE_PLAY_ALL;
            }
            else
            {
                int lastPosition = getItemCount() - 1;
                if(mHasPlayRandom)
                {
                    if(position == lastPosition)
                    {
                        viewType = VIEW_TYPE_RANDOM;
                    }
                }
            }
            return viewType;
        }

        /**
         * The number of videos plus one for each enabled extra tile; with no videos and no extras
         * the strip is empty.
         */
        @Override
        public int getItemCount() {
            int count = mVideoItems.size();
            if (mHasPlayAll) {
                count += 1;
            }
            if(mHasPlayRandom) {
                count += 1;
            }
            return count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The play-all color is applied when the holder is created, not when it is bound.
            if (viewType == VIEW_TYPE_PLAY_ALL) {
                View magicButtonView = inflater.inflate(R.layout.browse_play_all, parent, false);
                viewHolder = new PlayAllHolder(magicButtonView, mPlayAllColor);
            }
            else if(viewType == VIEW_TYPE_RANDOM)
            {
                View randomView = inflater.inflate(R.layout.browse_play_random, parent, false);
                viewHolder = new PlayRandomHolder(randomView);
            }
            else {
                View episodeView = inflater.inflate(R.layout.browse_episode, parent, false);
                viewHolder = new EpisodeTileHolder(episodeView);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == VIEW_TYPE_EPISODE) {
                EpisodeTileHolder vh = (EpisodeTileHolder) holder;
                // Subtracts the play-all slot; for example, position 2 with play-all maps to index
                // 1. The random tile sits last, so it needs no adjustment here.
                Video video = mVideoItems.get(mHasPlayAll ? position - 1 : position);
                vh.episodeTile.setShouldFormatClips(mShouldFormatClips);
                vh.episodeTile.setVideo(video);
            }
            // The random tile gets its horizontal margins zeroed; every other tile, including
            // play-all, gets position-based margins from setupMargins.
            if (holder.getItemViewType() == VIEW_TYPE_RANDOM) {
                removeMargins(holder.itemView);
            }
            else
            {
                setupMargins(holder.itemView, position);
            }
        }

        /**
         * Edits the existing LayoutParams in place, so the item must already carry
         * RecyclerView.LayoutParams, which inflating against the RecyclerView parent provides.
         */
        private void removeMargins(View view) {
            RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        }

        public void setOnVideoTileClickListener(OnVideoTileClickListener onVideoTileClickListener) {
            mOnVideoTileClickListener = onVideoTileClickListener;
        }

        public void setOnPlayAllClickedListener(int color, OnPlayAllClickedListener listener) {
            mOnPlayAllClickedListener = listener;
            mHasPlayAll = mOnPlayAllClickedListener != null;
            mPlayAllColor = color;
            notifyDataSetChanged();
        }

        /**
         * A null listener drops the last tile; a non-null one adds it back.
         */
        public void setOnPlayRandomClickedListener(OnPlayRandomClickedListener listener) {
            mHasPlayRandom = listener != null;
            mOnPlayRandomClickedListener = listener;
            notifyDataSetChanged();
        }

        private class PlayAllHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public PlayAllHolder(View itemView, int color) {
                super(itemView);
                itemView.setBackgroundColor(color);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (mOnPlayAllClickedListener != null) {
                    mOnPlayAllClickedListener.onPlayAllClicked();
                }
            }
        }

        private class PlayRandomHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public PlayRandomHolder(View itemView) {
                super(itemView);
                // Only the child with id something_random responds to clicks, not the whole tile.
                itemView.findViewById(R.id.something_random).setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (mOnPlayRandomClickedListener != null) {
                    mOnPlayRandomClickedListener.onPlayRandomClicked();
                }
            }
        }

        private class EpisodeTileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public EpisodeTile episodeTile;

            public EpisodeTileHolder(View itemView) {
                super(itemView);
                // The root view of browse_episode must be an EpisodeTile, or this cast fails.
                episodeTile = (EpisodeTile) itemView;
                episodeTile.setOnClickListener(this);
                // One handler serves both the tile body and its share icon, and onClick tells them
                // apart by view id.
                episodeTile.setOnShareClickListener(this);
            }

            /**
             * Reads the holder's adapter position when the click happens and removes the play-all
             * offset the same way onBindViewHolder does.
             */
            private Video getVideo() {
                int position = getAdapterPosition();
                return mVideoItems.get(mHasPlayAll ? position - 1 : position);
            }

            @Override
            public void onClick(View v) {
                if (v != null) {
                    // A click from the share icon goes to the share callback; a click from any
                    // other view counts as a tile click.
                    if (v.getId() == R.id.episode_tile_share_icon) {
                        if (mOnVideoTileClickListener != null) {
                            mOnVideoTileClickListener.onVideoTileShareClick(getVideo());
                        }
                    }
                    else {
                        if (mOnVideoTileClickListener != null) {
                            mOnVideoTileClickListener.onVideoTileClick(getVideo());
                        }
                    }
                }
            }
        }
    }

    public interface OnVideoTileClickListener {
        void onVideoTileClick(Video video);

        void onVideoTileShareClick(Video video);
    }

    public interface OnPlayAllClickedListener {
        void onPlayAllClicked();
    }

    public interface OnPlayRandomClickedListener {
        void onPlayRandomClicked();
    }
}
