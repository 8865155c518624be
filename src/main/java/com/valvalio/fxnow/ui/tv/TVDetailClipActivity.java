/*
 * Detail screen for clips that sets its New Relic interaction name and logs a fixed page view on
 * create. It starts the curated-rows load from the base detail activity right away, with a clip
 * loader and a clip adapter.
 */
package com.valvalio.fxnow.ui.tv;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;

import com.valvalio.fxnow.adapter.tv.DetailClipAdapter;
import com.valvalio.fxnow.data.loaders.TVDetailClipLoader;
import com.valvalio.fxnow.data.tv.CuratedRows;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.widget.tv.TVVerticalGridView;
import com.newrelic.agent.android.NewRelic;

public class TVDetailClipActivity extends BaseDetailActivity<DetailClipAdapter> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NewRelic.setInteractionName(TVDetailClipActivity.class.getSimpleName());

        AnalyticsUtils.trackPageView("simpsons world:every clip ever:The Simpsons:every clip ever page",
                "every clip ever page");
    }

    /**
     * Extras are ignored; no ID is needed first, so the curated-rows loader starts at once with no
     * arguments.
     */
    @Override
    protected void loadData(Bundle extras) {
        getSupportLoaderManager().initLoader(LOADER_ID_CURATED_ROWS,
                null,
                mCuratedRowsLoaderCallbacks);
    }

    @Override
    protected Loader<CuratedRows> getHorizontalVideoListLoader() {
        return new TVDetailClipLoader(this, true);
    }

    @Override
    protected DetailClipAdapter getDetailAdapter(TVVerticalGridView verticalGridView, DisplayMetrics metrics) {
        return new DetailClipAdapter(this, verticalGridView, metrics);
    }
}
