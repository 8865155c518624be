/*
 * Lists a show's extras on handsets in a single ListView and keeps its scroll position across
 * state saves. The view is inflated and bound in onCreateView, and setupAdapter fills the list
 * once a show is known. It then hides the progress view and scrolls to the remembered first
 * visible row.
 */
package com.valvalio.fxnow.ui.fx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.ExtrasPhoneAdapter;

/**
 * @see BaseShowExtrasFragment
 */
public class HandsetShowExtrasFragment extends BaseShowExtrasFragment {
    private static final String TAG = HandsetShowExtrasFragment.class.getSimpleName();

    @InjectView(R.id.list)
    ListView mListView;
    @InjectView(R.id.empty)
    ProgressBar mEmptyView;
    /**
     * Bundle key for the index of the first visible row.
     */
    private String KEY_PREVIOUS_SCROLL_POSITION = "KEY_PREVIOUS_SCROLL_POSITION";
    /**
     * The first visible row to restore; 0 scrolls to the top.
     */
    private int previousScrollPosition = 0;

    private ExtrasPhoneAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_extras_list, container, false);
        ButterKnife.inject(this, view);

        if (mShow != null)
            setupAdapter();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
      // Reads the list directly, so the view must exist when state is saved.
      previousScrollPosition = mListView.getFirstVisiblePosition();
      outState.putInt(KEY_PREVIOUS_SCROLL_POSITION, previousScrollPosition);
      super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
      super.onViewStateRestored(savedInstanceState);
      // Keeps the old value when the bundle lacks the key; the value takes effect only in a
      // setupAdapter call made after this point.
      if (savedInstanceState != null && savedInstanceState.containsKey(KEY_PREVIOUS_SCROLL_POSITION)) {
        previousScrollPosition = savedInstanceState.getInt(KEY_PREVIOUS_SCROLL_POSITION, 0);
      }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void setupAdapter() {
        // The adapter is created once and reused; later calls only hand it the current show.
        if (mAdapter == null) {
            mAdapter = new ExtrasPhoneAdapter(getActivity());
            mAdapter.setCallbacks(this);
        }
        if (mShow != null) {
            mAdapter.setShow(mShow);
            mListView.setAdapter(mAdapter);
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

            // An offset of 0 puts the remembered row flush with the top of the list.
            mListView.setSelectionFromTop(previousScrollPosition,0);
        }
    }

    @Override
    public void onScrollToTop() {
        // Unlike restoring, this animates the scroll.
        mListView.smoothScrollToPosition(0);
    }
}
