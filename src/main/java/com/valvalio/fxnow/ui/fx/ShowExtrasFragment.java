/*
 * Lists a show's extra clips with an adapter chosen for tablet or phone, and shows a progress bar
 * until a show is set. setShow and onCreateView both lead to setupAdapter, whichever happens last.
 * Clip clicks come back from the adapter through ExtrasAdapter.Callbacks, log the link and start
 * playback.
 */
package com.valvalio.fxnow.ui.fx;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.ExtrasAdapter;
import com.valvalio.fxnow.adapter.ExtrasPhoneAdapter;
import com.valvalio.fxnow.adapter.ExtrasTabletAdapter;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;

public class ShowExtrasFragment extends Fragment implements ExtrasAdapter.Callbacks {
    private static final String TAG = "ShowExtrasFragment";

    private ListView mListView;
    private ListAdapter mAdapter;
    /**
     * Progress bar shown in place of the list until setupAdapter has a show to display.
     */
    private ProgressBar mEmptyView;

    private Show mShow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.fragment_show_extras_list, container, false);

        mListView = (ListView) v.findViewById(R.id.list);
        mEmptyView = (ProgressBar) v.findViewById(R.id.empty);

        // Covers a setShow call that arrived before the view was created.
        if(mShow != null) {
            setupAdapter();
        }

        return v;
    }

    public void setShow(Show show) {
        mShow = show;
        // While unattached or before the view exists, setup is left to onCreateView.
        if(getActivity() != null && mListView != null) {
            setupAdapter();
        }
    }



    private void setupAdapter() {
        // Each adapter type is cast to ExtrasAdapter below, so both must implement it.
        if(UiUtils.isTablet(getActivity())) {
            mAdapter = new ExtrasTabletAdapter(getActivity());
        } else {
            mAdapter = new ExtrasPhoneAdapter(getActivity());
        }

        ((ExtrasAdapter) mAdapter).setCallbacks(this);

        // The list appears and the progress bar is hidden only after the adapter has a show.
        if(mShow != null) {
            ((ExtrasAdapter) mAdapter).setShow(mShow);
            mListView.setAdapter(mAdapter);
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClipPlayClick(Video clip) {
        // The cast requires the host activity to be a ShowDetailsActivity.
        ShowDetailsActivity activity = (ShowDetailsActivity) getActivity();
        AnalyticsUtils.trackLink(activity, clip.getName(), "extras");

        // Passes on whether this clip requires authentication before playback.
        VodPlaybackBuilder.playVideo(getActivity(), clip.getGuid())
                .withUId(clip.getUID())
                .requiresAuth(clip.getRequiresAuth()).build();
    }

    @Override
    public void onScrollToTop() {
        mListView.smoothScrollToPosition(0);
    }

    /**
     * Fades and shifts an image as the first list row scrolls away.
     */
    private class BackgroundOnScrollListener implements AbsListView.OnScrollListener {
        private ImageView mImageView;

        public BackgroundOnScrollListener(ImageView imageView) {
            mImageView = imageView;
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * For the first row with height 200 and bottom 50, delta is 150 and ratio 0.75, so alpha
         * becomes 0.25 and the image moves up 75 pixels.
         */
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem == 0) {
                View v = view.getChildAt(0);
                if (v != null) {
                    int height = v.getHeight();
                    int bottom = v.getBottom();
                    int delta = height - bottom;
                    float ratio = (float) delta / height;
                    mImageView.setAlpha(1 - ratio);
                    mImageView.setTranslationY(-1 * (delta / 2f));
                }
            } else {
                // Once the first row is off screen, the image is fully transparent.
                mImageView.setAlpha(0f);
            }
        }
    }
}
