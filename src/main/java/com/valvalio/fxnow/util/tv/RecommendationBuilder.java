/*
 * Gathers the fields of one recommendation through chained setters, each of which returns the same
 * builder, and turns them into a platform Notification in build(). build() first packs the
 * optional content details into an extras Bundle, skipping each one that was left null. It then
 * hands that Bundle and the remaining fields to a Notification.Builder made from the context given
 * to setContext. Nothing is checked along the way, so the setters may be called in any order.
 */
package com.valvalio.fxnow.util.tv;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

/**
 * Builds one home-screen recommendation card: a local, ongoing notification of the
 * recommendation category, with the card image as large icon, the full-screen background as big
 * picture, and the content details in the extras the launcher reads.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RecommendationBuilder {

    /**
     * Keys under which build() stores the content details in the extras Bundle; the running time
     * goes under the last key in milliseconds, not seconds.
     */
    static final String EXTRA_CONTENT_TYPES = "android.contentType";
    static final String EXTRA_CONTENT_GENRES = "android.contentGenre";
    static final String EXTRA_CONTENT_MATURITY = "android.contentMaturity";
    static final String EXTRA_CONTENT_RUNNING_TIME = "android.contentLength";

    private Context mContext;
    private int mId;
    private int mPriority;
    private int mSmallIcon;
    private RecommendationService.Type mType;
    private String mTitle;
    private String mDescription;
    private Bitmap mCardImage;
    private Bitmap mBackground;
    private String mBackgroundUri;
    private String[] mContentTypes;
    private String[] mGenres;
    private String mMaturityRating;
    /**
     * Defaults to 0, and unlike the other details the running time is always written, so a card
     * with no time set carries 0 ms.
     */
    private int mRunningTimeSeconds;
    private PendingIntent mIntent;

    public RecommendationBuilder setContext(Context context) {
        mContext = context;
        return this;
    }

    public RecommendationBuilder setId(int id) {
        mId = id;
        return this;
    }

    public RecommendationBuilder setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public RecommendationBuilder setSmallIcon(int resourceId) {
        mSmallIcon = resourceId;
        return this;
    }

    public RecommendationBuilder setType(RecommendationService.Type type) {
        mType = type;
        return this;
    }

    public RecommendationBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public RecommendationBuilder setDescription(String description) {
        mDescription = description;
        return this;
    }

    public RecommendationBuilder setBitmap(Bitmap cardImage, Bitmap background) {
        mCardImage = cardImage;
        mBackground = background;
        return this;
    }

    public RecommendationBuilder setBackgroundUri(String uri) {
        mBackgroundUri = uri;
        return this;
    }

    public RecommendationBuilder setContentTypes(String[] contentTypes) {
        mContentTypes = contentTypes;
        return this;
    }

    public RecommendationBuilder setGenres(String[] genres) {
        mGenres = genres;
        return this;
    }

    public RecommendationBuilder setMaturityRating(String maturityRating) {
        mMaturityRating = maturityRating;
        return this;
    }

    public RecommendationBuilder setRunningTimeSeconds(int seconds) {
        mRunningTimeSeconds = seconds;
        return this;
    }

    public RecommendationBuilder setIntent(PendingIntent intent) {
        mIntent = intent;
        return this;
    }

    /**
     * Each call makes a new Bundle and a new platform builder from the current field values, so
     * one instance can be built again after a setter changes a field.
     */
    public Notification build() {
        Bundle extras = new Bundle();
        // Null details are left out of the Bundle entirely rather than stored as null values.
        if (mBackgroundUri != null) {
            extras.putString(Notification.EXTRA_BACKGROUND_IMAGE_URI, mBackgroundUri);
        }
        if (mContentTypes != null) {
            extras.putStringArray(EXTRA_CONTENT_TYPES, mContentTypes);
        }
        if (mGenres != null) {
            extras.putStringArray(EXTRA_CONTENT_GENRES, mGenres);
        }
        if (mMaturityRating != null) {
            extras.putString(EXTRA_CONTENT_MATURITY, mMaturityRating);
        }
        // Multiplying by the long literal 1000L makes the product a long, so large second counts
        // cannot overflow int; for example 5400 s is stored as 5,400,000 ms.
        extras.putLong(EXTRA_CONTENT_RUNNING_TIME, mRunningTimeSeconds * 1000L);

        // The sort key joins the type's ordinal and the id with a colon, for example ordinal 1 and
        // id 42 give "1:42", or just "42" when no type is set; sort keys are compared as strings,
        // so "1:10" orders before "1:9". setLocalOnly keeps the card off bridged devices, and
        // setOngoing keeps the user from swiping it away.
        Notification.Builder builder = new Notification.Builder(mContext)
                .setContentTitle(mTitle)
                .setContentText(mDescription)
                .setPriority(mPriority)
                .setLocalOnly(true)
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_RECOMMENDATION)
                .setSortKey(mType != null ? mType.ordinal() + ":" + mId : String.valueOf(mId))
                .setLargeIcon(mCardImage)
                .setSmallIcon(mSmallIcon)
                .setContentIntent(mIntent)
                .setExtras(extras);
        // Without a background bitmap no style is applied, and the notification shows only the
        // large-icon card image.
        if (mBackground != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(mBackground));
        }
        return builder.build();
    }
}
