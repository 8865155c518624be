/*
 * Shows tab: a BaseListFragment whose grid is a ShowGridAdapter fed by ShowsLoader through the
 * support LoaderManager. When data arrives, promoteFeaturedShow is applied, the show then at index
 * 0 goes to the featured view and the rest fill the grid, and that show's latest full episode UID
 * becomes the featured UID. startLoader and stopLoader bracket the loader under the fixed
 * SHOWS_LOADER_ID.
 */
package com.valvalio.fxnow.ui.tv;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.tv.BaseGridAdapter;
import com.valvalio.fxnow.adapter.tv.ShowGridAdapter;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.loaders.ShowsLoader;
import com.valvalio.fxnow.widget.tv.FeaturedShowView;
import com.newrelic.agent.android.NewRelic;

import java.util.List;

public class TVShowListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<Show>>{
    private static final String TAG = TVShowListFragment.class.getSimpleName();

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName(TVShowListFragment.class.getSimpleName());
    }

    @Override
    protected int getFragmentViewLayoutResId() {
        return R.layout.fragment_tv_show_list;
    }

    @Override
    protected BaseGridAdapter getGridAdapter(Context activity) {
        return new ShowGridAdapter(activity);
    }

    @Override
    protected void startLoader() {
        // initLoader reuses a live loader with this id instead of creating a new one, so repeated
        // starts do not restart loading.
        getLoaderManager().initLoader(Constants.SHOWS_LOADER_ID, null, this);
    }

    @Override
    protected void stopLoader() {
        // Destroying by the same id lets the next startLoader build a fresh ShowsLoader through
        // onCreateLoader.
        getLoaderManager().destroyLoader(Constants.SHOWS_LOADER_ID);
    }

    @Override
    public Loader<List<Show>> onCreateLoader(int id, Bundle args) {
        return new ShowsLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<Show>> loader, List<Show> data) {
        // Runs before the empty check; whatever this leaves at index 0 is what becomes the
        // featured show.
        ShowsLoader.promoteFeaturedShow(data);

        // An empty list (no shows stored yet) leaves the tab as it is. The remaining shows,
        // without the featured one, fill the grid.
        if (data.isEmpty()) {
            return;
        }
        // remove(0) changes the loader's own list, so five shows give one featured show and four
        // grid entries.
        final Show show = data.remove(0);
        ((FeaturedShowView) mFeaturedView).setData(show);
        ((ShowGridAdapter) mAdapter).setShows(data);

        Video item = show.getLatestFullEpisode();
        // A show with no full episode leaves the featured UID as it was.
        if (item != null) {
            setFeaturedUId(item.getUID());
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Show>> loader) {

    }

    @Override
    public int getPosition() {
        // Fixed position 1 among the content fragments.
        return 1;
    }

}
