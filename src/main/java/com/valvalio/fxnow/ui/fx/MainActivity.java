/*
 * Hosts the featured list and builds the app's top-level navigation. Navigation appears either as
 * a drawer list or as a sliding tab strip, depending on whether the inflated layout contains a
 * drawer. The same tab entries feed both forms: the first entry keeps the user on this screen, and
 * the others launch separate activities. Entries are rebuilt after a sign-in result, and the first
 * entry is reselected on each resume.
 */
package com.valvalio.fxnow.ui.fx;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.adapter.NavigationAdapter;
import com.valvalio.fxnow.service.model.FapiConfig;
import com.valvalio.fxnow.ui.BaseCastActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

public class MainActivity extends BaseCastActivity {

    private NavigationAdapter mNavigationAdapter;

    private FeaturedFragment mFeaturedFragment;
    private AdobePassManager mAdobePassManager;
    /**
     * Request code matched in onActivityResult; a result for it rebuilds the navigation entries.
     */
    private int SIGN_IN = 0;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mNavigationList;
    private SlidingTabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        mAdobePassManager = (AdobePassManager) getApplicationContext().getSystemService("fxnow.service.adobepass");

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The layout decides the navigation mode: with a drawer, the drawer list and toggle are
        // set up and mTabLayout stays null; without one, only the tab layout is used. Later code
        // picks the mode from these null checks.
        if (mDrawerLayout != null) {
            mNavigationList = (ListView) findViewById(R.id.navigation_list);
            mNavigationAdapter = new NavigationAdapter(this);
            mNavigationList.setAdapter(mNavigationAdapter);

            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
            mDrawerLayout.setDrawerListener(mDrawerToggle);
        } else {
            mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        }

        if (UiUtils.isTablet(this)) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }

        setupTabs();

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and mFeaturedFragment is not assigned.
        if (savedInstanceState == null) {
            mFeaturedFragment = FeaturedFragment.newInstance();

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, mFeaturedFragment)
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Crash reporting is registered on each resume, and pending crash reports are set to
        // upload without asking.
        checkForCrashes();

        setupMvpdLogo();

        // Index 0 is the featured entry, so selecting it marks this screen as current when the
        // user comes back from an activity started from another entry.
        if (mTabLayout != null) {
            mTabLayout.navigateToTab(0);
        } else {
            mNavigationList.setItemChecked(0, true);
        }
    }

    private void checkForCrashes() {
        CrashManager.register(this, getString(R.string.hockey_id), new CrashManagerListener() {
            @Override
            public boolean shouldAutoUploadCrashes() {
                return true;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        return (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SIGN_IN) {
            invalidateOptionsMenu();
            setupTabs();
        }
    }

    private void setupTabs() {
        // The order of entries is the display order, and index 0 must stay the featured entry
        // because onResume selects it.
        List<NavigationAdapter.TabHolder> tabHolderList = new ArrayList<>();

        String tabName = getString(R.string.featured);
        // The featured entry starts nothing, since that content is this activity; in drawer mode
        // it only closes the drawer.
        tabHolderList.add(new NavigationAdapter.TabHolder(tabName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if (mDrawerLayout != null) {
                     mDrawerLayout.closeDrawer(mNavigationList);
                 }
            }
        }));

        tabName = getString(R.string.shows);
        tabHolderList.add(new NavigationAdapter.TabHolder(tabName, new LaunchActivityTabListener<>(this, tabName, ShowsActivity.class)));

        tabName = getString(R.string.movies);
        tabHolderList.add(new NavigationAdapter.TabHolder(tabName, new LaunchActivityTabListener<>(this, tabName, MoviesActivity.class)));

        tabName = getString(R.string.schedule);
        tabHolderList.add(new NavigationAdapter.TabHolder(tabName, new LaunchActivityTabListener<>(this, tabName, ScheduleActivity.class)));

        FXNowApplication app = FXNowApplication.getInstance();
        FapiConfig fapiConfig = app.getFapiConfig();

        // The last entry is added only when the remote config does not hide it, so the list has
        // four or five entries.
        if (!fapiConfig.hideSimpsonsWorld()) {
            tabName = getString(R.string.simpsons);
            tabHolderList.add(new NavigationAdapter.TabHolder(tabName, new LaunchActivityTabListener<>(this, tabName, SimpsonsActivity.class)));
        }

        setTabList(tabHolderList);
    }

    /**
     * A null list is ignored. Drawer mode fills a fresh adapter with the entries; tab mode hands the
     * whole list to the tab layout.
     */
    protected void setTabList(List<NavigationAdapter.TabHolder> tabHolderList) {

        if (tabHolderList != null) {

            // mNavigationAdapter is only non-null in drawer mode. A fresh adapter replaces the old
            // one, so rebuilding after sign-in does not add the entries twice.
            if (mNavigationAdapter != null) {
                mNavigationAdapter = new NavigationAdapter(this);
                mNavigationList.setAdapter(mNavigationAdapter);
                for (NavigationAdapter.TabHolder tabHolder : tabHolderList) {
                    mNavigationAdapter.add(tabHolder);
                }
            } else {
                mTabLayout.setTabHolderList(tabHolderList);
            }
        }
    }

    @Override
    public String getLocale() {
        return "home page";
    }

    @Override
    public String getLocaleType() {
        return null;
    }

    /**
     * Non-static so that it can close the enclosing activity's drawer after launching its target
     * activity.
     */
    private class LaunchActivityTabListener<T extends Activity> implements View.OnClickListener {

        private final Activity mActivity;
        private final String mTag;
        private final Class<T> mClass;

        public LaunchActivityTabListener(Activity activity, String tag, Class<T> clazz) {
            mActivity = activity;
            mTag = tag;
            mClass = clazz;
        }

        @Override
        public void onClick(View view) {
            Intent intent = IntentUtils.getActivityIntent(mActivity, mClass);
            // The entry's label, lowercased, is the analytics link name; the cast requires the
            // passed activity to be a MainActivity.
            AnalyticsUtils.trackLink((MainActivity) mActivity, mTag.toLowerCase(), "main nav");
            mActivity.startActivity(intent);
            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(mNavigationList);
            }
        }
    }
}
