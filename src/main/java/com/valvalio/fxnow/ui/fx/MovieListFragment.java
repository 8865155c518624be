/*
 * Supplies the movie pages of a tabbed poster grid. The nested Factory creates one fragment per
 * pager position and records that position on it. The fragment supplies a MovieRecyclerAdapter as
 * its grid adapter.
 */
package com.valvalio.fxnow.ui.fx;

import com.valvalio.fxnow.adapter.AbsPosterGridAdapter;
import com.valvalio.fxnow.adapter.MovieRecyclerAdapter;
import com.valvalio.fxnow.adapter.TabbedPagerAdapter;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.Lumberjack;

/**
 * A fragment holding a list of movies displayed as a poster grid.
 */
public class MovieListFragment extends AbsPosterListFragment<Video> {

    private static final String TAG = MovieListFragment.class.getSimpleName();

    public static class Factory extends TabbedPagerAdapter.FragmentFactory<Video> {
        @Override
        public AbsPosterListFragment<Video> newInstance(int position) {
            // The leading non-breaking spaces indent this entry in the debug log.
            Lumberjack.d(TAG, "\u00a0\u00a0\u00a0\u00a0returning new fragment for position " + position);
            final MovieListFragment f = new MovieListFragment();
            f.setPosition(position);
            return f;
        }
    }


    @Override
    protected AbsPosterGridAdapter<Video> getNewAdapter() {
        // Called through the base class whenever a fresh adapter is needed; it binds the adapter
        // to the hosting activity and this fragment.
        return new MovieRecyclerAdapter(getActivity(), this);
    }
}
