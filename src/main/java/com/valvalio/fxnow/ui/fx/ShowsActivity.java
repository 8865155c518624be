/*
 * Lists all shows in a tabbed pager with an all-shows tab, a full-episodes tab when any show has
 * playable episodes, and one tab per genre. A loader started in onResume and destroyed in onPause
 * delivers the list to setShows, which rebuilds the tabs only for a changed, non-empty list. A
 * page index saved in instance state is applied after the next layout once tabs exist. Selecting a
 * tab records a page view and a filter link and updates the locale.
 */
package com.valvalio.fxnow.ui.fx;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.TabbedPagerAdapter;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.loaders.ShowsLoader;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.CollectionsUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.SlidingTabLayout;
import com.newrelic.agent.android.NewRelic;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Show list page with all shows and genre-based tabs
 */
public class ShowsActivity extends BaseFXActivity {
    private static final String TAG = ShowsActivity.class.getSimpleName();
    private static final String CURRENT_PAGE = "current_page";

    private static final String LOCALE_TYPE = "list page";
    private String mLocale;

    private TabbedPagerAdapter<Show> mTabbedPagerAdapter;
    private List<Show> mShows;
    private List<TabbedPagerAdapter.TabInfoHolder<Show>> mTabs;
    @InjectView(R.id.pager) ViewPager mViewPager;
    @InjectView(R.id.tab_layout) SlidingTabLayout mTabLayout;
    @InjectView(R.id.empty) ProgressBar mEmptyView;
    /**
     * Ensures the initial page view for tab 0 is tracked only on the first successful setShows of
     * this activity instance.
     */
    private boolean mFirstTabLoad = true;
    /**
     * -1 means no page is waiting to be restored.
     */
    private int mPendingPageIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName(getClass().getSimpleName());
        setContentView(R.layout.activity_pager_with_tabs);
        ButterKnife.inject(this);

        mTabbedPagerAdapter = new TabbedPagerAdapter<Show>(getSupportFragmentManager(),
                new ShowListFragment.Factory());

        mViewPager.setAdapter(mTabbedPagerAdapter);
        mTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                sendAnalytics(position);
            }
        });

        mLocale = "all shows";
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupMvpdLogo();
        getSupportLoaderManager().initLoader(Constants.SHOWS_LOADER_ID, null, mShowsLoader);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getSupportLoaderManager().destroyLoader(Constants.SHOWS_LOADER_ID);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mViewPager != null) {
            outState.putInt(CURRENT_PAGE, mViewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Stored rather than applied now because the tabs do not exist until the loader
            // delivers shows.
            mPendingPageIndex = savedInstanceState.getInt(CURRENT_PAGE, -1);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private LoaderManager.LoaderCallbacks<List<Show>> mShowsLoader
            = new LoaderManager.LoaderCallbacks<List<Show>>() {

        @Override
        public Loader<List<Show>> onCreateLoader(int id, Bundle args) {
            return new ShowsLoader(getApplicationContext());
        }

        @Override
        public void onLoadFinished(Loader<List<Show>> loader, List<Show> data) {
            setShows(data);
            // The progress bar is hidden even when setShows ignored the data as unchanged or
            // empty.
            mEmptyView.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoaderReset(Loader<List<Show>> loader) {
        }
    };

    public void setShows(List<Show> shows) {
        // Rebuilds only for a non-null, non-empty list that differs from the current one, so an
        // identical reload keeps the existing tabs and the user's position.
        if (!Show.identicalShowLists(mShows, shows) && shows != null && shows.size() != 0) {
            mShows = shows;
            mTabs = new ArrayList<>();
            // Called on the loaded list before the all-shows copy is made, so that tab reflects
            // any change this makes.
            ShowsLoader.promoteFeaturedShow(shows);
            mTabs.add(new TabbedPagerAdapter.TabInfoHolder<Show>(getString(R.string.all_shows),
                    CollectionsUtils.<Show>newArrayList(mShows), "shows:all shows:list page"));
            Set<String> genres = new HashSet<String>();
            // The case-insensitive set decides what counts as a new genre, while genres keeps the
            // first spelling seen. Example: "Drama" then "drama" gives one tab titled "Drama".
            // Genre tabs follow HashSet iteration order, not alphabetical order.
            Set<String> genreKeys = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
            List<Show> fullEpisodes = new ArrayList<>();
            for (Show show : shows) {
                // The playable count can be null, so it is checked before comparing with zero.
                if (show.getPlayableEpisodes() != null && show.getPlayableEpisodes() > 0) {
                    fullEpisodes.add(show);
                }
                if (genreKeys.add(show.getGenre())) {
                    genres.add(show.getGenre());
                }
            }
            if (fullEpisodes.size() > 0) {
                ShowsLoader.promoteFeaturedShow(fullEpisodes);
                mTabs.add(new TabbedPagerAdapter.TabInfoHolder<Show>(getString(R.string.full_episodes),
                        fullEpisodes, "shows:full episodes:list page"));
            }
            for (String g : genres) {
                List<Show> shows4Genre = new ArrayList<Show>();
                for (Show show : shows) {
                    // Matching ignores case, so shows spelled "drama" land in the "Drama" tab
                    // chosen above.
                    if (show.getGenre().equalsIgnoreCase(g)) {
                        shows4Genre.add(show);
                    }
                }
                if (shows4Genre.size() > 0) {
                    ShowsLoader.promoteFeaturedShow(shows4Genre);
                    mTabs.add(new TabbedPagerAdapter.TabInfoHolder<Show>(g, shows4Genre,
                            String.format("shows:%s:list page", g)));
                }
            }

            mTabbedPagerAdapter.setTabs(mTabs);

            // Reattaching the tab strip after setTabs makes it rebuild its tabs from the new list.
            mTabLayout.setViewPager(mViewPager);

            if (mFirstTabLoad) {
                mFirstTabLoad = false;
                trackPageView(0);
            }

            if (mPendingPageIndex >= 0) {
                // Copied and cleared so a later reload does not jump back to the restored page.
                final int finalPendingIndex = mPendingPageIndex;
                mPendingPageIndex = -1;
                mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself so the page is set only once, after the
                        // pager has laid out its new pages.
                        UiUtils.removeOnGobalLayoutListener(mViewPager.getViewTreeObserver(), this);
                        mViewPager.setCurrentItem(finalPendingIndex, false);
                    }
                });
            }
        }
    }

    private void sendAnalytics(int tab) {
        trackPageView(tab);

        // The lowercased tab title serves as both the link name and the new locale.
        String linkName = mTabs.get(tab).title.toLowerCase();
        AnalyticsUtils.trackLink(this, linkName, "filter");
        mLocale = linkName;
    }

    private void trackPageView(int tab) {
        // Reads the tab at this index in mTabs, which must already be built by setShows.
        TabbedPagerAdapter.TabInfoHolder<Show> holder = mTabs.get(tab);
        AnalyticsUtils.trackPageView(holder.analyticsPath, "shows");
    }

    @Override
    protected int getDrawerPosition() {
        return 1;
    }

    @Override public String getLocale() {
        return mLocale;
    }

    @Override public String getLocaleType() {
        return LOCALE_TYPE;
    }

}
