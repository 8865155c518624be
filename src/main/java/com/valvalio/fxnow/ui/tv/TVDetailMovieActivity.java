/*
 * Runs the movie detail screen. loadData reads the video GUID, starts the video loader and, at the
 * same time, asks the related-movies producer to produce for that GUID. The first loaded video is
 * stored and passed to the adapter. A trailer fetch is requested when needed, the curated-rows
 * loader is started, a page view is tracked and onVideoLoaded is called. Later video results are
 * ignored. The curated-rows loader is built from mVideoGuid alone.
 */
package com.valvalio.fxnow.ui.tv;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.adapter.tv.DetailMovieAdapter;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.api.producers.TVDetailMovieProducer;
import com.valvalio.fxnow.data.loaders.TVDetailMovieLoader;
import com.valvalio.fxnow.data.loaders.VideoLoader;
import com.valvalio.fxnow.data.tv.CuratedRows;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.widget.tv.TVVerticalGridView;
import com.newrelic.agent.android.NewRelic;
import com.squareup.phrase.Phrase;

import java.util.HashMap;

import javax.inject.Inject;

public class TVDetailMovieActivity extends BaseDetailActivity<DetailMovieAdapter> {

	/**
	 * Holds the same string as the episode screen's collection-position key. Its extra is passed
	 * as the second argument to the related-movies producer.
	 */
	final public static String KEY_VIDEO_UID = "collection_position";
	/**
	 * loadData resets this to false whenever a GUID is present, and the first result sets it to
	 * true. After that, later results do not update the adapter or repeat tracking.
	 */
	private boolean mAlreadyLoaded;

	/**
	 * Given the video GUID and the KEY_VIDEO_UID extra in loadData.
	 */
	@Inject TVDetailMovieProducer mRelatedMoviesProducer;
	/**
	 * Used only to fetch the trailer video by its GUID.
	 */
	@Inject EpisodeProducer mVideoProducer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection must come before super.onCreate so that both producers are set before loadData
		// or the callbacks can use them.
		FXNowApplication.getInstance().getFxComponent().injectTVDetailMovieActivity(this);

		super.onCreate(savedInstanceState);
		NewRelic.setInteractionName(TVDetailMovieActivity.class.getSimpleName());
	}

	// Loader callbacks
	private LoaderManager.LoaderCallbacks<Video> mVideoLoaderCallbacks = new LoaderManager.LoaderCallbacks<Video>() {

		@Override
		public Loader<Video> onCreateLoader(int id, Bundle args) {
			return new VideoLoader(TVDetailMovieActivity.this, args.getString("video_guid"));
		}

		@Override
		public void onLoadFinished(Loader<Video> loader, Video data) {
			// Unlike the episode screen, the whole handler is one-shot, including the adapter
			// update and onVideoLoaded.
			if (!mAlreadyLoaded) {
				mAlreadyLoaded = true;
				mVideoData = data;

				// A trailer is requested only when the movie names a trailer GUID and has no
				// trailer attached. The one-argument call passes no result listener.
				if (!TextUtils.isEmpty(mVideoData.getTrailerGuid()) && mVideoData.getTrailer() == null) {
					mVideoProducer.produceSingleVideo(mVideoData.getTrailerGuid());
				}

				mAdapter.setVideoData(data);
				// Pass onto next loader
				getSupportLoaderManager().initLoader(LOADER_ID_CURATED_ROWS, null, mCuratedRowsLoaderCallbacks);

				// pageview movie detail, args include movie_name
				String page_name = Phrase.from("movies:{movie_name}:movie detail page")
						.put("movie_name", data.getName())
						.format().toString();
				// content.title and content.id come from the loaded movie itself.
				HashMap<String, Object> params = new HashMap<>();
				params.put("content.title", data.getName());
				params.put("content.id", data.getGuid());
				AnalyticsUtils.trackPageView(page_name, "movie detail page", params);
				onVideoLoaded();
			}
		}

		@Override
		public void onLoaderReset(Loader<Video> loader) {
			return;
		}
	};

	@Override
	protected void loadData(Bundle extras) {
		mVideoGuid = extras.getString("video_guid");
		if (!TextUtils.isEmpty(mVideoGuid)) {
			// Cleared before initLoader so the result delivered for this request is handled.
			mAlreadyLoaded = false;
			getSupportLoaderManager().initLoader(LOADER_ID_VIDEO, getIntent().getExtras(), mVideoLoaderCallbacks);
			// Runs at once, without waiting for the video loader to finish.
			mRelatedMoviesProducer.produce(mVideoGuid, extras.getString(KEY_VIDEO_UID));
		}
	}

	@Override
	protected Loader<CuratedRows> getHorizontalVideoListLoader() {
		return new TVDetailMovieLoader(this, mVideoGuid);
	}

	@Override
	protected DetailMovieAdapter getDetailAdapter(TVVerticalGridView verticalGridView, DisplayMetrics metrics) {
		return new DetailMovieAdapter(this, verticalGridView, metrics);
	}
}
