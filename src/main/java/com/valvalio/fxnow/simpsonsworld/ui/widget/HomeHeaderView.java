/*
 * Shows the top of the home screen: a heartbeat of seasons with a loading indicator, two tune in
 * tiles, and a spinner that picks a feed filter. The constructor inflates the layout into this
 * view, injects the child views and fills the spinner from a string array. Callers push data in
 * through setSeasons and setTuneIns. They hear about filter changes through the listener set with
 * setOnFilterSelectedListener. A spinner selection is turned into a Filter by position and stored
 * in mSelectedFilter, and it is reported only when it differs from the stored one.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemSelected;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Season;
import com.valvalio.fxnow.simpsonsworld.data.TuneIn;

import java.util.List;

/**
 * Container for the views at the top of the home screen: the heartbeat, the filter spinner
 * and the first and second tune in views.
 */
public class HomeHeaderView extends LinearLayout {
    @InjectView(R.id.home_heartbeat) HeartbeatLayout mHeartbeat;
    @InjectView(R.id.home_filter_spinner) Spinner mFeedFilter;
    @InjectView(R.id.first_tune_in) TuneInView mFirstTuneInView;
    @InjectView(R.id.second_tune_in) TuneInView mSecondTuneInView;
    @InjectView(R.id.heartbeat_loading_indicator) ProgressBar mHeartBeatLoadingIndicator;

    /**
     * Filter labels in spinner order; updateSelectedItemText indexes this array by the same
     * positions the spinner reports.
     */
    private String[] mFeedFilters;
    private OnFilterSelectedListener mOnFilterSelectedListener;
    /**
     * Starts at EVERYTHING (position 0), so a selection report for position 0 before any other
     * change is not broadcast.
     */
    private Filter mSelectedFilter = Filter.EVERYTHING;

    public HomeHeaderView(Context context) {
        this(context, null);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attaching to this view makes the layout's children direct children of this LinearLayout.
        // The injection below looks them up by id, so it must come after the inflation.
        LayoutInflater.from(context).inflate(R.layout.home_header_view, this, true);

        ButterKnife.inject(this);
        setOrientation(LinearLayout.VERTICAL);

        // Runs last because it uses mFeedFilter, which is only set by the injection.
        initialize();
    }

    private void initialize() {
        // Setup filter spinner and adapter.
        mFeedFilters = getContext().getResources().getStringArray(R.array.home_feed_filters);
        ArrayAdapter<CharSequence> filterAdapter = new CustomSpinnerAdapter(getContext(), mFeedFilters);
        mFeedFilter.setAdapter(filterAdapter);
    }

    /**
     * The list is passed to the heartbeat as given, including null.
     */
    public void setSeasons(List<Season> seasons) {
        mHeartbeat.setSeasons(seasons);
        // Keep the loading indicator visible only while there are no seasons to show.
        if (seasons == null || seasons.size() == 0) {
            mHeartBeatLoadingIndicator.setVisibility(View.VISIBLE);
        } else {
            mHeartBeatLoadingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Entries beyond the second are ignored, and a view whose entry is missing keeps the data it
     * already had; e.g. a one-item list updates only the first view.
     */
    public void setTuneIns(List<TuneIn> tuneIns) {
        if (tuneIns.size() >= 1) {
            mFirstTuneInView.setData(tuneIns.get(0));
        }
        if (tuneIns.size() >= 2) {
            mSecondTuneInView.setData(tuneIns.get(1));
        }
    }

    public HeartbeatLayout getHeartbeatLayout() {
        return mHeartbeat;
    }

    @OnItemSelected(R.id.home_filter_spinner) public void onHomeFilterSelected(int position) {
        // Reselecting the current position does nothing. For example, with SOCIAL stored, a report
        // of 2 is dropped, while a report of 3 switches to SHOPPING and notifies the listener.
        if (position != mSelectedFilter.mPosition) {
            mSelectedFilter = Filter.getFilterForPosition(position);
            if (mOnFilterSelectedListener != null) {
                mOnFilterSelectedListener.onFilterSelected(mSelectedFilter);
            }
            // The listener is told before the spinner's visible text is relabelled.
            updateSelectedItemText(position);
        }
    }

    /**
     * Rewrites the spinner's currently shown view with the home_selected_filter format around the
     * label at position, matching what CustomSpinnerAdapter.getView produces.
     */
    private void updateSelectedItemText(int position) {
        TextView textView = (TextView) mFeedFilter.getSelectedView();
        String filterLabel = getContext().getString(R.string.home_selected_filter, mFeedFilters[position]);
        textView.setText(filterLabel);
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener onFilterSelectedListener) {
        mOnFilterSelectedListener = onFilterSelectedListener;
    }

    /**
     * Custom spinner adapter that formats the selected view's text with the
     * home_selected_filter string resource.
     */
    private static class CustomSpinnerAdapter extends ArrayAdapter<CharSequence> {
        private Context mContext;
        private LayoutInflater mInflater;

        /**
         * The collapsed spinner uses home_filter_selected_view, while the open list uses
         * home_filter_drop_down_item.
         */
        public CustomSpinnerAdapter(Context context, String[] items) {
            super(context, R.layout.home_filter_selected_view, items);
            this.setDropDownViewResource(R.layout.home_filter_drop_down_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base class inflates or reuses the row and fills in the plain item text, which is
            // then replaced with the formatted label; the cast requires the row to be a TextView.
            TextView textView = (TextView)super.getView(position, convertView, parent);

            String selectedFilterText = getContext().getString(R.string.home_selected_filter, getItem(position));
            textView.setText(selectedFilterText);
            return textView;
        }
    }

    public interface OnFilterSelectedListener {
        public void onFilterSelected(Filter filter);
    }

    public enum Filter {
        EVERYTHING  (0),
        VIDEO       (1),
        SOCIAL      (2),
        SHOPPING    (3);

        private final int mPosition;

        Filter(int position) {
            mPosition = position;
        }

        /**
         * Maps a spinner position to its Filter by comparing it with each constant's position; any
         * other value, such as 4 or -1, falls back to EVERYTHING.
         */
        public static Filter getFilterForPosition(int position) {
            return position == EVERYTHING.mPosition ? EVERYTHING :
                    position == VIDEO.mPosition ? VIDEO :
                            position == SOCIAL.mPosition ? SOCIAL :
                                    position == SHOPPING.mPosition ? SHOPPING :
                                            EVERYTHING;
        }
    }
}
