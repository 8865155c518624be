/*
 * Shows one show in a ViewPager with an episodes page and, only when the show has extras, an
 * extras page. onCreate reads the show id or code and the initial season from the intent extras,
 * builds the pager, and asks the injected episode producer to produce videos for that show. Every
 * onResume starts a Show loader and every onPause destroys it. A loaded show that differs from the
 * current one is stored and pushed into the page fragments, while a null result sends the user to
 * the show list. A tab index saved in instance state is reselected after each adapter update.
 */
package com.valvalio.fxnow.ui.fx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;

import com.comscore.analytics.comScore;
import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.api.producers.ShowProducer;
import com.valvalio.fxnow.data.loaders.ShowLoader;
import com.valvalio.fxnow.ui.BaseCastActivity;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.SlidingTabLayout;
import com.newrelic.agent.android.NewRelic;

import javax.inject.Inject;

/**
 * Show page activity with episodes and extras tabs
 */
public class ShowDetailsActivity extends BaseCastActivity {
    @SuppressWarnings("unused")
    private static final String TAG = ShowDetailsActivity.class.getSimpleName();
    public static String KEY_SHOW_ID = "show_id";
    public static String KEY_SHOW_CODE = "show_code";
    public static String EXTRA_INITIAL_SEASON = "initial_season";
    public static String KEY_CURRENT_TAB = "KEY_CURRENT_TAB";
    public static String KEY_CURRENT_LIST_POSITION = "KEY_CURRENT_LIST_POSITION";

    private String mShowId;
    private String mShowCode;
    private Show mShow;
    private int mPreviousTab = 0;
    private int mInitialSeason;

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;

    @Inject EpisodeProducer mEpisodeProducer;
    @Inject ShowProducer mShowProducer;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName(ShowDetailsActivity.class.getSimpleName());
        setContentView(R.layout.activity_show_details);

        FXNowApplication.getInstance().getFxComponent().injectShowDetailsActivity(this);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Defaults to -1 when no initial season is passed; the value is only forwarded to the
        // episodes fragment in updateFragment.
        mInitialSeason = getIntent().getExtras().getInt(EXTRA_INITIAL_SEASON, -1);

        // Set up the ViewPager with the sections adapter.
        mShowId = getIntent().getExtras().getString(KEY_SHOW_ID);
        mShowCode = getIntent().getExtras().getString(KEY_SHOW_CODE);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                sendAnalytics(position);
            }
        });

        // The guid wins when both extras are present; with neither present no videos are requested
        // at all.
        if (mShowId != null) {
            mEpisodeProducer.produceVideoForShowGuid(mShowId);
        } else if (mShowCode != null) {
            mEpisodeProducer.produceVideoForShowCode(mShowCode);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        comScore.onEnterForeground();

        // Because onPause destroys this loader, initLoader here makes a fresh ShowLoader on each
        // resume, so the show is reloaded every time the screen comes back.
        getSupportLoaderManager().initLoader(Constants.SHOW_LOADER_ID, null, mShowLoader);
        setupMvpdLogo();
    }

    @Override protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
        getSupportLoaderManager().destroyLoader(Constants.SHOW_LOADER_ID);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        // Remembers the selected page so onRestoreInstanceState can hand it to the next
        // updateAdapter call.
        outState.putInt(KEY_CURRENT_TAB, mViewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate and before onResume, so mPreviousTab is already set when the
        // loader started in onResume delivers its show.
        mPreviousTab = savedInstanceState.getInt(KEY_CURRENT_TAB, 0);
    }

    @SuppressWarnings("EmptyMethod")
    private void sendAnalytics(int tab) {
    }

    private LoaderManager.LoaderCallbacks<Show> mShowLoader = new LoaderManager.LoaderCallbacks<Show>() {
        @Override public Loader<Show> onCreateLoader(int id, Bundle args) {
            return new ShowLoader(ShowDetailsActivity.this, mShowId, mShowCode);
        }

        @Override public void onLoadFinished(Loader<Show> loader, Show data) {
            if (data != null) {
                findViewById(R.id.show_details_spinner).setVisibility(View.GONE);

                // Skips rebuilding the pager when the same show is delivered again, for example by
                // the loader recreated on a later resume.
                if (!Show.identicalShows(data, mShow)) {
                    updateAdapter(data);
                }
            } else {
                // no show loaded, redirect to show list
                Intent intent = IntentUtils.getActivityIntent(ShowDetailsActivity.this, ShowsActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override public void onLoaderReset(Loader<Show> loader) {
        }
    };

    /**
     * Order matters here: mShow must be set first because getCount and getItem read it, and the
     * tab layout is attached only after notifyDataSetChanged so it builds tabs from the new page
     * count. Example: a show with extras moves the count from 0 to 2, and with a saved tab of 1
     * the extras page is reselected.
     */
    private void updateAdapter(Show show) {
        mShow = show;
        mSectionsPagerAdapter.updateFragments();
        mSectionsPagerAdapter.notifyDataSetChanged();
        // With a single episodes page there is nothing to switch between, so the tab strip is
        // hidden.
        if (!mShow.getHasExtras()) {
            mTabLayout.setVisibility(View.GONE);
        }
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(mPreviousTab);

        sendAnalytics(0);
    }

    @Override public String getLocale() {
        return mShow.getTitle();
    }

    @Override public String getLocaleType() {
        int pageIndex = mViewPager.getCurrentItem();
        // Page 0 is the episodes list; any other index is the extras page.
        return pageIndex == 0 ? "series detail page"
                              : "extras";
    }

    /**
     * Keeps one cached instance of each page fragment so repeated getItem calls and
     * updateFragments reach the same objects.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {
        private ShowEpisodesListFragment mEpisodesFragment;
        private BaseShowExtrasFragment mExtrasFragment;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public Fragment getItem(int position) {
            Fragment result = null;
            // Returns null before a show is loaded; getCount is 0 then, so the pager does not
            // request pages.
            if (mShow != null) {
                if (position == 0) {
                    if (mEpisodesFragment == null) {
                        mEpisodesFragment = new ShowEpisodesListFragment();
                    }
                    result = mEpisodesFragment;
                } else if (position == 1) {
                    if (mExtrasFragment == null) {
                        // Tablets and handsets get different extras fragments, and both share the
                        // BaseShowExtrasFragment setShow entry point.
                        if (UiUtils.isTablet(ShowDetailsActivity.this)) {
                            mExtrasFragment = new TabletShowExtrasFragment();
                        } else {
                            mExtrasFragment = new HandsetShowExtrasFragment();
                        }
                    }
                    result = mExtrasFragment;
                }
            }
            return result;
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentManager may hand back a fragment it restored by tag instead of calling
            // getItem, so the show is pushed into whichever instance is returned.
            Object fragment = super.instantiateItem(container, position);
            updateFragment(fragment);
            return fragment;
        }


        /**
         * Does nothing until a show is loaded. The episodes fragment also receives the initial
         * season, which may be -1.
         */
        private void updateFragment(Object fragment) {
            if (mShow != null && fragment != null) {
                if (fragment instanceof ShowEpisodesListFragment) {
                    ((ShowEpisodesListFragment) fragment).setShow(mShow, mInitialSeason);
                } else if (fragment instanceof BaseShowExtrasFragment) {
                    ((BaseShowExtrasFragment) fragment).setShow(mShow);
                }
            }
        }


        public void updateFragments() {
            for (int i = 0; i < getCount(); i++) {
                // getItem creates and caches a missing fragment, so this loop also builds the
                // pages before handing each one the current show.
                updateFragment(getItem(i));
            }
        }

        @Override public int getCount() {
            // Yields 0 before loading, 2 when the show has extras and 1 otherwise.
            return mShow == null ? 0 : mShow.getHasExtras() ? 2 : 1;
        }

        @Override public CharSequence getPageTitle(int position) {
            // Indexes other than 0 and 1 get an empty title.
            return position == 0 ? getString(R.string.show_episodes) : position == 1 ? getString(R.string.show_extras) : "";
        }
    }
}
