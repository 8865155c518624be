/*
 * Obtains a registration code by POSTing a form-encoded body to the regcode path for the
 * configured requestor. The constructor sets the URL and hashes the device id once. getRequest
 * builds the body from that hash plus device type, app version, registration URL and ttl. The JSON
 * reply is parsed as RegistrationCodeResponse, which GetPreviewPassRequest later reads.
 */
package com.valvalio.fxnow.accessenabler.clientless;

import android.content.Context;
import android.util.Log;

import com.valvalio.fxnow.data.requests.ResponseGsonRequest;
import com.valvalio.fxnow.util.DeviceUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RegistrationCodeRequest extends BaseClientlessAuthRequest<RegistrationCodeResponse> {

    private static final String TAG = RegistrationCodeRequest.class.getSimpleName();
    /**
     * %s receives the requestor id, so the constructor and getUrlPath produce the same path.
     */
    private static final String URL_PATH = "reggie/v1/%s/regcode";
    private static final String MEDIA_TYPE = "application/x-www-form-urlencoded";

    /**
     * Computed once in the constructor, so every body built by getRequest carries the same hash.
     */
    private String mHashedDeviceId;

    public RegistrationCodeRequest(Context context,
                                   OkHttpClient client,
                                   ResponseGsonRequest.ResponseCallback<RegistrationCodeResponse> callback) {
        super(context, client, RegistrationCodeResponse.class, callback);
        setUrl(getBaseUrl() + String.format(URL_PATH, getRequestorId()));

        mHashedDeviceId = getMD5(DeviceUtils.getDeviceId(context));
    }

    @Override
    protected String getUrlPath() {
        return String.format(URL_PATH, getRequestorId());
    }

    @Override
    protected Request getRequest(String url) {
        StringBuilder sb = new StringBuilder();
        // The five pairs are appended in this order, each with "&" as the separator argument. The
        // finished string is sent as the application/x-www-form-urlencoded body.
        appendArgument(sb, "&", "deviceId", mHashedDeviceId);
        appendArgument(sb, "&", "deviceType", getDeviceType());
        appendArgument(sb, "&", "appVersion", getAppVersion());
        appendArgument(sb, "&", "registrationURL", getRegistrationUrl());
        appendArgument(sb, "&", "ttl", getTtl());

        RequestBody body = RequestBody.create(MediaType.parse(MEDIA_TYPE), sb.toString());

        Log.d(TAG, String.format("Request body: %s", sb.toString()));

        // The authorization header is computed for "POST", matching post(body).
        return new Request.Builder()
                .header("Accept", "application/json")
                .header("Authorization", getAuthHeader("POST"))
                .post(body)
                .url(url)
                .build();
    }
}
