package com.valvalio.fxnow.simpsonsworld.ui.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.RadioButton;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.ui.FontManager;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;

import javax.inject.Inject;

/**
 * Grid of season toggles. Key 0 is the "All" radio button and keys 1..mSeasonCount are season
 * checkboxes, always contiguous after updateLayout.
 */
public class SeasonFilterView extends GridLayout implements CompoundButton.OnCheckedChangeListener {

    private static final int ALL_KEY = 0;

    @Inject FontManager mFontManager;

    public interface OnSeasonFilterSelectionChangedListener
    {
        public void onSeasonFilterSelectionChanged(SparseBooleanArray selection);
    }

    private CompoundButton mTrackingView = null;
    private SparseArray<CompoundButton> mSeasonViews;
    private Typeface mTypeface;
    private int mSeasonCount;
    private int mMaxColumns;
    private OnSeasonFilterSelectionChangedListener mSeasonFilterSelectionChangedListener;

    public SeasonFilterView(Context context)
    {
        super(context);
        init(context);
    }

    public SeasonFilterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SeasonFilterView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        FXNowApplication.getInstance().inject(this);

        String blackFont = getResources().getString(R.string.typeface_name_futura_extra_black);
        mTypeface = mFontManager.getTypeface(blackFont);

        mSeasonViews = new SparseArray<CompoundButton>();

        setUseDefaultMargins(true);

        Resources res = context.getResources();
        // The column count must be read before the first setSeasonCount. updateLayout divides by
        // it, and in edit mode it lays out five seasons.
        mMaxColumns = res.getInteger(R.integer.season_filter_column_count);

        // Force the layout manager to draw something in preview mode
        setSeasonCount(isInEditMode() ? 5 : 0);
    }

    public void setSeasonFilterSelectionChangedListener
                                  (OnSeasonFilterSelectionChangedListener listener)
    {
        mSeasonFilterSelectionChangedListener = listener;
    }

    public void setSeasonCount(int count)
    {
        mSeasonCount = count;

        updateLayout();
    }

    public void setActiveSeasons(SparseBooleanArray seasons)
    {
        // The index is used as the key. This holds only because keys run 0..mSeasonCount without
        // gaps.
        for (int i = 0; i < mSeasonViews.size(); i++)
        {
            // Key 0 is the "all" item; the seasons start at 1.
            if (i != ALL_KEY)
            {
                CompoundButton v = mSeasonViews.get(i);

                boolean hasKey = seasons.indexOfKey(i) >= 0;
                boolean checked = hasKey && seasons.get(i);

                // Disabling before setChecked makes onCheckedChanged ignore the uncheck of absent
                // seasons. An enabled box that changes state fires the listener on its own, once
                // per change.
                v.setEnabled(hasKey);
                v.setChecked(checked);
            }
        }
    }

    private void updateLayout()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Reset the season views
        mSeasonViews.clear();
        removeAllViews();

        // The "All" item spans the first two cells of the first row
        Spec row = GridLayout.spec(0);
        // Row 0, columns 0-1, stretched to fill both cells.
        Spec col = GridLayout.spec(0, 2, GridLayout.FILL);

        RadioButton allItem = (RadioButton)inflater.inflate(R.layout.season_filter_allbox, this, false);
        allItem.setTypeface(mTypeface);

        GridLayout.LayoutParams lp = (LayoutParams)allItem.getLayoutParams();
        lp.rowSpec = row;
        lp.columnSpec = col;

        allItem.setText(getContext().getString(R.string.season_filter_all));
        allItem.setOnCheckedChangeListener(this);
        mSeasonViews.put(0, allItem);
        addView(allItem, lp);

        for (int i = 1; i <= mSeasonCount; i++)
        {
            // The cell index is offset to skip the cells taken by the "All" item
            int rowIdx = (i + 1) / mMaxColumns;
            int colIdx = (i + 1) % mMaxColumns;

            row = GridLayout.spec(rowIdx);
            col = GridLayout.spec(colIdx);

            CheckBox tick = (CheckBox)inflater.inflate(R.layout.season_filter_checkbox, this, false);

            lp = (LayoutParams)tick.getLayoutParams();
            lp.rowSpec = row;
            lp.columnSpec = col;

            tick.setTypeface(mTypeface);
            tick.setText(String.valueOf(i));
            tick.setOnCheckedChangeListener(this);
            mSeasonViews.put(i, tick);

            addView(tick, lp);
        }
    }

    private int getCheckedSeasonCount()
    {
        int checkedCount = 0;

        for (int i = 0; i < mSeasonViews.size(); i++)
        {
            // Skip the "all" element
            if (i != ALL_KEY)
            {
                boolean isChecked = mSeasonViews.get(i).isChecked();

                if (isChecked)
                    checkedCount++;
            }
        }

        return checkedCount;
    }

    public SparseBooleanArray getCurrentFilterSelection()
    {
        // Only checked seasons are stored, each as true. When none is checked the array stays
        // empty.
        SparseBooleanArray selected = new SparseBooleanArray(mSeasonViews.size());

        // Don't build an array with nothing in it (this will default to us
        // looking up "all")
        if (getCheckedSeasonCount() > 0)
        {
            for (int i = 0; i < mSeasonViews.size(); i++)
            {
                // Skip the "all" element
                if (i != ALL_KEY)
                {
                    boolean isChecked = mSeasonViews.get(i).isChecked();

                    if (isChecked)
                        selected.put(i, isChecked);
                }
            }
        }

        return selected;
    }

    /**
     * Checking or unchecking buttons below re-enters this method before it returns. Only the
     * outermost call, the one matching mTrackingView, sends season tracking and notifies the
     * listener, and then clears the reference. Changes on disabled buttons are ignored entirely.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // For the first view that we get a click upon,
        // we will set the tracking reference to
        // throttle the calls to the onFilterSelectionChanged
        // callback since we act upon all of the checked changed
        // events that will occur before the listener will have
        // been called because of our click.
        if (buttonView.isEnabled())
        {
            if (mTrackingView == null)
                mTrackingView = buttonView;

            CompoundButton allItem = mSeasonViews.get(ALL_KEY);

            // Unchecking the seasons here re-enters this method, but the else branch is skipped
            // while "All" is the tracking view, so "All" stays checked.
            if (allItem == buttonView && isChecked)
            {
                AnalyticsUtils.trackLink((SimpsonsActivity)getContext(),
                    "all",
                    "filter content");

                for (int i = 0; i < mSeasonViews.size(); i++)
                {
                    // Skip the "all" element
                    if (i != ALL_KEY)
                        mSeasonViews.get(i).setChecked(false);
                }
            }
            else if (mTrackingView != allItem)
            {
                // "All" is checked exactly when no season is checked.
                allItem.setChecked(getCheckedSeasonCount() == 0);
            }

            if (mTrackingView == buttonView)
            {
                if (allItem != buttonView)
                {
                    AnalyticsUtils.trackLink((SimpsonsActivity)getContext(),
                        "season " + buttonView.getText(),
                        "filter content");

                }

                if (mSeasonFilterSelectionChangedListener != null)
                {
                    SparseBooleanArray selected = getCurrentFilterSelection();
                    mSeasonFilterSelectionChangedListener.onSeasonFilterSelectionChanged(selected);
                }

                mTrackingView = null;
            }
        }
    }
}
