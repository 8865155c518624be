/*
 * Runs the episode detail screen. loadData reads the video and show GUIDs from the extras, plus an
 * optional collection id and start position, and starts the video loader. When the loader returns
 * a video, the video goes to the adapter, the curated-rows loader is started and onVideoLoaded is
 * called. Clip production and a page view also run, but only on the first such result. When the
 * loader returns null, the producer is asked for that single video, and if that fails or comes
 * back empty this screen is replaced by the show detail screen for the same show GUID.
 */
package com.valvalio.fxnow.ui.tv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.adapter.tv.DetailEpisodeAdapter;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.loaders.TVDetailEpisodeLoader;
import com.valvalio.fxnow.data.loaders.VideoLoader;
import com.valvalio.fxnow.data.tv.CuratedRows;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.tv.TVVerticalGridView;
import com.newrelic.agent.android.NewRelic;
import com.squareup.phrase.Phrase;

import java.util.HashMap;

import javax.inject.Inject;

public class TVDetailEpisodeActivity extends BaseDetailActivity<DetailEpisodeAdapter> {

	/**
	 * Extras key for the start index inside a collection. It is read only when a collection id is
	 * present, and it defaults to 0.
	 */
	final public static String KEY_COLLECTION_POSITION = "collection_position";

	@Inject EpisodeProducer mEpisodeProducer;

	/**
	 * Limits clip production and page-view tracking to the first non-null video result. Later
	 * results still update the adapter and restart the curated-rows step.
	 */
	private boolean mProduceOnce = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection runs before super.onCreate, so mEpisodeProducer and the base-class members are
		// set before any base setup runs. The loader callbacks use mEpisodeProducer.
		FXNowApplication.getInstance().getFxComponent().injectTVDetailEpisodeActivity(this);

		super.onCreate(savedInstanceState);
		NewRelic.setInteractionName(TVDetailEpisodeActivity.class.getSimpleName());
	}

	// Loader callbacks
	private LoaderManager.LoaderCallbacks<Video> mVideoLoaderCallbacks = new LoaderManager.LoaderCallbacks<Video>() {

		@Override
		public Loader<Video> onCreateLoader(int id, Bundle args) {
			// loadData passes the activity's intent extras as args, so this reads the same
			// "video_guid" value that loadData stored in mVideoGuid.
			return new VideoLoader(TVDetailEpisodeActivity.this, args.getString("video_guid"));
		}

		@Override
		public void onLoadFinished(Loader<Video> loader, final Video data) {
			// A null result sends control to the single-video fetch in the else branch.
			if (data != null) {
				mVideoData = data;
				mAdapter.setVideoData(data);

				// The flag is cleared before producing, so any later delivery skips this whole
				// block.
				if(mProduceOnce) {
					mProduceOnce = false;
					// Produce all the clips for the given episode
					mEpisodeProducer.produceClipsForEpisode(data.getSeasonNumber(), data.getEpisode());

					// pageview full episodes detail page; include content.title, content.id
					Show show = data.getShow();
					// The fixed-GUID branch leaves params null, so that page view is tracked
					// without content.title or content.id.
					String page_name = null;
					HashMap<String, Object> params = null;
					// Calling equals on the literal means a null show GUID simply falls through to
					// the general template.
					if ("9aad7da1-093f-40f5-b371-fec4122f0d86".equals(show.getGuid()))
					{
						page_name = Phrase.from("simpsons world:full episodes:{show_name}:episode details page")
								.put("show_name", show.getTitle())
								.format().toString();
					} else {
						// Worked example: a show titled "X" with season number 2 gives
						// "shows:X:full episodes:2:full episodes page".
						page_name = Phrase.from("shows:{show_name}:full episodes:{season}:full episodes page")
								.put("show_name", show.getTitle())
								.put("season", data.getSeasonNumber().intValue())
								.format().toString();
						params = new HashMap<>();
						params.put("content.title", show.getTitle());
						params.put("content.id", show.getGuid());
					}
					AnalyticsUtils.trackPageView(page_name, "full episodes page", params);
				}

				// Pass onto next loader
				getSupportLoaderManager().initLoader(
						LOADER_ID_CURATED_ROWS, null, mCuratedRowsLoaderCallbacks);
				// This base-class hook runs on every non-null result, after the curated-rows
				// loader has been requested.
				onVideoLoaded();

			} else {
				// On success nothing is done in this callback.
				mEpisodeProducer.produceSingleVideo(
						mVideoGuid,
						new EpisodeProducer.OnSingleVideoResultListener() {

							@Override
							public void onSuccess() {
								return;
							}

							@Override
							public void onFailure() {
								// Failure and an empty result both open the show screen with the
								// show_guid from the extras. finish() then removes this episode
								// screen from the back stack.
								Intent intent = new Intent(TVDetailEpisodeActivity.this, TVDetailShowActivity.class);
								intent.putExtra("show_guid", mShowGuid);
								startActivity(intent);
								finish();
							}

							@Override
							public void onEmptyResult() {
								Intent intent = new Intent(TVDetailEpisodeActivity.this, TVDetailShowActivity.class);
								intent.putExtra("show_guid", mShowGuid);
								startActivity(intent);
								finish();
							}
				});
			}
		}

		@Override
		public void onLoaderReset(Loader<Video> loader) {
			return;
		}
	};

	@Override
	protected void loadData(Bundle extras) {
		// Both GUIDs come straight from the extras and are not checked here. Only the video GUID
		// is tested before loading.
		mVideoGuid = extras.getString("video_guid");
		mShowGuid = extras.getString("show_guid");
		//Collection
		mCollectionId = extras.getString("collection_id", null);
		if (!TextUtils.isEmpty(mCollectionId)) {
			int startPosition = extras.getInt(KEY_COLLECTION_POSITION, 0);
			Lumberjack.d("NEXT_VIDEO", String.format("Episode Detail loadData %s @ position %d", mCollectionId, startPosition));
			mAdapter.setCollection(mCollectionId, startPosition);
		}
		// Without a video GUID no loader starts, so no video, clips, page view or curated rows
		// follow.
		if (!TextUtils.isEmpty(mVideoGuid)) {
			getSupportLoaderManager().initLoader(LOADER_ID_VIDEO, getIntent().getExtras(), mVideoLoaderCallbacks);
		}
	}

	@Override
	protected Loader<CuratedRows> getHorizontalVideoListLoader() {
		// This dereferences mVideoData. In this class the curated-rows loader is started only
		// after mVideoData has been assigned in onLoadFinished.
		return new TVDetailEpisodeLoader(
				this,
				mShowGuid,
				mVideoData.getSeasonNumber(),
				mVideoData.getEpisode());
	}

	@Override
	protected DetailEpisodeAdapter getDetailAdapter(TVVerticalGridView verticalGridView, DisplayMetrics metrics) {
		return new DetailEpisodeAdapter(this, verticalGridView, metrics);
	}
}
