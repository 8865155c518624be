package com.valvalio.fxnow.accessenabler.clientless;

import android.content.Context;

import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.requests.ResponseGsonRequest;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Handles the authorize request, returning the authZ token if authorization is successful, and the
 * error message and details if not.
 */
public class AuthorizeRequest extends BaseClientlessAuthRequest<AuthTokenResponse> {
    private static final String TAG = AuthorizeRequest.class.getSimpleName();

    private static final String URL_PATH = "api/v1/authorize";

    /**
     * The authorization request URL is {base url}api/v1/authorize?requestor={requestor id}&
     * deviceId={Base64MD5deviceId}&resource={url encoded RSS resource}
     * @param context Context used to read the auth config and the device id
     * @param okHttpClient OkHttpClient to execute the request
     * @param video The video object to be authorized
     * @param user The User object to be authorized
     * @param callback Callback where the result will be returned
     */
    public AuthorizeRequest(Context context, OkHttpClient okHttpClient, Video video, User user,
                            ResponseGsonRequest.ResponseCallback<AuthTokenResponse> callback) {
        super(context, okHttpClient, AuthTokenResponse.class, callback);

        try {
	        // The resource is the video RSS with the lowercased network, guid and rating,
	        // URL-encoded as a whole. The device id is Base64 of its MD5 and is not URL-encoded.
	        // If encoding throws, setUrl never runs and the URL stays null from the base
	        // constructor.
	        setUrl(String.format("%s%s?%s=%s&%s=%s&%s=%s", getBaseUrl(), URL_PATH,
			        PARAM_REQUESTOR, getRequestorId(),
			        PARAM_DEVICE_ID, getMD5(DeviceUtils.getDeviceId(context)),
			        PARAM_RESOURCE, URLEncoder.encode(String.format(AUTH_Z_RSS_VIDEO,
					        getAuthNetwork(video, user).toLowerCase(), video.getGuid(),
					        video.getRating()), UTF8)));
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        // Goes into the signed request_uri of the Authorization header, so it must match the path
        // used in setUrl.
        return URL_PATH;
    }

    @Override
    protected boolean logResponseBody() {
        return true;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected Request getRequest(String url) {
        // Each call builds a new header with a fresh nonce and timestamp.
        return new Request.Builder()
                .header("Accept", "application/json")
                .header("Authorization", getAuthHeader(GET))
                .url(url)
	            .get()
                .build();
    }
}
