/*
 * Keeps a concurrency session alive for the current user while video plays. The constructor
 * resolves a base URL and starts a session at once. A successful start stores its response and
 * schedules alive heartbeats on a Handler, and each heartbeat schedules the next one from its own
 * response. The stored start response supplies the location used in the heartbeat and stop URLs.
 * The mCanceled flag is checked by the request methods and by the success callbacks of the start
 * and alive calls. teardown sends a stop call and then sets that flag, after which pending
 * heartbeats and late responses do nothing.
 */
package com.valvalio.fxnow.video.auth;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.api.dtos.ConcurrencyHeartbeatResponse;
import com.valvalio.fxnow.data.requests.ConcurrencyRequest;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.Lumberjack;

import okhttp3.OkHttpClient;

public class ConcurrencyManager {

    private static final String TAG = ConcurrencyManager.class.getSimpleName();

    private Context mContext;
    private OkHttpClient mClient;
    private ConcurrencyListener mListener;

    private Handler mHandler;

    private String mBaseUrl;

    /**
     * Response of the last successful session start; its location is appended to the heartbeat and
     * stop URLs, and it is replaced whenever a new session is started.
     */
    private ConcurrencyHeartbeatResponse mInitialResponse;

    /**
     * Set only by teardown and never cleared, so a torn-down instance cannot be restarted.
     */
    private boolean mCanceled;

    public ConcurrencyManager(Context context, OkHttpClient client, ConcurrencyListener listener) {
        mContext = context;
        mClient = client;
        mListener = listener;

        // Binds to the Looper of the constructing thread, so the constructor must run on a thread
        // that has one, and heartbeats run back on that thread.
        mHandler = new Handler();

        mBaseUrl = FXNowApplication.getInstance().getFapiConfig().getConcurrencyBaseUrl(mContext);

        // Falls back to the base URL string resource when the config gives null or an empty
        // string.
        if(TextUtils.isEmpty(mBaseUrl)) {
            mBaseUrl = mContext.getResources().getString(R.string.adobe_cm_base_url);
        }

        initializeStream();
    }

    private void initializeStream() {
        User user = FXNowApplication.getInstance().getCurrentUser();

        // Skips the start silently when canceled or when the user, upstream id or selected
        // provider id is missing; no heartbeat is scheduled in that case.
        if(mCanceled || (user == null) || TextUtils.isEmpty(user.getUpstreamId()) || (user.getSelectedProvider() == null) || TextUtils.isEmpty(user.getSelectedProvider().getId())) {
            return;
        }

        // Gives base/sessions/<provider id>/<upstream id>.
        String url = String.format("%s/sessions/%s/%s", mBaseUrl, user.getSelectedProvider().getId(), user.getUpstreamId());
        ConcurrencyRequest request = new ConcurrencyRequest(mContext, mClient, url, true, new ConcurrencyRequest.ConcurrencyRequestListener() {
            @Override
            public void onSuccess(ConcurrencyHeartbeatResponse response) {
                if(mCanceled) {
                    return;
                }

                // A bad response ends monitoring through teardown, whose stop call only goes out
                // if an earlier session location is stored.
                if(response.isBadResponse()) {
                    teardown();
                } else {
                    Lumberjack.d(TAG, "Response ? " + response.toString());
                    mInitialResponse = response;
                    // The return value is ignored here, so a start response outside 200–204 that
                    // is not flagged bad schedules nothing and monitoring stops.
                    scheduleNextHeartbeat(mInitialResponse);
                }
            }

            @Override
            public void onError(Exception exception) {
                // A failed start is only logged; no heartbeat follows.
                Lumberjack.e(TAG, "Error initializing concurrency monitoring", exception);
            }
        });

        executeRequest(request);
    }

    private void sendAliveHeartbeat() {
        if(mCanceled) {
            return;
        }

        // Heartbeats need the location from a successful start.
        if((mInitialResponse == null) || TextUtils.isEmpty(mInitialResponse.getLocation())) {
            return;
        }

        User user = FXNowApplication.getInstance().getCurrentUser();

        if((user == null) || TextUtils.isEmpty(user.getUpstreamId()) || (user.getSelectedProvider() == null) || TextUtils.isEmpty(user.getSelectedProvider().getId())) {
            return;
        }

        // Same path as the start URL with the session location appended.
        String url = String.format("%s/sessions/%s/%s/%s", mBaseUrl, user.getSelectedProvider().getId(), user.getUpstreamId(), mInitialResponse.getLocation());
        ConcurrencyRequest request = new ConcurrencyRequest(mContext, mClient, url, true, new ConcurrencyRequest.ConcurrencyRequestListener() {
            @Override
            public void onSuccess(ConcurrencyHeartbeatResponse response) {
                if(mCanceled) {
                    Lumberjack.d(TAG, "Canceled the concurrency manager.");
                    return;
                }

                if(response.isBadResponse()) {
                    teardown();
                } else {
                    Lumberjack.d(TAG, "Response ? " + response.toString());

                    // scheduleNextHeartbeat returns false for any status outside 200–204, and only
                    // then are the error codes examined.
                    if(!scheduleNextHeartbeat(response)) {
                        // re-evaluate for errors
                        if((response.getStatus() >= 400) && (response.getStatus() < 405)) {
                            Lumberjack.d(TAG, "Error with the heartbeat call");
                        } else  if(response.getStatus() == 409) {
                            // eject the user
                            Lumberjack.d(TAG, "Eject the user");
                            // Ejection is reported through the listener, and this path schedules
                            // no further heartbeat.
                            mListener.onUserEjected(response.getErrorMessage());
                        } else  if(response.getStatus() == 410) {
                            // re-initialize the session
                            Lumberjack.d(TAG, "Re-initialize the session");
                            // Status 410 starts a new session, whose response replaces
                            // mInitialResponse and restarts the heartbeat cycle.
                            initializeStream();
                        } else {
                            Lumberjack.d(TAG, "Unexpected status code");
                        }
                    }

                }
            }

            @Override
            public void onError(Exception exception) {
                // A transport error does not end monitoring: a new session is started instead,
                // subject to the same checks as the first start.
                Lumberjack.d(TAG, "Error sending the alive heartbeat.", exception);

                // reinit the stream on error
                initializeStream();
            }
        });

        executeRequest(request);
    }

    private boolean scheduleNextHeartbeat(ConcurrencyHeartbeatResponse response) {
        boolean scheduled = false;

        // Only statuses 200–204 count as alive; e.g. status 200 with getDelayMillis() of 30000
        // posts the next heartbeat 30 seconds later on mHandler.
        if((response.getStatus() >= 200) && (response.getStatus() < 205)) {

            // The posted runnable is never removed, so after teardown it still fires but
            // sendAliveHeartbeat returns at the mCanceled check.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendAliveHeartbeat();
                }
            }, response.getDelayMillis());

            scheduled = true;
        }

        return scheduled;
    }

    private void sendStopHeartbeat() {
        if(mCanceled) {
            return;
        }

        // Without a stored session location there is nothing to stop, so the call is skipped.
        if((mInitialResponse == null) || TextUtils.isEmpty(mInitialResponse.getLocation())) {
            return;
        }

        User user = FXNowApplication.getInstance().getCurrentUser();

        if((user == null) || TextUtils.isEmpty(user.getUpstreamId()) || (user.getSelectedProvider() == null) || TextUtils.isEmpty(user.getSelectedProvider().getId())) {
            return;
        }

        String url = String.format("%s/sessions/%s/%s/%s", mBaseUrl, user.getSelectedProvider().getId(), user.getUpstreamId(), mInitialResponse.getLocation());
        ConcurrencyRequest request = new ConcurrencyRequest(mContext, mClient, url, false, new ConcurrencyRequest.ConcurrencyRequestListener() {
            @Override
            public void onSuccess(ConcurrencyHeartbeatResponse response) {
                Lumberjack.d(TAG, "Successfully sent the stop call to end concurrency management.");
            }

            @Override
            public void onError(Exception exception) {
                Lumberjack.d(TAG, "Error sending the stop heartbeat.", exception);
            }
        });

        executeRequest(request);
    }

    // Starts the request as an AsyncTask
    private void executeRequest(ConcurrencyRequest request) {
        request.execute();
    }

    public void teardown() {
        // Order matters: sendStopHeartbeat returns early once mCanceled is set, so the stop call
        // must go out first. A second teardown sends nothing.
        sendStopHeartbeat();
        mCanceled = true;
    }

    /**
     * Implemented by the owner to react when a heartbeat reports status 409; message is that
     * response's error message.
     */
    public interface ConcurrencyListener {
        void onUserEjected(String message);
    }

}
