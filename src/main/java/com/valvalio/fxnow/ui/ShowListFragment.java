/*
 * Shows a list of shows with the most heavily featured one moved to the top. It also shows a
 * backplate image for the adapter's hero show, which fades and shifts as the list scrolls. Shows
 * arrive through setShows, which stores them and rebuilds the adapter only when attached, and
 * onActivityCreated rebuilds from whatever was stored. Item taps go to the hosting activity
 * through Callbacks, which onAttach requires the activity to implement.
 */
package com.valvalio.fxnow.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.ShowAdapter;
import com.valvalio.fxnow.service.model.FapiConfig;
import com.valvalio.fxnow.simpsonsworld.data.Show;
import com.valvalio.fxnow.simpsonsworld.data.Video;

import java.util.HashMap;
import java.util.List;

public class ShowListFragment extends Fragment implements ShowAdapter.Callbacks {
    private ListView mListView;
    private ImageView mBackgroundImage;
    private List<Show> mShows;
    private HashMap<String, List<Video>> mFeaturedVideos;

    private Callbacks mCallbacks;

    /**
     * Interface implemented by activities using this fragment. Enables activities
     * to respond to events in the fragment.
     */
    public interface Callbacks {
        public void onShowClick(Show show, boolean bigCard);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_movie_list, container, false);

        mBackgroundImage = (ImageView) v.findViewById(R.id.background_image);
        mListView = (ListView) v.findViewById(R.id.list);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the list stored by setShows, which may still be null; promoteFeaturedShow returns
        // early on null.
        setupAdapter(mShows, null);
    }

    public void setShows(List<Show> shows) {
        mShows = shows;
        // Before attach the list is only stored, and it is applied later in onActivityCreated.
        if (getActivity() != null) {
            setupAdapter(mShows, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            throw new ClassCastException("Activity must implement Fragment's Callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    private void setupAdapter(List<Show> shows, HashMap<String, List<Video>> featuredVideos) {
        // Reorders the given list in place, so the caller's own list object also sees the featured
        // show moved first.
        promoteFeaturedShow(shows);

        ShowAdapter adapter = new ShowAdapter(getActivity(), shows, featuredVideos);
        adapter.setCallbacks(this);
        mListView.setAdapter(adapter);
        mListView.setVisibility(View.VISIBLE);

        if (adapter.getHeroShow() != null) {
            // The background image and its scroll listener are set up only when the adapter
            // reports a hero show.
            setupBackgroundImage(adapter.getHeroShow());
        }
    }

    private void setupBackgroundImage(Show show) {
        FapiConfig fapiConfig = FXNowApplication.getInstance().getFapiConfig();
        String imageUrl = show.getSeriesListBackplateImageUri(getActivity(), fapiConfig);
        FXNowApplication.getInstance().getPicasso().load(imageUrl).into(mBackgroundImage);
        mListView.setOnScrollListener(new BackgroundOnScrollListener(mBackgroundImage));
    }

    /**
     * Finds the first show whose weight is strictly highest and above zero, and moves it to index
     * 0. For weights [0, 5, 3, 5], index 1 wins because the later 5 is not greater, giving [5, 0,
     * 3, 5]. If no weight exceeds zero, pos stays 0 and nothing moves.
     */
    private void promoteFeaturedShow(List<Show> shows) {
        if (shows == null || shows.isEmpty()) {
            return;
        }

        int pos = 0;
        int highestWeight = 0;

        for (int i = 0; i < shows.size(); i++) {
            Show s = shows.get(i);
            if (s.getFeaturedWeight() > highestWeight) {
                highestWeight = s.getFeaturedWeight();
                pos = i;
            }
        }

        if (pos > 0) {
            Show s = shows.remove(pos);
            shows.add(0, s);
        }
    }

    /**
     * Fades and slides the background image along with the first row, so the image is fully
     * visible only when the list sits at its top.
     */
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
                    // delta is how far the first row has scrolled above the list's top edge. For a
                    // 400-pixel row whose bottom is at 300, delta is 100 and ratio is 0.25, so
                    // alpha is 0.75 and the image moves up 50 pixels, half the scroll distance.
                    int delta = height - bottom;

                    float ratio = (float)delta / (float)height;
                    mImageView.setAlpha(1f - ratio);
                    mImageView.setTranslationY(-1.0f * (delta / 2.0f));
                }
            } else {
                // Once the first row has left the screen, the image is hidden entirely.
                mImageView.setAlpha(0.0f);
            }
        }
    }

    @Override
    public void onShowDetailClick(Show show, boolean isHeader) {
        if (mCallbacks != null) {
            mCallbacks.onShowClick(show, isHeader);
        }
    }

    @Override
    public void onScrollToTop() {
        mListView.smoothScrollToPosition(0);
    }

}
