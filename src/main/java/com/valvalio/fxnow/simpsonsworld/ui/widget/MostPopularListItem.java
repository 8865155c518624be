/*
 * Shows a row of most popular videos in a horizontal RecyclerView beneath a spinner of time-range
 * filters. The view starts with the loading indicator shown. A spinner change to a new position
 * shows the indicator again, records the new Filter, logs it to analytics and reports it to the
 * listener. setVideoData is the only shown path that hides the indicator, and it replaces the
 * adapter's list. Tapping a tile logs the click and starts playback of that video, using the
 * position stored in the tile's tag.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemSelected;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.adapters.BaseEpisodeTileAdapter;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity;
import com.valvalio.fxnow.simpsonsworld.utils.IntentUtils;
import com.valvalio.fxnow.util.AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List item that displays a row of most popular episode tiles
 * and an associated filter dropdown.
 */
public class MostPopularListItem extends BaseWatchListItem {
    @InjectView(R.id.watch_list_item_popular_filter) Spinner mPopularFilter;
    @InjectView(R.id.watch_list_item_recycler_view) RecyclerView mRecyclerView;
    @InjectView(R.id.loading_indicator_container) View mLoadingIndicator;

    private OnFilterSelectedListener mOnFilterSelectedListener;
    private MostPopularEpisodeAdapter mAdapter;

    /**
     * TODAY has position 0, so a selection report for the first spinner entry before any change is
     * not broadcast.
     */
    private Filter mSelectedFilter = Filter.TODAY;

    public MostPopularListItem(Context context) {
        this(context, null);
    }

    public MostPopularListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MostPopularListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout is attached to this view before injection, because ButterKnife.inject(this)
        // finds the child views by id within it.
        LayoutInflater.from(context).inflate(R.layout.watch_most_popular_list_item, this);
        ButterKnife.inject(this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Setup filter spinner and adapter.
        ArrayAdapter<CharSequence> filterAdapter = ArrayAdapter.createFromResource(getContext(), R.array.most_popular_filters, R.layout.popular_filter_selected_view);
        filterAdapter.setDropDownViewResource(R.layout.popular_filter_drop_down_item);
        // Spinner entries come from most_popular_filters; their positions are the values
        // Filter.getFilterForPosition maps.
        mPopularFilter.setAdapter(filterAdapter);

        // Show our loading indicator until the first video data arrives.
        showLoadingIndicator(true);

        // Now setup the recycler view and associated layout manager.
        mAdapter = new MostPopularEpisodeAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Declares that adapter changes do not change the RecyclerView's own size.
        mRecyclerView.setHasFixedSize(true);
    }

    /**
     * Sets the onFilterSelectedListener and immediately triggers a broadcast of the current filter.
     *
     * @param onFilterSelectedListener The listener to set.
     */
    public void setOnFilterSelectedListenerAndBroadcast(OnFilterSelectedListener onFilterSelectedListener) {
        // Unlike setOnFilterSelectedListener, the new listener is told the current filter at once,
        // e.g. TODAY if nothing was picked yet.
        mOnFilterSelectedListener = onFilterSelectedListener;
        broadcastCurrentFilter();
    }

    /**
     * broadcasts the currently selected filter to our listener.
     */
    private void broadcastCurrentFilter() {
        if (mOnFilterSelectedListener != null) {
            mOnFilterSelectedListener.onFilterSelected(mSelectedFilter);
        }
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener onFilterSelectedListener) {
        mOnFilterSelectedListener = onFilterSelectedListener;
    }

    public Filter getSelectedFilter() {
        return mSelectedFilter;
    }

    /**
     * Hides the indicator before handing over the list; the adapter treats null as an empty list.
     */
    public void setVideoData(List<Video> videos) {
        showLoadingIndicator(false);
        mAdapter.updateVideoData(videos);
    }

    /**
     * shows the loading indicator overlay over the recycler view if shouldShow is true.
     */
    private void showLoadingIndicator(boolean shouldShowLoadingIndicator) {
        // INVISIBLE rather than GONE keeps the recycler view's space in the layout while the
        // indicator is shown.
        mLoadingIndicator.setVisibility(shouldShowLoadingIndicator ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(shouldShowLoadingIndicator ? View.INVISIBLE : View.VISIBLE);
    }


    @OnItemSelected(R.id.watch_list_item_popular_filter) protected void onFilterSelected(int position) {
        if (position != mSelectedFilter.mPosition) {
            showLoadingIndicator(true);

            mSelectedFilter = Filter.getFilterForPosition(position);
            // The analytics label is the constant name with underscores turned to spaces and
            // lower-cased, so THIS_MONTH becomes "this month". getContext() must be a
            // SimpsonsActivity for the cast to succeed.
            AnalyticsUtils.trackLink((SimpsonsActivity) getContext(), mSelectedFilter.name().replace("_", " ").toLowerCase(), "most popular|filter");

            // The listener is told only after the indicator is already showing.
            broadcastCurrentFilter();
        }
    }

    @Override
    public void resetScrollState() {
        // scroll to first position.
        mRecyclerView.scrollToPosition(0);
    }

    public static class MostPopularEpisodeAdapter extends BaseEpisodeTileAdapter implements View.OnClickListener {
        private Context mContext;
        private List<Video> mEpisodes;

        public MostPopularEpisodeAdapter(Context context) {
            super(context);
            mContext = context;
            mEpisodes = new ArrayList<Video>();
        }

        public void updateVideoData(List<Video> videos) {
            // Clears and then copies, so the adapter keeps its own list and a null argument leaves
            // it empty.
            mEpisodes.clear();

            if (videos != null) {
                mEpisodes.addAll(videos);
            }

            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent supplies layout params, but attachToRoot is false because RecyclerView
            // adds the tile itself; the layout's root must be an EpisodeTile.
            final EpisodeTile tile = (EpisodeTile) LayoutInflater.from(parent.getContext()).inflate(R.layout.watch_episode_most_popular, parent, false);
            // One listener, this adapter, serves every tile and tells them apart by the tag set in
            // onBindViewHolder.
            tile.setOnClickListener(this);

            // RecyclerView.ViewHolder is abstract, so an anonymous subclass is needed; its
            // toString only delegates.
            return new RecyclerView.ViewHolder(tile) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EpisodeTile episodeTile = (EpisodeTile) holder.itemView;
            Video episode = mEpisodes.get(position);

            episodeTile.setVideo(episode);
            setupMargins(episodeTile, position);

            // Tag the tile with its position for click handling.
            episodeTile.setTag(Integer.valueOf(position));
        }

        @Override
        public int getItemCount() {
            return mEpisodes.size();
        }

        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            // A tile that was never bound has no tag, and its click is ignored.
            if (tag == null) {
                return;
            }

            // The tag is used directly as an index into mEpisodes.
            int itemPosition = (Integer) tag;
            Video video = mEpisodes.get(itemPosition);

            // The label joins the video's link tracking info and name with "|". mContext must be a
            // SimpsonsActivity for this cast to succeed.
            AnalyticsUtils.trackLink((SimpsonsActivity) mContext, video.getLinkTrackingInfo() + "|" + video.getName(), "most popular");
            IntentUtils.launchVideoPlayback(mContext, video.getGuid());
        }
    }


    public interface OnFilterSelectedListener {
        public void onFilterSelected(Filter filter);
    }

    public enum Filter {
        TODAY           (0),
        THIS_MONTH      (1),
        THIS_YEAR       (2);

        private final int mPosition;

        Filter(int position) {
            mPosition = position;
        }

        /**
         * Maps 1 to THIS_MONTH, for example; out-of-range positions such as 3 fall back to TODAY.
         */
        public static Filter getFilterForPosition(int position) {
            return position == TODAY.mPosition ? TODAY:
                    position == THIS_MONTH.mPosition ? THIS_MONTH:
                    position == THIS_YEAR.mPosition ? THIS_YEAR:
                    TODAY;
        }
    }
}
