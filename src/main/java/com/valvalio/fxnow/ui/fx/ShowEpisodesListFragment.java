/*
 * Shows one show's episodes in a list over a hero background image that fades and slides as the
 * list scrolls. The show arrives through setShow, which may be called before or after the view
 * exists, and each path calls the same setup methods once the view is ready. Saved playback times
 * are loaded on every resume and handed to the episode adapter, whether that adapter already
 * exists or is created later. Play clicks from the adapter start playback through
 * VodPlaybackBuilder.
 */
package com.valvalio.fxnow.ui.fx;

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
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.adapter.EpisodeAdapter;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.interfaces.GetAllSavedTimesListener;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.video.state.VideoStateManager;
import com.valvalio.fxnow.widget.tv.DetailScreenBackground;

import java.util.HashMap;

public class ShowEpisodesListFragment extends Fragment implements EpisodeAdapter.Callbacks {
    private static final String TAG = "ShowEpisodesListFragment";

    private ListView mListView;
    private EpisodeAdapter mAdapter;

    private DetailScreenBackground mBackgroundImage;

    private Show mShow;
    private int mInitialSeason;
    /**
     * Saved playback times from VideoStateManager, kept so that an adapter created later still
     * receives them.
     */
    private HashMap<String, Integer> mVideoTimes;
    AdobePassManager mAdobePassManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.fragment_show_episodes_list, container, false);

        mBackgroundImage = (DetailScreenBackground) v.findViewById(R.id.background_image);

        mListView = (ListView) v.findViewById(R.id.list);

        // Looks the manager up by a custom service name on the application context, so the
        // application must return an AdobePassManager for that name or the cast fails.
        mAdobePassManager = (AdobePassManager) getActivity().getApplicationContext().getSystemService("fxnow.service.adobepass");

        // Covers a setShow call that arrived before the view was created.
        if(mShow != null) {
            setupBackgroundImage();
            setupAdapter();
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that times saved during playback show up when the user
        // returns.
        loadVideoProgressList();
    }

    @Override
    public void scrollToTop() {
        mListView.smoothScrollToPosition(0);
    }

    @Override
    public void onVideoPlayClick(Video video) {
        // The cast requires the host activity to be a ShowDetailsActivity.
        AnalyticsUtils.trackLink(((ShowDetailsActivity) getActivity()), "play button", "episode info");
        VodPlaybackBuilder.playVideo(getActivity(), video.getGuid())
                .withUId(video.getUID())
                .build();
    }

    private void loadVideoProgressList() {
        // Stores the map and passes it to the adapter if one exists; if not, setupAdapter applies
        // the stored map when it creates one.
        VideoStateManager.getAllSavedStates(new GetAllSavedTimesListener() {
            @Override
            public void onSuccess(HashMap<String, Integer> times) {
                mVideoTimes = times;
                if (mAdapter != null)
                    mAdapter.setTimes(mVideoTimes);
            }
        });
    }

    public void setShow(Show show, int initialSeason) {
        mShow = show;
        mInitialSeason = initialSeason;
        // Until the view exists, setup is left to onCreateView.
        if(getActivity() != null && getView() != null) {
            setupBackgroundImage();
            setupAdapter();
        }
    }

    private void setupAdapter() {
        // Builds a new adapter on each call, replacing any earlier one.
        mAdapter = new EpisodeAdapter(getActivity());
        mAdapter.setCallbacks(this);
        if(mShow != null) {
            mAdapter.setShow(mShow, mInitialSeason);
            mListView.setAdapter(mAdapter);
            mListView.setVisibility(View.VISIBLE);
            // The times may arrive before the adapter is created, so any already loaded are
            // applied here.
            if(mVideoTimes != null) {
                mAdapter.setTimes(mVideoTimes);
            }
        }
    }

    private void setupBackgroundImage() {
        // The device width sizes the background view and also selects the hero image URL.
        int deviceWidth = UiUtils.getDeviceWidth(getActivity());
        mBackgroundImage.setScreenWidth(deviceWidth);
        String imageUrl = mShow.getDetailHero(getActivity(), deviceWidth);

        FXNowApplication.getInstance().getPicasso().load(imageUrl).into(mBackgroundImage);
        // The fade listener is attached only once a show is set, because it is installed here.
        mListView.setOnScrollListener(new ShowBackgroundOnScrollListener(mBackgroundImage));
    }

    private class ShowBackgroundOnScrollListener implements AbsListView.OnScrollListener {

        private ImageView mImageView;

        public ShowBackgroundOnScrollListener(ImageView imageView) {
            mImageView = imageView;
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * For the first row with height 300 and bottom 150, delta is 150 and ratio 0.5, so alpha
         * becomes 0.5 and the image moves up 75 pixels; a fully visible first row gives delta 0,
         * alpha 1 and no shift.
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
                // When the first row has scrolled out of view, the image is hidden completely.
                mImageView.setAlpha(0f);
            }
        }
    }
}
