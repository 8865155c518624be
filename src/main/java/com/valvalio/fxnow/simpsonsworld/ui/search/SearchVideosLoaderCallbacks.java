/*
 * Runs video searches through a support LoaderManager and reports results to a DataSearchListener.
 * createLoaderArgs packs the query and the full-episode flag into the Bundle that onCreateLoader
 * unpacks to build a SearchVideosLoader. onLoadFinished hands the list on and onLoaderReset hands
 * on null. mIsSearchFinished is true only between a finished load and the next create or reset.
 */
package com.valvalio.fxnow.simpsonsworld.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.loaders.SearchVideosLoader;
import com.valvalio.fxnow.simpsonsworld.interfaces.DataSearchListener;

import java.util.List;

public class SearchVideosLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<Video>> 
{
    private Context mContext;
    private boolean mIsSearchFinished;
    private boolean mShouldSearchFullEpisodes;
    private DataSearchListener mDataSearchListener;

    public SearchVideosLoaderCallbacks(Context context, boolean searchFullEpisodes,
                         DataSearchListener dataSearchListener)
    {
        this.mContext = context;
        this.mIsSearchFinished = false;
        this.mShouldSearchFullEpisodes = searchFullEpisodes;
        this.mDataSearchListener = dataSearchListener;
    }

    @Override
    public Loader<List<Video>> onCreateLoader(int id, Bundle args)
    {
        mIsSearchFinished = false;
        // args must be non-null and carry the keys written by createLoaderArgs.
        String searchText = args.getString("search_text");
        // The flag comes from the Bundle, not the field, and defaults to false when the key is
        // absent.
        boolean searchFullEpisodes = args.getBoolean("search_full_episodes", false);
        return new SearchVideosLoader(mContext, searchText, searchFullEpisodes);
    }

    @Override
    public void onLoadFinished(Loader<List<Video>> loader, List<Video> data)
    {
        mIsSearchFinished = true;
        if (mDataSearchListener != null)
            mDataSearchListener.onQueryComplete(data);
    }

    @Override
    public void onLoaderReset(Loader<List<Video>> loader)
    {
        mIsSearchFinished = false;
        // Passes null so the listener gets no list after a reset.
        if (mDataSearchListener != null)
            mDataSearchListener.onQueryComplete(null);
    }

    public boolean isSearchFinished()
    {
        return mIsSearchFinished;
    }

    public Bundle createLoaderArgs(String query)
    {
        Bundle args = new Bundle();
        args.putString("search_text", query);
        args.putBoolean("search_full_episodes", mShouldSearchFullEpisodes);

        return args;
    }
}
