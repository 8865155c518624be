/*
 * Main TV screen. onCreate injects the lazy producers and sets the layout. Every onResume
 * registers crash reporting and starts the collection, feature and movie producers if more than an
 * hour has passed since the time stored in preferences. Only the first resume after creation moves
 * focus to the nav item chosen by the launch intent. The focus, header, reload and featured-type
 * methods pass their work to the TVMainFragment in the layout's container.
 */
package com.valvalio.fxnow.ui.tv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.api.producers.MovieProducer;
import com.valvalio.fxnow.data.api.producers.TVFeatureProducer;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.tv.TVNavLayout;
import com.newrelic.agent.android.NewRelic;

import dagger.Lazy;

import java.util.Calendar;

import javax.inject.Inject;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

public class TVMainActivity extends BaseTVContentActivity {

    private static final String TAG = TVMainActivity.class.getSimpleName();

    /**
     * 1 × 60 × 60 × 1000 = 3,600,000 ms.
     */
    private static final long DATA_REFRESH_INTERVAL = 1 * 60 * 60 * 1000; // one hour
    /**
     * Name of a boolean intent extra; its text is only a key and is never shown.
     */
    public static final String OPEN_SIMPSONS = "should open the simpsons";

    /**
     * Lazy, so a producer is created only when a refresh actually calls get().
     */
    @Inject Lazy<TVFeatureProducer> mTVFeatureProducer;
    @Inject Lazy<CollectionsProducer> mCollectionsProducer;
    @Inject Lazy<MovieProducer> mMovieProducer;

    /**
     * Set on every onCreate and cleared by the first checkForSimpsonsLaunch, so a later resume
     * does not move the user's focus.
     */
    private boolean mFirstLaunch;

    //region Lifecycle
    //========================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onResume, because checkTVProducers dereferences the injected Lazy
        // fields.
        FXNowApplication.getInstance().getFxComponent().injectTVMainActivity(this);
        NewRelic.setInteractionName(TVMainActivity.class.getSimpleName());
        setContentView(R.layout.activity_tv_main);
        mFirstLaunch = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkForCrashes();
        checkTVProducers();
        checkForSimpsonsLaunch();
    }

    /**
     * Registers HockeyApp crash manager
     */
    private void checkForCrashes() {
        CrashManager.register(this, getString(R.string.hockey_id), new CrashManagerListener() {
            @Override
            public boolean shouldAutoUploadCrashes() {
                return true;
            }
        });
    }

    /**
     * Triggers the TV producers at most once an hour.
     * The hour is measured from the last refresh time stored in preferences.
     */
    private void checkTVProducers() {
        SharedPreferences prefs = getSharedPreferences("fxnow_tv", Context.MODE_PRIVATE);
        Calendar now = Calendar.getInstance();
        // With no stored time the default 0 makes the difference exceed the interval, so the first
        // launch always refreshes.
        long last = prefs.getLong("tv_soft_refresh_time", 0);
        long current = now.getTimeInMillis();
        // Strictly greater: if last = 1,000,000, then current = 4,600,000 gives 3,600,000 and no
        // refresh, while 4,600,001 triggers one.
        if (current - last > DATA_REFRESH_INTERVAL) {
            Lumberjack.d(TAG, String.format("producers sent at %d, refresh at %d", current, current + DATA_REFRESH_INTERVAL));
            // The new time is saved before producing, so a resume within the next hour skips the
            // refresh even if a producer fails; apply() writes to disk asynchronously.
            prefs.edit().putLong("tv_soft_refresh_time", current).apply();
            mCollectionsProducer.get().produce();
            mTVFeatureProducer.get().produce();
            mMovieProducer.get().produce();
        }
        else {
            Lumberjack.d(TAG, String.format("producers last sent at %d, won't refresh until %d", last, last + DATA_REFRESH_INTERVAL));
        }
    }

    /**
     * Check if upon launching the activity we were requested to start with the Simpsons nav item in focus.
     * If so, focus it. Otherwise, let featured be focused.
     */
    private void checkForSimpsonsLaunch() {
        if (mFirstLaunch) {
            mFirstLaunch = false;
            // Assumes the container set up by activity_tv_main already holds a TVMainFragment with
            // its header fragment and nav layout created by the first resume.
            TVMainFragment mainFrag = (TVMainFragment) getSupportFragmentManager().findFragmentById(R.id.tv_main_fragment_container);
            TVHeaderFragment headerFragment = mainFrag.getHeaderFragment();
            TVNavLayout navLayout = headerFragment.getNavLayout();
            Intent launchIntent = getIntent();
            // A missing extra defaults to false, so a normal launch focuses Featured.
            if (launchIntent.getBooleanExtra(OPEN_SIMPSONS, false)) {
                navLayout.getSimpsonsWorld().requestFocus();
            }
            else {
                navLayout.getFeatured().requestFocus();
            }
        }
    }

    //endregion Lifecycle

    //region Focusing
    //========================================================================

    @Override
    public void onBlurredContentShown() {
        // Records the current focus so that onBlurredContentHidden can restore it.
        TVMainFragment mainFrag = (TVMainFragment) (getSupportFragmentManager().findFragmentById(R.id.tv_main_fragment_container));
        mainFrag.saveFocus();
    }

    @Override
    public void onBlurredContentHidden() {
        TVMainFragment mainFrag = (TVMainFragment) (getSupportFragmentManager().findFragmentById(R.id.tv_main_fragment_container));
        // Focus is restored before the fragment is told the blurred content is gone.
        mainFrag.focusLastFocusedView();
        mainFrag.onBlurredContentHidden();
    }

    //endregion Focusing

    //region Header
    //========================================================================

    public void skipNextHeaderAnimation() {
        TVMainFragment mainFrag = (TVMainFragment) (getSupportFragmentManager().findFragmentById(R.id.tv_main_fragment_container));
        mainFrag.skipNextHeaderAnimation();
    }

    //endregion Header

    public void reloadCurrentFragment() {
        TVMainFragment mainFrag = (TVMainFragment) (getSupportFragmentManager().findFragmentById(R.id.tv_main_fragment_container));
        mainFrag.reloadCurrentFragment();
    }

    public String getFeaturedType() {
        TVMainFragment mainFrag = (TVMainFragment) (getSupportFragmentManager().findFragmentById(R.id.tv_main_fragment_container));
        return mainFrag.getFeaturedType();
    }
}
