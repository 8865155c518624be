/*
 * Movies tab of the TV main screen. onCreate builds a list of five genre labels from resources.
 * The base class's startLoader and stopLoader hooks create and destroy a TVMovieLoader under the
 * movies loader id. When data arrives, the first video fills the featured view and the rest go to
 * a MovieGridAdapter along with the genres. If the adapter reports that it needs a refresh, the
 * host TVMainActivity reloads the current fragment.
 */
package com.valvalio.fxnow.ui.tv;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.tv.BaseGridAdapter;
import com.valvalio.fxnow.adapter.tv.MovieGridAdapter;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.loaders.TVMovieLoader;
import com.valvalio.fxnow.util.CollectionsUtils;
import com.newrelic.agent.android.NewRelic;

import java.util.List;

public class TVMoviesFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<Video>> {

    private static final String TAG = TVMoviesFragment.class.getSimpleName();

    /**
     * The order matters: the first entry (action) also becomes the adapter's initial genre in
     * getGridAdapter.
     */
    private List<String> mGenres;

    //region Lifecycle
    //========================================================================

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName(TVMoviesFragment.class.getSimpleName());
        mGenres = CollectionsUtils.newArrayList(getString(R.string.genre_action), getString(R.string.genre_comedy), getString(R.string.genre_drama), getString(R.string.genre_family), getString(R.string.genre_special));
    }

    //endregion Lifecycle

    //region View override methods
    //========================================================================

    @Override
    protected int getFragmentViewLayoutResId() {
        return R.layout.fragment_tv_movie_list;
    }

    @Override
    protected BaseGridAdapter getGridAdapter(Context ctx) {
        // Uses the host activity rather than ctx and passes the first genre upper-cased; mGenres
        // must already be built by onCreate.
        return new MovieGridAdapter(getActivity(), mGenres.get(0).toUpperCase());
    }

    //endregion View override methods

    //region Loader manager stuff
    //========================================================================

    @Override
    protected void startLoader() {
        // initLoader reuses a running loader with the same id, so calling it again does not
        // restart loading.
        getLoaderManager().initLoader(Constants.MOVIES_LOADER_ID, null, this);
    }

    @Override
    protected void stopLoader() {
        getLoaderManager().destroyLoader(Constants.MOVIES_LOADER_ID);
    }

    @Override
    public Loader<List<Video>> onCreateLoader(int id, Bundle args) {
        return new TVMovieLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<Video>> loader, List<Video> data) {
        // The first entry is taken as the featured video and removed, so only the remaining videos
        // reach the grid. An empty list (no movies stored yet) leaves the tab as it is.
        if (data.isEmpty()) {
            return;
        }
        // Removing index 0 shifts the list, so the grid receives only the remaining videos.
        Video featuredVideo = data.remove(0);
        mFeaturedView.setData(featuredVideo);
        // The featured view is given the value even when it is null, but the featured UID is set
        // only for a non-null video.
        if (featuredVideo != null) {
            setFeaturedUId(featuredVideo.getUID());
        }

        // The cast relies on mAdapter having been created by getGridAdapter above.
        boolean needsRefresh = (((MovieGridAdapter) mAdapter).setMovies(data, mGenres));
        if (needsRefresh) {
            ((TVMainActivity) getActivity()).reloadCurrentFragment();
        }
    }

    /**
     * Nothing to release; the adapter keeps the last list it was given.
     */
    @Override
    public void onLoaderReset(Loader<List<Video>> loader) {
    }

    //endregion Loader manager stuff

    //region Accessors
    //========================================================================

    @Override
    public int getPosition() {
        return 2;
    }

    //endregion Accessors
}
