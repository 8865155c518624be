/*
 * Turns a parsed slides reply into stored banner text. When the first slide carries the commentary
 * slug, its header and subheader are written to the given preferences. Failures are only logged.
 */
package com.valvalio.fxnow.data.slides;

import android.content.SharedPreferences;

import com.valvalio.fxnow.data.requests.ResponseGsonRequest;
import com.valvalio.fxnow.util.Lumberjack;

import okhttp3.Response;

public class SlideResponseCallback implements ResponseGsonRequest.ResponseCallback<SlideResponse> {
    private static final String TAG = SlideResponseCallback.class.getSimpleName();

    public static final String COMMENTARY_SLUG = "watch-episodes-hero-DVD-commentary";
    private final SharedPreferences mCommentaryPrefs;

    public SlideResponseCallback(final SharedPreferences commentaryPrefs) {
        mCommentaryPrefs = commentaryPrefs;
    }

    @Override
    public void onResponse(final Response response, final SlideResponse parsedResponse) {
        // A null or empty list leaves the preferences untouched, so any banner text saved earlier
        // stays in place.
        if (parsedResponse.slides != null && parsedResponse.slides.size() > 0) {
            // Only the first slide is checked, so a commentary slide at index 1 or later is
            // ignored.
            final SlideResponse.Slide slide = parsedResponse.slides.get(0);
            if (COMMENTARY_SLUG.equals(slide.slug)) {
                // apply() updates the in-memory preferences at once and writes them to disk
                // asynchronously.
                mCommentaryPrefs.edit()
                        .putString("commentary_banner_header", slide.header)
                        .putString("commentary_banner_subheader", slide.subheader)
                        .apply();
            }
        }
    }

    @Override
    public void onError(final Response response, final Exception e) {
        Lumberjack.e(TAG, "An error occurred while getting the Slides: " + e.getMessage(), e);
    }
}
