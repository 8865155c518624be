/*
 * Shows the movie catalogue as swipeable tabs: one tab holds every movie, followed by one tab for
 * each configured genre that has at least one match. Each resume starts a loader and asks the
 * injected producer to produce. The loader's results flow through setMovies, which rebuilds the
 * tab list, hands it to the pager adapter and reattaches the tab strip. Page selections feed
 * analytics and update the locale value reported to the base class. A saved page index waits until
 * a list arrives and is applied after the pager's next layout pass.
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
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.TabbedPagerAdapter;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.producers.MovieProducer;
import com.valvalio.fxnow.data.loaders.MovieLoader;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.SlidingTabLayout;
import com.newrelic.agent.android.NewRelic;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MoviesActivity extends BaseFXActivity {

    private static final String TAG = MoviesActivity.class.getSimpleName();

    private static final String LOCALE_TYPE = "list page";

    /**
     * Bundle key for the selected page; written in onSaveInstanceState and read in
     * onRestoreInstanceState.
     */
    private static final String CURRENT_PAGE = "current_page";

    @InjectView(R.id.pager)
    ViewPager mViewPager;

    @InjectView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    @InjectView(R.id.empty)
    ProgressBar mEmptyView;

    private TabbedPagerAdapter<Video> mTabbedPagerAdapter;

    private String mLocale;

    /**
     * The list currently shown; each new load is compared with it, so an identical result leaves
     * the tabs and the pager position untouched.
     */
    private List<Video> mMovies;
    /**
     * Parallel to the adapter's pages: index 0 is the all-movies tab and later indices are genre
     * tabs, so positions from the tab strip index straight into this list.
     */
    private List<TabbedPagerAdapter.TabInfoHolder<Video>> mTabs;

    /**
     * Cleared after the first non-empty list, so the page view for tab 0 is tracked only once for
     * each activity instance.
     */
    private boolean mFirstTabLoad = true;

    /**
     * -1 means there is no page to restore; any other value is a saved index waiting for the tabs
     * to exist.
     */
    private int mPendingPageIndex = -1;


    @Inject
    MovieProducer mMovieProducer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NewRelic.setInteractionName(MoviesActivity.class.getSimpleName());

        // Injection must run before onResume, which calls mMovieProducer.produce().
        FXNowApplication.getInstance().getFxComponent().injectMoviesActivity(this);

        setContentView(R.layout.activity_pager_with_tabs);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.inject(this);

        mTabbedPagerAdapter = new TabbedPagerAdapter<>(getSupportFragmentManager(),
                new MovieListFragment.Factory());
        mViewPager.setAdapter(mTabbedPagerAdapter);

        mTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // sendAnalytics reads mTabs by position, so it depends on setMovies having built
                // the tabs.
                sendAnalytics(position);
            }
        });

        // Default until a tab is selected; sendAnalytics then replaces it with the lowercased tab
        // title.
        mLocale = "all";
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupMvpdLogo();
        // Because onPause destroys this loader, each resume creates a new MovieLoader whose
        // results reach setMovies.
        getSupportLoaderManager().initLoader(Constants.MOVIES_LOADER_ID, null, mMoviesLoader);
        mMovieProducer.produce();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getSupportLoaderManager().destroyLoader(Constants.MOVIES_LOADER_ID);
    }

    private LoaderManager.LoaderCallbacks<List<Video>> mMoviesLoader = new LoaderManager.LoaderCallbacks<List<Video>>() {
        @Override
        public Loader<List<Video>> onCreateLoader(int id, Bundle args) {
            return new MovieLoader(getApplicationContext());
        }

        @Override
        public void onLoadFinished(Loader<List<Video>> loader, List<Video> data) {
            setMovies(data);
            // The progress bar hides and the pager shows on every finish, even when setMovies
            // ignored an empty or unchanged list.
            mEmptyView.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoaderReset(Loader<List<Video>> loader) {

        }
    };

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
            // Only stored here: the pager has no pages until the loader delivers a list.
            mPendingPageIndex = savedInstanceState.getInt(CURRENT_PAGE, -1);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void setMovies(List<Video> movies) {

        // Ignore empty results and lists identical to the ones already shown.
        if (movies == null || movies.size() == 0 || Video.identicalVideoLists(movies, mMovies)) {
            return;
        }

        mMovies = movies;
        mTabs = new ArrayList<>();
        mTabs.add(new TabbedPagerAdapter.TabInfoHolder<>(getString(R.string.all_movies), mMovies,
                "movies:all movies:list page"));

        // Tab order follows this array. Genres match case-insensitively, so "Drama" and "drama"
        // share a tab, and a movie whose genre matches no entry appears only under all movies.
        String[] types = getResources().getStringArray(R.array.movie_genres);
        for (String type : types) {
            List<Video> videoList = new ArrayList<>();
            for (Video movie : mMovies) {
                String genre = movie.getGenre();
                if (genre.equalsIgnoreCase(type)) {
                    videoList.add(movie);
                }
            }

            // Genres with no movies get no tab, so positions can shift between loads; e.g. with
            // Action, Comedy and Drama and no comedies, Drama sits at position 2.
            if (videoList.size() > 0) {
                mTabs.add(new TabbedPagerAdapter.TabInfoHolder<>(type, videoList,
                        String.format("movies:%s:list page", type)));
            }
        }

        mTabbedPagerAdapter.setTabs(mTabs);
        // Called after setTabs, so the strip receives the pager only once the new tabs are in
        // place.
        mTabLayout.setViewPager(mViewPager);

        if (mFirstTabLoad) {
            mFirstTabLoad = false;
            trackPageView(0);
        }

        // Restore any pending state if there is any, do this after the view pager has completed it's layout pass
        if (mPendingPageIndex >= 0) {
            final int finalPendingIndex = mPendingPageIndex;
            // Cleared before the listener runs, so later loads do not jump back to the saved page.
            mPendingPageIndex = -1;
            mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver
                    .OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing itself first means the jump happens on the first layout pass only.
                    UiUtils.removeOnGobalLayoutListener(mViewPager.getViewTreeObserver(), this);
                    // false switches to the saved page without a scroll animation.
                    mViewPager.setCurrentItem(finalPendingIndex, false);
                }
            });
        }
    }

    private void sendAnalytics(int position) {
        trackPageView(position);
        // A selected "Comedy" tab is reported as "comedy", and "All Movies" as "all", which
        // matches the default set in onCreate.
        String title = mTabs.get(position).title.toLowerCase();
        if (title.equals("all movies")) {
            title = "all";
        }
        AnalyticsUtils.trackLink(this, title, "filter");
        mLocale = title;
    }

    private void trackPageView(int position) {
        TabbedPagerAdapter.TabInfoHolder<Video> holder = mTabs.get(position);
        AnalyticsUtils.trackPageView(holder.analyticsPath, "movies");
    }

    @Override
    protected int getDrawerPosition() {
        return 2;
    }

    @Override
    public String getLocale() {
        // Either "all" or the lowercased title of the last selected tab.
        return mLocale;
    }

    @Override
    public String getLocaleType() {
        return LOCALE_TYPE;
    }
}
