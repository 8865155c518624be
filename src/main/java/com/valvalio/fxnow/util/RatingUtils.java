/*
 * Turns MPAA and TV rating strings into ordinal scores and then into a ContentRecommendation
 * maturity level.
 */
package com.valvalio.fxnow.util;

import android.support.annotation.NonNull;
import android.support.app.recommendation.ContentRecommendation;

import com.valvalio.fxnow.data.Video;

public class RatingUtils {

    public static int mpaaRatingValue(@NonNull String rating) {
        // Matching ignores case, and any unrecognised rating scores 4, the same as nc-17.
        int value = 4;

        switch (rating.toLowerCase()) {
            case "g":
                value = 0;
                break;
            case "pg":
                value = 1;
                break;
            case "pg-13":
                value = 2;
                break;
            case "r":
                value = 3;
                break;
            case "nc-17":
                value = 4;
                break;
        }

        return value;
    }

    public static int tvRatingValue(@NonNull String rating) {
        // Unrecognised TV ratings score 6, the same as tv-ma.
        int value = 6;

        switch (rating.toLowerCase()) {
            case "tv-y":
                value = 0;
                break;
            case "tv-y7":
                value = 1;
                break;
            case "tv-y7-fv":
                value = 2;
                break;
            case "tv-g":
                value = 3;
                break;
            case "tv-pg":
                value = 4;
                break;
            case "tv-14":
                value = 5;
                break;
            case "tv-ma":
                value = 6;
                break;
        }

        return value;
    }

    public static boolean isTvRating(@NonNull String rating) {
        // A rating counts as TV if it contains "tv-" anywhere, in any case, e.g. "TV-PG".
        return rating.toLowerCase().contains("tv-");
    }

    @ContentRecommendation.ContentMaturity
    public static String getContentMaturity(Video video) {
        String rating = video.getRating();
        int value;
        boolean isTv = RatingUtils.isTvRating(rating);

        if (isTv) {
            value = RatingUtils.tvRatingValue(rating);
        } else {
            value = RatingUtils.mpaaRatingValue(rating);
        }

        // On the TV scale, tv-ma or an unknown rating gives HIGH, tv-14 gives MEDIUM, tv-y7 and
        // tv-y7-fv give LOW, and tv-y, tv-g and tv-pg give ALL. On the MPAA scale, r, nc-17 or an
        // unknown rating gives HIGH, pg-13 gives MEDIUM, and g and pg give ALL.
        if (value >= (isTv ? 6 : 3)) {
            return ContentRecommendation.CONTENT_MATURITY_HIGH;
        } else if (value >= (isTv ? 5 : 2)) {
            return ContentRecommendation.CONTENT_MATURITY_MEDIUM;
        } else if ((isTv && value == 1) || value == 2) {
            return ContentRecommendation.CONTENT_MATURITY_LOW;
        } else {
            return ContentRecommendation.CONTENT_MATURITY_ALL;
        }
    }
}
