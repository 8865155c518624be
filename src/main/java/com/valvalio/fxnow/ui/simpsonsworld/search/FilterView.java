/*
 * Shared state and behaviour for filter grids: a list of filters, a column count, a font and a
 * listener that is told about every filter the user adds or removes. Subclasses set the column
 * count in init and draw the list in updateLayout. Every mutator here ends by calling
 * updateLayout, so the grid follows mFilters. Constructors call init before commonInit because
 * commonInit uses the font manager that init injects.
 */
package com.valvalio.fxnow.ui.simpsonsworld.search;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.GridLayout;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.FontManager;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

import org.apache.commons.lang3.StringEscapeUtils;

public abstract class FilterView extends GridLayout implements CompoundButton.OnCheckedChangeListener {

    @Inject
    FontManager mFontManager;

    /**
     * Final and read by subclasses during layout; it is only cleared and refilled, never replaced.
     */
    protected final ArrayList<FilterObject> mFilters = new ArrayList<>();
    protected LayoutInflater mInflater;
    protected Typeface mTypeface;
    protected int mMaxColumns;
    protected OnFilterCheckedListener mFilterCheckedListener;
    protected FilterType mType;

    public FilterView(Context context) {
        super(context);
        init(context);
        commonInit(context);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        commonInit(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        commonInit(context);
    }

    public void commonInit(Context context) {
        this.mInflater = LayoutInflater.from(context);
        String typeface = getResources().getString(R.string.typeface_name_futura_extra_black);
        // Needs mFontManager to be set already, which holds only if init injected it first.
        this.mTypeface = this.mFontManager.getTypeface(typeface);
        setUseDefaultMargins(true);
    }

    abstract void init(Context context);


    public void setType(FilterType type) {
        this.mType = type;
    }

    public void setFilterCheckedListener(OnFilterCheckedListener filterCheckedListener) {
        this.mFilterCheckedListener = filterCheckedListener;
    }

    public void clearFilters() {
        mFilters.clear();
        updateLayout();
    }

    /**
     * Sets all filters to unchecked.
     */
    public void setAllFalse(){
        for (FilterObject data : mFilters) {
        data.setIsChecked(false);
    }
        updateLayout();
    }

    /**
     * Sets every filter with the given name to unchecked.
     */
    public void setFalse(String text){
        for(FilterObject data:mFilters){
            if(data.getName().equals(text)){
                data.setIsChecked(false);
            }
        }
        updateLayout();
    }

    /**
     * Adds new filters to the grid
     * Only unique filters will be added in this view, all others will be ignored
     * @param filters - An ArrayList of new filters
     */
    public void updateFilters(ArrayList<String> filters) {
        for (String filter : filters) {
            boolean add = true;
            for (FilterObject existing_filter : mFilters) {
                // Exact, case-sensitive name match; duplicates inside the incoming list are
                // dropped too, since the earlier copy is already in mFilters, e.g. existing [Bart]
                // plus [Bart, Apu, Apu] leaves [Apu, Bart] after sorting.
                if (filter.equals(existing_filter.getName())) {
                    add = false;
                    break;
                }
            }
            if (add) {
                // New filters take the view's current type and start unchecked and inactive, so
                // setType should come before adding.
                mFilters.add(new FilterObject(filter, mType, false, false));
            }
        }
        Collections.sort(mFilters);
        updateLayout();
    }

    public void updateActiveFilters(ArrayList<FilterObject> filters) {
        // Replaces the list instead of merging and marks the caller's own objects active and
        // checked; this list is not sorted.
        mFilters.clear();
        for (FilterObject filter_data : filters) {
            filter_data.setIsActive(true);
            filter_data.setIsChecked(true);
        }
        mFilters.addAll(filters);
        updateLayout();
    }

    public int countCheckedFilters() {
        int checkedFilters = 0;
        for (FilterObject filter : mFilters) {
            if (filter.isChecked()) {
                checkedFilters++;
            }
        }
        return checkedFilters;
    }

    public Typeface getTypeFace() {
        return mTypeface;
    }

    /**
     * Used by subclass to populate each view
     */
    abstract void updateLayout();

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        String filter_name = buttonView.getText().toString();

        /** Checking the "all" filter clears every filter of this type;
         *  anything else toggles the matching filter. */
        if(!(filter_name.equals(getContext().getResources().getString(R.string.season_filter_all))
                && isChecked)) {
            for (FilterObject filter_object : mFilters) {
                if (StringEscapeUtils.unescapeJava(filter_object.getName()).equals(filter_name)) {
                    filter_object.setIsChecked(isChecked);

                    FilterObject filter = filter_object;
                    if (buttonView.isChecked()) {
                        mFilterCheckedListener.addFilter(filter);
                    } else {
                        mFilterCheckedListener.removeFilter(filter);
                    }
                    updateLayout();
                    return;
                }
            }
        } else {
            mFilterCheckedListener.removeAllFilters(mType);
            // setAllFalse already redraws, so the grid is laid out twice on this path.
            setAllFalse();
            updateLayout();
            return;
        }
    }

}
