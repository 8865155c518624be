/*
 * Fetches user metadata with a GET to the usermetadata endpoint. The requestor id, hashed device
 * id and device type go in a query string built once in the constructor. The reply is parsed into
 * UserMetadataResponse.
 */
package com.valvalio.fxnow.accessenabler.clientless;

import android.content.Context;

import com.valvalio.fxnow.data.requests.ResponseGsonRequest;
import com.valvalio.fxnow.util.DeviceUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class UserMetadataRequest extends BaseClientlessAuthRequest<UserMetadataResponse> {

    private static final String URL_PATH = "api/v1/tokens/usermetadata";

    public UserMetadataRequest(Context context,
                               OkHttpClient client,
                               ResponseGsonRequest.ResponseCallback<UserMetadataResponse> callback) {
        super(context, client, UserMetadataResponse.class, callback);

        // deviceId is the getMD5 value of the device id, the same form the other requests here
        // send.
        String urlToUse = String.format("%s%s?%s=%s&%s=%s&%s=%s", getBaseUrl(), URL_PATH
                , "requestor", getRequestorId()
                , "deviceId", getMD5(DeviceUtils.getDeviceId(context))
                , "deviceType", getDeviceType()
        );
        setUrl(urlToUse);
    }

    @Override
    protected String getUrlPath() {
        return URL_PATH;
    }

    @Override
    protected Request getRequest(String url) {
        return new Request.Builder()
                .header("Accept", "application/json")
                .header("Authorization", getAuthHeader("GET"))
                .url(url)
                .get()
                .build();
    }
}
