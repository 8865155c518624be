/*
 * RecyclerView that lays out Simpsons season tiles in a grid and tracks which season is selected.
 * Its public methods forward to a private adapter. The adapter copies the season list, remembers
 * the selected season by its season number (-1 for none) and rebinds the rows whose selection
 * changes. Binding calls setSelected on each SimpsonsSeasonTile, which flips only when the state
 * actually changes. Item animations are off, so a selection change shows only the tile's own flip.
 */
package com.valvalio.fxnow.widget.cast;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.loaders.ShowEpisodesLoader;

import java.util.ArrayList;
import java.util.List;

public class SimpsonsSeasonTileList extends RecyclerView {

    private SimpsonsSeasonTileAdapter mTileAdapter;

    public SimpsonsSeasonTileList(Context context) {
        this(context, null);
    }

    public SimpsonsSeasonTileList(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpsonsSeasonTileList(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources res = getResources();
        int padding = res.getDimensionPixelSize(R.dimen.cast_simpsons_season_tile_list_horiz_padding);
        setPadding(padding, 0, padding, 0);

        int columnCount = res.getInteger(R.integer.cast_simpsons_season_column_count);
        // The column count comes from an integer resource, so it can differ between device
        // configurations.
        GridLayoutManager gridManager = new GridLayoutManager(context, columnCount);
        setLayoutManager(gridManager);
        mTileAdapter = new SimpsonsSeasonTileAdapter();
        setAdapter(mTileAdapter);

        // No item animations for adapter changes
        setItemAnimator(null);
    }

    public void setSeasons(List<ShowEpisodesLoader.Season> seasons) {
        mTileAdapter.setSeasons(seasons);
    }

    public int getSelectedSeasonIndex() {
        return mTileAdapter.getSelectedSeasonIndex();
    }

    public void setSelectedSeason(int selectedSeason) {
        mTileAdapter.setSelectedSeason(selectedSeason);
    }

    public void setTileClickListener(OnClickListener clickListener) {
        mTileAdapter.setTileClickListener(clickListener);
    }

    private static class SimpsonsSeasonTileAdapter extends RecyclerView.Adapter<TileViewHolder> {

        private final List<ShowEpisodesLoader.Season> mSeasons;
        private OnClickListener mClickListener;
        /**
         * Holds a season number, not a list position.
         */
        private int mSelectedSeason = -1;

        public SimpsonsSeasonTileAdapter() {
            mSeasons = new ArrayList<>();
        }

        public void setTileClickListener(OnClickListener clickListener) {
            mClickListener = clickListener;
            notifyDataSetChanged();
        }

        public void setSeasons(List<ShowEpisodesLoader.Season> seasons) {
            // Contents are replaced only when the new list differs, which avoids a full rebind for
            // an identical list; entries are copied into this adapter's own list, so later changes
            // to the caller's list aren't seen here.
            if (!ShowEpisodesLoader.Season.areListsIdentical(mSeasons, seasons)) {
                mSeasons.clear();
                mSeasons.addAll(seasons);
                notifyDataSetChanged();
            }
        }

        public void setSelectedSeason(int selectedSeason) {
            // The old and new selected rows are both rebound, so the old tile flips back and the
            // new one flips over; each step is skipped when its season number is negative.
            if (mSelectedSeason >= 0) {
                notifyItemChanged(getSeasonIndex(mSelectedSeason));
            }
            mSelectedSeason = selectedSeason;
            if (mSelectedSeason >= 0) {
                notifyItemChanged(getSeasonIndex(mSelectedSeason));
            }
        }

        public int getSelectedSeasonIndex() {
            return getSeasonIndex(mSelectedSeason);
        }

        /**
         * Linear search by season number; if nothing matches it falls back to seasonNumber - 1, so
         * a missing season 4 gives 3, and no selection (-1) gives -2.
         */
        private int getSeasonIndex(int seasonNumber) {
            for (int i = 0; i < mSeasons.size(); i++) {
                if (mSeasons.get(i).getSeasonNumber() == seasonNumber) {
                    return i;
                }
            }
            return seasonNumber - 1;
        }

        @Override
        public TileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_cast_simpsons_season_tile, parent, false);
            // The click listener is attached when each tile view is created.
            view.setOnClickListener(mClickListener);
            return new TileViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TileViewHolder holder, int position) {
            ShowEpisodesLoader.Season season = mSeasons.get(position);
            // The holder decides selection by comparing the bound season's number with the
            // selected season number.
            holder.bindSeason(season, mSelectedSeason);
        }

        @Override
        public int getItemCount() {
            return mSeasons.size();
        }
    }

    /**
     * Keeps the bound Season in a public field so any code holding the holder can read it.
     */
    public static class TileViewHolder extends RecyclerView.ViewHolder {

        public ShowEpisodesLoader.Season season;

        public TileViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * itemView must be a SimpsonsSeasonTile because of the casts below; setSelected flips the
         * tile only when the new value differs from its current state.
         */
        public void bindSeason(ShowEpisodesLoader.Season seasonToBind, int selectedSeasonNumber) {
            season = seasonToBind;
            ((SimpsonsSeasonTile) itemView).setText(String.valueOf(season.getSeasonNumber()));
            ((SimpsonsSeasonTile) itemView).setSelected(season.getSeasonNumber() == selectedSeasonNumber);
        }
    }
}
