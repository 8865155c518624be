/*
 * Poster list fragment for shows in one tab of a TabbedPagerAdapter. The nested Factory creates
 * one fragment per tab position and records that position, and getNewAdapter supplies the
 * show-specific recycler adapter bound to this fragment.
 */
package com.valvalio.fxnow.ui.fx;

import com.valvalio.fxnow.adapter.AbsPosterGridAdapter;
import com.valvalio.fxnow.adapter.ShowRecyclerAdapter;
import com.valvalio.fxnow.adapter.TabbedPagerAdapter;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.util.Lumberjack;

public class ShowListFragment extends AbsPosterListFragment<Show> {

    private static final String TAG = ShowListFragment.class.getSimpleName();

    public static class Factory extends TabbedPagerAdapter.FragmentFactory<Show> {
        @Override public AbsPosterListFragment<Show> newInstance(int position) {
            // The non-breaking spaces indent this debug message in the log.
            Lumberjack.d(TAG, "\u00a0\u00a0\u00a0\u00a0returning new fragment for position " + position);
            ShowListFragment f = new ShowListFragment();
            f.setPosition(position);
            return f;
        }
    }


    @Override protected AbsPosterGridAdapter<Show> getNewAdapter() {
        return new ShowRecyclerAdapter(getActivity(), this);
    }

}
