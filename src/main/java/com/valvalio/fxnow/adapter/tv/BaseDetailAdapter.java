/*
 * Base for TV detail screens shown as a vertical list. Position 0 is a main row whose content area
 * is supplied by a subclass. Later positions are either horizontal carousels fed from CuratedRows
 * or, when there are no rows, one black filler row. Each carousel gets its own CuratedRowAdapter,
 * which is kept so that later setVideoTimes and setUser calls reach every carousel already
 * created. setCuratedRowsData diffs the old and new rows by video GUID and sends either a full
 * refresh or per-row change notifications. The main row must be created, which runs setupView,
 * before setBackgroundUrl can load into the background view found there.
 */
package com.valvalio.fxnow.adapter.tv;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.tv.CuratedRows;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.tv.HeroGradientImageView;
import com.valvalio.fxnow.widget.tv.TVMvpdView;
import com.valvalio.fxnow.widget.tv.TVTextView;
import com.valvalio.fxnow.widget.tv.TVVerticalGridView;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseDetailAdapter extends RecyclerView.Adapter<BaseDetailAdapter.DetailViewHolder> {

    private static final String TAG = BaseDetailAdapter.class.getName();

    protected static final int VIEW_TYPE_MAIN = 1;
    protected static final int VIEW_TYPE_HORIZONTAL_GRID_VIEW = 2;
    protected static final int VIEW_TYPE_EMPTY_VIEW = 3;

    protected final TVVerticalGridView mVerticalGridView;

    /**
     * Every CuratedRowAdapter made for a carousel holder is added here in onCreateViewHolder and
     * is not removed in this class, so setVideoTimes and setUser reach all of them.
     */
    private List<CuratedRowAdapter> mAdapters;
    protected CuratedRows mCuratedRows;
    /**
     * Playback times keyed by the id strings passed to getVideoTime; null until setVideoTimes is
     * first called.
     */
    protected HashMap<String,Integer> mVideoTimes;
    /**
     * True when there are no curated rows; every position after 0 then uses the filler view type.
     */
    protected boolean mShowEmptyView;
    protected User mUser;

    protected final int mScreenWidth, mScreenHeight;
    private final int mItemMargin, mItemXOffset, mItemTopOffset, mHeightMain, mHeightNonMain;
    protected HeroGradientImageView mBackgroundImage;

    /**
     * Screen size is captured once and later used to size the background image load; dimension
     * resources fix row heights and carousel spacing.
     */
    public BaseDetailAdapter(final Context context, final TVVerticalGridView verticalView, DisplayMetrics displayMetrics) {
        setHasStableIds(true);
        mVerticalGridView = verticalView;
        mAdapters = new ArrayList<>();
        mScreenHeight = displayMetrics.heightPixels;
        mScreenWidth = displayMetrics.widthPixels;

        Resources res = context.getResources();
        mItemMargin = res.getDimensionPixelSize(R.dimen.tv_spacing_large);
        mItemXOffset = res.getDimensionPixelSize(R.dimen.tv_spacing_xlarge);
        mItemTopOffset = res.getDimensionPixelOffset(R.dimen.tv_spacing_medium);
        mHeightMain = res.getDimensionPixelSize(R.dimen.tv_detail_main_height);
        mHeightNonMain = res.getDimensionPixelSize(R.dimen.tv_detail_non_main_height);

    }

    @Override
    public BaseDetailAdapter.DetailViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {

        BaseDetailAdapter.DetailViewHolder holder;
        View rowView;
        Context context = viewGroup.getContext();

        switch(viewType) {
            case VIEW_TYPE_MAIN:
                rowView = LayoutInflater.from(context).inflate(R.layout.lb_detail_tv_main_item, viewGroup, false);
                // The main row gets a fixed height from resources rather than the height in its
                // layout.
                rowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeightMain));
                FrameLayout contentDock = ButterKnife.findById(rowView, R.id.tv_content_dock);
                View mainContent = LayoutInflater.from(context).inflate(getMainContentAreaResId(), contentDock, false);
                contentDock.addView(mainContent);
                TVMvpdView mvpdView = ButterKnife.findById(rowView, R.id.tv_mvpd_view);
                mvpdView.updateIsSignedIn();
                // The main row has no carousel or header, so those holder fields stay null;
                // onBindViewHolder only hands this row to bindViewHolderMain.
                holder = new BaseDetailAdapter.DetailViewHolder(rowView, null, null);
                // Caches this row's background view in mBackgroundImage, which setBackgroundUrl
                // later loads into.
                setupView(holder);
                break;

            case VIEW_TYPE_HORIZONTAL_GRID_VIEW:
                rowView = LayoutInflater.from(context).inflate(R.layout.lb_horiz_tv_row, viewGroup, false);
                rowView.setBackgroundColor(Color.BLACK);
                rowView.setPadding(mItemXOffset, mItemTopOffset, 0, 0);
                HorizontalGridView horizontalGrid = ButterKnife.findById(rowView, R.id.tv_horiz_grid_view);
                horizontalGrid.setItemMargin(mItemMargin);
                CuratedRowAdapter adapter = new CuratedRowAdapter(context, CuratedRowAdapter.VIEW_TYPE_SMALL_CAROUSEL, mItemMargin, false);
                // Registers the adapter before any bind so later setVideoTimes and setUser calls
                // can update this carousel even while it is off screen.
                mAdapters.add(adapter);
                horizontalGrid.setAdapter(adapter);
                horizontalGrid.setRowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                horizontalGrid.setFocusable(true);
                horizontalGrid.setFocusableInTouchMode(true);
                horizontalGrid.setClipChildren(false);

                // Applies the times already known when the holder is built; later changes arrive
                // through setVideoTimes.
                if (mVideoTimes != null) {
                    adapter.setVideoTimes(mVideoTimes);
                }

                TVTextView headerText = ButterKnife.findById(rowView, R.id.tv_horiz_grid_header_text);
                adapter.setHeaderText(headerText);
                holder = new BaseDetailAdapter.DetailViewHolder(rowView, horizontalGrid, headerText);
                break;

            case VIEW_TYPE_EMPTY_VIEW:
                rowView = new View(context);
                // The filler uses the non-main height, so the list still has one black row below
                // the main row when there is nothing to show.
                rowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeightNonMain));
                rowView.setBackgroundColor(Color.BLACK);
                holder = new BaseDetailAdapter.DetailViewHolder(rowView, null, null);
                break;

            default:
                throw new IllegalArgumentException("Unknown View Type: " + viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseDetailAdapter.DetailViewHolder holder, int position) {

        int type = holder.getItemViewType();
        // Filler rows carry no data, so only the main and carousel types are bound.
        switch (type) {

            case VIEW_TYPE_MAIN:
                bindViewHolderMain(holder);
                break;

            case VIEW_TYPE_HORIZONTAL_GRID_VIEW:
                // Carousel rows start at adapter position 1, so position 1 reads curated row 0.
                CuratedRows.CRow rowData = mCuratedRows.getRows().get(position - 1);

                // A recycled holder keeps the adapter it got at creation; binding only swaps that
                // adapter's data, times, user and play-all setting for the row at this position.
                CuratedRowAdapter adapter = (CuratedRowAdapter)holder.mGridView.getAdapter();
                if (mVideoTimes != null) {
                    adapter.setVideoTimes(mVideoTimes);
                }
                adapter.setPlayAllClips(shouldPlayAllClips());
                adapter.setUser(mUser);
                // Rows built from a collection also pass the collection id along with their
                // videos.
                if (rowData.areVideosFromCollection()) {
                    adapter.setVideoData(rowData.getRowData(), rowData.getVideoCollectionId());
                } else {
                    adapter.setVideoData(rowData.getRowData());
                }
                holder.mHeaderTextView.setVisibility(mCuratedRows != null ? View.VISIBLE : View.INVISIBLE);
                holder.mHeaderTextView.setText(rowData.getHeaderString());

                // Each bind starts the carousel at its first item, so a recycled holder does not
                // keep the selection it had for another row.
                holder.mGridView.setSelectedPosition(0);
        }
    }

    protected abstract void bindViewHolderMain(BaseDetailAdapter.DetailViewHolder holder);
    protected abstract int getMainContentAreaResId();
    protected abstract void onVideoTimesSet();

    /**
     * Subclasses return true to have their carousels play all clips; the value is pushed to each
     * carousel on every bind.
     */
    protected boolean shouldPlayAllClips() {
        return false;
    }

    public void setupView(DetailViewHolder holder) {
        // The background starts scaled to 1.1 and fully transparent, so the onSuccess animation in
        // setBackgroundUrl zooms it back to 1 while fading it in.
        mBackgroundImage = (HeroGradientImageView) ButterKnife.findById(holder.itemView, R.id.tv_detail_background);
        mBackgroundImage.setScaleX(1.1f);
        mBackgroundImage.setScaleY(1.1f);
        mBackgroundImage.setAlpha(0f);
    }

    protected void setBackgroundUrl(String url) {
        // The image is resized to the full screen size, and noFade turns off Picasso's own fade so
        // only the custom animation runs.
        FXNowApplication.getInstance().getPicasso()
                .load(url)
                .resize(mScreenWidth, mScreenHeight)
                .noFade()
                .into(mBackgroundImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        Lumberjack.d("DetailBG", "onSuccess, Starting animation");
                        // Over 500 ms, starting 150 ms after the load succeeds, the view scales
                        // from 1.1 to 1 and fades from 0 to 1 with deceleration.
                        mBackgroundImage.animate()
                                .scaleX(1f).scaleY(1f)
                                .alpha(1f)
                                .setDuration(500)
                                .setStartDelay(150)
                                .setInterpolator(new DecelerateInterpolator())
                                .start();
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three rows and mShowEmptyView false, position 0 is main and positions 1 to
        // 3 are carousels; with null data or an empty row list, position 1 is the filler.
        return position == 0 ? VIEW_TYPE_MAIN : mCuratedRows != null && !mShowEmptyView ? VIEW_TYPE_HORIZONTAL_GRID_VIEW : VIEW_TYPE_EMPTY_VIEW;
    }

    @Override
    public int getItemCount() {
        // One main row plus one per curated row, plus one filler when empty. Example: 3 rows gives
        // 4; an empty row list gives 0 + 2 = 2; null data gives 2.
        return mCuratedRows != null ? mCuratedRows.getRows().size() + (mShowEmptyView ? 2 : 1) : 2;
    }

    @Override
    public long getItemId(int i) {
        // Stable ids are simply positions, so an id follows the slot, not the row content.
        return i;
    }

    public void setCuratedRowsData(CuratedRows data) {
        // The diff must run before mCuratedRows is replaced, since it compares against the old
        // data.
        boolean[] changedData = compareCuratedRows(mCuratedRows, data);
        mCuratedRows = data;
        mShowEmptyView = mCuratedRows == null || mCuratedRows.getRows().size() == 0;

        // A one-element result means refresh everything, or nothing when it is false. Otherwise
        // entry i is adapter position i + 1, because position 0 is the main row. Example: [false,
        // true, false] calls notifyItemChanged(2) only.
        if (changedData.length == 1) {
            if (changedData[0]) {
                notifyDataSetChanged();
            }
        } else {
            for (int i = 0; i < changedData.length; i++) {
                if (changedData[i]) {
                    notifyItemChanged(i + 1);
                }
            }

        }
    }

    /**
     * Compares 2 instances of CuratedRows and returns an array indicating whether or not the object
     * is NEW or UPDATED.
     *
     * If the return value is of length 1, this means that the entire object was considered either NEW
     * or dirty in general, and notifyDataSetChanged() should be called.
     * If the return value is greater than length 1, this means that notifyItemChanged() should be called
     * for each update item in the array (with the value true).
     *
     * @param cr1 The old/original data
     * @param cr2 The new/updated data
     * @return An array indicating whether or not the item is dirty.
     */
    private boolean[] compareCuratedRows(CuratedRows cr1, CuratedRows cr2) {

        boolean[] dirty;

        // both null, nothing changed
        if (cr1 == null && cr2 == null) {
            dirty = new boolean[]{false};
            return dirty;
        }

        // if they aren't both null and one is null then cr2 is dirty
        if (cr1 == null || cr2 == null) {
            dirty = new boolean[]{true};
            return dirty;
        }

        List<CuratedRows.CRow> cRows1 = cr1.getRows();
        List<CuratedRows.CRow> cRows2 = cr2.getRows();

        // both null, nothing changed
        if (cRows1 == null && cRows2 == null) {
            dirty = new boolean[]{false};
            return dirty;
        }

        // if they aren't both null and one is null then cr2 is dirty
        if (cRows1 == null || cRows2 == null) {
            dirty = new boolean[]{true};
            return dirty;
        }

        // if the sizes are different then cr2 is dirty
        if (cRows1.size() != cRows2.size()) {
            dirty = new boolean[]{true};
            return dirty;
        }

        // Per-row flags start false, so a row stays clean unless one of the checks below marks it.
        dirty = new boolean[cRows2.size()];
        int size = cRows1.size();
        List<Video> vList1;
        List<Video> vList2;
        Video v1, v2;

        // Rows are compared index by index; a row is dirty when its video lists differ in nullness
        // or size, or when any pair of videos at the same index differ in nullness or GUID. Only
        // GUIDs are compared, so other changes to a video with the same GUID leave the row clean.
        for (int i = 0; i < size; i++) {
            vList1 = cRows1.get(i).getRowData();
            vList2 = cRows2.get(i).getRowData();

            if (vList1 == null && vList2 == null) {
                // both row lists are null, dirty is false by default
                continue;
            }

            if (vList1 == null || vList2 == null) {
                // one row list is null
                dirty[i] = true;
                continue;
            }

            if (vList1.size() != vList2.size()) {
                dirty[i] = true;
                continue;
            }

            int s = vList1.size();
            for (int j = 0; j < s; j++) {
                v1 = vList1.get(j);
                v2 = vList2.get(j);

                if (v1 == null && v2 == null) {
                    continue;
                }

                if (v1 == null || v2 == null) {
                    dirty[i] = true;
                    // One mismatch is enough to mark the row, so the rest of its videos are
                    // skipped.
                    break;
                }

                if (!v1.getGuid().equals(v2.getGuid())) {
                    dirty[i] = true;
                    break;
                }
            }
        }

        for (boolean b : dirty) {
            if (!b) {
                // at least one row is unchanged, so report changes per row
                return dirty;
            }
        }

        // every row changed, so the whole data set is treated as changed
        return new boolean[]{true};
    }

    /**
     * Stores the times, pushes them to every carousel adapter created so far, then lets the
     * subclass refresh its main content through onVideoTimesSet.
     */
    public void setVideoTimes(HashMap<String,Integer> videoTimes) {
        mVideoTimes = videoTimes;
        if (mAdapters != null) {
            for (CuratedRowAdapter adapter : mAdapters) {
                adapter.setVideoTimes(mVideoTimes);
            }
        }
        onVideoTimesSet();
    }

    /**
     * Returns 0 when no times have been set or the id has no entry.
     */
    protected int getVideoTime(String uId) {
        int time = 0;
        if (mVideoTimes != null) {
            Integer t = mVideoTimes.get(uId);
            if (t != null) time = t;
        }
        return time;
    }

    public void setUser(User user) {
        mUser = user;
        if (mAdapters != null) {
            for (CuratedRowAdapter adapter : mAdapters) {
                adapter.setUser(user);
            }
        }
        // Carousels received the user directly above, so only position 0, the main row, is
        // rebound.
        notifyItemChanged(0);
    }

    /**
     * Carries the carousel grid and its header for carousel rows; for main and filler rows both
     * are null.
     */
    protected static class DetailViewHolder extends RecyclerView.ViewHolder {

        private final HorizontalGridView mGridView;
        private final TVTextView mHeaderTextView;

        public DetailViewHolder(View itemView, HorizontalGridView gridView, TVTextView headerTextView) {
            super(itemView);
            mGridView = gridView;
            mHeaderTextView = headerTextView;
        }
    }
}
