/*
 * Screen that hosts ScheduleFragment in its container under an action bar with an up button. It
 * reports foreground and background transitions to comScore in step with onResume and onPause.
 */
package com.valvalio.fxnow.ui.fx;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.comscore.analytics.comScore;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.BaseCastActivity;
import com.valvalio.fxnow.util.UiUtils;

public class ScheduleActivity extends BaseCastActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_schedule);
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        // The title is hidden on tablets and shown on phones.
        supportActionBar.setDisplayShowTitleEnabled(!UiUtils.isTablet(this));

        // On recreation the fragment manager restores the existing fragment, so adding another
        // would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ScheduleFragment()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        comScore.onEnterForeground();
        if (UiUtils.isTablet(this)) {
            // Runs only on tablets.
            setupMvpdLogo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
    }

    @Override
    public String getLocaleType() {
        return null;
    }

    @Override
    public String getLocale() {
        return null;
    }
}
