/*
 * Lays out a grid of season choices: an "All" radio button spanning the first two cells of row
 * zero, then one checkbox per season from 1 to the stored maximum. init injects the view, reads
 * the season count and column count, and updateLayout rebuilds every child from scratch. Each
 * season tile is enabled and checked according to the matching entry in the inherited filter list.
 * The view itself listens for check changes on every button.
 */
package com.valvalio.fxnow.ui.simpsonsworld.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.RadioButton;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.annotations.MaxSeason;
import com.inkapplications.preferences.IntPreference;

import javax.inject.Inject;

/**
 * A filter widget for the search screens.
 */
public class SeasonFilterView extends FilterView {
    /**
     * Preference holding the highest season number; it is only read in init.
     */
    @MaxSeason @Inject IntPreference mMaxSeason;
    private int mSeasonCount;

    public SeasonFilterView(Context context) {
        super(context);
    }

    public SeasonFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeasonFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        // Injection must come before mMaxSeason.get(), or the field is still null.
        FXNowApplication.getInstance().getFxComponent().injectSeasonFilterView(this);
        // The count is a snapshot, so updateLayout keeps using it even if the preference changes
        // later.
        mSeasonCount = mMaxSeason.get();
        mMaxColumns = context.getResources().getInteger(R.integer.season_filter_column_count);
    }

    @Override
    protected void updateLayout() {
        // Removing all views first lets updateLayout be called repeatedly without duplicating
        // buttons.
        removeAllViews();
        GridLayout.Spec rowSpec = GridLayout.spec(0);
        GridLayout.Spec colSpec = GridLayout.spec(0, 2, GridLayout.FILL);
        RadioButton allItem = (RadioButton) mInflater.inflate(R.layout.season_filter_allbox, this, false);
        allItem.setTypeface(mTypeface);
        GridLayout.LayoutParams lp = (GridLayout.LayoutParams) allItem.getLayoutParams();
        lp.rowSpec = rowSpec;
        lp.columnSpec = colSpec;
        // "All" is checked exactly when countCheckedFilters reports zero checked filters.
        if(countCheckedFilters() == 0) allItem.setChecked(true);
        else allItem.setChecked(false);
        allItem.setText(getContext().getString(R.string.season_filter_all));

        allItem.setOnCheckedChangeListener(this);

        allItem.setEnabled(true);
        addView(allItem, lp);

        // Seasons are offset by one extra cell because "All" fills two; with 4 columns, season 1
        // goes to row 0 col 2, season 2 to row 0 col 3, season 3 to row 1 col 0.
        for(int i = 1; i <= mSeasonCount; i++) {
            int row = (i + 1) / mMaxColumns;
            int col = (i + 1) % mMaxColumns;

            rowSpec = GridLayout.spec(row);
            colSpec = GridLayout.spec(col);
            CheckBox tile = (CheckBox) mInflater.inflate(R.layout.season_filter_checkbox, this, false);
            GridLayout.LayoutParams lp1 = (GridLayout.LayoutParams)tile.getLayoutParams();
            lp1.rowSpec = rowSpec;
            lp1.columnSpec = colSpec;

            String season = String.valueOf(i);

            tile.setTypeface(mTypeface);
            tile.setText(season);


            // A tile ends enabled only when some filter's name equals its season text;
            // non-matching filters disable it until a match re-enables it. With an empty filter
            // list the loop never runs and the tile keeps its inflated state.
            for(FilterObject filter : mFilters) {
                if(!filter.getName().equals(season)) {
                    tile.setEnabled(false);
                    continue;
                }

                if(filter.isChecked()) tile.setChecked(true);
                tile.setEnabled(true);

                break;
            }

            tile.setOnCheckedChangeListener(this);

            addView(tile, lp1);

        }
    }
}
