/*
 * Sets up the shared behaviour of the app's screens: the toolbar and tab strip, the analytics
 * lifecycle calls, and, for subclasses whose isCastActivity returns true on non-TV devices, the
 * cast manager, the cast menu button and a one-time cast tutorial overlay. setContentView must run
 * first, because it looks up the toolbar and action bar that the logo and overlay code depend on.
 * onResume increments the cast UI counter and registers the cast consumer, and onPause reverses
 * both, so the two calls must stay paired. Subclasses call setupMvpdLogo after the signed-in user
 * or provider changes.
 */
package com.valvalio.fxnow.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adobe.mobile.Config;
import com.comscore.analytics.comScore;
import com.facebook.appevents.AppEventsLogger;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.service.model.Mvpd;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.ui.fx.LoadingActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.cast.LoggingVideoCastConsumerImpl;
import com.valvalio.fxnow.widget.ClingView;
import com.valvalio.fxnow.widget.SlidingTabLayout;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.utils.PreferenceAccessor;
import com.squareup.picasso.Picasso;

public abstract class BaseActivity extends AppCompatActivity {

  /**
   * Preference key for the cast tutorial overlay; once showCling saves it as true, the overlay is
   * skipped on later calls.
   */
  private static final String PREFS_HAS_SHOWN_CLING = "has_shown_cling";

  /**
   * Created in onCreate; showCling reads and writes the overlay flag through it.
   */
  private PreferenceAccessor mPrefAccessor;

  protected Toolbar mToolbar;
  /**
   * Created once in onCreate and reused, so setupMvpdLogo adds it to the toolbar at most once and
   * afterwards only swaps its image and click listener.
   */
  protected ImageView mMvpdLogo;
  /**
   * Stays null unless onCreateOptionsMenu built the cast menu; showCling checks this before doing
   * anything.
   */
  protected MenuItem mCastIcon;

  /**
   * Set only after showCling inflates the overlay; while it is visible, back presses dismiss it
   * instead of leaving the activity.
   */
  private ClingView mClingView;
  /**
   * Assigned only in onResume of a non-TV cast activity, so getCastManager returns null before
   * that.
   */
  private VideoCastManager mVideoCastManager;
  /**
   * Created lazily by getCastConsumer, so onResume adds and onPause removes the same instance.
   */
  private BaseFxCastConsumer mCastConsumer;

  private ActionBar mActionBar;
  /**
   * Not cleared when the user has no selected provider, so the previously found provider is used
   * again in that case.
   */
  private Mvpd mMvpd;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mMvpdLogo = new ImageView(this);
    mPrefAccessor = new PreferenceAccessor(this);
  }

  /**
   * Finds the optional R.id.toolbar and R.id.tab_layout views after inflating the layout, so
   * subclasses must use this overload for the toolbar setup to happen.
   */
  @Override public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);

    mToolbar = (Toolbar) findViewById(R.id.toolbar);

    if (mToolbar != null) {
      setSupportActionBar(mToolbar);
      mActionBar = getSupportActionBar();

      if (mActionBar != null) {
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayUseLogoEnabled(true);
        // The title is hidden, and the logo icon plus the up arrow are shown instead.
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setIcon(R.drawable.logo_actionbar1);
      }
    }

    SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
    if (tabLayout != null) {
      Resources res = getResources();
      tabLayout.setBackgroundColor(res.getColor(R.color.black));
      tabLayout.setSelectedIndicatorColors(res.getColor(R.color.red));
      tabLayout.setCustomTabView(R.layout.tab_text, R.id.tab_label);
    }
  }

  @Override protected void onResume() {
    super.onResume();

    // When an update is due, this hands off to LoadingActivity and finishes, but the rest of
    // onResume still runs during this call.
    if (FXNowApplication.getInstance().shouldUpdate()) {
      final Intent i = IntentUtils.getActivityIntent(this, LoadingActivity.class);
      startActivity(i);
      finish();
    }

    //do comScore stuff
    comScore.onEnterForeground();

    //cast stuff
    if (!UiUtils.isTV(this) && isCastActivity()) {
      // Registered here and removed in onPause, so only the resumed activity receives cast
      // callbacks.
      mVideoCastManager = FXNowApplication.getInstance().getVideoCastManager();
      mVideoCastManager.incrementUiCounter();
      mVideoCastManager.addVideoCastConsumer(getCastConsumer());
    }

    //facebook needs this
    AppEventsLogger.activateApp(this);

    //update adobe with our Google Advertising ID
    Config.submitAdvertisingIdentifierTask(AnalyticsUtils.getGoogleAdvertisingIDTask(this));

    //Adobe data collection
    Config.collectLifecycleData(this);
  }

  @Override protected void onPause() {
    super.onPause();

    //do comScore stuff
    comScore.onExitForeground();

    //cast stuff
    if (!UiUtils.isTV(this) && isCastActivity()) {
      // mVideoCastManager was set in onResume under the same condition, so it is non-null once a
      // resume has run.
      mVideoCastManager.decrementUiCounter();
      mVideoCastManager.removeVideoCastConsumer(getCastConsumer());
    }

    //fb
    AppEventsLogger.deactivateApp(this);

    //adobe data collection
    Config.pauseCollectingLifecycleData();

    //reset the app timer whenever the Activity is paused
    FXNowApplication.getInstance().resetTime();
  }

  @Override public void onBackPressed() {
    // The overlay must be dismissed with back before back can leave the activity.
    if (mClingView != null
      && mClingView.getVisibility() == View.VISIBLE) {
      mClingView.removeCling();
    } else {
      super.onBackPressed();
    }
  }

  protected VideoCastManager getCastManager() {
    return mVideoCastManager;
  }

  private BaseFxCastConsumer getCastConsumer() {
    // The subclass hook initCastConsumer runs only on the first call.
    if (mCastConsumer == null) {
      mCastConsumer = initCastConsumer();
    }

    return mCastConsumer;
  }

  /**
   * Subclasses override this to supply their own consumer; the base one has logging turned off.
   */
  @NonNull protected BaseFxCastConsumer initCastConsumer() {
    return new BaseFxCastConsumer(false);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // The cast menu exists only on non-TV cast activities; if the route button is already visible,
    // the tutorial is scheduled right away.
    if (!UiUtils.isTV(this) && isCastActivity()) {
      MenuInflater inflater = getMenuInflater();

      inflater.inflate(R.menu.main, menu);

      mCastIcon = mVideoCastManager.addMediaRouterButton(menu, R.id.media_route_menu_item);
      if (mCastIcon.isVisible()) {
        postShowCling();
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {

    boolean result;
    // Up navigation simply finishes this activity rather than starting a parent screen.
    if (item.getItemId() == android.R.id.home) {
      finish();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }

    return result;
  }

  public abstract String getLocale();

  public abstract String getLocaleType();

  /**
   * Adds the logo of the user's selected MVPD to the toolbar, or removes it
   * when no user is signed in.
   */
  @SuppressLint("RtlHardcoded")
  protected void setupMvpdLogo() {
    // Both views come from setContentView; without them there is no toolbar to place the logo in.
    if (mToolbar == null || mActionBar == null) {
      return;
    }

    final User user = FXNowApplication.getInstance().getCurrentUser();

    // A missing user or user id takes the logo off the toolbar.
    if (user == null || user.getUserId() == null) {
      mToolbar.removeView(mMvpdLogo);
    } else {
      // The fully qualified type avoids a clash with the imported Mvpd model; its id is mapped to
      // the application's own Mvpd record.
      final com.adobe.adobepass.accessenabler.models.Mvpd selectedMvpd = user.getSelectedProvider();
      if (selectedMvpd != null) {
        final String selectedMvpdId = selectedMvpd.getId();
        mMvpd = FXNowApplication.getInstance().getMvpd(selectedMvpdId);
      }

      // Without a logo URL nothing is changed, so a logo that is already shown stays in place.
      if (mMvpd != null && !TextUtils.isEmpty(mMvpd.getLogoUrl())) {
        mMvpdLogo.setAdjustViewBounds(true);
        mMvpdLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (!TextUtils.isEmpty(mMvpd.getStoreUrl())) {
          mMvpdLogo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // The listener reads mMvpd at click time, so it follows later provider changes; a
              // later provider without a store URL clears it.
              Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mMvpd.getStoreUrl()));
              if (mMvpd.getStoreUrl().length() > 0) {
                startActivity(i);
              }
            }
          });
        } else {
          mMvpdLogo.setOnClickListener(null);
        }

        // Only the first call that gets this far adds the view; later calls keep its existing
        // layout params.
        if (mMvpdLogo.getParent() == null) {
          Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
            getResources().getDimensionPixelSize(R.dimen.mvpd_logo_width),
            Toolbar.LayoutParams.MATCH_PARENT);

          if (UiUtils.isTablet(this)) {
            // Tablets align the logo to the right edge, which is what the RtlHardcoded suppression
            // covers.
            lp.gravity = Gravity.RIGHT;
          }

          // 4 dp is converted to pixels; at a density of 2.0 that gives an 8 px margin on each
          // side.
          lp.leftMargin = lp.rightMargin =
            (int) (4 * getResources().getDisplayMetrics().density);

          mToolbar.addView(mMvpdLogo, lp);
        }

        Picasso picasso = FXNowApplication.getInstance().getPicasso();

        // Picasso loads the image asynchronously into the reused view.
        picasso.load(mMvpd.getLogoUrl()).into(mMvpdLogo);
      }
    }
  }

  private void showCling() {
    // The overlay needs a visible cast item, an unset flag and a MediaRouteButton that is actually
    // on screen. The flag is saved only after the overlay is added, so a skipped attempt can retry
    // on a later call.
    if (mCastIcon != null && mCastIcon.isVisible() &&
      !mPrefAccessor.getBooleanFromPreference(PREFS_HAS_SHOWN_CLING, false)) {

      if (mToolbar != null) {
        View castButtonView = getCastButtonView();
        if (castButtonView != null && castButtonView.isShown()) {
          ViewGroup rootView =
            (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);

          // Inflated against the content root for its layout params but not attached, then added
          // explicitly so that it covers the whole layout.
          mClingView = (ClingView) LayoutInflater.from(BaseActivity.this)
            .inflate(R.layout.cling_overlay, rootView, false);
          rootView.addView(mClingView);
          mClingView.setupForCastIcon(rootView, castButtonView);

          mPrefAccessor.saveBooleanToPreference(PREFS_HAS_SHOWN_CLING, true);
        }
      }
    }
  }

  /**
   * Scans the toolbar's children for its ActionMenuView and returns the first MediaRouteButton
   * inside it, or null if there is none.
   */
  private View getCastButtonView() {
    if (mToolbar == null) {
      return null;
    }

    for (int i = 0; i < mToolbar.getChildCount(); i++) {
      View child = mToolbar.getChildAt(i);

      if (child instanceof ActionMenuView) {
        ActionMenuView amv = (ActionMenuView) child;

        for (int j = 0; j < amv.getChildCount(); j++) {
          View castButton = amv.getChildAt(j);
          if (castButton instanceof MediaRouteButton) {
            return castButton;
          }
        }
      }
    }

    return null;
  }

  private void postShowCling() {
    // showCling runs 600 ms later on the calling thread's looper; if the button is not shown by
    // then, that attempt is dropped.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        showCling();
      }
    }, 600);
  }

  /**
   * Off by default; casting screens override this to return true.
   */
  protected boolean isCastActivity() {
    return false;
  }

  public class BaseFxCastConsumer extends LoggingVideoCastConsumerImpl {

    public BaseFxCastConsumer(boolean enableLogging) {
      super(enableLogging);
    }

    @Override public void onCastAvailabilityChanged(boolean castPresent) {
      super.onCastAvailabilityChanged(castPresent);

      // Also covers cast devices that appear after the menu was built, when the icon had not been
      // visible yet.
      if (castPresent) {
        postShowCling();
      }
    }
  }
}
