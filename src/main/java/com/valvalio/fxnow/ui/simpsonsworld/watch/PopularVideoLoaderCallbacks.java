/*
 * Feeds a MostPopularAdapter from a MostPopularVideosLoader, ranking by a selectable play-count
 * property. The filter methods only change which property the next onCreateLoader passes to a new
 * loader; a loader that already exists keeps its property. Finished results go straight to the
 * adapter, and a reset does nothing.
 */
package com.valvalio.fxnow.ui.simpsonsworld.watch;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.valvalio.fxnow.adapter.simpsonsworld.MostPopularAdapter;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.data.loaders.MostPopularVideosLoader;

import de.greenrobot.dao.Property;

import java.util.List;

public class PopularVideoLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<Video>> {

    private MostPopularAdapter mMostPopularAdapter;
    private Context mContext;
    private MostPopularVideosLoader mLoader;
    /**
     * Play-count column used for ranking; the yearly count is the default.
     */
    private Property mFilter;

    public PopularVideoLoaderCallbacks(Context context, MostPopularAdapter mostPopularAdapter) {
        mContext = context;
        mMostPopularAdapter = mostPopularAdapter;
        filterByYear();
    }

    @Override
    public Loader<List<Video>> onCreateLoader(int id, Bundle args) {
        // The current filter is captured now, so switching filters afterwards only takes effect
        // when the loader is created again.
        mLoader = new MostPopularVideosLoader(mContext, mFilter);
        return mLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<Video>> loader, List<Video> data) {
        // The loaded list replaces the adapter's data without further processing.
        mMostPopularAdapter.setMostPopularData(data);
    }

    @Override
    public void onLoaderReset(Loader<List<Video>> loader) {
    }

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
