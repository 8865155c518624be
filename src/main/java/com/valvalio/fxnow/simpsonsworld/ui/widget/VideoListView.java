/*
 * Shows a horizontally scrolling row of video tiles through a nested adapter. The adapter can
 * frame the videos with a play-all tile in front and a play-random tile at the end. The outer view
 * builds the adapter and a horizontal linear layout manager once, then forwards its setters to the
 * adapter, which holds the video list, the listeners and the clip-formatting flag. Each special
 * tile exists only while its listener is non-null, so setting or clearing a listener changes the
 * item count and shifts the positions of the episode tiles.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.adapters.BaseEpisodeTileAdapter;
import com.valvalio.fxnow.simpsonsworld.data.Video;

import java.util.ArrayList;
import java.util.List;

public class VideoListView extends RecyclerView {
    private EpisodeTileAdapter mAdapter;
    private String mCollectionId;
    private boolean mShouldFormatClips = false;

    public VideoListView(Context context) {
        this(context, null);
    }

    public VideoListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mAdapter = new EpisodeTileAdapter(context);
        setAdapter(mAdapter);

        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // Tells RecyclerView that changes to the adapter's contents do not change the size of the
        // row itself, so item updates do not force the row to be measured again.
        setHasFixedSize(true);
    }

    public void setCollectionId(String collectionId) {
        mCollectionId = collectionId;
        mAdapter.setCollectionId(collectionId);
    }

    public void setOnVideoTileClickListener(OnVideoTileClickListener listener) {
        mAdapter.setOnVideoTileClickListener(listener);
    }

    /**
     * A null listener removes the play-all tile. The color becomes that tile's background the next
     * time it is bound.
     */
    public void setOnPlayAllClickedListener(int buttonColor, OnPlayAllClickedListener listener) {
        mAdapter.setOnPlayAllClickedListener(buttonColor, listener);
    }

    public void setOnPlayRandomClickedListener(OnPlayRandomClickedListener listener) {
        mAdapter.setOnPlayRandomClickedListener(listener);
    }

    public void setShouldFormatClips(boolean shouldFormatClips) {
        if (mAdapter != null) {
            mAdapter.setShouldFormatClips(shouldFormatClips);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null list empties the row but keeps any special tiles. Setting the same adapter again
     * makes RecyclerView drop its current item views and bind every position again.
     */
    public void setVideoList(List<Video> displayableVideoItems) {
        mAdapter.setDisplayableVideoItems(displayableVideoItems);
        setAdapter(mAdapter);
    }

    /**
     * Maps positions onto three tile types. Position 0 is play-all when present, and the last
     * position is play-random when present. Every position between them indexes mVideoItems,
     * shifted back by one when play-all is shown.
     */
    public static class EpisodeTileAdapter extends BaseEpisodeTileAdapter {
        private static final int VIEW_TYPE_PLAY_ALL = 0;
        private static final int VIEW_TYPE_EPISODE = 1;
        private static final int VIEW_TYPE_RANDOM = 2;

        private Context mContext;
        /**
         * Owned by the adapter: incoming lists are copied into it, so later changes to the
         * caller's list show only after the next setDisplayableVideoItems call.
         */
        private List<Video> mVideoItems;
        private OnVideoTileClickListener mOnVideoTileClickListener;
        private OnPlayAllClickedListener mOnPlayAllClickedListener;
        private OnPlayRandomClickedListener mOnPlayRandomClickedListener;
        private boolean mHasPlayAll;
        private boolean mHasPlayRandom;
        private String mCollectionId;
        private int mPlayAllColor = 0;
        private boolean mShouldFormatClips = false;

        public EpisodeTileAdapter(Context context) {
            super(context);
            mContext = context;
            mVideoItems = new ArrayList<Video>();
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
         * Play-all is tested first. So with an empty list and both tiles enabled, the count is 2,
         * position 0 is play-all and position 1 is play-random. Example: 3 videos with both tiles
         * give 5 items, with 0 as play-all, 1 to 3 as episodes and 4 as play-random.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType;

            if (mHasPlayAll && position == 0) {
                viewType = VIEW_TYPE_PLAY_ALL;
            } else {
                int lastItemPosition = getItemCount() - 1;
                if (mHasPlayRandom && (position == lastItemPosition)) {
                    viewType = VIEW_TYPE_RANDOM;
                } else {
                    viewType = VIEW_TYPE_EPISODE;
                }
            }
            return viewType;
        }

        /**
         * Adds one for each enabled special tile, so the count ranges from the number of videos up
         * to that number plus 2.
         */
        @Override
        public int getItemCount() {
            int numSpecialViews = 0;

            if (mHasPlayAll) {
                numSpecialViews++;
            }
            if (mHasPlayRandom) {
                numSpecialViews++;
            }

            return mVideoItems.size() + numSpecialViews;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            final View view;

            final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

            if (viewType == VIEW_TYPE_PLAY_ALL) {
                view = inflater.inflate(R.layout.watch_play_all, viewGroup, false);
            } else if (viewType == VIEW_TYPE_RANDOM) {
                view = inflater.inflate(R.layout.watch_play_random, viewGroup, false);
            } else {
                view = inflater.inflate(R.layout.watch_episode, viewGroup, false);
            }

            // RecyclerView.ViewHolder is abstract, so it needs an anonymous subclass. Binding
            // reads everything it needs from holder.itemView.
            return new RecyclerView.ViewHolder(view) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder.getItemViewType() == VIEW_TYPE_PLAY_ALL) {
                final View view = holder.itemView;

                view.setBackgroundColor(mPlayAllColor);

                // Each click listener reads the adapter's listener field at click time, so a
                // listener replaced later takes effect without a rebind. A null listener makes the
                // tap do nothing.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnPlayAllClickedListener != null) {
                            mOnPlayAllClickedListener.onPlayAllClicked();
                        }
                    }
                });
            } else if (holder.getItemViewType() == VIEW_TYPE_RANDOM) {
                View view = holder.itemView;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnPlayRandomClickedListener != null) {
                            mOnPlayRandomClickedListener.onPlayRandomClicked();
                        }
                    }
                });
            } else {
                // The root of the watch_episode layout must be an EpisodeTile, or this cast throws
                // ClassCastException.
                final EpisodeTile episodeTile = (EpisodeTile) holder.itemView;


                // Skips the play-all slot. For example, with play-all shown, position 1 reads
                // mVideoItems index 0. The play-random slot never reaches this line because its
                // type is checked first.
                final Video video = mVideoItems.get((mHasPlayAll ? position - 1 : position));
                // Reapplied on every bind, so the notifyDataSetChanged that follows a flag change
                // reaches each visible tile.
                episodeTile.setShouldFormatClips(mShouldFormatClips);
                episodeTile.setVideo(video);
                // The listeners capture the video from this bind, so a recycled tile reports the
                // video it was most recently bound to.
                episodeTile.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnVideoTileClickListener != null) {
                            mOnVideoTileClickListener.onVideoTileClick(video);
                        }
                    }
                });

                episodeTile.setOnShareClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnVideoTileClickListener != null) {
                            mOnVideoTileClickListener.onVideoTileShareClick(video);
                        }
                    }
                });
            }

            if (holder.getItemViewType() == VIEW_TYPE_RANDOM) {
                removeMargins(holder.itemView);
            } else {
                setupMargins(holder.itemView, position);
            }
        }

        /**
         * Edits the existing layout params in place. The cast relies on the params having been
         * created by a RecyclerView parent.
         */
        private void removeMargins(View view) {
            RecyclerView.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        }

        public void setOnVideoTileClickListener(OnVideoTileClickListener onVideoTileClickListener) {
            mOnVideoTileClickListener = onVideoTileClickListener;
        }

        public void setOnPlayAllClickedListener(int buttonColor, OnPlayAllClickedListener listener) {
            mOnPlayAllClickedListener = listener;
            // Whether the play-all tile exists follows the listener. Null removes it and moves
            // every episode tile back one position.
            mHasPlayAll = mOnPlayAllClickedListener != null;
            mPlayAllColor = buttonColor;

            notifyDataSetChanged();
        }

        public void setOnPlayRandomClickedListener(OnPlayRandomClickedListener listener) {
            mHasPlayRandom = listener != null;
            mOnPlayRandomClickedListener = listener;
            notifyDataSetChanged();
        }
    }

    /**
     * Receives taps on a tile's body and taps on its share control, each with the video bound to
     * that tile.
     */
    public interface OnVideoTileClickListener {
        public void onVideoTileClick(Video video);
        public void onVideoTileShareClick(Video video);
    }

    public interface OnPlayAllClickedListener {
        public void onPlayAllClicked();
    }

    public interface OnPlayRandomClickedListener {
        public void onPlayRandomClicked();
    }
}
