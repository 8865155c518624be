/*
 * Requests a temporary preview pass by sending a GET to the authenticate endpoint with the code
 * and device id from an earlier registration-code response. The whole URL is built once in the
 * constructor. getRequest adds an authorization header for the same verb. onPostExecute counts a
 * redirect status, not a 200, as success.
 */
package com.valvalio.fxnow.accessenabler.clientless;

import android.content.Context;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.valvalio.fxnow.data.requests.ResponseGsonRequest;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetPreviewPassRequest extends BaseClientlessAuthRequest<EmptyResponse> {

    private static final String URL_PATH = "api/v1/authenticate";
    /**
     * HTTP 302 is a redirect status, and it is the only code onPostExecute reports through
     * onResponse.
     */
    private static final int SUCCESSFUL_RESPONSE_CODE = 302;

    public GetPreviewPassRequest(Context context,
                                 OkHttpClient client,
                                 ResponseGsonRequest.ResponseCallback<EmptyResponse> callback,
                                 boolean extended,
                                 RegistrationCodeResponse registrationCodeResponse) {
        super(context, client, EmptyResponse.class, callback);
        // Eight query pairs follow the base URL and path. When extended is true the mso_id is
        // TempPass_fx_60min, otherwise TempPass_fx_5min. registrationCodeResponse and its info
        // must be non-null, or building this string throws NullPointerException.
        String urlToUse = String.format("%s%s?%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s", getBaseUrl(), URL_PATH,
                "reg_code", registrationCodeResponse.code,
                "deviceId", registrationCodeResponse.info.deviceId,
                "requestor_id", getRequestorId(),
                "mso_id", extended ? "TempPass_fx_60min" : "TempPass_fx_5min",
                "domain_name", "sp.auth.adobe.com/adobe-services",
                "noflash", "true",
                "no_iframe", "false",
                "redirect_url", AccessEnabler.ADOBEPASS_REDIRECT_URL);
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

    @Override
    protected void onPostExecute(EmptyResponse emptyResponse) {
        // A null response, or any other status including 200, goes to onError with the stored
        // error. On success the body argument is null, since the redirect status alone is the
        // result.
        if (mResponse != null && mResponse.code() == SUCCESSFUL_RESPONSE_CODE) {
            // We got the expected get pass response, don't treat as an error
            callback.onResponse(mResponse, null);
        } else {
            callback.onError(mResponse, mError);
        }
    }

}
