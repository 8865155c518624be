// Stand-in for the ad-signals client: adds the source name and this install's random signals id as query parameters.
package com.adsignals.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.UUID;

public class UrlSignalsClient {
    private static final String PREFS = "ad_signals_stub";

    private final SignalsSource mSource;

    public UrlSignalsClient(SignalsSource source) {
        mSource = source;
    }

    public Uri addSignalsToUrl(Uri url, Context context) throws UrlSignalsException {
        if (url == null || context == null || mSource == null) {
            throw new UrlSignalsException("no url, context or source to add signals for");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("signals_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("signals_id", id).apply();
        }
        return url.buildUpon()
                .appendQueryParameter("src", mSource.name)
                .appendQueryParameter("sid", id)
                .build();
    }
}
