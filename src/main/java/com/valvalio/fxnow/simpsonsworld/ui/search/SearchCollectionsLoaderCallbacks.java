/*
 * Connects a loader-driven playlist search to a DataPlaylistSearchListener. The caller sets the
 * query and the videos to search, then passes getArgs() to restartLoader. onCreateLoader reads the
 * query back out of that bundle but takes the videos from the field, so setVideosToSearchOn must
 * run before the loader is restarted. Finished results go to the listener, and a reset sends it
 * null.
 */
package com.valvalio.fxnow.simpsonsworld.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.loaders.SearchCollectionsLoader;
import com.valvalio.fxnow.simpsonsworld.interfaces.DataPlaylistSearchListener;

import java.util.List;

public class SearchCollectionsLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<Collection>> {
    private static final String BKEY_QUERY = "BKEY_QUERY";
    private final Context context;
    private final DataPlaylistSearchListener mDataPlaylistSearchListener;
    private String mQuery;
    private List<Video> mVideos;

    public SearchCollectionsLoaderCallbacks(Context context, DataPlaylistSearchListener listener) {
        this.context = context;
        mDataPlaylistSearchListener = listener;
    }

    /**
     * Builds a new bundle on each call; if setQuery was never called, the query stored and later
     * handed to the loader is null.
     */
    public Bundle getArgs() {
        Bundle args = new Bundle();
        args.putString(BKEY_QUERY, mQuery);
        return args;
    }

    @Override
    public Loader<List<Collection>> onCreateLoader(int id, Bundle args) {
        String query = args.getString(BKEY_QUERY);
        // The video list comes from whatever setVideosToSearchOn stored last, not from args, and
        // is null if it was never set.
        return new SearchCollectionsLoader(context, mVideos, query);
    }

    @Override
    public void onLoadFinished(Loader<List<Collection>> loader, List<Collection> data) {
        if (mDataPlaylistSearchListener != null) {
            mDataPlaylistSearchListener.onQueryComplete(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Collection>> loader) {
        if (mDataPlaylistSearchListener != null) {
            // Null tells the listener that the previous results are no longer valid.
            mDataPlaylistSearchListener.onQueryComplete(null);
        }
    }

    public void setVideosToSearchOn(List<Video> videos) {
        mVideos = videos;
    }

    public void setQuery(String query) {
        mQuery = query;
    }
}
