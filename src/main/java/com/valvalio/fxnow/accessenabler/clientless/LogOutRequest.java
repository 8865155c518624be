/*
 * Logs the device out by sending an HTTP DELETE to the logout endpoint with the hashed device id
 * in the query. The constructor fixes the URL, getRequest builds the DELETE with a matching
 * authorization header, and onPostExecute reports the outcome to the callback.
 */
package com.valvalio.fxnow.accessenabler.clientless;

import android.content.Context;

import com.valvalio.fxnow.data.requests.ResponseGsonRequest;
import com.valvalio.fxnow.util.DeviceUtils;
import com.valvalio.fxnow.util.Lumberjack;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class LogOutRequest extends BaseClientlessAuthRequest<String> {

    private static final String TAG = LogOutRequest.class.getSimpleName();
    private static final String URL_PATH = "api/v1/logout";

    public LogOutRequest(Context context,
                         OkHttpClient client,
                         ResponseGsonRequest.ResponseCallback<String> callback) {
        super(context, client, String.class, callback);

        String urlToUse = String.format("%s%s?%s=%s&%s=%s", getBaseUrl(), URL_PATH
                , "resource", ""
                , "deviceId", getMD5(DeviceUtils.getDeviceId(context))
        );
        setUrl(urlToUse);
    }

    @Override
    protected String getUrlPath() {
        return URL_PATH;
    }

    @Override
    protected Request getRequest(String url) {
        // The verb given to getAuthHeader, "DELETE", matches the method set by delete() below.
        return new Request.Builder()
                .header("Accept", "application/json")
                .header("Authorization", getAuthHeader("DELETE"))
                .url(url)
                .delete()
                .build();
    }

    @Override
    protected void onPostExecute(String result) {
        // Only a missing response counts as failure here. Any response at all, whatever its
        // status, goes to onResponse with the parsed result. If mError is also null, the log line
        // reads "null error".
        if (mResponse == null) {
            Lumberjack.e(TAG, String.format("Error completing request to %s: %s", url, (mError != null ? mError.getMessage() : "null error")), mError);
            callback.onError(null, mError);
        } else {
            callback.onResponse(mResponse, result);
        }
    }
}
