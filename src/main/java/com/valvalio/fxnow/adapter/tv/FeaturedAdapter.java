/*
 * Drives a vertical list of rows, each a HorizontalGridView fed by its own CuratedRowAdapter. Rows
 * come from a SparseArray keyed by row tag, so adapter positions follow ascending tag order, and
 * keyAt(position) maps a position back to its tag. That tag picks the view type, the header text
 * and whether the row is the key-5 row. Three placeholder rows are shown until setCuratedRowMap
 * replaces them. User, video times and the key-5 thumbnail URL are stored here and pushed both to
 * row adapters already created and to each row as it is created or bound.
 */
package com.valvalio.fxnow.adapter.tv;

import android.content.Context;
import android.content.res.Resources;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.widget.FXTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.FeaturedViewHolder> {

    /**
     * Placeholder item counts for the three rows shown before real data arrives; the feature rows
     * reuse the episode count of 4.
     */
    private static final int POPULAR_EPISODE_DUMMY_COUNT = 4;
    private static final int FEATURE_DUMMY_COUNT = POPULAR_EPISODE_DUMMY_COUNT;
    private static final int POPULAR_MOVIE_DUMMY_COUNT = 7;

    /**
     * Every row adapter made in onCreateViewHolder is kept here so setUser and setVideoTimes can
     * reach rows already on screen; entries are added and never removed.
     */
    private List<CuratedRowAdapter> mRowAdapters;
    /**
     * SparseArray keeps its keys sorted, so position 0 is always the smallest tag, not the first
     * one inserted.
     */
    private SparseArray<CuratedRowAdapter.CuratedRow> mCuratedRowData;
    /**
     * Stays null until setVideoTimes is called; the null checks below skip passing it on until
     * then.
     */
    private HashMap<String, Integer> mVideoTimes;
    private User mUser;

    private String mEveryClipEverThumbnailUrl;

    public FeaturedAdapter() {
        // Ids are the positions themselves (see getItemId).
        setHasStableIds(true);
        mRowAdapters = new ArrayList<>();
        mCuratedRowData = new SparseArray<>(3);

        setupInitialData();
    }

    private void setupInitialData() {
        // Setup some temporary data to be shown whilst the real data loads
        mCuratedRowData.put(0, new CuratedRowAdapter.CuratedRow(FEATURE_DUMMY_COUNT));
        mCuratedRowData.put(1, new CuratedRowAdapter.CuratedRow(FEATURE_DUMMY_COUNT));
        // Keys 0, 1 and 2 become a large carousel without a header, a small carousel under the
        // popular-episodes header, and a poster row under the popular-movies header, with 4, 4 and
        // 7 placeholders.
        mCuratedRowData.put(2, new CuratedRowAdapter.CuratedRow(POPULAR_MOVIE_DUMMY_COUNT));
    }

    @Override
    public FeaturedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();

        // The same spacing sets the margin between grid items and is handed to the row adapter.
        int columnSpacing = context.getResources().getDimensionPixelSize(R.dimen.tv_spacing_large);

        // Inflate the row and setup the HorizontalGridView
        View rowView = LayoutInflater.from(context).inflate(R.layout.lb_horiz_tv_row, parent, false);
        HorizontalGridView horizontalGridView = ButterKnife.findById(rowView, R.id.tv_horiz_grid_view);
        horizontalGridView.setItemMargin(columnSpacing);

        // Create the CuratedRowAdapter for the HorizontalGridView
        CuratedRowAdapter rowAdapter = new CuratedRowAdapter(context, viewType, columnSpacing, false);
        mRowAdapters.add(rowAdapter);

        horizontalGridView.setAdapter(rowAdapter);
        horizontalGridView.setRowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A row created after setVideoTimes gets the current times straight away.
        if (mVideoTimes != null) {
            rowAdapter.setVideoTimes(mVideoTimes);
        }

        return new FeaturedViewHolder(rowView, horizontalGridView);
    }

    @Override
    public void onBindViewHolder(FeaturedViewHolder holder, int position) {
        int itemViewType = holder.getItemViewType();

        // This is the CuratedRowAdapter attached in onCreateViewHolder.
        CuratedRowAdapter rowAdapter = (CuratedRowAdapter) holder.mGridView.getAdapter();

        // Configure the view holder to show the correct header text
        if (isHeaderTextEnabled(itemViewType)) {
            FXTextView headerTextView = ButterKnife.findById(holder.itemView, R.id.tv_horiz_grid_header_text);
            // The header is chosen from the row's tag, not its position.
            headerTextView.setText(getHeaderText(holder.itemView.getResources(), mCuratedRowData.keyAt(position)));
            headerTextView.setVisibility(View.VISIBLE);

            rowAdapter.setHeaderText(headerTextView);
        }

        final boolean isEveryClipEver = isEveryClipEverRow(position);

        // Pass configuration to the CuratedRowAdapter
        rowAdapter.setCuratedRowData(mCuratedRowData, mCuratedRowData.keyAt(position), isEveryClipEver);
        rowAdapter.setUser(mUser);

        if (mVideoTimes != null) {
            rowAdapter.setVideoTimes(mVideoTimes);
        }

        // Only the key-5 row gets the thumbnail URL, and only once a non-empty one has been set.
        if (isEveryClipEver && !TextUtils.isEmpty(mEveryClipEverThumbnailUrl)) {
            rowAdapter.setEveryClipEverThumbnailUrl(mEveryClipEverThumbnailUrl);
        }
    }

    /**
     * Because the type is taken from the tag found at the position, the same position can change
     * type after setCuratedRowMap.
     */
    @Override
    public int getItemViewType(int position) {
        // Row key 0 gets view type 1, row key 2 gets view type 3, all others view type 2
        return mCuratedRowData.keyAt(position) == 0 ? CuratedRowAdapter.VIEW_TYPE_LARGE_CAROUSEL
                : mCuratedRowData.keyAt(position) == 2 ? CuratedRowAdapter.VIEW_TYPE_POSTER
                : CuratedRowAdapter.VIEW_TYPE_SMALL_CAROUSEL;
    }

    @Override
    public int getItemCount() {
        return mCuratedRowData.size();
    }

    @Override
    public long getItemId(int position) {
        // The id follows the slot, not the tag, so after setCuratedRowMap a different row can take
        // the same id.
        return position;
    }

    private boolean isHeaderTextEnabled(int viewType) {
        // Rows of view type 1 are shown without a header
        return viewType != CuratedRowAdapter.VIEW_TYPE_LARGE_CAROUSEL;
    }

    private boolean isEveryClipEverRow(int position) {
        return mCuratedRowData.keyAt(position) == 5;
    }

    /**
     * Key 0 has no case because it is the large carousel, whose header is never requested; any
     * other tag outside the switch yields null.
     */
    private String getHeaderText(Resources resources, int tag) {
        String headerText = null;

        switch (tag) {
            case 6:
                headerText = resources.getString(R.string.tv_feature_latest_episodes);
                break;
            case 1:
                headerText = resources.getString(R.string.tv_feature_popular_episodes);
                break;
            case 2:
                headerText = resources.getString(R.string.tv_feature_popular_movies);
                break;
            case 7:
                headerText = resources.getString(R.string.tv_feature_popular_clips);
                break;
            case 4:
                headerText = resources.getString(R.string.tv_feature_sw_popular_episodes);
                break;
            case 5:
                headerText = resources.getString(R.string.tv_feature_sw_popular_clips);
                break;
            case 3:
                headerText = resources.getString(R.string.tv_feature_sw_playlists);
                break;
        }

        return headerText;
    }

    public void setCuratedRowMap(SparseArray<CuratedRowAdapter.CuratedRow> curatedRowMap) {
        // Entries are copied into the existing SparseArray instead of swapping the reference, so
        // the map already handed to row adapters in onBindViewHolder is this same object; the
        // placeholders are dropped.
        mCuratedRowData.clear();

        // A null map leaves the list empty.
        for (int i = 0, length = curatedRowMap == null ? 0 : curatedRowMap.size(); i < length; i++) {
            int tag = curatedRowMap.keyAt(i);
            mCuratedRowData.put(tag, curatedRowMap.get(tag));
        }

        // A full refresh is needed because positions, tags and view types may all have shifted.
        notifyDataSetChanged();
    }

    public void setVideoTimes(HashMap<String, Integer> videoTimes) {
        mVideoTimes = videoTimes;

        // Rows created later get the times in onCreateViewHolder and onBindViewHolder instead.
        for (CuratedRowAdapter rowAdapter : mRowAdapters) {
            rowAdapter.setVideoTimes(mVideoTimes);
        }
    }

    public void setUser(User user) {
        mUser = user;
        // No rebind is triggered; each existing row adapter is told directly, and later binds pass
        // the stored user.
        for (CuratedRowAdapter rowAdapter : mRowAdapters) {
            rowAdapter.setUser(mUser);
        }
    }

    public void setEveryClipEverThumbnailUrl(String everyClipEverThumbnailUrl) {
        mEveryClipEverThumbnailUrl = everyClipEverThumbnailUrl;

        // Refresh the row whose key is 5, wherever it sits in the list
        int everyClipEverPosition = mCuratedRowData.indexOfKey(5);
        // indexOfKey is negative when no key-5 row exists; the URL is still kept and reaches that
        // row when it is later bound.
        if (everyClipEverPosition >= 0) {
            notifyItemChanged(everyClipEverPosition);
        }
    }

    // ---------------------------------------------------------------------- //
    // -------------------------- VIEWHOLDER CLASS -------------------------- //
    // ---------------------------------------------------------------------- //

    protected static class FeaturedViewHolder extends RecyclerView.ViewHolder {

        /**
         * The row's grid, whose adapter onBindViewHolder reads back to configure the row.
         */
        private final HorizontalGridView mGridView;

        public FeaturedViewHolder(View itemView, HorizontalGridView gridView) {
            super(itemView);
            mGridView = gridView;
        }
    }
}
