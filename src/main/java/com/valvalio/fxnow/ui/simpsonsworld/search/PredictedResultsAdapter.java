/*
 * Feeds a search suggestion list in which row 0 echoes the typed query and each later row shows
 * one predicted result, with every occurrence of the query in its title tinted. Clicking the query
 * row searches for it; clicking a result opens a playlist or a video through the listener,
 * depending on its type. setResults refreshes the list, but setQuery only stores text that appears
 * on the next redraw.
 */
package com.valvalio.fxnow.ui.simpsonsworld.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.OnSearchListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the BaseAdapter for the search predictions
 */
public class PredictedResultsAdapter extends BaseAdapter {
    /**
     * These constants are also the view-type values from getItemViewType, which must stay within 0
     * to getViewTypeCount() - 1.
     */
    private static final int PREDICTED_RESULT = 1;
    private static final int CURRENTLY_SEARCHING = 0;
    private LayoutInflater mLayoutInflater;
    private OnSearchListener mListener;
    private ArrayList<PredictedResult> mResults;
    private int mPaleYellow;
    private boolean mIsInDonut;
    private String mQuery;

    public PredictedResultsAdapter(Context context, boolean isInDonut) {
        mResults = new ArrayList<PredictedResult>();
        mQuery = "";
        mLayoutInflater = LayoutInflater.from(context);
        mPaleYellow = context.getResources().getColor(R.color.simpsons_paler_yellow);
        mIsInDonut = isInDonut;
    }

    public void setListener(OnSearchListener listener) {
        mListener = listener;
    }

    public void setResults(ArrayList<PredictedResult> results) {
        mResults = results;
        notifyDataSetChanged();
    }

    public void setQuery(String query) {
        mQuery = query;
    }

    /**
     * The current query row plus one row per result, or nothing when there are no results
     * @return the number of rows
     */
    @Override
    public int getCount() {
        // No query row without results, e.g. 0 results give 0 rows and 3 results give 4.
        return (mResults.size() == 0)?0:mResults.size()+1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        switch(position) {
            case CURRENTLY_SEARCHING:
                return CURRENTLY_SEARCHING;
            default:
                return PREDICTED_RESULT;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case CURRENTLY_SEARCHING:
                return getCurrentQueryView(convertView, parent);
            case PREDICTED_RESULT:
                return getPredictedResultView(position, convertView, parent);
            default:
                return getPredictedResultView(position, convertView, parent);
        }
    }

    @Override
    public PredictedResult getItem(int position) {
        // Row 0 is the query row and maps to null; row n maps to result n - 1.
        int pos = position - 1;
        if((pos < mResults.size()) && pos >= 0) {
            return mResults.get(pos);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private View getCurrentQueryView(View convertView, ViewGroup parent) {
        if(convertView == null) {
            // The flag only chooses between two layouts, and a recycled view keeps the layout it
            // was inflated with.
            int layoutResId = (mIsInDonut)?R.layout.donut_current_query:R.layout.current_query;
            convertView = mLayoutInflater.inflate(layoutResId, parent, false);
        }

        ((TextView) convertView).setText(mQuery);

        // setListener must have been called before the row is clicked.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSearch(mQuery);
            }
        });

        return convertView;
    }

    private View getPredictedResultView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            int layoutResource = (mIsInDonut)?R.layout.donut_search_predicted_result:R.layout.search_predicted_result;
            convertView = mLayoutInflater.inflate(layoutResource, parent, false);
        }

        // Shifted by one for the query row, as in getItem.
        final PredictedResult result = mResults.get(position - 1);

        convertView.setClickable(true);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact, case-sensitive match on "playlist"; every other type opens as a video
                // with its auth flag.
                if(result.getType().equals("playlist")) {
                    mListener.onPlaylistSelected(result.getGuid());
                } else {
                    mListener.onVideoSelected(result.getGuid(), result.getRequiresAuth());
                }

            }
        });

        TextView titleView = ((TextView) convertView.findViewById(R.id.predicted_result_title));

        String text = result.getTitle().toUpperCase();
        // Quoting makes the query literal, so characters such as "." or "(" match themselves; both
        // sides are upper-cased, so the match ignores case.
        Pattern p = Pattern.compile(Pattern.quote(mQuery.toUpperCase()));
        Matcher m = p.matcher(text);
        SpannableString ss = new SpannableString(text);
        // Each non-overlapping occurrence gets its own span, e.g. query "ho" in "HOMER'S HOUSE"
        // tints 0-2 and 8-10.
        while(m.find()) {
            ss.setSpan(new ForegroundColorSpan(mPaleYellow), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleView.setText(ss, TextView.BufferType.SPANNABLE);

        TextView typeView = ((TextView) convertView.findViewById(R.id.predicted_result_type));
        typeView.setText(result.getType().toUpperCase());

        return convertView;
    }
}
