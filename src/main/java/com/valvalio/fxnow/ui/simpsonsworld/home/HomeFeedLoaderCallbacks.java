/*
 * Loader callbacks for the home feed: they build a feed loader with the currently chosen filter
 * and push each loaded list into the feed adapter. The filter starts as EVERYTHING, and the
 * filterBy methods only change the stored value without touching any loader.
 */
package com.valvalio.fxnow.ui.simpsonsworld.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.valvalio.fxnow.adapter.simpsonsworld.FeedItemAdapter;
import com.valvalio.fxnow.data.FeedContent;
import com.valvalio.fxnow.data.loaders.FeedContentLoader;
import com.valvalio.fxnow.data.loaders.FeedContentLoader.Filter;

import java.util.List;

public class HomeFeedLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<FeedContent>> {

    private Context mContext;
    private FeedItemAdapter mFeedItemAdapter;
    private Filter mFilter;

    public HomeFeedLoaderCallbacks(Context context, FeedItemAdapter adapter) {
        mContext = context;
        mFeedItemAdapter = adapter;
        filterByEverything();
    }

    @Override
    public Loader<List<FeedContent>> onCreateLoader(int id, Bundle args) {
        // The filter is read only here, so a filterBy call affects a loader created afterwards,
        // for example after a restart, and not one already running.
        return new FeedContentLoader(mContext, mFilter);
    }

    @Override
    public void onLoadFinished(Loader<List<FeedContent>> loader, List<FeedContent> data) {
        // Each result replaces what the adapter shows through updateData.
        mFeedItemAdapter.updateData(data);
    }

    @Override
    public void onLoaderReset(Loader<List<FeedContent>> loader) {
    }

    public void filterByEverything() {
        mFilter = Filter.EVERYTHING;
    }

    public void filterByVideo() {
        mFilter = Filter.VIDEO;
    }

    public void filterBySocial() {
        mFilter = Filter.SOCIAL;
    }

    public void filterByShopping() {
        mFilter = Filter.SHOPPING;
    }
}
