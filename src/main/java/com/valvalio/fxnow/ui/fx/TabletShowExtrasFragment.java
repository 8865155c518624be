/*
 * Shows a show's extras in a vertical grid. onCreateView inflates the layout and binds the views.
 * It then builds an adapter and a GridLayoutManager that share one column count read from a
 * resource, and fills the adapter right away if mShow is already set. setupAdapter, overridden
 * from the base class, hands mShow to the adapter and swaps the progress bar for the list.
 * onScrollToTop animates the list back to its start.
 */
package com.valvalio.fxnow.ui.fx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.ExtrasTabletAdapter;

/**
 * Fragment that displays extras for a show on tablet devices.
 */
public class TabletShowExtrasFragment extends BaseShowExtrasFragment {

    private static final String TAG = TabletShowExtrasFragment.class.getSimpleName();
    @InjectView(R.id.list)  RecyclerView mRecyclerView;
    @InjectView(R.id.empty) ProgressBar mEmptyView;
    private int mColumnCount;                   // Number of columns to configure the layout to.
    private ExtrasTabletAdapter mAdapter;       // RecyclerView adapter

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_extras_list, container, false);
        ButterKnife.inject(this, view);

        // The column count comes from an integer resource, so resource qualifiers can change it;
        // the adapter and the layout manager must get the same value.
        mColumnCount = getResources().getInteger(R.integer.tablet_extras_column_count);
        mAdapter = new ExtrasTabletAdapter(getActivity(), mColumnCount);
        mAdapter.setCallbacks(this);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), mColumnCount, LinearLayoutManager.VERTICAL, false);
        // The adapter's count is read on each call, so the full-width cell always follows the
        // current last item. With 3 columns and 10 items, positions 0 to 8 take one cell each and
        // position 9 takes all 3.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The last item spans across all columns.
                if (position == mAdapter.getItemCount() - 1) {
                    return mColumnCount;
                } else {
                    return 1;
                }
            }
        });

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // set the adapter instantly if the show is set before this view is inflated.
        if (mShow != null) {
            setupAdapter();
        }

        return view;
    }

    @Override
    protected void setupAdapter() {
        // The null check turns a call with no show into a no-op. The method uses the bound views,
        // so it needs onCreateView to have run first, or the fields are still null.
        if (mShow != null) {
            mAdapter.setShow(mShow);

            // The list is shown and the progress bar is removed from layout only after data has
            // been handed to the adapter.
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onScrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }
}
