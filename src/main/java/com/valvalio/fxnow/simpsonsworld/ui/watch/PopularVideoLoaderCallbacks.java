/*
 * Feeds the most-popular list by creating a MostPopularVideosLoader and passing each loaded list
 * straight to the MostPopularAdapter. The loader is told which play-count property to use through
 * mFilter, which the filterBy methods switch between yearly, 30-day and daily counts. A new filter
 * is only read when onCreateLoader builds the next loader, so a caller has to restart the loader
 * after changing it.
 */
package com.valvalio.fxnow.simpsonsworld.ui.watch;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.valvalio.fxnow.simpsonsworld.adapters.MostPopularAdapter;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;
import com.valvalio.fxnow.simpsonsworld.data.loaders.MostPopularVideosLoader;

import de.greenrobot.dao.Property;

import java.util.List;

public class PopularVideoLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<Video>> {
    private Context mContext;
    private MostPopularAdapter mMostPopularAdapter;

    private MostPopularVideosLoader mLoader;
    /**
     * Play-count property handed to the loader; an already created loader keeps the property it
     * was built with.
     */
    private Property mFilter;

    public PopularVideoLoaderCallbacks(Context context, MostPopularAdapter adapter) {
        mContext = context;
        mMostPopularAdapter = adapter;
        // Yearly counts are the default, so mFilter is set before the first onCreateLoader call.
        filterByYear();
    }

    @Override
    public Loader<List<Video>> onCreateLoader(int i, Bundle bundle) {
        // The loader id and argument bundle are ignored; every loader built here depends only on
        // the current filter.
        mLoader = new MostPopularVideosLoader(mContext, mFilter);
        return mLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<Video>> listLoader, List<Video> videos) {
        mMostPopularAdapter.setMostPopularData(videos);
    }

    /**
     * Nothing is cleared on reset, so the adapter keeps showing the last delivered list.
     */
    @Override
    public void onLoaderReset(Loader<List<Video>> listLoader) {

    }

    /**
     * Each filter setter only swaps mFilter and triggers no reload itself.
     */
    public void filterByYear() {
        mFilter = VideoDao.Properties.PlayCountYear;
    }

    public void filterByMonth() {
        mFilter = VideoDao.Properties.PlayCount30;
    }

    public void filterByDay() {
        mFilter = VideoDao.Properties.PlayCountDay;
    }
}
