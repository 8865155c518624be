package com.valvalio.fxnow.video;

import android.content.Context;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.UserCache;
import com.valvalio.fxnow.accessenabler.clientless.AuthTokenResponse;
import com.valvalio.fxnow.accessenabler.clientless.AuthorizeRequest;
import com.valvalio.fxnow.accessenabler.clientless.GetShortMediaTokenRequest;
import com.valvalio.fxnow.accessenabler.clientless.ShortMediaTokenRepsonse;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.ResponseGsonRequest;
import com.squareup.okhttp.Response;

/**
 * A subclass of {@link AbsVideoAuthorizationManager} that does clientless authorization.
 */
public class ClientlessVideoAuthorizationManager extends AbsVideoAuthorizationManager {

    //region: Constants

    /**
     * Log tag.
     */
    private static final String TAG = ClientlessVideoAuthorizationManager.class.getSimpleName();
    
    //endregion
    
    //region: Initialization

    public ClientlessVideoAuthorizationManager(Context context) {
        super(context);
    }
    
    //endregion
    
    //region: AbsVideoAuthorizationManager overrides

    @Override
    protected void getAuthorizationUrl() {
        // The user is read from the cache on every call, so a sign-out before this point leads to
        // the unauthenticated branches.
        User user = UserCache.getCachedUser(mApplicationContext);

        // Order matters: a cached user whose MVPD rating is too low is refused even for content
        // that needs no auth, because that check comes before the no-auth branch.
        if (user == null && mCurrentMediaItem.getRequiresAuth()) {
            // An error if we don't have a user and the item requires auth
            if (mCallback != null) {
                // With no callback registered, this error is dropped silently.
                mCallback.onAuthenticationError();
            }
        } else if (user != null && !user.mvpdRatingAuthorized(mCurrentMediaItem.getRating())) {
            // You're authenticated, but you can't watch it!
            Lumberjack.d(TAG, 
                "User's mvpd macRating isn't high enough to view " + mCurrentMediaItem.getGuid());
            if (mCallback != null) {
                mCallback.onAuthorizationError();
            }
        } else if (!mCurrentMediaItem.getRequiresAuth()) {
            // The content doesn't require auth, so load it without a token
            getVideoSmil("", mCurrentMediaItem);
        } else {
            // User is authed, get the auth service
            new AuthorizeRequest(mApplicationContext, mOkHttpClient, mCurrentMediaItem,
                mAuthZCallback).execute();
        }
    }

    @Override
    public void pinValidated() {
        // No-op for clientless authorization
    }

    @Override
    protected void onRequestsDone() {
        // No-op
    }

    @Override
    protected void onErrorCallbackTriggered(String message) {
        // No-op
    }

    @Override
    protected void onCurrentMediaItemSet() {
        // No-op
    }

    //endregion
    
    //region: Callbacks
    
    /**
     * Callback for receiving a new auth token.
     */
    private ResponseGsonRequest.ResponseCallback<AuthTokenResponse> mAuthZCallback =
            new ResponseGsonRequest.ResponseCallback<AuthTokenResponse>() {
        @Override
        public void onResponse(Response okHttpResponse, AuthTokenResponse authTokenResponse) {
            // Only an exact 200 counts as success; any other status, including other 2xx codes,
            // reports an authorization error.
            if (okHttpResponse.code() == 200) {
                // The flow is strictly authorize, then short media token, then SMIL; the token is
                // fetched only after authorization succeeds.
                new GetShortMediaTokenRequest(mApplicationContext, mOkHttpClient,
                    mCurrentMediaItem, mMediaCallback).execute();
            } else {
                triggerErrorCallback(R.string.video_authorization_error_message);
            }
        }

        @Override
        public void onError(Response response, Exception e) {
            // Failures reported through onError use a different message from the one shown for a
            // non-200 response.
            triggerErrorCallback(R.string.tv_auth_authz_error);
        }
    };

    /**
     * Callback for receiving a media token.
     */
    private ResponseGsonRequest.ResponseCallback<ShortMediaTokenRepsonse> mMediaCallback =
            new ResponseGsonRequest.ResponseCallback<ShortMediaTokenRepsonse>() {
        @Override
        public void onResponse(Response okHttpResponse, ShortMediaTokenRepsonse shortMediaTokenRepsonse) {
            if (okHttpResponse.code() == 200) {
                // The unserialized token goes to getVideoSmil, whereas the path for content
                // without auth passes an empty token.
                getVideoSmil(shortMediaTokenRepsonse.getUnserializedToken(), mCurrentMediaItem);
            } else {
                triggerErrorCallback(R.string.video_authorization_error_message);
            }
        }

        @Override
        public void onError(Response response, Exception e) {
            triggerErrorCallback(R.string.tv_auth_authz_error);
        }
    };

    //endregion
}
