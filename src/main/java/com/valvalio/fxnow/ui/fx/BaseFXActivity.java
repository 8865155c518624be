/*
 * Base for activities that share a left navigation drawer. It binds the drawer views whenever a
 * layout is set, opens the drawer from the home button, closes it on back, and handles the drawer
 * list's callbacks for sign-in, sign-out, closing and navigating. Subclasses supply
 * getDrawerPosition, which onResume passes to the navigation list. onNavigate sets a flag that the
 * next onResume reads to collapse and close a drawer left open, and then rebuild its layout.
 */
package com.valvalio.fxnow.ui.fx;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.ui.BaseCastActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.widget.NavigationDrawerView;

public abstract class BaseFXActivity extends BaseCastActivity implements NavigationDrawerView.NavigationListener {

    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.navigation_list)
    NavigationDrawerView mNavigationList;
    /**
     * Read once in onCreate and used as the drawer's left margin when its full-width layout is
     * restored.
     */
    private int mDrawerNegativeLeftMargin;
    private boolean mHasNavigatedAway;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDrawerNegativeLeftMargin = getResources().getDimensionPixelOffset(R.dimen.left_nav_drawer_negative_left_margin);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Injection must come after super.setContentView so the ids resolve in the new layout.
        // Subclasses must set a layout with this method before onResume, which uses
        // mNavigationList.
        ButterKnife.inject(this);
        mDrawerLayout.addDrawerListener(mDrawerListener);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.hamburger_lines);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        mNavigationList.setUpForActivity(this, getDrawerPosition());

        // After navigating away with the drawer open, collapse it to zero width while it closes,
        // then restore its full layout shortly after
        if (mHasNavigatedAway && mDrawerLayout.isDrawerOpen(mNavigationList)) {
            mHasNavigatedAway = false;
            DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.LEFT;
            mNavigationList.setLayoutParams(params);
            mDrawerLayout.closeDrawer(mNavigationList);
            // After 600 ms the drawer is given a match-parent width again, offset by the negative
            // left margin.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.LEFT;
                    params.leftMargin = mDrawerNegativeLeftMargin;
                    mNavigationList.setLayoutParams(params);
                }
            }, 600);
        }
    }

    private int getOffsetDrawerPosition() {
        return getDrawerPosition() + 1;
    }

    private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // Passes on the slide fraction, from 0 when closed to 1 when open, so the list can
            // move its header with the drawer.
            mNavigationList.updateHeaderOffset(slideOffset);
        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled;
        // The null check covers calls made before a layout has been set and injected.
        if (item.getItemId() == android.R.id.home && mDrawerLayout != null) {
            mDrawerLayout.openDrawer(mNavigationList);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mNavigationList)) {
            mDrawerLayout.closeDrawer(mNavigationList);
        } else {
            super.onBackPressed();
            // Called after super.onBackPressed so the finishing activity uses the slide-right
            // animations.
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }
    }

    @Override
    public void onSignInClicked() {
        Intent i = IntentUtils.getActivityIntent(this, SignInActivity.class);
        AnalyticsUtils.trackLink(this, "sign in", "main nav");
        startActivity(i);
        // Below API 22 the drawer is closed here after sign-in starts; on newer versions it is
        // left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 && mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(mNavigationList);
            }
    }

    @Override
    public void onSignOutClicked() {
        AdobePassManager adobePassManager = FXNowApplication.getInstance().getAdobePassManager();
        if (adobePassManager != null) {
            // The listener is set before logout so the sign-out callback reaches this activity;
            // onUserSignedOut removes it again.
            adobePassManager.setSignOutListener(mSignOutListener);
            adobePassManager.logout();
        }
    }

    private AdobePassManager.SignOutListener mSignOutListener = new AdobePassManager.SignOutListener() {
        @Override
        public Activity getActivity() {
            return BaseFXActivity.this;
        }

        @Override
        public void onUserSignedOut() {
            AdobePassManager adobePassManager = FXNowApplication.getInstance().getAdobePassManager();
            if (adobePassManager != null) {
                adobePassManager.setSignOutListener(null);
            }
            // Clears the list's logging-out state once sign-out has finished.
            mNavigationList.setLoggingOut(false);
        }
    };

    @Override
    public void onCloseDrawer() {
        mDrawerLayout.closeDrawer(mNavigationList);
    }

    @Override
    public void onNavigate() {
        // Only sets the flag; the drawer is handled in the next onResume.
        mHasNavigatedAway = true;
    }

    /**
     * Position of this activity's entry in the navigation list, passed to setUpForActivity on
     * every resume.
     */
    protected abstract int getDrawerPosition();
}
