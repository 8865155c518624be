/*
 * Runs the show detail screen. loadData reads the show GUID, starts the show loader and, for every
 * GUID except one fixed value, asks the producer to produce that show's videos. Each show result
 * updates the adapter and requests the curated-rows loader, which is built from mShowGuid. The
 * page view is tracked at most once per activity instance, guarded by a flag that is reset in
 * onCreate.
 */
package com.valvalio.fxnow.ui.tv;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.adapter.tv.DetailShowAdapter;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.loaders.ShowLoader;
import com.valvalio.fxnow.data.loaders.TVDetailShowLoader;
import com.valvalio.fxnow.data.tv.CuratedRows;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.widget.tv.TVVerticalGridView;
import com.newrelic.agent.android.NewRelic;
import com.squareup.phrase.Phrase;

import java.util.HashMap;

import javax.inject.Inject;

public class TVDetailShowActivity extends BaseDetailActivity<DetailShowAdapter> {

	/**
	 * Used only by loadData, to produce videos for the show GUID.
	 */
	@Inject EpisodeProducer mEpisodeProducer;

	/**
	 * Keeps repeated show deliveries, such as re-deliveries after a restart of loading, from
	 * tracking the page view again.
	 */
	private boolean mAlreadyTracked;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection must come before super.onCreate, so mEpisodeProducer is set before any base
		// setup and before loadData runs.
		FXNowApplication.getInstance().getFxComponent().injectTVDetailShowActivity(this);

		super.onCreate(savedInstanceState);
		NewRelic.setInteractionName(TVDetailShowActivity.class.getSimpleName());
		mAlreadyTracked = false;
	}

	// Callbacks
	private LoaderManager.LoaderCallbacks<Show> mShowLoaderCallbacks = new LoaderManager.LoaderCallbacks<Show>(){

		@Override
		public Loader<Show> onCreateLoader(int id, Bundle args) {
			// Reads "show_guid" from args, which loadData passes as the intent extras.
			return new ShowLoader(
					TVDetailShowActivity.this,
					args.getString("show_guid"));
		}

		@Override
		public void onLoadFinished(Loader<Show> loader, Show data) {
			// Runs on every delivery. Calling initLoader again with the same id reuses the
			// existing curated-rows loader rather than creating a new one.
			mAdapter.setShowData(data);
			// Pass onto next loader
			getSupportLoaderManager().initLoader(
					LOADER_ID_CURATED_ROWS, null, mCuratedRowsLoaderCallbacks);

			//pageview show detail, args: series name
			if (!mAlreadyTracked) {
				mAlreadyTracked = true;
				String page_name = Phrase.from("show:{show_name}:series detail page")
						.put("show_name", data.getTitle())
						.format().toString();
				HashMap<String, Object> params = new HashMap<>();
				params.put("content.title", data.getTitle());
				// content.id comes from the GUID in the extras, not from the loaded show.
				params.put("content.id", mShowGuid);
				AnalyticsUtils.trackPageView(page_name, "series detail page", params);
			}
		}

		@Override
		public void onLoaderReset(Loader<Show> loader) {
			return;
		}
	};

	@Override
	protected void loadData(Bundle extras) {
		mShowGuid = extras.getString("show_guid");
		// Request Show data
		if (!TextUtils.isEmpty(mShowGuid)) {

			getSupportLoaderManager().initLoader(LOADER_ID_SHOW, getIntent().getExtras(), mShowLoaderCallbacks);
			// mShowGuid is non-empty here, so calling equals on it is safe. This fixed GUID is the
			// same one that selects the alternate page name on the episode screen, and here it
			// skips video production.
			if(!mShowGuid.equals("9aad7da1-093f-40f5-b371-fec4122f0d86")) {
				mEpisodeProducer.produceVideoForShowGuid(mShowGuid);
			}
		}
	}

	@Override
	protected Loader<CuratedRows> getHorizontalVideoListLoader() {
		// Depends only on mShowGuid, which is set in loadData before any loader starts.
		return new TVDetailShowLoader(
				this,
				mShowGuid);
	}

	@Override
	protected DetailShowAdapter getDetailAdapter(TVVerticalGridView verticalGridView, DisplayMetrics metrics) {
		return new DetailShowAdapter(this, verticalGridView, metrics);
	}
}
