/*
 * Builds the vertical list of a TV browse screen: a random-episode tile at position 0, then one
 * horizontal row per entry of a SparseArray keyed by row id, then a progress spinner while data is
 * still loading. Each row holder gets its own HorizontalGridView with a nested CuratedRowAdapter
 * created in onCreateViewHolder, and these nested adapters are kept so that setVideoTimes and
 * setUser can push new values to every one already created. onBindViewHolder maps a position to a
 * SparseArray index by subtracting one, and setCuratedRowMap ends the loading state and replaces
 * the rows.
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
import com.valvalio.fxnow.data.Season;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.tv.RandomEpisodeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimpsonsWorldAdapter extends RecyclerView.Adapter<SimpsonsWorldAdapter.SimpsonsWorldViewHolder> {

    /**
     * These are SparseArray keys, and SparseArray keeps its keys sorted ascending, so in keyAt
     * order the seasons row (key 100) comes first and these rows follow in numeric order.
     */
    public static final int ROW_POPULAR_EPISODES = 200;
    public static final int ROW_POPULAR_CLIPS = 201;
    public static final int ROW_PLAYLISTS = 202;
    public static final int ROW_RARITIES = 203;

    /**
     * onCreateViewHolder treats any view type other than these two as a row type and hands it to a
     * new CuratedRowAdapter.
     */
    private static final int VIEW_TYPE_RANDOM_EPISODE = 5;
    private static final int VIEW_TYPE_LOADING = 6;

    /**
     * Holds the nested adapter of every row holder created so far; entries are added and never
     * removed.
     */
    private List<CuratedRowAdapter> mRowAdapters;
    /**
     * The entry at keyAt index i is shown at adapter position i + 1.
     */
    private SparseArray<CuratedRowAdapter.CuratedRow> mCuratedRowData;

    private HashMap<String, Integer> mVideoTimes;

    /**
     * True until setCuratedRowMap is called; while true, one spinner item follows the rows.
     */
    private boolean mLoading;

    private User mUser;
    private String mEveryClipEverThumbnailUrl;

    private final String mRandomBackgroundUrl;

    public SimpsonsWorldAdapter(Context context, int maxSeason) {
        // Ids come from getItemId, which returns the position itself.
        setHasStableIds(true);
        mRowAdapters = new ArrayList<>();
        mCuratedRowData = new SparseArray<>(1);
        // 100 is the "browse by seasons" row
        mCuratedRowData.append(100, getInitalSeasonRowData(maxSeason));
        mLoading = true;
        mRandomBackgroundUrl = context.getSharedPreferences("fxnow_tv", Context.MODE_PRIVATE)
                .getString("simpsons_random_video_bg_url", null);
    }

    /**
     * Seasons are numbered from 1, so maxSeason 3 gives seasons 1, 2, 3 and 0 gives an empty row;
     * a negative value makes the ArrayList constructor throw IllegalArgumentException.
     */
    private CuratedRowAdapter.CuratedRow getInitalSeasonRowData(int maxSeason) {
        List<Season> seasons = new ArrayList<>(maxSeason);
        for (int i = 0; i < maxSeason; i++)
            seasons.add(new Season(i+1));
        return new CuratedRowAdapter.CuratedRow(null, null, seasons);
    }

    @Override
    public SimpsonsWorldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        HorizontalGridView gridView = null;
        Context context = parent.getContext();
        Resources resources = context.getResources();
        int spacing = resources.getDimensionPixelSize(R.dimen.tv_spacing_large);
        if (viewType == VIEW_TYPE_RANDOM_EPISODE){
            view = new RandomEpisodeView(context);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.centered_simpsons_progress, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.lb_horiz_tv_row, parent, false);

            gridView = ButterKnife.findById(view, R.id.tv_horiz_grid_view);
            gridView.setItemMargin(spacing);
            // Video times that have already arrived are copied into the new nested adapter before
            // its first bind.
            CuratedRowAdapter adapter = new CuratedRowAdapter(context, viewType, spacing, true);
            gridView.setAdapter(adapter);
            gridView.setRowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            gridView.setFocusable(true);
            gridView.setFocusableInTouchMode(true);

            if (mVideoTimes != null)
                adapter.setVideoTimes(mVideoTimes);
            // Recorded so that later setVideoTimes and setUser calls reach this row.
            mRowAdapters.add(adapter);
        }
        return new SimpsonsWorldViewHolder(view, gridView);
    }

    @Override
    public void onBindViewHolder(SimpsonsWorldViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        // For position 0 this gives -1, and for the spinner it gives an index equal to the row
        // count; both view types skip every keyAt call, so neither index is ever used.
        int rowId = position - 1;
        if (isHeaderTextEnabled(viewType)) {
            FXTextView textView = ButterKnife.findById(holder.itemView, R.id.tv_horiz_grid_header_text);
            textView.setText(getHeaderText(holder.itemView.getResources(), mCuratedRowData.keyAt(rowId)));
            textView.setVisibility(View.VISIBLE);
            CuratedRowAdapter adapter = (CuratedRowAdapter) holder.mGridView.getAdapter();
            adapter.setHeaderText(textView);
        }
        if (viewType == VIEW_TYPE_RANDOM_EPISODE) {
            RandomEpisodeView randomView = (RandomEpisodeView) holder.itemView;
            randomView.setBackgroundUrl(mRandomBackgroundUrl);
        } else if (viewType != VIEW_TYPE_LOADING) {
            // Only the row keyed ROW_POPULAR_CLIPS takes the thumbnail, and only once a non-empty
            // URL has been set.
            boolean needsImage = isEveryClipEverRow(rowId);
            CuratedRowAdapter adapter = (CuratedRowAdapter) holder.mGridView.getAdapter();
            adapter.setCuratedRowData(mCuratedRowData, mCuratedRowData.keyAt(rowId), needsImage);
            adapter.setVideoTimes(mVideoTimes);
            adapter.setUser(mUser);
            adapter.setIsLoading(mLoading);
            if (needsImage && !TextUtils.isEmpty(mEveryClipEverThumbnailUrl))
                adapter.setEveryClipEverThumbnailUrl(mEveryClipEverThumbnailUrl);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // While loading with only the seasons row, the count is 3: random tile, text-box row for
        // key 100, spinner. After loading with keys 100, 200 and 201, the count is 4: position 1
        // is a text box and positions 2 and 3 are small carousels.
        if (position == 0)
            return VIEW_TYPE_RANDOM_EPISODE;
        else if (position == 1)
            return CuratedRowAdapter.VIEW_TYPE_TEXT_BOX;
        else if (position == 2 && mLoading)
            return VIEW_TYPE_LOADING;
        else
            return CuratedRowAdapter.VIEW_TYPE_SMALL_CAROUSEL;
    }

    @Override
    public int getItemCount() {
        // One extra item for the random tile, plus one more for the spinner while loading.
        return mLoading ? mCuratedRowData.size() + 2 : mCuratedRowData.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isHeaderTextEnabled(int viewType) {
        return viewType != CuratedRowAdapter.VIEW_TYPE_LARGE_CAROUSEL && viewType != VIEW_TYPE_RANDOM_EPISODE && viewType != VIEW_TYPE_LOADING;
    }

    private boolean isEveryClipEverRow(int rowId) {
        return (mCuratedRowData.keyAt(rowId) == ROW_POPULAR_CLIPS);
    }

    /**
     * Takes a SparseArray key, not a position; any key not listed gives null header text.
     */
    private String getHeaderText(Resources resources, int rowId) {
        switch (rowId) {
            case 100:
                return resources.getString(R.string.tv_sw_browse_by_seasons);
            case ROW_POPULAR_EPISODES:
                return resources.getString(R.string.tv_sw_popular_episodes);
            case ROW_POPULAR_CLIPS:
                return resources.getString(R.string.tv_sw_popular_clips);
            case ROW_PLAYLISTS:
                return resources.getString(R.string.tv_sw_playlists);
            case ROW_RARITIES:
                return resources.getString(R.string.tv_sw_rarities);
            default:
                return null;
        }
    }

    /**
     * Replaces every row, including key 100, with the given entries. A null map leaves no rows, so
     * the count drops to 1 and only the random tile remains. notifyDataSetChanged rebinds
     * everything, and position 2 changes from the spinner to a row type.
     */
    public void setCuratedRowMap(SparseArray<CuratedRowAdapter.CuratedRow> curatedRowData) {
        mLoading = false;
        mCuratedRowData.clear();
        for (int i = 0; i < (curatedRowData == null ? 0 : curatedRowData.size()); i++) {
            int rowId = curatedRowData.keyAt(i);
            // The adapter gets its own array of keys, so later additions to the caller's array do
            // not change its rows.
            mCuratedRowData.put(rowId, curatedRowData.get(rowId));
        }
        notifyDataSetChanged();
    }

    public void setVideoTimes(HashMap<String, Integer> videoTimes) {
        mVideoTimes = videoTimes;
        // Created rows are updated at once, and every bind sets the times again; rows created
        // later get them in onCreateViewHolder.
        for (CuratedRowAdapter adapter : mRowAdapters) {
            adapter.setVideoTimes(mVideoTimes);
        }
    }

    public void setUser(User user) {
        mUser = user;
        // Rows not created yet receive the user when they are first bound.
        for (CuratedRowAdapter adapter : mRowAdapters) {
            adapter.setUser(mUser);
        }
    }

    public void setEveryClipEverThumbnailUrl(String url) {
        mEveryClipEverThumbnailUrl = url;
        // Only the popular-clips row is rebound here (row index + 1 for the random-episode tile).
        // Other rows read the URL on their next bind.
        int popularClipsPosition = mCuratedRowData.indexOfKey(ROW_POPULAR_CLIPS);
        if (popularClipsPosition >= 0) {
            notifyItemChanged(popularClipsPosition + 1);
        }
    }

    /**
     * mGridView is null for the random tile and the spinner, so onBindViewHolder reads it only for
     * row view types.
     */
    protected static class SimpsonsWorldViewHolder extends RecyclerView.ViewHolder {

        private final HorizontalGridView mGridView;

        public SimpsonsWorldViewHolder(View itemView, HorizontalGridView gridView) {
            super(itemView);
            mGridView = gridView;
        }
    }

}
