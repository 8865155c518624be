/*
 * Runs a preview-pass sign-in and reports the outcome to the calling activity through its result
 * code. On start it logs out any current user and then chains three network steps through callback
 * fields: a registration code request, a preview pass request, and an authentication-token fetch
 * by the clientless login manager. The first failure anywhere in that chain restarts it once in
 * secondary mode, which grants 5 minutes instead of 60. A second failure finishes with result 76,
 * and success finishes with 75. The mAuthFlowCanceled flag, set in onStop, stops late callbacks
 * from advancing the flow.
 */
package com.valvalio.fxnow.video.loading;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.comscore.analytics.comScore;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.accessenabler.clientless.ClientlessLoginManager;
import com.valvalio.fxnow.accessenabler.clientless.EmptyResponse;
import com.valvalio.fxnow.accessenabler.clientless.GetPreviewPassRequest;
import com.valvalio.fxnow.accessenabler.clientless.LogOutRequest;
import com.valvalio.fxnow.accessenabler.clientless.RegistrationCodeRequest;
import com.valvalio.fxnow.accessenabler.clientless.RegistrationCodeResponse;
import com.valvalio.fxnow.data.requests.ResponseGsonRequest;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.Calendar;
import java.util.HashMap;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public abstract class AbsTVPreviewPassActivity extends AppCompatActivity {

    private static final String TAG = AbsTVPreviewPassActivity.class.getSimpleName();

    /**
     * Must be filled by the subclass's inject(), which onCreate calls before onStart builds any
     * request with this client.
     */
    @Inject
    OkHttpClient mOkHttpClient;

    /**
     * True once onStop has run, so a response that arrives after the activity stops starts no
     * further request and does not finish the activity; onStart clears it again.
     */
    private boolean mAuthFlowCanceled;
    /**
     * False on the first attempt and true after one failure. It selects the pass length, the
     * analytics label and the flag given to GetPreviewPassRequest. It also decides whether
     * handleError retries or gives up.
     */
    private boolean mTryingSecondary;

    protected abstract int getLayoutResource();
    protected abstract void loadVideo(String guid);
    protected abstract void inject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        ButterKnife.inject(this);

        // Runs before any network use so that mOkHttpClient is set by the time onStart sends its
        // first request.
        inject();

        String guid = getIntent().getStringExtra("video_guid");
        // The guid is optional; when it is missing or empty, loadVideo is not called.
        if(!TextUtils.isEmpty(guid)) {
            loadVideo(guid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        comScore.onEnterForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAuthFlowCanceled = false;

        User user = FXNowApplication.getInstance().getCurrentUser();

        // An existing user is logged out first, and both the logout's success and its error lead
        // to startAuthFlow, so the flow runs either way.
        if (user != null) {
            LogOutRequest logOutRequest = new LogOutRequest(this, mOkHttpClient, mLogOutCallback);
            logOutRequest.execute();
        } else {
            startAuthFlow();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAuthFlowCanceled = true;
    }

    private ResponseGsonRequest.ResponseCallback<String> mLogOutCallback =
            new ResponseGsonRequest.ResponseCallback<String>() {
                @Override
                public void onResponse(Response response, String parsedResponse) {
                    if (!mAuthFlowCanceled) {
                        startAuthFlow();
                    }
                }

                @Override
                public void onError(Response response, Exception exception) {
                    if (!mAuthFlowCanceled) {
                        startAuthFlow();
                    }
                }
            };

    private void startAuthFlow() {
        mAuthFlowCanceled = false;
        new RegistrationCodeRequest(this, mOkHttpClient, mRegCodeCallback).execute();
    }

    private ResponseGsonRequest.ResponseCallback<RegistrationCodeResponse> mRegCodeCallback =
            new ResponseGsonRequest.ResponseCallback<RegistrationCodeResponse>() {
                @Override
                public void onResponse(Response response, RegistrationCodeResponse parsedResponse) {
                    if (!mAuthFlowCanceled) {
                        Lumberjack.i(TAG, "Device id: " + parsedResponse.info.deviceId);
                        // Only HTTP 201 counts as a valid registration code, and any other status
                        // goes to handleError. The pass request gets !mTryingSecondary, which is
                        // true on the first attempt and false on the retry.
                        if (response.code() == 201) {
                            new GetPreviewPassRequest(AbsTVPreviewPassActivity.this,
                                    mOkHttpClient, mPreviewPassCallback, !mTryingSecondary, parsedResponse).execute();
                        } else {
                            // handle invalid
                            handleError();
                        }
                    }
                }

                @Override
                public void onError(Response response, Exception exception) {
                    // Has no cancel check of its own; handleError checks the flag itself.
                    handleError();
                }
            };

    private ResponseGsonRequest.ResponseCallback<EmptyResponse> mPreviewPassCallback =
            new ResponseGsonRequest.ResponseCallback<EmptyResponse>() {
                @Override
                public void onResponse(Response response, EmptyResponse emptyResponse) {
                    if (!mAuthFlowCanceled) {
                        ClientlessLoginManager authManager = new ClientlessLoginManager(AbsTVPreviewPassActivity.this, mOkHttpClient, mAuthCallback);
                        authManager.getAuthNToken();
                    }
                }

                @Override
                public void onError(Response response, Exception exception) {
                    handleError();
                }
            };

    private ClientlessLoginManager.ClientlessAuthCallback mAuthCallback = new ClientlessLoginManager.ClientlessAuthCallback() {
        @Override
        public void onAuthNTokenFailed(int statusCode) {
            // On 410 the TV user is cleared before the same failure handling as any other status.
            if (statusCode == 410) {
                // preview pass expired
                FXNowApplication.getInstance().setUserForTv(null);
            }

            handleError();
        }

        @Override
        public void onNoAuthZ() {
            handleError();
        }

        @Override
        public void onAuthFlowComplete() {
            User user = FXNowApplication.getInstance().getCurrentUser();

            if (user != null) {
                trackPreviewPassSuccess();

                // The time is in seconds since the epoch. With now at 1,000,000 s, a first-attempt
                // pass expires at 1,003,600 (60 minutes) and a secondary one at 1,000,300 (5
                // minutes).
                long expirationTime = Calendar.getInstance().getTimeInMillis()/1000;
                if (mTryingSecondary) {
                    expirationTime += 60 * 5;
                } else {
                    expirationTime += 60 * 60;
                }
                user.setExpirationTime(mTryingSecondary, expirationTime);

                // 75 tells the caller the pass succeeded and hands back the original intent;
                // handleError uses 76 for final failure.
                setResult(75, getIntent());
                finish();
            } else {
                // this should never happen
                handleError();
            }
        }
    };

    /**
     * On a first failure it sets mTryingSecondary and restarts from the registration code. On a
     * failure while already secondary it finishes with 76. After onStop it does nothing.
     */
    private void handleError() {
        if (!mAuthFlowCanceled) {
            if (mTryingSecondary) {
                setResult(76, getIntent());
                finish();
            } else {
                mTryingSecondary = true;
                startAuthFlow();
            }
        }
    }

    private void trackPreviewPassSuccess() {
        HashMap<String, Object> analyticsMap = new HashMap<>();
        // The labels match the pass lengths set in onAuthFlowComplete, in minutes.
        analyticsMap.put("auth_pass_length", mTryingSecondary ? "5" : "60");
        analyticsMap.put("show_name", getShowName());

        AnalyticsUtils.trackAction("preview_pass_start", analyticsMap);
    }

    protected abstract String getShowName();
}
