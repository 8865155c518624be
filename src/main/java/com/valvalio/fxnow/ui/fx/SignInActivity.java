/*
 * Runs a sign-in screen where the user picks an Mvpd from a list and signs in with that provider
 * in a WebView, while AdobePassManager reports progress through mSignInListener. onStart calls
 * startFlow. If a return video intent is present, startFlow first loads that video to get its show
 * code, then checks the write-external-storage permission, then creates or reuses the
 * application-wide AdobePassManager and attaches the listener. onShowProviderList fetches a
 * whitelist, filters the provider list and shows it. A click passes the chosen Mvpd to the
 * manager, provider pages load in the WebView, and mWebClient watches for the redirect URL to
 * request a token. onAuthSuccess or onAuthFailure marks the flow complete and ends the activity,
 * while onStop detaches the listener and cancels an unfinished flow, so each onStart begins again.
 */
package com.valvalio.fxnow.ui.fx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.comscore.analytics.comScore;
import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.adapter.PromotedMvpdAdapter;
import com.valvalio.fxnow.adapter.SignInAdapter;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.annotations.IsUserLoggedInLocally;
import com.valvalio.fxnow.data.loaders.VideoLoader;
import com.valvalio.fxnow.interfaces.MvpdAdapterListener;
import com.valvalio.fxnow.service.model.PromotedMvpd;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.DataUtils;
import com.valvalio.fxnow.util.LivePlaybackBuilder;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.StringRequest;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.EditText;
import com.inkapplications.preferences.BooleanPreference;
import com.newrelic.agent.android.NewRelic;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the MvpdAdapterListener for both SignInAdapter and PromotedMvpdAdapter, which report
 * clicks through the two onMvpdClicked overloads.
 */
public class SignInActivity extends AppCompatActivity implements MvpdAdapterListener {

  private static final String TAG = SignInActivity.class.getSimpleName() + "_TAG";

  /**
   * Boolean extra on this activity's own intent; when true, a successful sign-in adds the
   * provider's display name to the returned video intent as mvpd_name.
   */
  @SuppressWarnings("unused") public static final String EXTRA_FROM_VIDEO = "started_from_video";

  /**
   * Boolean extra read only when VIDEO_INTENT is present; it switches the authentication_start
   * source from manual to preview pass expiration.
   */
  public static final String EXTRA_EXPIRED = "preview_pass_expired";

  /**
   * Key of a Parcelable Intent extra that is started after a successful sign-in; its video_guid
   * extra feeds VideoLoader, and a channel extra supplies the show code without loading.
   */
  public static final String VIDEO_INTENT = "video intent";

  /**
   * Injected in onCreate; used only for the whitelist request in onShowProviderList.
   */
  @Inject OkHttpClient mOkHttpClient;
  @InjectView(R.id.loading_indicator) ProgressBar mLoadingView;
  @InjectView(R.id.web_provider) WebView mProviderAuthenticateView;
  @InjectView(R.id.list_container) CoordinatorLayout mListContainer;
  @InjectView(R.id.promoted_mvpds) RecyclerView mPromotedMvpdsView;
  @InjectView(R.id.filter_mvpd) EditText mFilterMvpd;
  @InjectView(R.id.app_bar) AppBarLayout mAppBar;
  @InjectView(R.id.all_mvpd_list) RecyclerView mAllMvpdsView;
  @InjectView(R.id.missing_provider) Button mMissingProvider;

  /**
   * Created in showProviderList; the filter watcher and trackSearch read its item count, so the
   * watcher is attached only after the adapter exists.
   */
  private SignInAdapter mAdapter;
  /**
   * Rebuilt on each setWhitelist call; onMvpdClicked(String) searches it to turn a promoted id
   * into an Mvpd.
   */
  private List<Mvpd> mWhitelistedMvpds;

  private AdobePassManager mAdobePassManager;
  /**
   * True when the latest filter had a non-empty query with results before any search was tracked,
   * letting a click report that search at once.
   */
  private boolean mMvpdFiltering;
  /**
   * Guards trackSearch so the search action is reported at most once per activity instance.
   */
  private boolean mTrackedSearch;
  private TextWatcher mFilterWatcher;
  /**
   * Set in initAdobePassManager to true when write permission is missing, then saved into
   * mIsUserLoggedInLocally on success.
   */
  private boolean mLocalLoginStarted = false;
  private Intent mVideoIntent;
  private boolean mExpired;
  /**
   * Display name of the last chosen Mvpd; it stays null until a pick, which lets the failure and
   * back-press analytics tell whether the user got past the list.
   */
  private String mSelectedProvider;
  /**
   * Show name sent with every analytics action; it comes from the channel extra or the loaded
   * video.
   */
  private String mShowCode;
  /**
   * True once the show code is known, from the channel extra or the loader, so startFlow stops
   * requesting the video.
   */
  private boolean mVideoLoaded;

  /**
   * Set while the rationale dialog path is pending so repeated startFlow calls do not stack
   * dialogs or requests; onRequestPermissionsResult clears it.
   */
  private boolean mPermissionsDialogsShowing = false;
  /**
   * Set by the success and failure callbacks; it keeps onStop from cancelling the manager and
   * onBackPressed from reporting an incomplete sign-in. initAdobePassManager resets it.
   */
  private boolean mAuthFlowCompleted = false;
  /**
   * Passed to requestPermissions and matched in onRequestPermissionsResult.
   */
  private static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 8;
  /**
   * Persisted flag: startFlow clears it before each attempt and onAuthSuccess writes
   * mLocalLoginStarted into it.
   */
  @Inject @IsUserLoggedInLocally BooleanPreference mIsUserLoggedInLocally;

  /**
   * Receives every AdobePassManager callback for this screen; it is attached in startFlow or
   * initAdobePassManager and detached in onStop, so callbacks after a stop do not reach this
   * activity.
   */
  private AdobePassManager.UserSignInListener mSignInListener =
      new AdobePassManager.UserSignInListener() {

        @Override public void onShowProviderList(final ArrayList<Mvpd> mvpdsFromAdobe) {
          Lumberjack.d(TAG, "onShowProviderList");

          // The keys are Adobe's Mvpd ids; only containsKey is used, so the values do not matter.
          final Map<String, String> allMvpds = new HashMap<>();

          for (Mvpd mvpd : mvpdsFromAdobe) {
            allMvpds.put(mvpd.getId(), mvpd.getId());
          }

          // The whitelist URL comes from the mvpd_whitelist string resource. Both callbacks end in
          // setWhitelist, so the list is shown whether or not the request succeeds.
          StringRequest stringRequest = new StringRequest(mOkHttpClient,
              getString(R.string.mvpd_whitelist), new StringRequest.StringCallback() {
            @Override public void onResponse(String response) {
              Map<String, String> whiteListedMvpds = new HashMap<>();
              try {
                // The response is read as a JSON array of id strings, and only ids Adobe also
                // returned are kept; for example, ["a","b"] with Adobe ids a and c keeps only a.
                JSONArray whiteListedMvpdsArray = new JSONArray(response);

                for (int i = 0; i < whiteListedMvpdsArray.length(); i++) {
                  String whiteListedProvider = (String)whiteListedMvpdsArray.get(i);

                  if (allMvpds.containsKey(whiteListedProvider)) {
                    whiteListedMvpds.put(whiteListedProvider, whiteListedProvider);
                  }
                }

                setWhitelist(mvpdsFromAdobe, whiteListedMvpds);
              } catch (
                  JSONException e) { //There was an error pulling the whitelist from the server, use the default
                // A parse failure takes the same fallback path as a network error.
                onError(e);
              }
            }

            @Override public void onError(Exception e) {

              Lumberjack.e(TAG, String.format("An error occured while obtaining white listed providers. Loading default white list: %s", e.getMessage()), e);

              //Add default Mvpds white-list names
              Map<String, String> whiteListedMvpds = new HashMap<>();
              // Fallback whitelist of two fixed keys; setWhitelist matches them against each
              // Mvpd's id, so only providers whose id equals one of these keys appear.
              whiteListedMvpds.put("Mediacom", "");
              whiteListedMvpds.put("Verizon", "");
              setWhitelist(mvpdsFromAdobe, whiteListedMvpds);
            }
          });

          stringRequest.execute();
        }

        // Loads with overview mode and wide viewport turned off; mWebClient then watches this page
        // for the redirect.
        @Override public void onShowMvpdWebview(String mvpdSignInUrl) {
          // this is the mvpd page to log in
          showAuthUrl(mvpdSignInUrl);
        }

        @Override public void onAuthSuccess() {
          Lumberjack.d(TAG, "onAuthSuccess");
          // Marked complete first so that the onStop caused by finish does not cancel the manager
          // and a back press does not report an incomplete sign-in.
          mAuthFlowCompleted = true;
          User user = mAdobePassManager.getUser();
          // A success without a user is handled as a failure: it is reported, a non-cancelable
          // dialog finishes the activity on OK, and the manager logs out.
          if (user == null) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("show_name", mShowCode);
            if (!TextUtils.isEmpty(mSelectedProvider)) {
              data.put("mvpd_name", mSelectedProvider.toLowerCase());
            }
            data.put("error_message", "user is null inside a success callback");
            AnalyticsUtils.trackAction("authentication_incomplete", data);

            AlertDialog failure =
                new AlertDialog.Builder(SignInActivity.this).setCancelable(false)
                    .setMessage(R.string.generic_auth_error)
                    .setTitle(R.string.video_authentication_error_title)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                      @Override public void onClick(final DialogInterface dialog, final int which) {
                        finish();
                      }
                    })
                    .create();

            failure.show();
            mAdobePassManager.logout();
          } else {
            Mvpd selectedProvider = user.getSelectedProvider();
            String mvpdId;
            // When the user has no selected provider, analytics receive the text null instead.
            if (selectedProvider == null) {
              mvpdId = "null";
            } else {
              mvpdId = selectedProvider.getDisplayName();
            }

            // track the state for sign in successful
            HashMap<String, Object> stateData = new HashMap<>();
            String stateName = "fxnowandroidapp:sign in:sucessfully authenticated";
            stateData.put("page.name", stateName);
            stateData.put("lead.name", "mvpd authentication");
            stateData.put("lead.step", "mvpd authentication:successfully authenticated");
            stateData.put("member.name", user.getUserId());
            stateData.put("member.type", mvpdId);
            AnalyticsUtils.trackState(stateName, stateData);

            // track the action for authorization complete
            HashMap<String, Object> actionData = new HashMap<>();
            // The id is lowercased for the action but sent unchanged as member.type in the state
            // above.
            actionData.put("mvpd_name", mvpdId.toLowerCase());
            AnalyticsUtils.trackAction("authentication_complete", actionData);

            // Returns the user to where sign-in began; mvpd_name is added only when
            // EXTRA_FROM_VIDEO was set on this activity's intent.
            if (mVideoIntent != null) {
              if (getIntent().getBooleanExtra(EXTRA_FROM_VIDEO, false)) {
                mVideoIntent.putExtra("mvpd_name", mvpdId);
              }

              startActivity(mVideoIntent);
            }

            Lumberjack.d(TAG, "Logged in setting LoggedInLocally flag to " + mLocalLoginStarted);
            // Records whether this sign-in ran without write permission.
            mIsUserLoggedInLocally.set(mLocalLoginStarted);
            finish();
          }
        }

        @Override public void onAuthFailure(String error, boolean missingUserId) {
          Lumberjack.d(TAG, String.format("onAuthFailure %s '%s'",  missingUserId, error));
          mAuthFlowCompleted = true;
          HashMap<String, Object> errorData = new HashMap<>();
          errorData.put("show_name", mShowCode);
          if (!TextUtils.isEmpty(mSelectedProvider)) {
            errorData.put("mvpd_name", mSelectedProvider.toLowerCase());
          }
          // The same missingUserId flag picks both the analytics error_message and the dialog
          // text.
          errorData.put("error_message", missingUserId ? "user does not have a user id" : "networking error");
          AnalyticsUtils.trackAction("authentication_incomplete", errorData);
          AlertDialog failure = new AlertDialog.Builder(SignInActivity.this).setCancelable(false)
              .setMessage(
                  missingUserId ? R.string.no_user_id_error_message : R.string.video_adobe_io_error_message)
              .setTitle(R.string.video_authentication_failed_title)
              .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override public void onClick(final DialogInterface dialog, final int which) {
                  finish();
                }
              })
              .create();
          failure.show();
        }

        // Gives the manager this activity as its Activity.
        @Override public Activity getActivity() {
          return SignInActivity.this;
        }

        @Override public void onUserSignedOut() {
          Lumberjack.d(TAG, "onUserSignedOut");
          // startFlow logs out a user who is already set; when the manager reports the sign-out,
          // the flow starts again with initialize(true).
          mAdobePassManager.initialize(true);
        }
      };
  private final WebViewClient mWebClient = new WebViewClient() {

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      boolean handled = true;
      String redirect = "";

      try {
        // The redirect constant is URL-decoded with the platform default charset so it can be
        // compared with each URL the page navigates to; a decoding exception is ignored.
        redirect = URLDecoder.decode(AccessEnabler.ADOBEPASS_REDIRECT_URL,
            Charset.defaultCharset().displayName());
      } catch (UnsupportedEncodingException ignore) {
      }

      // There are three outcomes: the app's finish scheme returns to the list, an exact redirect
      // match on a flow that has not been cancelled requests the token and shows the spinner, and
      // any other URL is left for the WebView to load.
      if (DataUtils.checkFxUrlScheme(url) > 0) {
        //FX has returned a 'finish' url scheme
        showListView();
      } else if (redirect.equals(url) && !mAdobePassManager.isCanceled()) {
        // the mvpd page has returned with a valid sign in
        mAdobePassManager.getAuthenticationToken();
        showLoading();
      } else {
        handled = false;
      }

      // returning true keeps the webview from loading the url itself
      return handled;
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Setup NewRelic Interactions
    NewRelic.setInteractionName(SignInActivity.class.getSimpleName());

    // Injection must come before anything that reads mOkHttpClient or mIsUserLoggedInLocally.
    FXNowApplication.getInstance().getFxComponent().injectSignInActivity(this);

    setContentView(R.layout.activity_signin);
    // Binds the annotated views, so it must follow setContentView.
    ButterKnife.inject(this);

    //On phones in landscape, only the loading indicator is shown
    //and the sign in flow is not set up.
    if ((getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE) && !UiUtils.isTablet(this)) {
      // In this branch no listeners are set and the intent is not read, so mVideoIntent stays null
      // and startFlow goes straight to the permission and manager steps.
      showLoading();
    } else {
      mMissingProvider.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(final View v) {
          HashMap<String, Object> supportData = new HashMap<String, Object>();
          supportData.put("support_type", "provider not found");
          AnalyticsUtils.trackAction("authentication_support", supportData);
          // Opens a lookup page in the WebView with wide viewport, passing DataUtils.getBackUrl()
          // as the return address.
          String backUrl = String.format("http://provider-lookup.example/start.asp?device=mobile&returnurl=%s", DataUtils.getBackUrl());
          showWebUrl(backUrl);
        }
      });

      /**
       * Default show code, replaced when a video has loaded properly.
       */
      mShowCode = "no show name";
      Intent dataIntent = getIntent();

      // set the return intent so once the user authenticates we return them to the
      // place they started
      if (dataIntent.hasExtra(VIDEO_INTENT)) {
        // A channel extra gives the show code at once and marks the video as loaded, so no loader
        // runs.
        mVideoIntent = (Intent)dataIntent.getParcelableExtra(VIDEO_INTENT);

        if (mVideoIntent.hasExtra("channel")) {
          LivePlaybackBuilder.Channel live = (LivePlaybackBuilder.Channel)mVideoIntent.getSerializableExtra("channel");
          mVideoLoaded = true;
          mShowCode = live.toString();
        }

        mExpired = dataIntent.getBooleanExtra(EXTRA_EXPIRED, false);
      }

      //Collapse the app bar when the filter box is focused
      mFilterMvpd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override public void onFocusChange(final View v, final boolean hasFocus) {
          // Collapses the app bar when the filter box gains focus.
          if (hasFocus) mAppBar.setExpanded(false);
        }
      });

      initializeAuthenticateView();

      // The screen starts on the spinner; the list appears only after the whitelist resolves.
      showLoading();
    }
  }

  /**
   * Turns on JavaScript for provider pages and installs mWebClient to intercept the finish and
   * redirect URLs.
   */
  private void initializeAuthenticateView() {
    WebSettings webSettings = mProviderAuthenticateView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    mProviderAuthenticateView.requestFocus(View.FOCUS_DOWN);
    mProviderAuthenticateView.setWebViewClient(mWebClient);
  }

  private void initializeFilterWatcher() {
    // showProviderList runs on every onShowProviderList, so this guard keeps the watcher from
    // being added more than once.
    if (mFilterWatcher != null) return;
    mFilterWatcher = new TextWatcher() {
      // Uses a main-looper handler so the delayed search track runs on the UI thread.
      private Handler mHandler = new Handler(Looper.getMainLooper());
      private Runnable mTrackSearchRunnable = new Runnable() {
        @Override public void run() {
          trackSearch();
        }
      };

      @Override
      public void beforeTextChanged(final CharSequence s, final int start, final int count,
          final int after) {
      }

      @Override
      public void onTextChanged(final CharSequence s, final int start, final int before,
          final int count) {
        // Each keystroke cancels the pending track, so it fires only after 2000 ms without typing.
        mHandler.removeCallbacks(mTrackSearchRunnable);
        // The filter runs asynchronously, and the listener runs after the adapter has the new
        // results.
        mAdapter.getFilter().filter(s, new Filter.FilterListener() {
          @Override public void onFilterComplete(final int resultCount) {
            // check if they have something entered into the search box
            if (!mTrackedSearch && hasResults() && s.length() > 0) {
              // store the search state information for a delayed track
              mMvpdFiltering = true;
              // set search to have been done once they've stopped typing
              mHandler.postDelayed(mTrackSearchRunnable, 2000);
            } else {
              mMvpdFiltering = false;
            }
          }
        });
      }

      @Override public void afterTextChanged(final Editable s) {
      }

      // The item count includes one fixed missing-provider row, so a count of one or less means no
      // provider matched; in that case the search is tracked immediately.
      private boolean hasResults() {
        // 0 results correspond to nothing match the query
        // 1 result would ONLY be the mvpd missing result
        boolean filterResults = true;
        if (mAdapter.getItemCount() <= 1) {
          trackSearch();
          filterResults = false;
        }

        return filterResults;
      }
    };
    mFilterMvpd.addTextChangedListener(mFilterWatcher);
  }

  /**
   * Track searches using analytics
   *
   * - fires only once
   * - fires once the user has stopped typing for 2 seconds, when no results are left,
   *   or when an mvpd is selected while filtering
   */
  private void trackSearch() {
    if (!mTrackedSearch) {
      // store that we have done a search query for tracking    and do the tracking
      // if an mvpd is clicked then we track regardless of time
      mTrackedSearch = true;
      HashMap<String, Object> data = new HashMap<>();
      data.put("search_term", mFilterMvpd.getText().toString());
      // account for static mvpd in the front for everything else
      data.put("num_search_results", mAdapter.getItemCount() - 1);
      data.put("search_type", "name");
      AnalyticsUtils.trackAction("authentication_provider_search", data);
    }
  }
  /**
   * Keeps the order of mvpdList and ignores the whitelist's values. An empty match still shows an
   * empty list.
   */
  public void setWhitelist(ArrayList<Mvpd> mvpdList, Map<String, String> whitelist) {

    mWhitelistedMvpds = new ArrayList<>();

    for (Mvpd mvpd : mvpdList) {
      if (whitelist.containsKey(mvpd.getId())) {
        mWhitelistedMvpds.add(mvpd);
      }
    }

    showProviderList(mWhitelistedMvpds);
  }

  @Override public void onBackPressed() {
    // check that we didn't log in, in case we happened to exit at the instant we got logged in.
    if (!mAuthFlowCompleted) {
      HashMap<String, Object> data = new HashMap<String, Object>();
      data.put("show_name", mShowCode);
      // The error_message depends on whether a provider had been chosen.
      if (!TextUtils.isEmpty(mSelectedProvider)) {
            data.put("mvpd_name", mSelectedProvider.toLowerCase());
            data.put("error_message", "user exited at mvpd sign in");
          } else {
            data.put("error_message", "user exited before selecting a mvpd");
          }
      AnalyticsUtils.trackAction("authentication_incomplete", data);
    }
    // Calls finish directly instead of the default back handling.
    finish();
  }

  @Override protected void onResume() {
    super.onResume();
    // Paired with onExitForeground in onPause.
    comScore.onEnterForeground();
  }

  @Override protected void onStart() {
    super.onStart();

    // onStop cancels any unfinished flow, so every return to the foreground starts it again.
    startFlow();
  }

  private void startFlow() {

    Lumberjack.d(TAG, "startFlow");

    // The video is loaded at most once. onLoadFinished sets mVideoLoaded and calls startFlow
    // again, which then takes the else branch.
    if (mVideoIntent != null && !mVideoLoaded) {
      Lumberjack.d(TAG, "\u00a0\u00a0\u00a0\u00a0Loading Video...");
      getSupportLoaderManager().initLoader(Constants.VIDEO_LOADER_ID, null, mVideoLoader);
    } else {
      Lumberjack.d(TAG, "\u00a0\u00a0\u00a0\u00a0Video Loaded (on none needed)");

      // track the action for authentication's start
      HashMap<String, Object> data = new HashMap<String, Object>();
      data.put("auth_start_source", (mExpired ? "preview pass expiration" : "manual"));
      data.put("show_name", mShowCode);
      AnalyticsUtils.trackAction("authentication_start", data);

      // Cleared before each attempt so a failed sign-in does not keep an earlier value.
      mIsUserLoggedInLocally.set(false);

      AdobePassManager appApManager = FXNowApplication.getInstance().getAdobePassManager();

      // Short-circuit: the permission is checked, and possibly requested, only when no manager
      // exists. A false result falls through to the last branch.
      if (appApManager == null && checkAndRequestPermissions()) {
        //On phones in landscape the sign in flow is not started.
        if ((getResources().getConfiguration().orientation
            != Configuration.ORIENTATION_LANDSCAPE) || UiUtils.isTablet(this)) {
          Lumberjack.d(TAG, "\u00a0\u00a0\u00a0\u00a0We have permission. Init");
          initAdobePassManager();
        }
      } else if (appApManager != null) {
        Lumberjack.d(TAG, "\u00a0\u00a0\u00a0\u00a0adobePassManager already init'ed. ");

        // Reuses the application-wide manager and re-attaches the listener that onStop removed.
        mAdobePassManager = appApManager;
        mAdobePassManager.setSignInListener(mSignInListener);

        User user = mAdobePassManager.getUser();

        // A user who is already set is logged out first, and onUserSignedOut then restarts the
        // flow.
        if (user != null) {
          Lumberjack.d(TAG, "\u00a0\u00a0\u00a0\u00a0But User is set, log out mLocal = " + mLocalLoginStarted);
          mAdobePassManager.logout();
        } else {
          Lumberjack.d(TAG, "\u00a0\u00a0\u00a0\u00a0Permissions are resolved, start logic flow = " + mLocalLoginStarted);
          mAdobePassManager.initialize(true);
        }
      } else {
        //The permission is being requested; the flow continues in onRequestPermissionsResult
        Lumberjack.d(TAG, "\u00a0\u00a0\u00a0\u00a0Does not have permissions");
      }
    }
  }

  @Override protected void onPause() {
    super.onPause();
    comScore.onExitForeground();
  }

  @Override protected void onStop() {
    // Clears the cache and blanks the page so the provider page is not kept while the activity is
    // stopped.
    mProviderAuthenticateView.clearCache(true);
    mProviderAuthenticateView.loadUrl("about:blank");

    // Resets to the spinner unless the activity is finishing, so a restart shows loading until the
    // list returns.
    if (!isFinishing()) {
      showLoading();
    }

    if (mAdobePassManager != null) {
      // Detaches the listener first, then cancels only a flow that has not completed.
      mAdobePassManager.setSignInListener(null);
      if (!mAuthFlowCompleted) {
        mAdobePassManager.cancel();
      }
    }

    // Destroyed so its callbacks do not arrive while the activity is stopped. Once the video has
    // loaded, mVideoLoaded keeps startFlow from requesting it again.
    getSupportLoaderManager().destroyLoader(Constants.VIDEO_LOADER_ID);

    super.onStop();
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE) {
        Lumberjack.d(TAG, "onRequestPermisionsResult for WRITE");
        // Cleared so a later check may prompt again.
        mPermissionsDialogsShowing = false;

        // Both outcomes create the manager; initAdobePassManager records in mLocalLoginStarted
        // whether the permission was granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          Lumberjack.d(TAG, "\u00a0\u00a0\u00a0\u00a0We have permision, Init");
          initAdobePassManager();
        } else {
          Lumberjack.d(TAG, "\u00a0\u00a0\u00a0\u00a0No permission, Init");
          initAdobePassManager();
        }
    }
  }

  private void initAdobePassManager() {
    // Set authorization complete to false
    mAuthFlowCompleted = false;
    Lumberjack.d(TAG, "initAdobePassManager, Making new instance of AdobePassManager mLocal = " + mLocalLoginStarted);

    // True when write permission is missing; on success this value is saved as the
    // logged-in-locally flag.
    mLocalLoginStarted = ContextCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

    mAdobePassManager = new AdobePassManager(this);
    // Registered application-wide so later startFlow calls reuse this instance.
    FXNowApplication.getInstance().setAdobePassManager(this, mAdobePassManager);
    mAdobePassManager.setSignInListener(mSignInListener);
    mAdobePassManager.initialize(true);
  }

  /**
   * One of three view states; hidden views are made invisible rather than gone, so the layout is
   * kept.
   */
  private void showLoading() {
    mLoadingView.setVisibility(View.VISIBLE);
    mListContainer.setVisibility(View.INVISIBLE);
    mProviderAuthenticateView.setVisibility(View.INVISIBLE);
    mMissingProvider.setVisibility(View.INVISIBLE);
  }

  /**
   * Check to see if we have permission to write to external storage before starting the login flow,
   * requesting it when it is missing.
   */
  private boolean checkAndRequestPermissions() {

    boolean writeExternalStorage = ContextCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    if (!writeExternalStorage) {
      // Skips any prompt while the rationale dialog path is still pending.
      if (!mPermissionsDialogsShowing) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

          //Show an explanation to the user *asynchronously* -- don't block
          //this thread waiting for the user's response! After the user
          //sees the explanation, try again to request the permission.

          mPermissionsDialogsShowing = true;

          AlertDialog d =
              new AlertDialog.Builder(this, R.style.Theme_FxNow_MaterialDialog).setCancelable(false)
                  .setMessage(R.string.write_external_storage_reason)
                  .setTitle(R.string.write_external_storage_reason_title)
                  .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();

                      ActivityCompat.requestPermissions(SignInActivity.this,
                          new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                          REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
                    }
                  })
                  .create();

          d.show();
        } else {
          //No explanation needed, we can request the permission.
          ActivityCompat.requestPermissions(this,
              new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
              REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
        }
      }

      // Returns false even when no prompt was shown.
      return false;
    }

    return true;
  }

  private void showProviderList(List<Mvpd> mvpdList) {

    // A new adapter is built on each call, with this activity receiving clicks.
    mAdapter = new SignInAdapter(SignInActivity.this, mvpdList, SignInActivity.this);
    mAllMvpdsView.setLayoutManager(new LinearLayoutManager(SignInActivity.this,
        LinearLayoutManager.VERTICAL, false));
    mAllMvpdsView.setAdapter(mAdapter);

    initializePromotedMvpdList();
    initializeFilterWatcher();

    // Reapplies any text already in the filter box to the new adapter.
    if (!TextUtils.isEmpty(mFilterMvpd.getText().toString())) {
      mAdapter.getFilter().filter(mFilterMvpd.getText());
    }

    HashMap<String, Object> data = new HashMap<>();
    String stateName = "fxnowandroidapp:sign in:sign in screen";
    data.put("page.name", stateName);
    data.put("lead.name", "mvpd authentication");
    data.put("lead.step", "mvpd authentication:sign in screen");
    AnalyticsUtils.trackState(stateName, data);
    showListView();
  }

  /**
   * Populate and display the Promoted MVPDs
   */
  private void initializePromotedMvpdList() {
    // Promoted entries come from the app config; the grid is hidden when the list is null or
    // empty.
    List<PromotedMvpd> promotedMvpdList =
        FXNowApplication.getInstance().getFapiConfig().getMvpdTopshelf();
    if (promotedMvpdList != null && promotedMvpdList.size() > 0) {
      final PromotedMvpdAdapter promotedMvpdAdapter =
          new PromotedMvpdAdapter(this, promotedMvpdList, this);

      //Number of columns comes from resources
      int promotedMvpdColumnCount = getResources().getInteger(R.integer.promoted_mvpd_column_count);

      //New vertical Grid Layout with that many columns
      GridLayoutManager gridLayoutManager =
          new GridLayoutManager(this, promotedMvpdColumnCount, GridLayoutManager.VERTICAL, false);

      // The column count comes from a resource, and clicks come back as ids through
      // onMvpdClicked(String).
      mPromotedMvpdsView.setAdapter(promotedMvpdAdapter);
      mPromotedMvpdsView.setLayoutManager(gridLayoutManager);
    } else {
      mPromotedMvpdsView.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the provider list and the missing-provider button, and hides the spinner and the
   * WebView.
   */
  private void showListView() {
    mLoadingView.setVisibility(View.INVISIBLE);
    mListContainer.setVisibility(View.VISIBLE);
    mProviderAuthenticateView.setVisibility(View.INVISIBLE);
    mMissingProvider.setVisibility(View.VISIBLE);
  }

  private void showAuthUrl(String authRequestUrl) {
    WebSettings webSettings = mProviderAuthenticateView.getSettings();
    webSettings.setLoadWithOverviewMode(false);
    webSettings.setUseWideViewPort(false);

    showUrl(authRequestUrl);
  }

  /**
   * Unlike showAuthUrl, this loads with overview mode and wide viewport, which suits general web
   * pages.
   */
  private void showWebUrl(String webUrl) {
    WebSettings webSettings = mProviderAuthenticateView.getSettings();
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setUseWideViewPort(true);

    showUrl(webUrl);
  }

  private void showUrl(String url) {
    // Starts the load, then shows only the WebView.
    mProviderAuthenticateView.loadUrl(url);
    mLoadingView.setVisibility(View.INVISIBLE);
    mListContainer.setVisibility(View.INVISIBLE);
    mProviderAuthenticateView.setVisibility(View.VISIBLE);
    mMissingProvider.setVisibility(View.INVISIBLE);
  }

  /**
   * A null Mvpd comes from the missing-provider row and shows the error dialog. Otherwise the
   * display name is stored for analytics and the Mvpd is handed to the manager.
   */
  public void onProviderSelected(Mvpd mvpd) {

    Lumberjack.d(TAG, "onSelectedProvider mvpd = " + (mvpd == null ? "null" : mvpd.getDisplayName()));
    if (mvpd == null) {
      showMissingProviderDialog();
    } else {
      mSelectedProvider = mvpd.getDisplayName();

      // track the action for authenticating with a provider
      HashMap<String, Object> data = new HashMap<>();
      data.put("mvpd_name", mSelectedProvider.toLowerCase());
      data.put("show_name", mShowCode);
      AnalyticsUtils.trackAction("authentication_select_provider", data);

      mAdobePassManager.setSelectedProvider(mvpd);
    }
  }

  @Override public void onMvpdClicked(Mvpd mvpd) {
    onProviderSelected(mvpd);

    // hide the keyboard when the list item is clicked to better show the user what they're doing
    InputMethodManager imm =
        (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    // Hides the soft keyboard opened by the filter box.
    imm.hideSoftInputFromWindow(mFilterMvpd.getWindowToken(), 0);

    // track the state for cred's
    HashMap<String, Object> data = new HashMap<>();
    String stateName = "fxnowandroidapp:sign in:enter login crendentials";
    data.put("page.name", stateName);
    data.put("lead.name", "mvpd authentication");
    data.put("lead.step", "mvpd authentication:enter login credentials");
    AnalyticsUtils.trackState(stateName, data);

    // do a tracking call if they clicked and we haven't done one yet
    if (mMvpdFiltering && !mTrackedSearch) {
      trackSearch();
    }
  }
  /**
   * Promoted clicks arrive as ids and are looked up in the whitelist; an empty or unlisted id
   * shows the error dialog, so promoted entries outside the whitelist cannot be chosen.
   */
  @Override public void onMvpdClicked(String mvpdId) {
    if (TextUtils.isEmpty(mvpdId)) {
      showMissingProviderDialog();
    } else {
      for (Mvpd whiteListedMvpd : mWhitelistedMvpds) {
        if (mvpdId.equals(whiteListedMvpd.getId())) {
          onMvpdClicked(whiteListedMvpd);
          return;
        }
      }
      showMissingProviderDialog();
    }
  }
  private LoaderManager.LoaderCallbacks<Video> mVideoLoader = new LoaderManager.LoaderCallbacks<Video>() {

    @Override public Loader<Video> onCreateLoader(final int id, final Bundle args) {
      // The loader is built from the return intent's video_guid extra.
      return new VideoLoader(SignInActivity.this,
          mVideoIntent.getStringExtra("video_guid"), false);
    }

    @Override public void onLoadFinished(final Loader<Video> loader, final Video data) {
      mVideoLoaded = true;
      // Keeps the default show code when the video has none.
      if (!TextUtils.isEmpty(data.getShowCode())) {
        mShowCode = data.getShowCode();
      }
      // Runs the flow again now that mVideoLoaded is true.
      startFlow();
    }

    @Override public void onLoaderReset(final Loader<Video> loader) {

    }
  };

  /**
   * Shows an error dialog whose OK button only dismisses it, leaving the list in place.
   */
  private void showMissingProviderDialog() {
    AlertDialog d = new AlertDialog.Builder(this, R.style.Theme_FxNow_MaterialDialog)
        .setMessage("Sorry couldn't reach your selected provider.")
        .setTitle("Error")
        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {

          }
        })
        .create();

    d.show();
  }
}
