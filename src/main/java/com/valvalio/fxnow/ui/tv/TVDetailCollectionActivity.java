/*
 * Detail screen for a collection that loads in two stages. The collection_id extra starts a
 * collection load. When that load finishes, the collection's type is stored, the adapter gets the
 * data and the curated-rows load begins. A page view naming the collection's title is logged each
 * time a collection load finishes.
 */
package com.valvalio.fxnow.ui.tv;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valvalio.fxnow.adapter.tv.DetailCollectionAdapter;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.loaders.CollectionLoader;
import com.valvalio.fxnow.data.loaders.TVDetailCollectionLoader;
import com.valvalio.fxnow.data.tv.CuratedRows;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.widget.tv.TVVerticalGridView;
import com.newrelic.agent.android.NewRelic;
import com.squareup.phrase.Phrase;

public class TVDetailCollectionActivity extends BaseDetailActivity<DetailCollectionAdapter> {
    /**
     * Set only when a collection load finishes, so it is null before that.
     */
    private String mCollectionType;


    private LoaderManager.LoaderCallbacks<Collection> mCollectionLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<Collection>() {
        @Override
        public Loader<Collection> onCreateLoader(int id, Bundle args) {
            // Reads the collection ID from the args, which are the intent extras passed in by
            // loadData.
            return new CollectionLoader(TVDetailCollectionActivity.this,
                    args.getString("collection_id"));
        }

        @Override
        public void onLoadFinished(Loader<Collection> loader, Collection data) {
            mCollectionType = data.getType();

            mAdapter.setCollectionData(data);

            // The curated-rows load starts only here, after the collection's type has been stored.
            getSupportLoaderManager().initLoader(LOADER_ID_CURATED_ROWS,
                    null,
                    mCuratedRowsLoaderCallbacks);

            // Puts the collection title into the page path; a title of X gives "simpsons
            // world:full episodes:X:full episodes page".
            String path = Phrase
                    .from("simpsons world:full episodes:{playlist_name}:full episodes page")
                    .put("playlist_name", data.getTitle())
                    .format()
                    .toString();
            AnalyticsUtils.trackPageView(path, "full episodes page");
        }

        @Override
        public void onLoaderReset(Loader<Collection> loader) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName(TVDetailCollectionActivity.class.getSimpleName());
    }

    /**
     * With an empty or missing collection_id nothing is loaded, neither the collection nor, in
     * turn, the curated rows.
     */
    @Override
    protected void loadData(Bundle extras) {
        mCollectionId = extras.getString("collection_id");
        if (!TextUtils.isEmpty(mCollectionId)) {
            getSupportLoaderManager().initLoader(LOADER_ID_COLLECTION,
                    getIntent().getExtras(),
                    mCollectionLoaderCallbacks);
        }
    }

    /**
     * Builds the rows loader from the collection ID and the type stored by the collection load.
     */
    @Override
    protected Loader<CuratedRows> getHorizontalVideoListLoader() {
        return new TVDetailCollectionLoader(this, mCollectionId, mCollectionType);
    }

    @Override
    protected DetailCollectionAdapter getDetailAdapter(TVVerticalGridView verticalGridView, DisplayMetrics metrics) {
        return new DetailCollectionAdapter(this, verticalGridView, metrics);
    }

}
