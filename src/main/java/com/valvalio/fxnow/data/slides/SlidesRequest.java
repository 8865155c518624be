/*
 * Builds the GET request for the slides list. The constructor picks the URL from a boolean
 * resource and reads a key from string resources; getRequest sends that key in an "Authentication"
 * header. The base request is given SlideResponse.class and the callback, which it uses for
 * parsing and delivery.
 */
package com.valvalio.fxnow.data.slides;

import android.content.Context;
import android.content.res.Resources;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.requests.ResponseGsonRequest;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SlidesRequest extends ResponseGsonRequest<SlideResponse> {

    private static final String STAGING_URL =
            "https://api.staging.example/slides/97743a2b-ba79-499d-b70d-76a6f4375f01";
    private static final String PRODUCTION_URL =
            "https://api.example/slides/97743a2b-ba79-499d-b70d-76a6f4375f01";

    private final String mAuthKey;

    public SlidesRequest(final Context context,
                         final OkHttpClient okHttpClient,
                         final ResponseCallback<SlideResponse> responseCallback) {
        super(okHttpClient, null, SlideResponse.class, responseCallback);

        final Resources resources = context.getResources();
        mAuthKey = resources.getString(R.string.fapi2_api_key);
        // When this resource is true the request targets the staging address instead of the
        // resource URL.
        final boolean isStaging = resources.getBoolean(R.bool.is_fapi_staging);
        // Production requests go to the configured slides address.
        setUrl(isStaging ? STAGING_URL : resources.getString(R.string.slides_url));
    }

    /**
     * Produces a plain GET for the given URL; the auth key header is the only header added and
     * there is no body.
     */
    @Override
    protected Request getRequest(final String url) {
        return new Request.Builder()
                .addHeader("Authentication", mAuthKey)
                .url(url)
                .get()
                .build();
    }
}
