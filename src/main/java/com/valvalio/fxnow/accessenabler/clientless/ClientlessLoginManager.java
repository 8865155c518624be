/*
 * Runs a TV login as a chain of asynchronous callbacks. getAuthNToken requests the authN token; on
 * HTTP 200 it builds a new User, loads a slate token, then sends one pre-authorization request per
 * network in the application's list. onChannelAuthZed counts the results in shared fields. After
 * the last result it either logs out and reports onNoAuthZ when no network passed, or stores the
 * passing networks on the user and fetches metadata before saving the user and reporting
 * onAuthFlowComplete.
 */
package com.valvalio.fxnow.accessenabler.clientless;

import android.content.Context;
import android.support.annotation.Nullable;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.data.requests.ResponseGsonRequest;
import com.valvalio.fxnow.interfaces.OnCompleteListener;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.video.state.VideoStateManager;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ClientlessLoginManager implements OnChannelAuthorizedListener {
	private static final String TAG = ClientlessLoginManager.class.getSimpleName();

	/**
	 * Counts responses in the current pre-auth round; the round ends when it equals
	 * mNetworksToAuth.size().
	 */
	private int mChannelAuthReponseCount;
	private ArrayList<String> mAuthZedChannels;
	/**
	 * Built fresh on each successful authN response and set to null after the no-network logout.
	 */
	private User mUser;

	/**
	 * onAuthNTokenFailed receives the HTTP status (404, 410 or any other non-200 code), or -1 when
	 * the request errored.
	 */
	public interface ClientlessAuthCallback {
		public void onAuthFlowComplete();
		public void onNoAuthZ();
		public void onAuthNTokenFailed(int responseCode);
	}

	/**
	 * Read once in the constructor; its size decides when a pre-auth round is complete.
	 */
	private final ArrayList<String> mNetworksToAuth;
	private final ClientlessAuthCallback mCallback;

	private final Context mContext;
	private final OkHttpClient mOkHttpClient;

	private ResponseGsonRequest.ResponseCallback<AuthTokenResponse> mGetAuthCallback =
					new ResponseGsonRequest.ResponseCallback<AuthTokenResponse>() {
			@Override
			public void onResponse(Response response, AuthTokenResponse parsedResponse) {
				// The manager does not retry on its own; it reports 404 so the caller can poll
				// again.
				if (response.code() == 404) {
					Lumberjack.d(TAG, "getAuthN returned 404, re-polling");
					mCallback.onAuthNTokenFailed(404);
				} else if (response.code() == 410) {
					Lumberjack.d(TAG, "getAuthN returned 410. AuthN is expired.");
					mCallback.onAuthNTokenFailed(410);
				} else if (response.code() == 200) {
					Lumberjack.d(TAG, "Successfully obtained AuthN Token! Getting UserMetadata");
					Lumberjack.d(TAG, "__userId = " + parsedResponse.userId);
					Lumberjack.d(TAG, "__mvpd = " + parsedResponse.mvpd);
					Lumberjack.d(TAG, "__requestor = " + parsedResponse.requestor);
					Lumberjack.d(TAG, "__expires = " + parsedResponse.expires);

					// A new User replaces any earlier one, so only the id and provider from this
					// response carry forward.
					mUser = new User();
					mUser.setUserId(parsedResponse.userId);

					// this will either create or modify a previously unselected selectedProvider
					Mvpd provider = mUser.getSelectedProvider();
					if (provider == null) {
						provider = new Mvpd();
					}
					provider.setId(parsedResponse.mvpd);
					mUser.setSelectedProvider(provider);

					// get the Slate token
					AdobePassManager.loadSlateToken(mOkHttpClient, new OnCompleteListener() {
						@Override
						public void onComplete() {
							checkPreAuthZedNetworks();
						}
					}, mUser);
				} else {
					mCallback.onAuthNTokenFailed(response.code());
				}
			}


			@Override
			public void onError(Response response, Exception error) {
				Lumberjack.e(TAG, "getAuthN request failed: " + error.getMessage(), error);
				// -1 marks a failure that has no usable HTTP status.
				mCallback.onAuthNTokenFailed(-1);
			}
		};

	public ClientlessLoginManager(Context context, OkHttpClient okHttpClient,
								  ClientlessAuthCallback callback) {
		mContext = context;
		mOkHttpClient = okHttpClient;
		mCallback = callback;

		mNetworksToAuth = ((FXNowApplication) mContext.getApplicationContext()).getAuthedNetworkList();
	}

	public void getAuthNToken() {
		new GetAuthNTokenRequest(mContext, mOkHttpClient, mGetAuthCallback).execute();
	}

	private void checkPreAuthZedNetworks() {
		mChannelAuthReponseCount = 0;
		// The counter and the list are reset before any request goes out, so a repeated round
		// starts from zero.
		mAuthZedChannels = new ArrayList<>(mNetworksToAuth.size());
		for (String network : mNetworksToAuth) {
			PreAuthNetworkCallback callback = new PreAuthNetworkCallback(network, this);
			// The request gets the lowercased name, but the callback keeps the original name,
			// which is what ends up on the user.
			new PreAuthorizeNetworkRequest(mContext, mOkHttpClient, network.toLowerCase(), callback).execute();
		}
	}

	/**
	 * Responds to the result of a single network check
	 */
	@Override
	public void onChannelAuthZed(@Nullable String network, boolean isChannelAuthZed) {
		if (isChannelAuthZed) {
			mAuthZedChannels.add(network);
		}

		// Check if the results of all the requests have come back
		if (++mChannelAuthReponseCount == mNetworksToAuth.size()) {
			// If no network is authorized, the user is logged out, and onNoAuthZ is reported
			// whichever way the logout ends.
			if (mAuthZedChannels.size() == 0) {
				Lumberjack.d(TAG, "No Channels AuthZed, logging out");
				new LogOutRequest(mContext, mOkHttpClient, new ResponseGsonRequest.ResponseCallback<String>() {
					@Override
					public void onResponse(Response response, String parsedResponse) {
						Lumberjack.d(TAG, "Logout Successful");
						mUser = null;
						if (mCallback != null) {
							mCallback.onNoAuthZ();
						}
					}

					@Override
					public void onError(Response response, Exception error) {
						Lumberjack.e(TAG, "Logout Failed: " + error.getMessage(), error);
						// Logout failed, but we'll consider the user logged out.
						mUser = null;
						if (mCallback != null) {
							mCallback.onNoAuthZ();
						}
					}
				}).execute();
			} else {
				// Only networks that answered 200 become the user's resources before metadata is
				// requested.
				mUser.setResources(mAuthZedChannels, FXNowApplication.getInstance());
				new UserMetadataRequest(mContext, mOkHttpClient, mUserMetadataCallback).execute();
			}
		}
	}

	private ResponseGsonRequest.ResponseCallback<UserMetadataResponse> mUserMetadataCallback =
					new ResponseGsonRequest.ResponseCallback<UserMetadataResponse>() {
			@Override
			public void onResponse(Response response, UserMetadataResponse parsedResponse) {
				// Every outcome finishes the flow; only a 200 adds the max rating, the upstream id
				// and possibly a user token.
				if (response.code() == 200) {
					mUser.setMaxRatingsMVPD(parsedResponse.data.maxRating);
					// Set before the branch below, so the upstream id is in place before completion
					// is reported.
					mUser.setUpstreamId(parsedResponse.data.upstreamUserID);

					// If we have a user id for the MVPD then we need to get the user token
					final String userId = parsedResponse.data.userId;
					if (userId == null) {
						// If we don't have a user id for the MVPD then we can continue with login as normal
						FXNowApplication.getInstance().setUserForTv(mUser);
						mCallback.onAuthFlowComplete();
					} else {
						// Completion waits for the user-token lookup to call back.
						VideoStateManager.getUserToken(userId, new OnCompleteListener() {
							@Override
							public void onComplete() {
								FXNowApplication.getInstance().setUserForTv(mUser);
								mCallback.onAuthFlowComplete();
							}
						});
					}
				} else {
					FXNowApplication.getInstance().setUserForTv(mUser);
					mCallback.onAuthFlowComplete();
				}
			}

			@Override
			public void onError(Response response, Exception error) {
				Lumberjack.e(TAG,
				             "An error occurred when getting User Metadata: "
				             + error.getMessage(),
				             error);

				// Even if getting the user metadata failed, the user is still AuthZed.
				FXNowApplication.getInstance().setUserForTv(mUser);
				mCallback.onAuthFlowComplete();
			}
		};

	/**
	 * Static and tied to one network name, so each parallel pre-auth response is credited to the
	 * right network.
	 */
	private static class PreAuthNetworkCallback implements ResponseGsonRequest
			.ResponseCallback<AuthTokenResponse> {
		private final String mNetwork;
		private final OnChannelAuthorizedListener mOnAuthZedListener;

		public PreAuthNetworkCallback(String network, OnChannelAuthorizedListener callback) {
			mNetwork = network;
			mOnAuthZedListener = callback;
		}

		@Override
		public void onResponse(Response response, AuthTokenResponse parsedResponse) {
			// Only HTTP 200 counts as authorized.
			if (response.code() == 200) {
				mOnAuthZedListener.onChannelAuthZed(mNetwork, true);
			} else {
				// parsedResponse is guarded because a non-200 reply may not have parsed into an
				// object.
				Lumberjack.d(TAG, String.format("Channel not authZed(%d) message=\"%s\" " +
								"detail=\"%s\"", response.code(), parsedResponse == null ? "null" : parsedResponse.message,
						parsedResponse == null ? "null" : parsedResponse.details));
				mOnAuthZedListener.onChannelAuthZed(mNetwork, false);
			}
		}

		@Override
		public void onError(Response response, Exception error) {
			Lumberjack.e(TAG, "Error occurred during PreAuth call: " + error.getMessage(), error);
			// An error still reports a result, so the count advances for this network.
			mOnAuthZedListener.onChannelAuthZed(mNetwork, false);
		}
	}
}
