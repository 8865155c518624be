/*
 * Builds the app's home screen: the featured content is shown in the main frame, and a navigation
 * list leads to the other sections. On phone layouts the list sits in a slide-out drawer; where
 * the layout has no drawer, a sliding tab bar holds it instead. setupTabs builds the entries, and
 * setTabList hands them to whichever of the two widgets onCreate found. onActivityResult rebuilds
 * the entries after the sign-in request returns. Each non-featured entry records an analytics
 * link, then starts its own activity.
 */
package com.valvalio.fxnow.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.adapter.NavigationAdapter;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import net.hockeyapp.android.CrashManager;

/**
 * The main activity class for the app.
 */
public class MainActivity extends BaseCastActivity {
    /**
     * Request code checked in onActivityResult; with value 0, only results for requests started
     * with code 0 trigger a rebuild.
     */
    private int SIGN_IN = 0;
    private AdobePassManager mAdobePassManager;
    private DrawerLayout mDrawerLayout;
    private ListView mNavigationList;
    private NavigationAdapter mNavigationAdapter;
    private ActionBarDrawerToggle mDrawerToggle;
    private SlidingTabLayout mTabLayout;
    private FeaturedFragment mFeaturedFragment;


    @Override protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);

        // Looked up by a custom service name on the application context, not by a standard Android
        // service constant.
        mAdobePassManager =
                (AdobePassManager) getApplicationContext().getSystemService("fxnow.service.adobepass");

        // Navigation drawer will only exist on Phone layour and Sliding Tabs on Tablet layout.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Whether drawer_layout exists decides which of mNavigationList/mNavigationAdapter or
        // mTabLayout gets set; every later null check on these fields relies on this branch.
        if (mDrawerLayout != null) {
            mNavigationList = (ListView) findViewById(R.id.navigation_list);
            mNavigationAdapter = new NavigationAdapter(this);
            mNavigationList.setAdapter(mNavigationAdapter);

            // The toggle links the drawer's open/closed state to the action bar home icon; it only
            // exists in the drawer layout.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.
                    drawer_open, R.string.drawer_close);
            mDrawerLayout.setDrawerListener(mDrawerToggle);
        } else {
            mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        }

        if (UiUtils.isTablet(this)) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Must run after the branch above, since setTabList needs either mNavigationAdapter or
        // mTabLayout already assigned.
        setupTabs();

        // On recreation the fragment manager restores the earlier fragment, so a new one is added
        // only on first creation; mFeaturedFragment stays null after a restore.
        if (savedInstanceState == null) {
            mFeaturedFragment = FeaturedFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, mFeaturedFragment)
                    .commit();
        }
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after state restoration so the toggle icon matches whether the drawer was left
        // open.
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        checkForCrashes();
        setupMvpdLogo();
        // Each resume reselects index 0, which setupTabs always fills with the featured entry,
        // matching the content shown here.
        if (mTabLayout != null) {
            mTabLayout.navigateToTab(0);
        } else {
            mNavigationList.setItemChecked(0, true);
        }
    }

    private void checkForCrashes() {
        CrashManager.register(this, getString(R.string.hockey_id));
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at the item; when it is absent or declines, the
        // item falls through to the base activity.
        return mDrawerToggle != null
                && mDrawerToggle.onOptionsItemSelected(item)
                || super.onOptionsItemSelected(item);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rebuilding the entries re-reads the config, so the Simpsons entry can appear or
        // disappear after sign-in.
        if (requestCode == SIGN_IN) {
            invalidateOptionsMenu();
            setupTabs();
        }
    }

    private void setupTabs() {
        // The order here sets the list positions: featured is 0, then shows, movies and schedule,
        // then Simpsons if enabled.
        List<NavigationAdapter.TabHolder> navList = new ArrayList<>();

        String label = getString(R.string.featured);
        navList.add(new NavigationAdapter.TabHolder(label, new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Don't close the drawer on tablets. It doesn't exist on tablets, so
                // this will be null in that case.
                if (mDrawerLayout != null) {
                    mDrawerLayout.closeDrawer(mNavigationList);
                }
            }
        }));

        label = getString(R.string.shows);
        navList.add(new NavigationAdapter.TabHolder(label, new LaunchActivityTabListener<>(this,
                label, ShowsActivity.class)));

        label = getString(R.string.movies);
        navList.add(new NavigationAdapter.TabHolder(label, new LaunchActivityTabListener<>(this,
                label, MoviesActivity.class)));

        label = getString(R.string.schedule);
        navList.add(new NavigationAdapter.TabHolder(label, new LaunchActivityTabListener<>(this,
                label, ScheduleActivity.class)));

        // The Simpsons entry is added only when the config does not ask to hide it.
        if (!FXNowApplication.getInstance().getFapiConfig().hideSimpsonsWorld()) {
            label = getString(R.string.simpsons);
            navList.add(new NavigationAdapter.TabHolder(label, new LaunchActivityTabListener<>
                    (this, label, SimpsonsActivity.class)));
        }

        setTabList(navList);
    }

    protected void setTabList(List<NavigationAdapter.TabHolder> navList) {
        if (navList != null) {
            // A non-null adapter means the drawer layout; the adapter is replaced rather than
            // appended to, so a rebuild does not duplicate the earlier entries. A null list
            // changes nothing.
            if (mNavigationAdapter != null) {
                mNavigationAdapter = new NavigationAdapter(this);
                mNavigationList.setAdapter(mNavigationAdapter);
                for (NavigationAdapter.TabHolder holder : navList) {
                    mNavigationAdapter.add(holder);
                }
            } else {
                mTabLayout.setTabHolderList(navList);
            }
        }
    }


    @Override public String getLocale() {
        // Fixed page name used for analytics; the locale type is null for this screen.
        return "home page";
    }

    @Override public String getLocaleType() {
        return null;
    }


    /**
     * Click handler for navigation entries that open a separate screen. As an inner class, it can
     * reach the enclosing activity's drawer fields.
     */
    private class LaunchActivityTabListener<T extends Activity> implements
            View.OnClickListener {
        private final Activity mActivity;
        private final String mTag;
        private final Class<T> mClass;

        public LaunchActivityTabListener(Activity activity, String tag, Class<T> clazz) {
            mActivity = activity;
            mTag = tag;
            mClass = clazz;
        }

        @Override public void onClick(View view) {
            Intent intent = IntentUtils.getActivityIntent(mActivity, mClass);

            // The cast holds because every instance is built with this MainActivity. The
            // lowercased label becomes the link name, e.g. "Movies" is tracked as "movies".
            AnalyticsUtils.trackLink((MainActivity) mActivity, mTag.toLowerCase(), "main nav");
            mActivity.startActivity(intent);

            // Don't close the drawer on tablets. It doesn't exist on tablets, so
            // this will be null in that case.
            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(mNavigationList);
            }
        }
    }
}
