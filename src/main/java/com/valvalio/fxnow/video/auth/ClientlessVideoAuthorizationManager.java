/*
 * Authorizes playback through a chain of HTTP requests, using the user held by the application
 * rather than AdobePassManager. getAuthorizationUrl checks sign-in and the provider rating limit,
 * then either fetches SMIL with an empty token for a free video or runs an AuthorizeRequest. A 200
 * response to that request starts a GetShortMediaTokenRequest, and a 200 response to the second
 * passes the unserialized token to getVideoSmil. Non-200 responses give the authorization error
 * message, while request failures give the authz error message.
 */
package com.valvalio.fxnow.video.auth;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.clientless.AuthTokenResponse;
import com.valvalio.fxnow.accessenabler.clientless.AuthorizeRequest;
import com.valvalio.fxnow.accessenabler.clientless.GetShortMediaTokenRequest;
import com.valvalio.fxnow.accessenabler.clientless.ShortMediaTokenRepsonse;
import com.valvalio.fxnow.data.requests.ResponseGsonRequest;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.Lumberjack;

import okhttp3.Response;

public class ClientlessVideoAuthorizationManager extends BaseVideoAuthorizationManager {
    private static final String TAG = ClientlessVideoAuthorizationManager.class.getSimpleName();

    /**
     * Both callbacks read mCurrentMediaItem when their response arrives, so they act on whichever
     * video was set most recently.
     */
    private ResponseGsonRequest.ResponseCallback<AuthTokenResponse> mAuthZCallback =
            new ResponseGsonRequest.ResponseCallback<AuthTokenResponse>() {
                @Override
                public void onResponse(Response response, AuthTokenResponse authResponse) {
                    if (response.code() == 200) {
                        GetShortMediaTokenRequest request = new GetShortMediaTokenRequest(mApplicationContext, mOkHttpClient,
                                mCurrentMediaItem, getUser(), mMediaCallback);
                        request.execute();
                    } else {
                        triggerErrorCallback(R.string.video_authorization_error_message);
                    }
                }

                @Override
                public void onError(Response response, Exception exception) {
                    triggerErrorCallback(R.string.tv_auth_authz_error);
                }
            };

    private ResponseGsonRequest.ResponseCallback<ShortMediaTokenRepsonse> mMediaCallback =
            new ResponseGsonRequest.ResponseCallback<ShortMediaTokenRepsonse>() {
                @Override
                public void onResponse(Response response, ShortMediaTokenRepsonse mediaTokenRepsonse) {
                    if (response.code() == 200) {
                        getVideoSmil(mediaTokenRepsonse.getUnserializedToken(), mCurrentMediaItem);
                    } else {
                        triggerErrorCallback(R.string.video_authorization_error_message);
                    }
                }

                @Override
                public void onError(Response response, Exception exception) {
                    triggerErrorCallback(R.string.tv_auth_authz_error);
                }
            };

    public ClientlessVideoAuthorizationManager(Context context) {
        super(context);
    }


    @Override
    protected void getAuthorizationUrl() {
        User user = getUser();
        // The missing-user case is handled first, so the rating check runs only with a user, and a
        // free video without a user reaches the empty-token fetch. This manager has no user-rating
        // or PIN step and never reads mShouldIgnoreContentRating.
        if (user == null && mCurrentMediaItem.getRequiresAuth()) {
            if (mCallback != null) {
                mCallback.onAuthenticationError();
            }
        } else if (user != null && !user.mvpdRatingAuthorized(mCurrentMediaItem.getRating())) {
            Lumberjack.d(TAG, "User's mvpd macRating isn't high enough to view " + mCurrentMediaItem.getGuid());
            if (mCallback != null) {
                mCallback.onAuthorizationError(getMvpdRatingRestrictionString());
            }
        } else if (!mCurrentMediaItem.getRequiresAuth()) {
            getVideoSmil("", mCurrentMediaItem);
        } else {
            AuthorizeRequest request = new AuthorizeRequest(mApplicationContext, mOkHttpClient,
                    mCurrentMediaItem, user, mAuthZCallback);
            request.execute();
        }
    }

    @Override
    protected User getUser() {
        // The cast holds because the base class stores the application context.
        return ((FXNowApplication) mApplicationContext).getCurrentUser();
    }
}
