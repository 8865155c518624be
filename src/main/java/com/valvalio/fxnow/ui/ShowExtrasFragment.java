/*
 * Lists a show's extra clips, using a tablet or phone adapter chosen by device type. The show may
 * arrive before or after the view exists. setShow stores it and builds the adapter only once an
 * activity and a view are present, while onCreateView builds it if a show was stored earlier.
 * Adapter callbacks come back here: clip taps go to link tracking and video playback, and
 * scroll-to-top requests go to the list. The progress bar stays visible until a show is bound.
 */
package com.valvalio.fxnow.ui;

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
import com.valvalio.fxnow.simpsonsworld.data.Show;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.UiUtils;

public class ShowExtrasFragment extends Fragment implements ExtrasAdapter.Callbacks {
    private static final String TAG = "ShowExtrasFragment";

    private ListView mListView;
    private Show mShow;
    private ListAdapter mAdapter;
    private ProgressBar mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_show_extras_list, container, false);

        mListView = (ListView) v.findViewById(R.id.list);
        mEmptyView = (ProgressBar) v.findViewById(R.id.empty);
        // Covers setShow having been called before the view was inflated, so the stored show is
        // bound now.
        if (mShow != null) {
            setupAdapter();
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setShow(Show show) {
        mShow = show;
        // Before onCreateView the list and progress bar are still null, so the show is only stored
        // here and bound later from onCreateView.
        if (getActivity() != null && getView() != null) {
            setupAdapter();
        }
    }

    private void setupAdapter() {
        if (UiUtils.isTablet(getActivity())) {
            // A new adapter is built on every call, so a later setShow replaces the list contents
            // rather than adding to them.
            mAdapter = new ExtrasTabletAdapter(getActivity());
        } else {
            mAdapter = new ExtrasPhoneAdapter(getActivity());
        }
        ((ExtrasAdapter) mAdapter).setCallbacks(this);
        if (mShow != null) {
            ((ExtrasAdapter) mAdapter).setShow(mShow);
            mListView.setAdapter(mAdapter);
            mListView.setVisibility(View.VISIBLE);
            // Swapping visibility hides the loading indicator once the list has an adapter.
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClipPlayClick(Video clip) {
        // Casting requires the host to be a ShowDetailsActivity; any other host throws
        // ClassCastException on a clip tap.
        ShowDetailsActivity activity = (ShowDetailsActivity) getActivity();
        AnalyticsUtils.trackLink(activity, clip.getName(), "extras");
        IntentUtils.launchVideoPlayback(getActivity(), clip.getGuid());
    }

    @Override
    public void onScrollToTop() {
        mListView.smoothScrollToPosition(0);
    }

    private class BackgroundOnScrollListener implements AbsListView.OnScrollListener {
        private ImageView mImageView;

        public BackgroundOnScrollListener(ImageView imageView) {
            mImageView = imageView;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem == 0) {
                View v = view.getChildAt(0);

                if (v != null) {
                    int height = v.getHeight();
                    int bottom = v.getBottom();
                    int delta = height - bottom;

                    float ratio = (float)delta / (float)height;
                    mImageView.setAlpha(1f - ratio);
                    mImageView.setTranslationY(-1.0f * (delta / 2.0f));
                }
            } else {
                mImageView.setAlpha(0.0f);
            }
        }
    }
}
