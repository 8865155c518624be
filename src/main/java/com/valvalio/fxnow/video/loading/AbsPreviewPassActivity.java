/*
 * Signs the viewer into an Adobe Pass preview pass, then starts the video intent that launched
 * this screen. onCreate reads that intent and sets up the web view, and onStart asks for storage
 * permission and starts Adobe Pass at once or from the permission callback. Adobe Pass answers
 * through the sign-in listener methods. The provider list picks the primary pass, or the secondary
 * pass after a first failure, the provider page loads in the web view, and reaching the redirect
 * URL requests the token. Success stamps an expiry on the user and launches the video, while a
 * second failure sends the viewer to sign in.
 */
package com.valvalio.fxnow.video.loading;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.comscore.analytics.comScore;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.data.annotations.IsUserLoggedInLocally;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.ui.fx.SignInActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.inkapplications.preferences.BooleanPreference;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * sign into Adobe Pass for a preview pass
 */
public abstract class AbsPreviewPassActivity extends AppCompatActivity implements AdobePassManager.UserSignInListener{

    /**
     * Identifies this screen's storage-permission request so onRequestPermissionsResult can match
     * the answer.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 8;
    @InjectView(R.id.web_view) WebView mWebView;

    private AdobePassManager mAdobePassManager;
    /**
     * Set after the first auth failure. From then on the secondary pass is chosen, its expiry is 5
     * minutes instead of 60, and a further failure goes to sign-in.
     */
    private boolean mTryingSecondary;
    /**
     * True once auth has succeeded or given up to sign-in; onStop cancels the Adobe Pass flow only
     * while this is false.
     */
    private boolean mAuthFlowCompleted;
    /**
     * The video intent passed in under "video intent"; it is started on success and forwarded to
     * sign-in on final failure.
     */
    private Intent mPendingIntent;
    /**
     * Keeps a second permission request or rationale dialog from being raised while one is still
     * open.
     */
    private boolean mPermissionsDialogsShowing;
    /**
     * Set when storage permission is denied, so a later successful sign-in also marks the user as
     * logged in locally.
     */
    private boolean mLocalLoginStarted;

    @Inject @IsUserLoggedInLocally BooleanPreference mIsUserLoggedInLocally;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before view binding, and inject() must run before
        // mIsUserLoggedInLocally is used.
        setContentView(getLayoutResource());
        ButterKnife.inject(this);
        inject();
        mPendingIntent = getIntent().getParcelableExtra("video intent");
        // Without the video intent there is nothing to start after sign-in, so an error dialog is
        // shown and the screen finishes on OK. The web view is then left unconfigured.
        if(mPendingIntent != null) {

            String guid = mPendingIntent.getStringExtra("video_guid");
            if (!TextUtils.isEmpty(guid)) {
                loadVideo(guid);
            }
            configureWebView();
        }else{
            handleError();
        }
    }

    private void configureWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and script-opened windows are enabled for the provider login pages loaded in
        // onShowMvpdWebview.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.requestFocus(View.FOCUS_DOWN);
        mWebView.setWebViewClient(mWebClient);
    }

    @Override protected void onResume() {
        super.onResume();
        comScore.onEnterForeground();
    }

    @Override protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
    }

    @Override protected void onStart() {
        super.onStart();
        // Adobe Pass starts here only when the video intent is present and permission is already
        // granted. Otherwise, with the intent present, it starts from onRequestPermissionsResult
        // once the user answers.
        if(mPendingIntent != null && checkAndRequestPermissions()){
            initializeAdobePass();
        }
    }

    @Override protected void onStop() {
        // Clearing the cache and loading a blank page drops the provider page on leaving. The
        // listener is detached and the flow cancelled only if sign-in has not finished, so later
        // callbacks do not reach a stopped screen.
        mWebView.clearCache(true);
        mWebView.loadUrl("about:blank");
        if(mAdobePassManager != null && !mAuthFlowCompleted) {
            mAdobePassManager.setSignInListener(null);
            if (!mAuthFlowCompleted) {
                mAdobePassManager.cancel();
            }
        }
        super.onStop();
    }

    /**
     * Returns true only when storage permission is already granted. Otherwise it either shows a
     * rationale dialog whose OK button requests the permission or requests it directly, then
     * returns false; the answer arrives in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        boolean permissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if(!permissionGranted){
            if(mPermissionsDialogsShowing){
                return false;
            }else{
                mPermissionsDialogsShowing = true;
            }

            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_FxNow_MaterialDialog)
                        .setCancelable(false)
                        .setMessage(R.string.write_external_storage_reason)
                        .setTitle(R.string.write_external_storage_reason_title)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ActivityCompat.requestPermissions(AbsPreviewPassActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
                            }
                        })
                        .create();
                dialog.show();
            }else{
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            }
            return false;
        }else{
            return true;
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE){
            mPermissionsDialogsShowing = false;

            // Adobe Pass starts whether or not permission was granted. A denial, including an
            // empty result, only switches the login to be marked as local.
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                mLocalLoginStarted = true;
            }

            initializeAdobePass();
        }
    }

    /**
     * Reuses the application's manager only when it has a signed-in user, and then logs that user
     * out so onUserSignedOut starts a fresh flow. Otherwise a new manager is created, stored on
     * the application and initialized. The listener is set before initialize or logout so their
     * callbacks reach this screen.
     */
    private void initializeAdobePass() {
        mAuthFlowCompleted = false;
        mAdobePassManager = FXNowApplication.getInstance().getAdobePassManager();
        if (mAdobePassManager == null || mAdobePassManager.getUser() == null) {
            mAdobePassManager = new AdobePassManager(this);
            FXNowApplication.getInstance().setAdobePassManager(this, mAdobePassManager);
            mAdobePassManager.setSignInListener(this);
            mAdobePassManager.initialize(true);
        } else {
            mAdobePassManager.setSignInListener(this);
            mAdobePassManager.logout();
        }
    }

    @Override public Activity getActivity() {
        return this;
    }

    @Override public void onUserSignedOut() {
        mAdobePassManager.initialize(true);
    }
    /**
     * Marks the flow complete first, so onStop, which runs after finish, does not cancel it.
     */
    @Override public void onAuthSuccess() {
        mAuthFlowCompleted = true;

        if(mLocalLoginStarted){
            mIsUserLoggedInLocally.set(true);
        }

        User user = FXNowApplication.getInstance().getCurrentUser();
        if(user != null) {
            trackPreviewPassSuccess();
            // Expiry is in epoch seconds: now plus 3600 for the primary pass or 300 for the
            // secondary. At 1,000,000 s that gives 1,003,600 or 1,000,300.
            long expirationTime = Calendar.getInstance().getTimeInMillis() / 1000;
            if (mTryingSecondary) {
                expirationTime += (60 * 5);
            } else {
                expirationTime += (60 * 60);
            }

            user.setExpirationTime(mTryingSecondary, expirationTime);

            startActivity(mPendingIntent);
            // Passing 0 for both animations switches to the video screen without a transition.
            overridePendingTransition(0,0);
            finish();
        }else{
            handleError();
        }
    }

    /**
     * The first failure retries with the secondary pass by reinitializing. A failure while already
     * on it ends the flow and hands the pending video intent to the sign-in screen.
     */
    @Override public void onAuthFailure(String error, boolean forceSignIn) {
        if(mTryingSecondary) {
            mAuthFlowCompleted = true;
            Intent intent = IntentUtils.getActivityIntent(this, SignInActivity.class);
            intent.putExtra("video intent", mPendingIntent);
            startActivity(intent);
            finish();
        }else{
            mTryingSecondary = true;
            mAdobePassManager.initialize(true);
        }
    }

    /**
     * Instead of presenting the providers, selects the primary pass, or the secondary one after a
     * failure.
     */
    @Override public void onShowProviderList(ArrayList<Mvpd> mvpds) {
        if(mTryingSecondary) {
            mAdobePassManager.selectedSecondaryPass();
        }else {
            mAdobePassManager.selectedPrimaryPass();
        }
    }

    @Override public void onShowMvpdWebview(String url) {
        // Overview mode and wide viewport are turned off before loading, so the provider page is
        // laid out at the web view's own width.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(false);
        mWebView.loadUrl(url);
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Non-cancelable dialog whose only button finishes the screen.
     */
    private void handleError() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_Fxnow_Dialog)
                .setCancelable(false)
                .setMessage(R.string.video_authentication_error_message)
                .setTitle(R.string.video_authentication_error_title)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();
        dialog.show();
    }

    private final WebViewClient mWebClient = new WebViewClient() {
        // Returning true for the Adobe Pass redirect URL keeps the web view from loading it and
        // asks the manager for the authentication token, while any other URL returns false and
        // loads normally. The redirect constant is URL-decoded with the default charset before
        // comparing.
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String redirectUrl = "";
            try {
                redirectUrl = URLDecoder.decode(AccessEnabler.ADOBEPASS_REDIRECT_URL, Charset.defaultCharset().displayName());
            } catch (UnsupportedEncodingException e) {
            }
            if (redirectUrl.equals(url)) {
                mAdobePassManager.getAuthenticationToken();
                return true;
            }
            return false;
        }
    };

    /**
     * The pass length sent is "5" or "60", matching the minutes of expiry set in onAuthSuccess.
     */
    private void trackPreviewPassSuccess() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("auth_pass_length", mTryingSecondary ? "5" : "60");
        data.put("show_name", getShowName());
        AnalyticsUtils.trackAction("preview_pass_start", data);
    }

    /**
     * Subclasses supply dependency injection, video loading by guid, a layout that must contain
     * web_view, and the show name used in analytics.
     */
    protected abstract void inject();
    protected abstract void loadVideo(String guid);
    protected abstract int getLayoutResource();
    protected abstract String getShowName();

}
