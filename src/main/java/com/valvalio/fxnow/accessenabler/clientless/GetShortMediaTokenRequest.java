/*
 * Asks for a short media token for one video. The video is identified by a small RSS document
 * carrying the auth network as channel title, the video GUID and its v-chip rating. That RSS is
 * URL-encoded into the resource parameter alongside the hashed device id and requestor id. The
 * reply is parsed as ShortMediaTokenRepsonse.
 */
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

public class GetShortMediaTokenRequest extends BaseClientlessAuthRequest<ShortMediaTokenRepsonse> {

    private static final String TAG = GetShortMediaTokenRequest.class.getSimpleName();
    private static final String URL_PATH = "api/v1/tokens/media";

    public GetShortMediaTokenRequest(Context context,
                                     OkHttpClient client,
                                     Video video,
                                     User user,
                                     ResponseGsonRequest.ResponseCallback<ShortMediaTokenRepsonse> callback) {
        super(context, client, ShortMediaTokenRepsonse.class, callback);

        // Positional placeholders fill the XML: %1$s takes the lowercased result of
        // getAuthNetwork(video, user), %2$s the GUID and %3$s the rating.
        String rssBody = String.format("<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>%1$s</title><item><title></title><guid>%2$s</guid><media:rating scheme=\"urn:v-chip\">%3$s</media:rating></item></channel></rss>",
                                        getAuthNetwork(video, user).toLowerCase(),
                                        video.getGuid(),
                                        video.getRating());

        try {
            // Only the resource value is URL-encoded, so "<" becomes %3C and spaces become "+". If
            // encoding throws, setUrl is never reached and only the stack trace is printed.
            String urlToUse = String.format("%s%s?%s=%s&%s=%s&%s=%s", getBaseUrl(), URL_PATH
                    , "deviceId", getMD5(DeviceUtils.getDeviceId(context))
                    , "requestor", getRequestorId()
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
    protected String getTag() {
        return TAG;
    }

    @Override
    protected Request getRequest(String url) {
        // The verb passed to getAuthHeader, "GET", matches the method set by get() below.
        return new Request.Builder()
                .header("Accept", "application/json")
                .header("Authorization", getAuthHeader("GET"))
                .url(url)
                .get()
                .build();
    }
}
