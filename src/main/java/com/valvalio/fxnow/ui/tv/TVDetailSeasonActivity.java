/*
 * Runs the season detail screen. loadData reads an int season from the extras. For a non-zero
 * season it passes the season to the adapter, tracks a page view and starts the curated-rows
 * loader, which is built from mSeason. Unlike the other detail screens, this one has no injection
 * step of its own.
 */
package com.valvalio.fxnow.ui.tv;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;

import com.valvalio.fxnow.adapter.tv.DetailSeasonAdapter;
import com.valvalio.fxnow.data.loaders.TVDetailSeasonLoader;
import com.valvalio.fxnow.data.tv.CuratedRows;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.widget.tv.TVVerticalGridView;
import com.newrelic.agent.android.NewRelic;
import com.squareup.phrase.Phrase;

public class TVDetailSeasonActivity extends BaseDetailActivity<DetailSeasonAdapter> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NewRelic.setInteractionName(TVDetailSeasonActivity.class.getSimpleName());
	}

	@Override
	protected void loadData(Bundle extras) {
		// getInt returns 0 when the key is missing, so a season of 0 means nothing is loaded or
		// tracked.
		mSeason = extras.getInt("season");
		if (mSeason != 0) {
			mAdapter.setSeason(mSeason);

			// pageview full episodes detail page; args: season
			String page_name = Phrase.from("simpsons world:full episodes:{season}:full episodes page")
					.put("season", mSeason)
					.format().toString();
			// Tracked with no content params. The season fills the {season} slot, so season 3 puts
			// "3" into the page name.
			AnalyticsUtils.trackPageView(page_name, "full episodes page");
			getSupportLoaderManager().initLoader(
					LOADER_ID_CURATED_ROWS, null, mCuratedRowsLoaderCallbacks);
		}
	}

	@Override
	protected Loader<CuratedRows> getHorizontalVideoListLoader() {
		// mSeason is non-zero here, because the curated-rows loader is started only inside the
		// non-zero branch.
		return new TVDetailSeasonLoader(
				this,
				mSeason);
	}

	@Override
	protected DetailSeasonAdapter getDetailAdapter(TVVerticalGridView verticalGridView, DisplayMetrics metrics) {
		return new DetailSeasonAdapter(this, verticalGridView, metrics);
	}
}
