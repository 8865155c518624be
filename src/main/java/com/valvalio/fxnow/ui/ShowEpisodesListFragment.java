/*
 * Lists a show's episodes over a backdrop image that fades and shifts as the list scrolls. The
 * show may arrive before or after the view exists. If setShow ran earlier, onCreateView sets up
 * the image and adapter; if the view already exists, setShow does it directly. Play clicks from
 * the EpisodeAdapter are tracked and then start playback by the video's guid.
 */
package com.valvalio.fxnow.ui;

import android.content.Intent;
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
import com.valvalio.fxnow.service.model.FapiConfig;
import com.valvalio.fxnow.simpsonsworld.data.Show;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;

public class ShowEpisodesListFragment extends Fragment implements EpisodeAdapter.Callbacks {

	private Show mShow;
	private ListView mListView;
	private ImageView mBackgroundImage;

	private boolean mImageSet;

	AdobePassManager mAdobePassManager;
	private int SIGN_IN = 0;

	@SuppressWarnings("unused")
	private static final String TAG = "ShowEpisodesListFragment";

	private EpisodeAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_show_episodes_list, container, false);

		mBackgroundImage = (ImageView) v.findViewById(R.id.background_image);

		mListView = (ListView) v.findViewById(R.id.list);

		mAdobePassManager = (AdobePassManager) getActivity().getApplicationContext().getSystemService("fxnow.service.adobepass");

		if (mShow != null) {
			setupBackgroundImage();
			setupAdapter();
		}

		return v;
	}

	@Override
	public void onScrollToTop() {
		mListView.smoothScrollToPosition(0);
	}

	@Override
	public void onVideoPlayClick(Video video) {
		// Casts the host to ShowDetailsActivity, so this handler needs that activity as its host.
		AnalyticsUtils.trackLink((ShowDetailsActivity) getActivity(), "play button", "episode info");

		IntentUtils.launchVideoPlayback(getActivity(), video.getGuid());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SIGN_IN) {
		}
	}

	public void setShow(Show show) {
		this.mShow = show;

		// Before the view exists, the show is only stored, and onCreateView finishes the setup.
		if (getActivity() != null && getView() != null) {
			setupBackgroundImage();
			setupAdapter();
		}
	}

	/**
	 * Creates a new adapter on every call; the adapter is attached to the list, and the list made
	 * visible, only when a show is set.
	 */
	private void setupAdapter() {
		mAdapter = new EpisodeAdapter(getActivity());
		mAdapter.setCallbacks(this);

		if (mShow != null) {
			mAdapter.setShow(mShow);

			mListView.setAdapter(mAdapter);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	private void setupBackgroundImage() {
		FapiConfig fapiConfig = FXNowApplication.getInstance().getFapiConfig();
		String imageUrl = mShow.getSeriesDetailBackplateImageUri(getActivity(), fapiConfig);
		FXNowApplication.getInstance().getPicasso().load(imageUrl).into(mBackgroundImage);
		mListView.setOnScrollListener(new ShowBackgroundOnScrollListener(mBackgroundImage));
	}

	private class ShowBackgroundOnScrollListener implements AbsListView.OnScrollListener {

		private ImageView mImageView;

		public ShowBackgroundOnScrollListener(ImageView imageView) {
			mImageView = imageView;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// While the first row is visible, the backdrop fades by the share of that row scrolled
			// off and moves up by half that distance. For example, a 300 px row whose bottom is at
			// 150 gives delta 150, alpha 0.5 and translationY -75. Once the first row leaves the
			// screen, the image becomes fully transparent.
			if (firstVisibleItem == 0) {
				View v = view.getChildAt(0);
				if (v != null) {
					int height = v.getHeight();
					int bottom = v.getBottom();
					int delta = height - bottom;
					float ratio = ((float) delta / height);
					mImageView.setAlpha(1 - ratio);
					mImageView.setTranslationY(-1f * (delta / 2.0f));
				}
			} else {
				mImageView.setAlpha(0f);
			}
		}

	}
}
