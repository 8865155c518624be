/*
 * Shows the parental control rating levels as a list of rows and lets the user pick the highest
 * level allowed, then saves that choice to the account service. onCreate reads the signed-in
 * user's own maximum and the provider's maximum, and updateViews builds one row per level from the
 * restriction_levels array. Clicking a row stores that level in mMaxPCS, redraws the list and
 * calls saveRestrictions. The save runs asynchronously, and only a successful response copies the
 * new level into the cached User.
 */
package com.valvalio.fxnow.ui.fx;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.comscore.analytics.comScore;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.service.AslClientFactory;
import com.valvalio.fxnow.service.model.PCSAccount;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.FXTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PCSRestrictionsActivity extends AppCompatActivity {

    private final static String TAG = PCSRestrictionsActivity.class.getSimpleName();

    private User mUser;
    private String mMaxMvpd;
    /**
     * Both maxima are rating names compared case-insensitively with the entries of
     * mAvailableRatings; a null value blocks no row.
     */
    private String mMaxPCS;
    private String[] mAvailableRatings;
    private LayoutInflater mInflater;
    private AslClientFactory.AslClient mAslClient;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.restrictions)
    LinearLayout mRestrictionsContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcs_restrictions_activity);
        ButterKnife.inject(this);

        mToolbar.setBackgroundResource(R.color.black);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        LayoutInflater.from(this).inflate(R.layout.settings_title, mToolbar);
        ((FXTextView) mToolbar.findViewById(R.id.settings_title)).setText(R.string.title_activity_settings);

        mUser = FXNowApplication.getInstance().getCurrentUser();
        // With no signed-in user the method stops here, so the list is never filled and no row can
        // trigger a save.
        if (mUser == null) return;

        mInflater = LayoutInflater.from(this);

        // Retrieve the user's current PCS and mvpd max ratings
        if (mUser.getMaxRatingsUser() != null) {
            mMaxPCS = mUser.getMaxRatingsUser();
        }
        if (mUser.getMaxRatingsMVPD() != null) {
            // The provider's limit is the value stored under the "VCHIP" key of the MVPD ratings
            // map; a null result blocks no row.
            mMaxMvpd = mUser.getMaxRatingsMVPD().get("VCHIP");
        }
        mAvailableRatings = getResources().getStringArray(R.array.restriction_levels);
        // updateViews needs mInflater and mAvailableRatings, so it runs only after both are set.
        updateViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onExitForeground in onPause; the page view is recorded on every resume, not
        // only the first.
        comScore.onEnterForeground();
        AnalyticsUtils.trackPageView("settings:parental controls:step 2", "settings");
    }

    @Override
    protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean superValue;

        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves exactly like the back key.
            onBackPressed();
            superValue = true;
        } else {
            superValue = super.onOptionsItemSelected(item);
        }

        return superValue;
    }

    @OnClick(R.id.ratings_button)
    public void showRatingsDetails() {
        startActivity(IntentUtils.getActivityIntent(this, RatingsGuideActivity.class));
    }

    /**
     * Rebuilds the whole list on every call. The blocked flags are raised only after a row is
     * drawn, so the row equal to a maximum stays allowed and only the rows after it are blocked.
     * For example, levels A, B, C, D with mMaxPCS "b" and no provider limit give red rows A and B,
     * and blocked rows C and D showing the PCS message.
     */
    private void updateViews() {
        boolean blockedByPcs = false;
        boolean blockedByMvpd = false;

        // Clearing first keeps repeated calls from stacking duplicate rows.
        mRestrictionsContainer.removeAllViews();
        for (int i = 0; i < mAvailableRatings.length; i++) {

            final View restrictionRow = mInflater.inflate(R.layout.row_restriction, mRestrictionsContainer, false);
            final int finalI = i;
            restrictionRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaxPCS = mAvailableRatings[finalI];
                    // The list is redrawn before the save is sent, so it shows the new choice even
                    // if the request later fails.
                    updateViews();
                    saveRestrictions();
                }
            });

            final FXTextView levelText = (FXTextView) restrictionRow.findViewById(R.id.level_text);
            final FXTextView blockedText = (FXTextView) restrictionRow.findViewById(R.id.blocked_text);
            final ImageView blockedImage = (ImageView) restrictionRow.findViewById(R.id.blocked_image);

            levelText.setText(mAvailableRatings[i]);
            blockedText.setText("");
            if (blockedByPcs || blockedByMvpd) {
                blockedImage.setImageResource(R.drawable.ic_slider_blocked);
                levelText.setTypeface(null, Typeface.NORMAL);
                if (blockedByPcs) {
                    blockedText.setText(getString(R.string.restrictions_blocked_pcs));
                }
                // Checked after the PCS message, so a row blocked by both limits shows the
                // provider message.
                if (blockedByMvpd) {
                    blockedText.setText(getString(R.string.restrictions_blocked_mvpd));
                }
            } else {
                restrictionRow.setBackgroundColor(getResources().getColor(R.color.red));
            }

            if (mMaxPCS != null && mMaxPCS.equalsIgnoreCase(mAvailableRatings[i])) {
                blockedByPcs = true;
            }
            if (mMaxMvpd != null && mMaxMvpd.equalsIgnoreCase(mAvailableRatings[i])) {
                blockedByMvpd = true;
            }

            mRestrictionsContainer.addView(restrictionRow);

        }

    }

    /**
     * Sends mMaxPCS as the new rating with the standalone flag "true". The client is fetched
     * lazily from the application and then cached. If the client is still null, or enqueue throws,
     * only an error is logged; otherwise the request completes on mRestrictionsUpdateCallback.
     */
    public void saveRestrictions() {

        PCSAccount update = new PCSAccount.Builder()
                .setRating(mMaxPCS)
                .setStandalone(Boolean.TRUE.toString())
                .build();

        if (mAslClient == null) {
            mAslClient = FXNowApplication.getInstance().getAslClient();
        }

        if (mAslClient != null) {
            try {
                mAslClient.updateAccount(mUser.getCustomEncodedUserId(), update).enqueue(mRestrictionsUpdateCallback);
            } catch (Exception e) {
                Lumberjack.e(TAG, "Failed to update PCS Ratings");
            }
        } else {
            Lumberjack.e(TAG, "Failed to update PCS Ratings. Null ASL Client");
        }
    }

    /**
     * Only a successful response updates the cached user's rating. Error codes and network
     * failures are just logged, which leaves the user unchanged.
     */
    private Callback<PCSAccount> mRestrictionsUpdateCallback = new Callback<PCSAccount>() {
        @Override
        public void onResponse(Call<PCSAccount> call, Response<PCSAccount> response) {
            if (response.isSuccessful()) {
                mUser.setMaxRatingsUser(mMaxPCS);
            } else {
                Lumberjack.e(TAG, "Failed to update PCS Ratings");
            }
        }

        @Override
        public void onFailure(Call<PCSAccount> call, Throwable t) {
            Lumberjack.e(TAG, "Failed to update PCS Ratings");
        }
    };

}
