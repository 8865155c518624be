// Stand-in for the live-stream SDK's helpers: the stream request's form body, reading the service's JSON answer, tracking pings, and pointing service calls at the stand-in server.
package com.rentario.android;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class Utils {
    private static final String TAG = "LiveStreamSdk";
    /** App string naming the base URL (scheme://host:port) that answers for the live-stream service. */
    private static final String SERVICE_BASE_SETTING = "stub_server_base_url";
    private static final String SERVICE_HOST_SUFFIX = ".rentario.com";

    private static volatile Context sAppContext;

    private Utils() {
    }

    /** The form body of a stream request: the session's settings, then the stream's own parameters. */
    static String buildRequestParameters(SessionContext session, Map<String, String> customParameters, boolean withDevice) {
        // Every stream request stores the app context that serviceUrl reads. Until the first
        // request has been built, serviceUrl leaves every URL unchanged, service hosts included.
        sAppContext = session.appContext;
        Map<String, String> params = new LinkedHashMap<>();
        params.put("application_key", session.applicationKey);
        params.put("session_id", session.sessionId);
        params.put("sdk_version", SessionContext.SDK_VERSION);
        params.put("player_version", session.getPlayerVersionLabel());
        params.put("application_version", session.applicationVersion);
        if (withDevice) {
            params.put("platform", session.platform);
            params.put("os_version", session.osVersion);
            params.put("device_model", session.deviceModel);
            params.put("user_agent", session.webViewUserAgent);
            params.put("time_zone", session.timeZone == null ? null : session.timeZone.getID());
            params.put("network", SessionContext.ConnectionStatus.toNetworkName(session.connectionStatus));
            if (session.currentLocation != null) {
                params.put("latitude", String.valueOf(session.currentLocation.getLatitude()));
                params.put("longitude", String.valueOf(session.currentLocation.getLongitude()));
            }
        }
        if (customParameters != null) {
            params.putAll(customParameters);
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return body.toString();
    }

    /** The string under name, or null when it is missing or JSON null. */
    static String getJsonValue(String name, JSONObject object) {
        if (object == null || !object.has(name) || object.isNull(name)) {
            return null;
        }
        return object.optString(name, null);
    }

    static JSONObject parseStreamData(JSONObject object) {
        return object == null ? null : object.optJSONObject("stream_data");
    }

    /** Sends one tracking GET off the calling thread; failures are only logged. */
    static void pingUrl(final String url, SessionContext session, Map<String, String> trackingOptions) {
        Uri.Builder builder = Uri.parse(serviceUrl(url)).buildUpon();
        if (trackingOptions != null) {
            for (Map.Entry<String, String> option : trackingOptions.entrySet()) {
                builder.appendQueryParameter(option.getKey(), option.getValue());
            }
        }
        final String target = builder.build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(target).openConnection();
                    Log.d(TAG, "ping " + target + ": " + connection.getResponseCode());
                } catch (Exception e) {
                    Log.w(TAG, "ping " + target + " failed: " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "live-stream-ping").start();
    }

    /** Points a URL on the live-stream service's hosts at the base URL the app's setting names; other URLs stay. */
    public static String serviceUrl(String url) {
        Uri uri = Uri.parse(url);
        Context context = sAppContext;
        if (uri.getHost() == null || !uri.getHost().endsWith(SERVICE_HOST_SUFFIX) || context == null) {
            return url;
        }
        int id = context.getResources().getIdentifier(SERVICE_BASE_SETTING, "string", context.getPackageName());
        if (id == 0) {
            Log.w(TAG, "no setting " + SERVICE_BASE_SETTING + "; " + url + " left as is");
            return url;
        }
        Uri base = Uri.parse(context.getString(id));
        return uri.buildUpon().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority()).build().toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
