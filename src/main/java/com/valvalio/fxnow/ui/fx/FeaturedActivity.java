/*
 * Shows a pager of featured items with a matching detail panel. It uses whichever vertical or
 * horizontal pager and detail container the inflated layout holds, and the rest of the class
 * checks those fields for null to pick the same branch. onCreate wires the pager to the adapter,
 * the detail container and the page indicator, and may show a ratings prompt. onResume starts the
 * feature loader, and onLoadFinished appends an end card to the result, pushes the list to the
 * detail container, adapter and indicator, and then reveals the views. The current page is saved
 * with the state and reselected once, after the next accepted list is laid out.
 */
package com.valvalio.fxnow.ui.fx;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.FXVerticalViewPager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.FeaturedPagerAdapter;
import com.valvalio.fxnow.ads.FreeWheelConnection;
import com.valvalio.fxnow.data.Feature;
import com.valvalio.fxnow.data.loaders.FeatureLoader;
import com.valvalio.fxnow.interfaces.OnAdvertisingId;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.FxMiniController;
import com.valvalio.fxnow.widget.SimplePageIndicator;
import com.valvalio.fxnow.widget.featured.FeaturedDetailContainer;
import com.valvalio.fxnow.widget.featured.LandscapeFeaturedDetailContainer;
import com.newrelic.agent.android.NewRelic;

import java.util.ArrayList;
import java.util.List;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

public class FeaturedActivity extends BaseFXActivity implements LoaderManager.LoaderCallbacks<List<Feature>> {
    private static final String TAG = FeaturedActivity.class.getSimpleName();
    
    /**
     * Bundle key for the pager's current item, written in onSaveInstanceState and read in
     * onRestoreInstanceState.
     */
    private static final String CURRENT_PAGE = "current_page";
    @InjectView(R.id.featured_pager) @Optional FXVerticalViewPager mVerticalFeaturePager;
    @InjectView(R.id.tablet_featured_pager) @Optional ViewPager mHorizontalFeaturePager;
    @InjectView(R.id.featured_detail_container) @Optional FeaturedDetailContainer mVerticalDetailContainer;
    @InjectView(R.id.tablet_featured_detail_container) @Optional LandscapeFeaturedDetailContainer mHorizontalDetailContainer;
    @InjectView(R.id.cast_controls) FxMiniController mMiniController;
    @InjectView(R.id.featured_page_indicator) SimplePageIndicator mPageIndicator;
    @InjectView(R.id.progress) View mProgress;

    /**
     * Returned by getDrawerPosition to the base activity.
     */
    public static final int DRAWER_POSITION = 0;

    private FeaturedPagerAdapter mPagerAdapter;
    /**
     * The last list accepted by onLoadFinished, without the end card; it is null until the first
     * non-empty result arrives.
     */
    private List<Feature> mFeatures;
    /**
     * A page restored from saved state that waits for the next accepted list; -1 means nothing is
     * pending.
     */
    private int mPendingPageIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NewRelic.setInteractionName(FeaturedActivity.class.getSimpleName());
        setContentView(R.layout.activity_featured);
        // Injection must follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.inject(FeaturedActivity.this);
        mPagerAdapter = new FeaturedPagerAdapter(FeaturedActivity.this);

        int pageMargin = getResources().getDimensionPixelSize(R.dimen.featured_page_margin);

        if (mVerticalFeaturePager != null) {
            mVerticalFeaturePager.setAdapter(mPagerAdapter);
            // The adapter, the detail container and the indicator all listen to page changes, so
            // one swipe moves all three together.
            mVerticalFeaturePager.addOnPageChangeListener(mPagerAdapter);
            mVerticalFeaturePager.addOnPageChangeListener(mVerticalDetailContainer);
            mVerticalFeaturePager.addOnPageChangeListener(mPageIndicator);
            // Keeps one page on each side of the current one attached.
            mVerticalFeaturePager.setOffscreenPageLimit(1);
            mVerticalFeaturePager.setPageMargin(pageMargin);
            mVerticalFeaturePager.setPageMarginDrawable(R.color.black);
            // The detail container also gets the pager itself, not only its page-change callbacks.
            mVerticalDetailContainer.setViewPager(mVerticalFeaturePager);
        } else if (mHorizontalFeaturePager != null) {
            mHorizontalFeaturePager.setAdapter(mPagerAdapter);
            mHorizontalFeaturePager.addOnPageChangeListener(mPagerAdapter);
            mHorizontalFeaturePager.addOnPageChangeListener(mHorizontalDetailContainer);
            mHorizontalFeaturePager.addOnPageChangeListener(mPageIndicator);
            mHorizontalFeaturePager.setOffscreenPageLimit(1);
            mHorizontalFeaturePager.setPageMargin(pageMargin);
            mHorizontalFeaturePager.setPageMarginDrawable(R.color.black);
            mHorizontalDetailContainer.setViewPager(mHorizontalFeaturePager);
        }

        // The application decides whether to prompt; the buttons below only write the prompt keys
        // into this private preferences file.
        if (FXNowApplication.getInstance().shouldShowRatingsPrompt()) {
            final SharedPreferences prefs = getSharedPreferences("simpsons_world", Context.MODE_PRIVATE);
            // create the prompt here
            new AlertDialog.Builder(FeaturedActivity.this, R.style.Theme_Fxnow_SupportDialog)
                    .setTitle(R.string.ratings_prompt_title)
                    .setMessage(R.string.ratings_prompt_message)
                    .setNegativeButton(R.string.no_thank_you, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Declining sets the never-show flag.
                            prefs.edit().putBoolean("never_show_ratings_prompt", true).apply();
                        }
                    })
                    .setNeutralButton(R.string.remind_me_later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Remind me later clears the never-show flag and sets the launch count
                            // back to zero.
                            prefs.edit()
                                    .putBoolean("never_show_ratings_prompt", false)
                                    .putInt("count_of_launches", 0)
                                    .apply();
                        }
                    })
                    .setPositiveButton(R.string.rate_me, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            prefs.edit().putBoolean("never_show_ratings_prompt", true).apply();
                            String marketUrl;
                            Uri marketUri;
                            // Picks the app-store URI scheme for the device, then appends the
                            // package name.
                            if (UiUtils.isFire()) {
                                marketUrl = "amzn://apps/android?p=";
                            } else {
                                marketUrl = "market://details?id=";
                            }
                            marketUri = Uri.parse(marketUrl + "com.valvalio.fxnow");
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                            // Checking for a matching activity first avoids the
                            // ActivityNotFoundException that startActivity would throw when
                            // nothing handles the URI; in that case a toast is shown instead.
                            if (getPackageManager().queryIntentActivities(goToMarket, 0).size() > 0) {
                                startActivity(goToMarket);
                            } else {
                                Toast.makeText(FeaturedActivity.this, "Could not find Play Store on your device.", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // Dismissing the dialog without pressing a button has the same effect
                            // as remind me later.
                            prefs.edit()
                                    .putBoolean("never_show_ratings_prompt", false)
                                    .putInt("count_of_launches", 0)
                                    .apply();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected int getDrawerPosition() {
        return DRAWER_POSITION;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Crash reporting is registered again on every resume.
        checkForCrashes();

        setupMvpdLogo();

        // initLoader reuses an existing loader with id 0 and redelivers its last result, so
        // onLoadFinished can receive the same list again after each resume.
        getSupportLoaderManager().initLoader(0, null, this);

        AnalyticsUtils.trackPageView("shows:featured:list page",
                "featured");

        // The advertising id is fetched asynchronously; only when it arrives is an ad connection
        // built with it and a static ad request sent.
        AnalyticsUtils.getGoogleAdvertisingIdInfoAsync(FeaturedActivity.this, new OnAdvertisingId() {
            @Override
            public void onAdvertisingId(String advertisingId) {
                FreeWheelConnection fwConn = FreeWheelConnection.newInstance(getApplicationContext(), advertisingId);
                fwConn.staticAdRequest(FeaturedActivity.this, "", "", 0, 0, "");
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current item of whichever pager exists; if neither exists, no page is saved.
        if (mVerticalFeaturePager != null) {
            outState.putInt(CURRENT_PAGE, mVerticalFeaturePager.getCurrentItem());
        } else if (mHorizontalFeaturePager != null) {
            outState.putInt(CURRENT_PAGE, mHorizontalFeaturePager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key yields -1, which leaves no page pending. onRestoreInstanceState runs
            // before onResume, so the index is set before the loader started there can deliver.
            mPendingPageIndex = savedInstanceState.getInt(CURRENT_PAGE, -1); 
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void checkForCrashes() {
        // The listener returns true from shouldAutoUploadCrashes, so stored reports are sent
        // without asking the user.
        CrashManager.register(this, getString(R.string.hockey_id), new CrashManagerListener() {
            @Override
            public boolean shouldAutoUploadCrashes() {
                return true;
            }
        });
    }

    @Override
    public Loader<List<Feature>> onCreateLoader(int id, Bundle args) {
        // The loader id and args are ignored; every call makes a new FeatureLoader for this
        // activity.
        return new FeatureLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<List<Feature>> listLoader, List<Feature> features) {
        // Null, empty or unchanged lists are ignored, so a redelivered result does not rebuild the
        // pager or reset its page; mFeatures is null on the first call.
        if (features != null && !features.isEmpty() && !Feature.identicalFeatures(features, mFeatures)) {
            mFeatures = features;

            List<Feature> featuresPlusEndCard;

            /**
             * Endcard
             */
            featuresPlusEndCard = new ArrayList<>(mFeatures.size() + 1);
            featuresPlusEndCard.addAll(mFeatures);

            // This needs at least one feature; an empty list is skipped by the check above.
            Feature lastFeature = mFeatures.get(mFeatures.size() - 1);
            // The end card reuses the last feature's three images and carries the marker string as
            // its first argument. For 3 features the list becomes 4 entries, with the card last.
            featuresPlusEndCard.add(new Feature("END_CARD", null, null, 0, lastFeature.getFeaturedImageTV(), lastFeature.getFeaturedImageLandscape(), lastFeature.getFeaturedImagePortrait(), null));

            if (mVerticalDetailContainer != null) {
                mVerticalDetailContainer.setFeatures(featuresPlusEndCard);
            } else if (mHorizontalDetailContainer != null) {
                mHorizontalDetailContainer.setFeatures(featuresPlusEndCard);
            }
            // The detail container, the adapter and the indicator all receive the same list with
            // the card, so their page counts agree.
            mPagerAdapter.setFeatures(featuresPlusEndCard);
            // The indicator gets the count that includes the card. Each pager then jumps without
            // animation to that count times 100; for example, 4 entries give item 400, which is 0
            // modulo 4.
            mPageIndicator.setItemCount(featuresPlusEndCard.size());

            //Endcard
            if (mVerticalFeaturePager != null)
                mVerticalFeaturePager.setCurrentItem(featuresPlusEndCard.size() * 100, false);
            else if (mHorizontalFeaturePager != null)
                mHorizontalFeaturePager.setCurrentItem(featuresPlusEndCard.size() * 100, false);

            // Views are revealed only after the data is set, and each is null-checked because only
            // one pager pair exists.
            if (mProgress != null)
                mProgress.setVisibility(View.GONE);
            if (mPageIndicator != null)
                mPageIndicator.setVisibility(View.VISIBLE);
            if (mVerticalFeaturePager != null)
                mVerticalFeaturePager.setVisibility(View.VISIBLE);
            if (mVerticalDetailContainer != null)
                mVerticalDetailContainer.setVisibility(View.VISIBLE);
            if (mHorizontalFeaturePager != null)
                mHorizontalFeaturePager.setVisibility(View.VISIBLE);
            if (mHorizontalDetailContainer != null)
                mHorizontalDetailContainer.setVisibility(View.VISIBLE);

            // A restored page is applied once. The index is copied and the field reset to -1
            // before waiting, so later reloads do not jump back to it.
            if (mPendingPageIndex >= 0) {
                final View pager = mVerticalFeaturePager != null ? mVerticalFeaturePager : mHorizontalFeaturePager;
                final int pageToSelect = mPendingPageIndex;
                mPendingPageIndex = -1;
                // Selection waits for the pager's next global layout, so it runs after the
                // count-times-100 jump above and replaces it. The listener removes itself first,
                // so it fires only once.
                pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        UiUtils.removeOnGobalLayoutListener(pager.getViewTreeObserver(), this);
                        if (mVerticalFeaturePager != null) {
                            mVerticalFeaturePager.setCurrentItem(pageToSelect, false);
                        } else if (mHorizontalFeaturePager != null) {
                            mHorizontalFeaturePager.setCurrentItem(pageToSelect, false);
                        }
                    }
                });
            }
        }

    }

    /**
     * Nothing is released here; mFeatures and the adapters keep the last accepted list.
     */
    @Override
    public void onLoaderReset(Loader<List<Feature>> listLoader) {

    }

    @Override
    public String getLocale() {
        // A fixed string returned to the base activity for this screen; getLocaleType returns
        // null.
        return "home page";
    }

    @Override
    public String getLocaleType() {
        return null;
    }
}
