package com.valvalio.fxnow.accessenabler.clientless;

import android.content.Context;

import com.valvalio.fxnow.data.requests.ResponseGsonRequest;
import com.valvalio.fxnow.util.DeviceUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Handles the getAuthN request, returning the authN token if authentication is successful, and the
 * error message and details if not.
 */
public class GetAuthNTokenRequest extends BaseClientlessAuthRequest<AuthTokenResponse> {
	private static final String URL_PATH = "api/v1/tokens/authn";

	/**
	 * The auth n request URL is {base url}api/v1/tokens/authn?requestor={requestor id}&
	 * deviceId={Base64MD5deviceId}
	 * @param okHttpClient OkHttpClient to execute this request
	 * @param callback Callback used to return the result of this request
	 */
	public GetAuthNTokenRequest(Context context, OkHttpClient okHttpClient,
								ResponseGsonRequest.ResponseCallback<AuthTokenResponse> callback) {
		super(context, okHttpClient, AuthTokenResponse.class, callback);

		// The device id is hashed the same way as in AuthorizeRequest, and its Base64 value is
		// sent without URL encoding.
		setUrl(String.format("%s%s?%s=%s&%s=%s", getBaseUrl(), URL_PATH,
				PARAM_REQUESTOR, getRequestorId(),
				PARAM_DEVICE_ID, getMD5(DeviceUtils.getDeviceId(context))));
	}

	@Override
	protected String getUrlPath() {
		// Used as request_uri in the signed header, so it must match the path in the URL.
		return URL_PATH;
	}

	@Override
	protected Request getRequest(String url) {
		return new Request.Builder()
				.header("Accept", "application/json")
				.header("Authorization", getAuthHeader(GET))
				.url(url)
				.get()
				.build();
	}
}
