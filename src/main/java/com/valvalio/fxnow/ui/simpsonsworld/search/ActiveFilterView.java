/*
 * Shows the applied filters as a grid of pre-checked boxes plus a full-width clear-all box, and
 * turns any box change into a removal request to the listener. Purely numeric names are shown with
 * a season prefix, which the change handler strips again to find the filter.
 */
package com.valvalio.fxnow.ui.simpsonsworld.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;

/**
 * FilterView that shows all active filters.
 */
public class ActiveFilterView extends FilterView {
    
    /**
     * Added to numeric names for display and removed again in onCheckedChanged, so both uses must
     * stay in step.
     */
    public static final String SEASON_PREFIX = "SEASON ";

    public ActiveFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public ActiveFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ActiveFilterView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        // Runs from the base constructors before commonInit, which reads the injected font
        // manager, so injection has to happen here.
        FXNowApplication.getInstance().getFxComponent().injectActiveFilterView(this);
        
        mMaxColumns = context.getResources().getInteger(R.integer.active_filter_column_count);
    }

    @Override
    public void updateLayout() {
        removeAllViews();
        int c = 0;
        /** the padding plus the margins. */
        int left_right_space = ((int) (getResources().getDimension(R.dimen.search_filter_padding))) * 2;
        // Equal share of the grid width per column after padding on both sides, e.g. width 900,
        // padding 10, 3 columns: (900 - 60) / 3 = 280.
        int width = (getWidth() - mMaxColumns * left_right_space) / mMaxColumns; 
                
        for (FilterObject filter_object : mFilters) {
            String text = filter_object.getName();
            int row = c / mMaxColumns;
            int col = c % mMaxColumns;
            CheckBox cb = (CheckBox) mInflater.inflate(R.layout.search_active_filter, this, false);
            cb.setChecked(true);
            // Only digit names without a leading zero, such as "7" or "12", get the prefix; "0" or
            // "07" are shown as is.
            if (text.matches("^[1-9][0-9]*$")) {
                text = SEASON_PREFIX + text;
            }
            cb.setText(text);
            cb.setEnabled(true);
            cb.setOnCheckedChangeListener(this);
            
            LayoutParams params = (GridLayout.LayoutParams) cb.getLayoutParams();
            params.rowSpec = GridLayout.spec(row);
            params.columnSpec = GridLayout.spec(col);
            params.width = width;
            addView(cb, params);
            c++;
        }

        if(mFilters.size() > 0)
        {
            CheckBox clear_all_split_view = (CheckBox) mInflater.inflate(R.layout.search_clear_all_filters, this, false);
            clear_all_split_view.setChecked(true);
            clear_all_split_view.setEnabled(true);
            clear_all_split_view.setOnCheckedChangeListener(this);
            // One row below the row after the last filter, e.g. 4 filters in 3 columns give row 2,
            // while 3 filters also give row 2 and leave row 1 empty.
            int row = c/mMaxColumns + 1;
            LayoutParams parmas= (GridLayout.LayoutParams) clear_all_split_view.getLayoutParams();
            parmas.rowSpec= GridLayout.spec(row);
            parmas.columnSpec = GridLayout.spec(0, mMaxColumns, GridLayout.FILL);
            addView(clear_all_split_view, parmas);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String filter_name = buttonView.getText().toString();
        // Boxes start checked, so any change is treated as a removal; the clear-all box is told
        // apart only by its text matching the string resource.
        if (!filter_name.equals(getContext().getResources().getString(R.string.search_clear_all)))
        {
            filter_name = filter_name.replace(SEASON_PREFIX,"");
            for (FilterObject filter_object : mFilters) {
                if (filter_object.getName().equals(filter_name)) {
                    if (filter_object.getName().equals(filter_name)) {
                        mFilterCheckedListener.removeFilter(filter_object);
                        break;
                    }
                }
            }
        } else {
            // Passes null instead of a filter type, where the base view passes its own type.
            mFilterCheckedListener.removeAllFilters(null);
        }
    }
}
