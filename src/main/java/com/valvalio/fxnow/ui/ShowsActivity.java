/*
 * Loads the show catalog with a loader and presents it as swipeable tabs, each a ShowListFragment:
 * all shows, shows with playable episodes, and one tab per genre. onCreate injects the
 * ShowProducer, builds the pager and starts loader 0. Each delivered list goes through setShows,
 * which collects the genres, and then setupTabs, which builds the tab holders and hands them to
 * the pager adapter. Selecting a tab sends tracking and records the lowercased tab title as the
 * locale that getLocale reports.
 */
package com.valvalio.fxnow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.comscore.analytics.comScore;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Show;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.ShowProducer;
import com.valvalio.fxnow.simpsonsworld.data.loaders.ShowsLoader;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.CollectionsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * An activity with a horizontal basic {@link ViewPager}.
 *
 */
public class ShowsActivity extends BaseCastActivity  implements LoaderManager.LoaderCallbacks<List<Show>>,
        ShowListFragment.Callbacks {

    private static final String TAG = "ShowsActivity";

    private HashMap<String, Video> mLatestVideos = new HashMap<>();
    private List<Show> mShows;
    private Set<String> mGenres;
    private boolean mFirstTabLoad = true;
    private String mLocale;

    @Inject ShowProducer mShowProducer;

    SectionsPagerAdapter mSectionsPagerAdapter;
    SlidingTabLayout mTabLayout;
    ViewPager mViewPager;
    ProgressBar mEmptyView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist while the base class
        // runs its own onCreate.
        setContentView(R.layout.activity_series);
        super.onCreate(savedInstanceState);
        // Injection fills mShowProducer and must happen before produce() is called below.
        FXNowApplication.getInstance().inject(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(!UiUtils.isTablet(this));

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);

        mViewPager.setAdapter(mSectionsPagerAdapter);

        mTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // sendAnalytics reads the pager adapter's tabs, so it relies on setTabs having run
                // before any page is selected.
                sendAnalytics(position);
            }
        });


        mLocale = "all shows";
        // Loader 0 takes no arguments, and its results arrive in onLoadFinished.
        getSupportLoaderManager().initLoader(0, null, this);
        mShowProducer.produce();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result = true;
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent intent = IntentUtils.getActivityIntent(this, SettingsActivity.class);
            startActivity(intent);

        } else if (id == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            // When this activity was not started within the parent's task, a fresh back stack is
            // built for the parent instead of navigating up within the current task.
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                TaskStackBuilder.create(this)
                                .addParentStack(this)
                                .startActivities();
            } else {
                NavUtils.navigateUpFromSameTask(this);
            }

        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    // A Fragment Pager Adapter that returns a Fragment
    // representing an object in the collection.
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        private List<FragmentTabHolder> mTabs;
        private SparseArray<ShowListFragment> mShowListFragments = new SparseArray<ShowListFragment>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setTabs(List<FragmentTabHolder> tabs) {
            // newTabs is true when the count differs or any title at the same index differs, with
            // a null holder counting as an empty title. For old titles [All, Drama] and new [All,
            // Comedy], the counts match but index 1 differs, so newTabs becomes true.
            int oldCount = mTabs == null ? 0 : mTabs.size();
            int newCount = tabs == null ? 0 : tabs.size();
            boolean newTabs = (oldCount != newCount);

            if (!newTabs) {
                for (int i = 0; i < oldCount; i++) {
                    String oldTabName = mTabs.get(i) == null ? "" : mTabs.get(i).title;
                    String newTabName = tabs.get(i) == null ? "" : tabs.get(i).title;
                    if (!oldTabName.equals(newTabName)) {
                        newTabs = true;
                        break;
                    }
                }
            }

            mTabs = tabs;

            // set new tabs content to list fragments (already instantiated)
            for (int i = 0; i < newCount; i++) {
                // Only positions the pager has already created have a cached fragment; the rest
                // receive their lists in getItem or instantiateItem.
                ShowListFragment listFragment = mShowListFragments.get(i);
                if (listFragment != null) {
                    FragmentTabHolder holder = mTabs.get(i);

                    Lumberjack.d("fx_shows", String.format("setTabs(), set %d shows on %s tab",
                            holder.shows.size(),
                            holder.title));

                    listFragment.setShows(holder.shows);
                }
            }

            // After a change, the cache stays keyed by position, because the pager keeps reusing
            // its fragments by position and does not call getItem for them again.
            if (newTabs) {
                Lumberjack.d("fx_shows", "setTabs(), tabs changed");
            }

            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Expects setTabs to have supplied a list covering this position. Fragments are cached
            // and reused by position, and each call gives the fragment the current tab's shows.
            FragmentTabHolder holder = mTabs.get(position);
            ShowListFragment frag = mShowListFragments.get(position);

            if (frag == null) {
                frag = new ShowListFragment();
                mShowListFragments.put(position, frag);
            }

            frag.setShows(holder.shows);
            return frag;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fragment restored by the FragmentManager is not in the cache and never got shows.
            ShowListFragment frag = (ShowListFragment) super.instantiateItem(container, position);
            // This is an identity comparison: a fragment already cached here got its shows from
            // getItem or setTabs, so only a different instance is registered and filled.
            if (mShowListFragments.get(position) != frag) {
                mShowListFragments.put(position, frag);
                frag.setShows(mTabs.get(position).shows);
            }
            return frag;
        }

        @Override
        public int getCount() {
            // Zero until the first setTabs, so the pager shows no pages before shows load.
            return (mTabs == null ? 0 : mTabs.size());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).title;
        }

        public CharSequence getAnalyticsPath(int position) {
            return mTabs.get(position).analyticsPath;
        }

    }

    /**
     * Holds one tab's data: its title, its shows, and the path sent with page-view tracking.
     */
    class FragmentTabHolder {
        String title;
        List<Show> shows;
        String analyticsPath;

        public FragmentTabHolder(String title, List<Show> shows, String analyticsPath) {
            super();
            this.title = title;
            this.shows = shows;
            this.analyticsPath = analyticsPath;
        }
    }

    public void setShows(List<Show> shows) {
        mShows = shows;
        // The genre set is rebuilt on each load. Duplicate genres collapse, and as a HashSet it
        // gives genre tabs no fixed order.
        mGenres = new HashSet<String>();
        for (Show show : shows) {
            mGenres.add(show.getGenre());
        }
    }

    private void setupTabs() {
        // With no shows, no tabs are built and the progress bar stays on screen.
        if (mShows.size() == 0) {
            return;
        }

        List<FragmentTabHolder> tabs = new ArrayList<ShowsActivity.FragmentTabHolder>();

        // The all-shows tab gets its own copy of the list, because ShowListFragment reorders the
        // list it is given.
        tabs.add(new FragmentTabHolder(getString(R.string.all_shows), CollectionsUtils.newArrayList(mShows), "shows:all shows:list page"));

        // Add a fullepisode tab
        List<Show> fullEpisodes = new ArrayList<Show>();
        for (Show show : mShows) {
            // A null episode count is treated as none. For show A with 3 episodes, B with 0 and C
            // with null, only A goes on this tab.
            if (show.getPlayableEpisodes() != null && show.getPlayableEpisodes() > 0) {
                fullEpisodes.add(show);
            }
        }

        // The full-episodes tab appears only when at least one show qualifies.
        if (fullEpisodes.size() > 0) {
            tabs.add(new FragmentTabHolder(getString(R.string.full_episodes), fullEpisodes, "shows:full episodes:list page"));
        }

        // One tab for each genre
        for (String genre : mGenres) {
            List<Show> genreShows = new ArrayList<Show>();
            for (Show show : mShows) {
                Lumberjack.v(TAG, "id : " + show.getGuid());
                Lumberjack.v(TAG, "title : " + show.getTitle());
                // Matching ignores case, so a genre tab also includes shows whose genre differs
                // from it only in letter case.
                if (show.getGenre().equalsIgnoreCase(genre)) {
                    genreShows.add(show);
                }
            }
            if (genreShows.size() > 0) {
                tabs.add(new FragmentTabHolder(genre, genreShows, String.format("shows:%s:list page", genre)));
            }
        }

        mEmptyView = (ProgressBar) findViewById(R.id.empty);
        mEmptyView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        // The adapter receives the new tabs before the tab strip is attached to the pager.
        mSectionsPagerAdapter.setTabs(tabs);
        mTabLayout.setViewPager(mViewPager);

        if (mFirstTabLoad) {
            mFirstTabLoad = false;
            // Track the first tab once, on the initial load.
            trackPageView(0);
        }
    }

    @Override
    public void onShowClick(Show show, boolean isHeader) {
        // The tracking position is "hero" for the header card and "list feed" for any other item.
        String position;
        if (isHeader) {
            position = "hero";
        } else {
            position = "list feed";
        }

        AnalyticsUtils.trackLink(this, show.getTitle(), position);

        // The show with showcode the-simpsons opens its own activity; every other show opens the
        // details screen with its guid as KEY_SHOW_ID.
        if ("the-simpsons".equals(show.getShowcode())) {
            Intent i = IntentUtils.getActivityIntent(this, SimpsonsActivity.class);
            startActivity(i);
        } else {
            Intent i = IntentUtils.getActivityIntent(this, ShowDetailsActivity.class);
            i.putExtra(ShowDetailsActivity.KEY_SHOW_ID, show.getGuid());
            startActivity(i);
        }
    }

    private void sendAnalytics(int tabIndex) {
        trackPageView(tabIndex);

        // The lowercased title becomes both the tracked link name and the new locale returned by
        // getLocale.
        String linkName = mSectionsPagerAdapter.mTabs.get(tabIndex).title.toLowerCase();
        AnalyticsUtils.trackLink(this, linkName, "filter");
        mLocale = linkName;
    }

    private void trackPageView(int tabIndex) {
        FragmentTabHolder tabHolder = mSectionsPagerAdapter.mTabs.get(tabIndex);
        // Tracks the tab's own analytics path under the shows section.
        AnalyticsUtils.trackPageView(tabHolder.analyticsPath, "shows", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        comScore.onEnterForeground();
        if (UiUtils.isTablet(this)) {
            // setupMvpdLogo runs only on tablets, and it runs again on every resume.
            setupMvpdLogo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
    }

    @Override
    public String getLocale() {
        return mLocale;
    }

    @Override
    public String getLocaleType() {
        return "list page";
    }

    @Override
    public Loader<List<Show>> onCreateLoader(int id, Bundle bundle) {
        // The application context is passed, so the loader holds no reference to this activity.
        return new ShowsLoader(getApplicationContext());
    }

    @Override
    public void onLoadFinished(Loader<List<Show>> listLoader, List<Show> shows) {
        // Each delivered list rebuilds the genres and tabs, and setTabs pushes the new lists into
        // any fragments already created.
        setShows(shows);
        setupTabs();
    }

    @Override
    public void onLoaderReset(Loader<List<Show>> listLoader) {

    }
}
