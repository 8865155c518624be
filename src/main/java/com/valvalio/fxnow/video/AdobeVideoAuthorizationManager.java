/*
 * Authorizes a video for playback, both for local use and as the cast companion library's
 * MediaAuthService. getAuthorizationUrl, reached directly or through startAuthorization, checks
 * the signed-in user and the content rating, then asks for a PIN, requests a short-lived token, or
 * fetches the video with an empty token when the item needs no auth. When onRequestsDone runs, it
 * picks the stream URL, builds the cast MediaInfo and reports it to the listener.
 * onErrorCallbackTriggered passes failures to the listener and removes the Adobe callback.
 */
package com.valvalio.fxnow.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.ui.cast.FxMediaAuthListener;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.cast.CastUtils;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.player.MediaAuthListener;
import com.google.android.libraries.cast.companionlibrary.cast.player.MediaAuthService;
import com.google.android.libraries.cast.companionlibrary.cast.player.MediaAuthStatus;

public class AdobeVideoAuthorizationManager extends AbsVideoAuthorizationManager implements MediaAuthService {
    private static final String TAG = AdobeVideoAuthorizationManager.class.getSimpleName();
    private String mAuthToken;
    private boolean mNoAuthNeeded;
    private AdobePassManager mAdobePassManager;
    private FxMediaAuthListener mAuthListener;
    private MediaInfo mLatestMediaInfo;
    private int mStartPosition;
    /**
     * Status reported to the cast library: NOT_STARTED at construction, PENDING on
     * startAuthorization, FINISHED once media info is ready, or the status passed to
     * abortAuthorization.
     */
    private MediaAuthStatus mCurrentStatus;

    public AdobePassManager.Callback mAdobeCallback = new AdobePassManager.Callback() {
        @Override
        public void onTokenRequestFailed(String resourceId, String errorCode, String errorDescription) {
            // Only this exact error code gets the account-not-authorized message; every other code
            // is treated as an authentication error.
            if (errorCode.equals("User not Authorized Error")) {
                triggerErrorCallback("Your account is not authorized for this content");
            } else {
                mCallback.onAuthenticationError();
            }
        }
    };

    private AdobePassManager.AuthorizationTokenListener mAuthorizationTokenListener = new AdobePassManager.AuthorizationTokenListener() {
        @Override
        public void onSuccess(String authToken, String resourceId) {
            // The token is kept and passed on to fetch the video for the current item.
            mAuthToken = authToken;
            getVideoSmil(mAuthToken, mCurrentMediaItem);
        }

        @Override
        public void onFailure(String resourceId, String errorCode, String errorDescription) {

            if (errorCode.equals("User not Authorized Error")) {
                triggerErrorCallback("Your account is not authorized for this content");
            } else {
                mCallback.onAuthenticationError();
            }
        }
    };

    public AdobeVideoAuthorizationManager(Context context) {
        super(context);
        this.mCurrentStatus = MediaAuthStatus.NOT_STARTED;
        this.mAdobePassManager = FXNowApplication.getInstance().getAdobePassManager();
    }

    private void destroy() {
        mAdobePassManager.removeCallback(mAdobeCallback);
    }

    @Override
    protected void onRequestsDone() {
        // Runs only when a listener is set. The SD URL is used only if the preference is off and
        // SD chapters exist; the preference defaults to true, so otherwise the first HD chapter is
        // used.
        if (mAuthListener != null) {
            String url;
            SharedPreferences videoSettings = mApplicationContext.getSharedPreferences("VIDEO_PREFS", Context.MODE_PRIVATE);
            boolean useHd = videoSettings.getBoolean("com.valvalio.fxnow.saved_aspect_ratio", true);

            if (!useHd && mSdChapters != null) {
                url = mSdChapters.get(0).video.src;
            } else {
                url = mHdChapters.get(0).video.src;
            }

            mLatestMediaInfo = buildAuthorizedMediaInfo(url);
            mCurrentStatus = MediaAuthStatus.FINISHED;
            mAuthListener.onAnalyticsResult(mCurrentMediaItem);
            // The start position is scaled by 1000, so a start of 90 is passed as 90000.
            mAuthListener.onAuthResult(MediaAuthStatus.AUTHORIZED, mLatestMediaInfo, null, mStartPosition * 1000, null);
        }
    }

    @Override
    protected void onCurrentMediaItemSet() {
        setCurrentMediaItem(mCurrentMediaItem, 0);
    }

    public void setCurrentMediaItem(Video item, int startPosition) {
        mCurrentMediaItem = item;
        mStartPosition = startPosition;
        // Recomputed here and again in getAuthorizationUrl so the flag follows the current item.
        mNoAuthNeeded = !mCurrentMediaItem.getRequiresAuth();
        // Gives getMediaInfo a value before authorization finishes; the boolean is true for any
        // start at or below zero.
        mLatestMediaInfo = CastUtils.getPlaybackInfo(mApplicationContext, mCurrentMediaItem, startPosition <= 0);
    }

    @Override
    public void getAuthorizationUrl() {
        // Both preconditions fail with the generic authentication message before any user or
        // rating check.
        if (mCurrentMediaItem == null) {
            triggerErrorCallback(R.string.video_authentication_failed_message);
            return;
        }

        if (mAdobePassManager == null) {
            triggerErrorCallback(R.string.video_authentication_failed_message);
            return;
        }

        mNoAuthNeeded = !mCurrentMediaItem.getRequiresAuth();
        String contentRating = mCurrentMediaItem.getRating();
        User user = mAdobePassManager.getUser();
        // Without a user, only items that need no auth can play, using an empty token.
        if (user == null) {
            if (mNoAuthNeeded) {
                getVideoSmil("", mCurrentMediaItem);
            } else {
                mCallback.onAuthenticationError();
            }
        } else if (!TextUtils.isEmpty(contentRating)) {

            // A rating the provider does not allow is a hard error, while a rating blocked only by
            // the user's own setting asks for a PIN, and pinValidated resumes from there.
            if (!user.mvpdRatingAuthorized(contentRating)) {
                triggerErrorCallback(R.string.video_authorization_error_message);
            } else if (!user.userRatingAuthorized(contentRating)) {
                mCallback.onPinRequest();
            } else {
                if (mNoAuthNeeded) {
                    getVideoSmil("", mCurrentMediaItem);
                } else if (mAdobePassManager.isInitialized()) {
                    mAdobePassManager.getShortLivedAuthorizationToken(mCurrentMediaItem.getNetwork(), mAuthorizationTokenListener);
                } else {
                    mCallback.onAuthenticationError();
                }
            }
        } else {
            // With no rating, a token is requested unless mNoAuthNeeded is set.
            if (mNoAuthNeeded) {
                getVideoSmil("", mCurrentMediaItem);
            } else if (mAdobePassManager.isInitialized()) {
                mAdobePassManager.getShortLivedAuthorizationToken(mCurrentMediaItem.getNetwork(), mAuthorizationTokenListener);
            } else {
                mCallback.onAuthenticationError();
            }
        }
    }

    @Override
    protected void onErrorCallbackTriggered(String message) {
        if (mAuthListener != null) {
            mAuthListener.onAuthFailure(message);
        }
        destroy();
    }

    /**
     * Continues after a PIN entry with the same choice as the fully authorized branch of
     * getAuthorizationUrl.
     */
    @Override
    public void pinValidated() {
        if (mNoAuthNeeded) {
            getVideoSmil("", mCurrentMediaItem);
        } else {
            if (mAdobePassManager.isInitialized()) {
                mAdobePassManager.getShortLivedAuthorizationToken(mCurrentMediaItem.getNetwork(), mAuthorizationTokenListener);
            } else {
                mCallback.onAuthenticationError();
            }
        }
    }

    private MediaInfo buildAuthorizedMediaInfo(String url) {
        // Unlike setCurrentMediaItem, the boolean here is true only for a start of exactly zero.
        return CastUtils.getPlaybackInfo(mApplicationContext, mCurrentMediaItem, url, mCurrentMediaItem.getFreewheelId(), mStartPosition == 0);
    }


    @Override
    public void startAuthorization() {
        mCurrentStatus = MediaAuthStatus.PENDING;
        getAuthorizationUrl();
    }

    @Override
    public void setMediaAuthListener(MediaAuthListener mediaAuthListener) {
        mAuthListener = (FxMediaAuthListener) mediaAuthListener;
    }

    @Override
    protected void triggerLoadErrorCallback(String message, Exception e) {
        // Load errors also reach the cast listener, with the generic video error message in place
        // of the given one.
        super.triggerLoadErrorCallback(message, e);

        if (mAuthListener != null) {
            mAuthListener.onAuthFailure(mApplicationContext.getString(R.string.video_error_message));
        }
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mLatestMediaInfo;
    }

    @Override
    public String getPendingMessage() {
        return "Verifying Your Account...";
    }

    @Override
    public MediaAuthStatus getStatus() {
        return mCurrentStatus;
    }

    @Override
    public long getTimeout() {
        // The cast library gets a 30000 ms limit for authorization.
        return 30 * 1000L; //30 Seconds
    }

    @Override
    public void abortAuthorization(MediaAuthStatus mediaAuthStatus) {
        mCurrentStatus = mediaAuthStatus;
        String message;
        String reason;
        // Maps the abort status to a log reason and user message. The default branch logs and then
        // falls through into ABORT_UNKNOWN, so any other status gets the ABORT_UNKNOWN reason and
        // message.
        switch (mediaAuthStatus) {
            case TIMED_OUT:
                reason = "TIMED_OUT";
                message = mApplicationContext.getString(R.string.ccl_failed_authorization_timeout);
                break;
            case CANCELED_BY_USER:
                reason = "CANCELED_BY_USER";
                message = mApplicationContext.getString(R.string.video_authentication_canceled_message);
                break;
            default:
                Lumberjack.d(TAG, "Invalid Abort reason, setting to ABORT_UNKNOWN");
            case ABORT_UNKNOWN:
                reason = "ABORT_UNKNOWN";
                message = mApplicationContext.getString(R.string.ccl_failed_to_connect);
                break;
        }

        Lumberjack.e(TAG, String.format("Aborting MeduaAuth. Reason = %s", reason));
        // mCurrentStatus already holds the abort status when the message is sent through
        // triggerErrorCallback.
        triggerErrorCallback(message);
    }
}
