/*
 * A TV panel that signs the user in by showing a registration code and polling until the code is
 * activated elsewhere, then offers to continue to any requested playback. A startAuthFlow overload
 * records the pending video or live channel and a weakly held callback. The private flow then logs
 * out, fetches a code, shows it, and posts a check runnable to the view's handler. That check
 * either fetches a new code once the old one expires or asks ClientlessLoginManager for a token.
 * The manager answers through the ClientlessAuthCallback methods, and the continue button starts
 * the pending playback and ends the flow.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.clientless.AuthCallback;
import com.valvalio.fxnow.accessenabler.clientless.ClientlessLoginManager;
import com.valvalio.fxnow.accessenabler.clientless.LogOutRequest;
import com.valvalio.fxnow.accessenabler.clientless.RegistrationCodeRequest;
import com.valvalio.fxnow.accessenabler.clientless.RegistrationCodeResponse;
import com.valvalio.fxnow.data.requests.ResponseGsonRequest;
import com.valvalio.fxnow.service.model.TvAuthConfig;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.LivePlaybackBuilder;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.FXTextView;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class AuthPromptView extends FrameLayout implements View.OnClickListener, ClientlessLoginManager.ClientlessAuthCallback {
    private static final String TAG = AuthPromptView.class.getSimpleName();

    /**
     * 15,000 ms between token checks.
     */
    public static final long POLLING_DELAY = TimeUnit.SECONDS.toMillis(15);

    @Inject OkHttpClient mOkHttpClient;

    @InjectView(R.id.progress) View mProgressView;
    @InjectView(R.id.tv_auth_title) FXTextView mTitle;
    @InjectView(R.id.tv_auth_prompt) FXTextView mPrompt;
    @InjectView(R.id.tv_auth_rego_code) FXTextView mCode;
    @InjectView(R.id.tv_auth_continue_button) TVTextView mContinueButton;

    private TvAuthConfig mAuthConfig;
    private ClientlessLoginManager mClientlessLoginManager;
    /**
     * Held weakly so the view does not keep the caller alive. endAuthFlow notifies the caller only
     * if it is still reachable.
     */
    private WeakReference<AuthCallback> mAuthCallbackReference;

    private String mPendingGuid;
    private String mPendingCollectionId;
    private int mPendingStartPosition;
    private int mPendingResumePosition;
    private LivePlaybackBuilder.Channel mChannel;
    /**
     * Boxed so it can be cleared to null. Every place that nulls it also clears mPendingGuid, and
     * onClick unboxes it only when a guid is pending.
     */
    private Boolean mPendingPlayHd;

    private Handler mAuthHandler;
    private CheckLoginStatusRunnable mCheckLoginRunnable;
    /**
     * Gates rescheduling on a 404, so polling stops once endAuthFlow runs.
     */
    private boolean mAuthFlowActive;

    public AuthPromptView(Context context) {
        this(context, null, 0);
    }

    public AuthPromptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthPromptView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        FXNowApplication application = FXNowApplication.getInstance();
        application.getFxComponent().injectAuthPromptView(this);
        LayoutInflater.from(context).inflate(R.layout.tv_auth_prompt, this);
        ButterKnife.inject(this);

        mProgressView.setVisibility(VISIBLE);
        mAuthHandler = new Handler();
        mAuthConfig = application.getTvAuthConfig();
        mClientlessLoginManager = new ClientlessLoginManager(context, mOkHttpClient, this);
    }

    /**
     * Reports whether the continue button is visible and focused. It does not click the button;
     * the caller decides what to do.
     */
    public boolean handleContinueButton() {
        return (mContinueButton != null && mContinueButton.isShown() && mContinueButton.isFocused());
    }

    /**
     * Cancels the pending check only. The active flag and the pending target stay set, and nothing
     * here resumes polling.
     */
    public void onActivityPause() {
        mAuthHandler.removeCallbacks(mCheckLoginRunnable);
    }

    @Override
    public void onClick(View v) {
        // A non-empty guid takes precedence over a channel. With neither, the click just ends the
        // flow.
        if (!TextUtils.isEmpty(mPendingGuid)) {
            VodPlaybackBuilder builder = VodPlaybackBuilder
                    .playVideo(getContext(), mPendingGuid)
                    .fromCollection(mPendingCollectionId, mPendingStartPosition)
                    .inFourThree(!mPendingPlayHd);

            // A positive resume position seeks there and skips the continue-watching prompt; zero
            // starts from the beginning.
            if (mPendingResumePosition > 0) {
                builder.fromPosition(mPendingResumePosition);
                builder.withoutContinueWatching(true);
            } else {
                builder.fromTheBeginning(true);
            }

            builder.build();
        } else if (mChannel != null) {
            LivePlaybackBuilder.playChannel(getContext(), mChannel).build();
        }
        endAuthFlow();
    }

    /**
     * Each overload resets every pending field so no target from an earlier run leaks into this
     * one. This one has no target, so success shows an OK button.
     */
    public void startAuthFlow(AuthCallback authCallback) {
        mAuthCallbackReference = new WeakReference<AuthCallback>(authCallback);
        mProgressView.setVisibility(VISIBLE);
        mPendingGuid = null;
        mPendingCollectionId = null;
        mPendingStartPosition = 0;
        mPendingResumePosition = 0;
        mPendingPlayHd = true;
        mChannel = null;

        startAuthFlow();
    }

    /**
     * Live target: success offers to continue to the channel.
     */
    public void startAuthFlow(AuthCallback authCallback, LivePlaybackBuilder.Channel tveChannel) {
        mAuthCallbackReference = new WeakReference<AuthCallback>(authCallback);
        mProgressView.setVisibility(VISIBLE);
        mPendingGuid = null;
        mPendingCollectionId = null;
        mPendingStartPosition = 0;
        mPendingResumePosition = 0;
        mPendingPlayHd = true;
        mChannel = tveChannel;

        startAuthFlow();
    }

    /**
     * Single video with an explicit HD choice; not HD plays in four-three.
     */
    public void startAuthFlow(AuthCallback authCallback, String guid, boolean playHd, int resumePosition) {
        mAuthCallbackReference = new WeakReference<AuthCallback>(authCallback);
        mProgressView.setVisibility(VISIBLE);
        mPendingGuid = guid;
        mPendingCollectionId = null;
        mPendingStartPosition = 0;
        mPendingResumePosition = resumePosition;
        mPendingPlayHd = playHd;
        mChannel = null;

        startAuthFlow();
    }

    /**
     * Video within a collection, always HD.
     */
    public void startAuthFlow(AuthCallback authCallback, String guid, String collectionId, int startPosition, int resumePosition) {
        mAuthCallbackReference = new WeakReference<AuthCallback>(authCallback);
        mProgressView.setVisibility(VISIBLE);
        mPendingGuid = guid;
        mPendingCollectionId = collectionId;
        mPendingStartPosition = startPosition;
        mPendingResumePosition = resumePosition;
        mPendingPlayHd = true;
        mChannel = null;

        startAuthFlow();
    }

    /**
     * Always clears the existing session before requesting a new registration code.
     */
    private void startAuthFlow() {
        // Set before any request so the first 404 can reschedule a check.
        mAuthFlowActive = true;
        FXNowApplication.getInstance().setUserForTv(null);
        //Logout then regCode
        new LogOutRequest(getContext(), mOkHttpClient, new ResponseGsonRequest.ResponseCallback<String>() {

            @Override
            public void onResponse(Response response, String result) {
                // A code is requested whether the logout succeeds or fails.
                new RegistrationCodeRequest(getContext(), mOkHttpClient, mRegCodeCallback).execute();
            }

            @Override
            public void onError(Response response, Exception ex) {
                new RegistrationCodeRequest(getContext(), mOkHttpClient, mRegCodeCallback).execute();
            }
        }).execute();

    }

    /**
     * Leaves mChannel and mPendingResumePosition as they are; the next start overload resets them.
     */
    public void endAuthFlow() {
        mPendingGuid = null;
        mPendingCollectionId = null;
        mPendingStartPosition = 0;
        mPendingPlayHd = null;
        mAuthFlowActive = false;

        AuthCallback authCallback = (mAuthCallbackReference != null) ? mAuthCallbackReference.get() : null;
        if (authCallback != null) {
            authCallback.endAuthFlow();
        }

        mAuthHandler.removeCallbacks(mCheckLoginRunnable);
    }

    /**
     * Clears the texts and the button but leaves the progress view and any scheduled check
     * unchanged. Clearing mCode makes the next code count as a first code.
     */
    public void hideAuthPrompt() {
        mTitle.setText(null);
        mPrompt.setText(null);
        mCode.setText(null);
        mContinueButton.setVisibility(View.GONE);
        mContinueButton.setOnClickListener(null);
        mContinueButton.setText(null);
        mContinueButton.clearFocus();
    }

    /**
     * The resolved string serves as both analytics fields and as the displayed message.
     */
    public void showError(int resStringId) {
        String gaLeadName = getResources().getString(resStringId);
        HashMap<String, Object> gaValues = new HashMap<>();
        gaValues.put("lead.name", gaLeadName);
        gaValues.put("lead.step", gaLeadName);
        AnalyticsUtils.trackPageView("settings:activation failed", "settings", gaValues);
        showErrorViews(gaLeadName);
    }

    public void showNoAuthZ() {
        TvAuthConfig.Message authMessage = mAuthConfig.getActivationMessage("noAuthZ");

        HashMap<String, Object> gaValues = new HashMap<>();
        gaValues.put("lead.name", "noAuthZ");
        gaValues.put("lead.step", authMessage.text);
        AnalyticsUtils.trackPageView("settings:activation failed", "settings", gaValues);
        showErrorViews(authMessage.text);
    }

    /**
     * Clears the pending video so OK cannot start it. mChannel is left as is, and OK goes through
     * onClick.
     */
    private void showErrorViews(String errorMessage) {
        mPendingGuid = null;
        mPendingCollectionId = null;
        mPendingPlayHd = null;
        mPendingStartPosition = 0;
        mProgressView.setVisibility(View.GONE);
        mPrompt.setVisibility(View.VISIBLE);
        mCode.setVisibility(GONE);
        mPrompt.setText(errorMessage);
        mContinueButton.setVisibility(View.VISIBLE);
        mContinueButton.setOnClickListener(this);
        mContinueButton.setText(R.string.dialog_ok);
        mContinueButton.requestFocus();
    }

    public void showSuccess() {
        HashMap<String, Object> gaValues = new HashMap<>();
        gaValues.put("lead.name", "activation");
        gaValues.put("lead.step", "activation:activation success");
        AnalyticsUtils.trackPageView("settings:activation success", "settings", gaValues);

        TvAuthConfig.Message authMessage = mAuthConfig.getActivationMessage("success");
        mTitle.setText(authMessage.title);
        mPrompt.setText(authMessage.text);
        mCode.setText(null);
        mContinueButton.setVisibility(View.VISIBLE);
        mContinueButton.setOnClickListener(this);
        // A pending guid gives "continue to video", otherwise a channel gives "continue to live",
        // otherwise the label is OK.
        mContinueButton.setText(!TextUtils.isEmpty(mPendingGuid)
                ? R.string.tv_auth_continue_to_video
                : ((mChannel != null)
                ? R.string.tv_auth_continue_to_live
                : R.string.dialog_ok));
        mContinueButton.requestFocus();
    }

    @Override
    public void onAuthNTokenFailed(int statusCode) {
        // A 404 schedules another check 15 s later, but only while the flow is active. A 410 also
        // clears the TV user, and any other status shows the error.
        if (statusCode == 404) {
            if (mAuthFlowActive) {
                mAuthHandler.postDelayed(mCheckLoginRunnable, POLLING_DELAY);
            }
        } else {
            if (statusCode == 410) {
                FXNowApplication.getInstance().setUserForTv(null);
            }
            showError(R.string.tv_auth_authn_error);
        }
    }

    @Override
    public void onNoAuthZ() {
        showNoAuthZ();
    }

    @Override
    public void onAuthFlowComplete() {
        showSuccess();
    }

    private ResponseGsonRequest.ResponseCallback<RegistrationCodeResponse> mRegCodeCallback = new ResponseGsonRequest.ResponseCallback<RegistrationCodeResponse>() {
        @Override
        public void onResponse(Response response, RegistrationCodeResponse data) {
            // Only 201 counts as success; any other status shows the no-code error.
            if (response.code() == 201) {
                String code = data.code;
                String expires = data.expires;

                Log.d(TAG, "Reggie Code: " + code);

                mProgressView.setVisibility(View.GONE);
                String prompt = getResources().getString(R.string.tv_auth_prompt, data.info.registrationURL);

                // Empty code text means this is the first code of the prompt. Otherwise an expired
                // code is being replaced, so the expiry message is added and a timeout is tracked.
                if (TextUtils.isEmpty(mCode.getText())) {
                    mTitle.setText(null);
                    mPrompt.setText(prompt);
                } else {
                    HashMap<String, Object> gaValues = new HashMap<>();
                    gaValues.put("lead.name", "activation");
                    gaValues.put("lead.step", "activation:activation code");
                    AnalyticsUtils.trackPageView("settings:code timed out", "settings", gaValues);

                    TvAuthConfig.Message message = mAuthConfig.getActivationMessage("regCodeExpired");
                    mTitle.setText(message.title);
                    mPrompt.setText(prompt + "\n\n" + message.text);
                }
                mCode.setVisibility(View.VISIBLE);
                mCode.setText(code);

                // Replaces the previous runnable reference, so endAuthFlow and onActivityPause
                // cancel the newest check. The first check runs immediately.
                mCheckLoginRunnable = new CheckLoginStatusRunnable(expires);
                mAuthHandler.post(mCheckLoginRunnable);
            } else {
                showError(R.string.tv_auth_no_reg_code);
            }
        }

        @Override
        public void onError(Response response, Exception ex) {
            showError(R.string.tv_auth_no_reg_code);
        }
    };

    /**
     * Runs once per post. Repeats come only from onAuthNTokenFailed reposting it on a 404.
     */
    private class CheckLoginStatusRunnable implements Runnable {
        private final long mExpiration;

        public CheckLoginStatusRunnable(String expiration) {
            // Long.valueOf throws NumberFormatException on a non-numeric expiry. The value is
            // compared with epoch milliseconds.
            mExpiration = Long.valueOf(expiration);
        }

        @Override
        public void run() {

            // Once expired, a new code is requested, and its response installs a fresh runnable.
            if (mExpiration < new Date().getTime()) {
                Lumberjack.d(TAG, "Current RegCode has expired, getting new one");
                new RegistrationCodeRequest(getContext(), mOkHttpClient, mRegCodeCallback).execute();
            } else {
                mClientlessLoginManager.getAuthNToken();
            }
        }
    }

}
