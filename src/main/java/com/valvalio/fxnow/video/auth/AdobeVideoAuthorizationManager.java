/*
 * Decides whether the video stored by the base class may play, and which token goes into its SMIL
 * request, using the AdobePassManager held by the application. The caller sets the video through
 * the base class's public getAuthorizationUrl, which runs the override here. The override checks
 * for a signed-in user and compares the content rating against the provider's and the user's
 * allowed ratings. It then fetches the SMIL with an empty token, asks the callback for a PIN or an
 * error, or requests a short-lived token. The token listener passes a successful token to
 * getVideoSmil and maps failures to callback events by their error code text.
 */
package com.valvalio.fxnow.video.auth;

import android.content.Context;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.DeviceUtils;
import com.valvalio.fxnow.util.Lumberjack;

public class AdobeVideoAuthorizationManager extends BaseVideoAuthorizationManager {
    private static final String TAG = AdobeVideoAuthorizationManager.class.getSimpleName();

    private AdobePassManager mAdobePassManager;
    private boolean mNoAuthNeeded;

    /**
     * Handles the short-lived token result. It reads mCurrentMediaItem when the token arrives, so
     * if getAuthorizationUrl is called again before then, the token is applied to the newer video.
     */
    private AdobePassManager.ShortLivedMediaTokenListener mAuthorizationTokenListener =
            new AdobePassManager.ShortLivedMediaTokenListener() {
                @Override
                public void onTokenSuccess(String token, String resourceId) {
                    getVideoSmil(token, mCurrentMediaItem);
                }

                @Override
                public void onTokenFailure(final String resourceId, final String errorCode, final String errorDescription) {
                    // Error codes are matched as exact strings, capitalisation included: "User not
                    // Authorized Error" and "User Not Authenticated Error" differ only in case, so
                    // any other spelling falls through to the connectivity check below.
                    if (errorCode.equals("User not Authorized Error")) {
                        triggerErrorCallback(R.string.video_authorization_error_message);
                    } else if (errorCode.equals("User Not Authenticated Error")) {
                        mCallback.onAuthenticationError();
                        Lumberjack.e(TAG, "Should never fail to get tokens, except authorization errors");
                    } else {
                        // Any other code is split by connectivity: with an internet connection it
                        // becomes a load error, and without one the callback is told there is no
                        // connection.
                        if (DeviceUtils.hasInternetConnection(mApplicationContext)) {
                            mCallback.onLoadError();
                            Lumberjack.e(TAG, "Generic token failure.");
                        } else {
                            mCallback.onNoConnection();
                            Lumberjack.e(TAG, "No network connection");
                        }
                    }
                }
            };

    public AdobeVideoAuthorizationManager(Context context) {
        super(context);
        // Reuses the application's shared manager so that user and initialization state come from
        // it; a new one is built only when the application has none.
        mAdobePassManager = FXNowApplication.getInstance().getAdobePassManager();
        // Just in case the Adobe Manager wasn't already created
        if (mAdobePassManager == null) {
            mAdobePassManager = new AdobePassManager(context);
        }
    }

    @Override
    protected void getAuthorizationUrl() {
        // Both guards report the same authentication-failed message through triggerErrorCallback,
        // which does nothing when no callback is set.
        if (mCurrentMediaItem == null) {
            triggerErrorCallback(R.string.video_authentication_failed_message);
        } else if (mAdobePassManager == null) {
            triggerErrorCallback(R.string.video_authentication_failed_message);
        } else {
            // Kept in a field because every branch below uses it to choose between an empty-token
            // SMIL fetch and a token request.
            mNoAuthNeeded = !mCurrentMediaItem.getRequiresAuth();

            String contentRating = mCurrentMediaItem.getRating();
            User user = mAdobePassManager.getUser();
            // if no user is found, but requires auth, show error
            if (user == null) {
                if (mNoAuthNeeded) {
                    getVideoSmil("", mCurrentMediaItem);
                } else {
                    mCallback.onAuthenticationError();
                }
            } else {
                // A null or empty rating skips both rating checks. Otherwise the provider's limit
                // is checked first, and failing it gives an error with the rating change URL. The
                // user's own limit is checked next, and failing it asks for a PIN.
                // mShouldIgnoreContentRating bypasses both checks. For example, a rating the
                // provider allows but the user does not leads to onPinRequest.
                if (!TextUtils.isEmpty(contentRating)) {
                    if (mShouldIgnoreContentRating || user.mvpdRatingAuthorized(contentRating)) {
                        // PIN screen if rating isn't authorized
                        if (mShouldIgnoreContentRating || user.userRatingAuthorized(contentRating)) {
                            if (mNoAuthNeeded) {
                                getVideoSmil("", mCurrentMediaItem);
                            } else {
                                // The token is requested only once the manager is initialized;
                                // otherwise the caller is sent to authentication instead.
                                if (mAdobePassManager.isInitialized()) {
                                    mAdobePassManager.getShortLivedAuthorizationToken(
                                            getNetworkToAuth(mCurrentMediaItem, user), mAuthorizationTokenListener);
                                } else {
                                    mCallback.onAuthenticationError();
                                    Lumberjack.e(TAG, "Should never have uninitialized adobe pass manager when auth is needed");
                                }
                            }
                        } else {
                            mCallback.onPinRequest();
                        }
                    } else {
                        // Show error if not authorized
                        mCallback.onAuthorizationError(getMvpdRatingRestrictionString());
                    }
                } else {
                    // Continue if there's no rating
                    if (mNoAuthNeeded) {
                        getVideoSmil("", mCurrentMediaItem);
                    } else {
                        if (mAdobePassManager.isInitialized()) {
                            mAdobePassManager.getShortLivedAuthorizationToken(
                                    getNetworkToAuth(mCurrentMediaItem, user), mAuthorizationTokenListener);
                        } else {
                            mCallback.onAuthenticationError();
                            Lumberjack.e(TAG, "Should never have uninitialized adobe pass manager when auth is needed");
                        }
                    }
                }
            }
        }
    }

    @Override
    protected User getUser() {
        return mAdobePassManager.getUser();
    }

    /**
     * If the user has logged in using a specific provider, we can use that provider's streaming token
     *
     * @param video - the video to be played
     * @param user - the user's account information
     * @return user's login provider or otherwise the video's network
     */
    private String getNetworkToAuth(Video video, User user) {
        // The user's auth network is used whenever it is non-null, even if it differs from the
        // video's own network.
        return user.getAuthNetwork() != null ? user.getAuthNetwork() : video.getNetwork();
    }

    @Override
    protected void triggerLoadErrorCallback(String message, String xmlString) {
        super.triggerLoadErrorCallback(message, xmlString);
    }
}
