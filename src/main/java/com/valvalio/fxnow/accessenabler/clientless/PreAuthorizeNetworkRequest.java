/*
 * Checks authorization for one network. The network name becomes the title of an RSS channel,
 * which is sent URL-encoded as the resource parameter of a GET to the authorize endpoint. The
 * requestor id and hashed device id travel in the same query string. The reply is parsed as
 * AuthTokenResponse.
 */
package com.valvalio.fxnow.accessenabler.clientless;

import android.content.Context;

import com.valvalio.fxnow.data.requests.ResponseGsonRequest;
import com.valvalio.fxnow.util.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PreAuthorizeNetworkRequest extends BaseClientlessAuthRequest<AuthTokenResponse> {

    private static final String URL_PATH = "api/v1/authorize";

    public PreAuthorizeNetworkRequest(Context context,
                                      OkHttpClient client,
                                      String network,
                                      ResponseGsonRequest.ResponseCallback<AuthTokenResponse> callback) {
        super(context, client, AuthTokenResponse.class, callback);

        try {
            // For network "fx" the result is <rss ...><channel><title>fx</title></channel></rss>.
            // A null network is formatted as the text "null".
            String rssBody = String.format("<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">" +
                                                "<channel>" +
                                                    "<title>%1$s</title>" +
                                                "</channel>" +
                                           "</rss>"
                    , network);

            // The whole RSS string is encoded with UTF-8 before insertion. If encoding throws,
            // setUrl is skipped and only the stack trace is printed.
            String urlToUse = String.format("%s%s?%s=%s&%s=%s&%s=%s", getBaseUrl(), URL_PATH
                    , "requestor", getRequestorId()
                    , "deviceId", getMD5(DeviceUtils.getDeviceId(context))
                    , "resource", URLEncoder.encode(rssBody, "UTF-8")
            );

            setUrl(urlToUse);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return URL_PATH;
    }

    @Override
    protected boolean logResponseBody() {
        return true;
    }

    @Override
    protected Request getRequest(String url) {
        // The authorization header is computed for "GET", matching the get() call.
        return new Request.Builder()
                .header("Accept", "application/json")
                .header("Authorization", getAuthHeader("GET"))
                .url(url)
                .get()
                .build();
    }
}
